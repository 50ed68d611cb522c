/*
 * Holds a socket event's message id, thread id, group name, group picture, sender id, creation
 * time and event string, each mapped from a JSON key through SerializedName. All seven fields are
 * final and are set once by the seven-argument constructor, which the no-argument and masked
 * constructors call. getTimestamp and getSubject return createdAt and groupName under second
 * names. equals, hashCode and toString cover the seven fields in declaration order.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class UpdateGroupCallBack {
    @SerializedName("message_id")
    private final String messageId;
    @SerializedName("thread_id")
    private final String threadId;
    @SerializedName("group_name")
    private final String groupName;
    @SerializedName("group_profile_pic")
    private final String groupProfilePic;
    @SerializedName("sender_id")
    private final String senderId;
    @SerializedName("createdAt")
    private final String createdAt;
    @SerializedName("event")
    private final String event;

    public UpdateGroupCallBack() {
        // Mask 127 is binary 1111111, one bit per field, so every field starts as null.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public UpdateGroupCallBack(String messageId, String threadId, String groupName, String groupProfilePic, String senderId, String createdAt, String event) {
        this.messageId = messageId;
        this.threadId = threadId;
        this.groupName = groupName;
        this.groupProfilePic = groupProfilePic;
        this.senderId = senderId;
        this.createdAt = createdAt;
        this.event = event;
    }

    // Each set bit in mask replaces the matching argument with its default.
    public UpdateGroupCallBack(String messageId, String threadId, String groupName, String groupProfilePic, String senderId, String createdAt, String event, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8, 16, 32 and 64 map to messageId, threadId, groupName, groupProfilePic,
        // senderId, createdAt and event. Mask 36 (4 + 32) nulls groupName and createdAt and keeps
        // the other five; higher bits are ignored.
        this((mask & 1) != 0 ? null : messageId, (mask & 2) != 0 ? null : threadId, (mask & 4) != 0 ? null : groupName, (mask & 8) != 0 ? null : groupProfilePic, (mask & 16) != 0 ? null : senderId, (mask & 32) != 0 ? null : createdAt, (mask & 64) != 0 ? null : event);
    }

    /**
     * getTimestamp below reads the same field, so the two getters always agree.
     */
    public final String getCreatedAt() {
        return this.createdAt;
    }

    /** Callers also read the creation time under this name. */
    public final String getTimestamp() {
        return this.createdAt;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    /** Callers also read the group name under this name. */
    public final String getSubject() {
        return this.groupName;
    }

    public final String getGroupProfilePic() {
        return this.groupProfilePic;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public final String getThreadId() {
        return this.threadId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateGroupCallBack)) {
            return false;
        }
        UpdateGroupCallBack updateGroupCallBack = (UpdateGroupCallBack) obj;
        if (!Intrinsics.areEqual(this.messageId, updateGroupCallBack.messageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.threadId, updateGroupCallBack.threadId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupName, updateGroupCallBack.groupName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupProfilePic, updateGroupCallBack.groupProfilePic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderId, updateGroupCallBack.senderId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, updateGroupCallBack.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.event, updateGroupCallBack.event)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String messageId = this.messageId;
        int eventHash = 0;
        int messageIdHash = (messageId == null ? 0 : messageId.hashCode()) * 31;
        String threadId = this.threadId;
        int threadIdHash = (messageIdHash + (threadId == null ? 0 : threadId.hashCode())) * 31;
        String groupName = this.groupName;
        int groupNameHash = (threadIdHash + (groupName == null ? 0 : groupName.hashCode())) * 31;
        String groupProfilePic = this.groupProfilePic;
        int groupProfilePicHash = (groupNameHash + (groupProfilePic == null ? 0 : groupProfilePic.hashCode())) * 31;
        String senderId = this.senderId;
        int senderIdHash = (groupProfilePicHash + (senderId == null ? 0 : senderId.hashCode())) * 31;
        String createdAt = this.createdAt;
        int createdAtHash = (senderIdHash + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        String event = this.event;
        if (event != null) {
            eventHash = event.hashCode();
        }
        return createdAtHash + eventHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UpdateGroupCallBack(messageId=");
        builder.append(this.messageId);
        builder.append(", threadId=");
        builder.append(this.threadId);
        builder.append(", groupName=");
        builder.append(this.groupName);
        builder.append(", groupProfilePic=");
        builder.append(this.groupProfilePic);
        builder.append(", senderId=");
        builder.append(this.senderId);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(", event=");
        builder.append(this.event);
        builder.append(')');
        return builder.toString();
    }
}
