/*
 * Holds one socket event's message id, creation time, thread id, sender id and a list of
 * UsersItemList entries, each read from a JSON key named by SerializedName. Every field is final
 * and is set once by the five-argument constructor, which the other two constructors call. equals,
 * hashCode and toString all cover the five fields in the same order. getTimestamp and getGroupId
 * return the same values as getCreatedAt and getThreadId.
 */
package app.socket.callback;

import com.torvino.socket.callBack.UsersItemList;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RemoveGroupUserCallBack {
    @SerializedName("message_id")
    private final String messageId;
    @SerializedName("createdAt")
    private final String createdAt;
    @SerializedName("thread_id")
    private final String threadId;
    @SerializedName("sender_id")
    private final String senderId;
    @SerializedName("users")
    private final List<UsersItemList> users;

    /**
     * Mask 31 is binary 11111, which sets all five bits, so the masked constructor nulls every
     * argument and each field starts as null; the null marker is never read.
     */
    public RemoveGroupUserCallBack() {
        this(null, null, null, null, null, 31, null);
    }

    public RemoveGroupUserCallBack(String messageId, String createdAt, String threadId, String senderId, List<UsersItemList> users) {
        this.messageId = messageId;
        this.createdAt = createdAt;
        this.threadId = threadId;
        this.senderId = senderId;
        this.users = users;
    }

    // Each set bit in mask replaces the matching argument with its default.
    public RemoveGroupUserCallBack(String messageId, String createdAt, String threadId, String senderId, List users, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is messageId, 2 createdAt, 4 threadId, 8 senderId and 16 users. Mask 5 (1 + 4)
        // nulls messageId and threadId and passes the other three through; bits above 16 have no
        // effect.
        this((mask & 1) != 0 ? null : messageId, (mask & 2) != 0 ? null : createdAt, (mask & 4) != 0 ? null : threadId, (mask & 8) != 0 ? null : senderId, (mask & 16) != 0 ? null : users);
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    /** Callers also read the creation time under this name. */
    public final String getTimestamp() {
        return this.createdAt;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    /** Callers also read the group's thread id under this name. */
    public final String getGroupId() {
        // Delegates to getThreadId, so both names always return the same thread_id value.
        return getThreadId();
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public final List<UsersItemList> getUsers() {
        return this.users;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoveGroupUserCallBack)) {
            return false;
        }
        RemoveGroupUserCallBack removeGroupUserCallBack = (RemoveGroupUserCallBack) obj;
        if (!Intrinsics.areEqual(this.messageId, removeGroupUserCallBack.messageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, removeGroupUserCallBack.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.threadId, removeGroupUserCallBack.threadId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderId, removeGroupUserCallBack.senderId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.users, removeGroupUserCallBack.users)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String messageId = this.messageId;
        int usersHash = 0;
        int messageIdHash = (messageId == null ? 0 : messageId.hashCode()) * 31;
        String createdAt = this.createdAt;
        int createdAtHash = (messageIdHash + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        String threadId = this.threadId;
        int threadIdHash = (createdAtHash + (threadId == null ? 0 : threadId.hashCode())) * 31;
        String senderId = this.senderId;
        int senderIdHash = (threadIdHash + (senderId == null ? 0 : senderId.hashCode())) * 31;
        List<UsersItemList> list = this.users;
        if (list != null) {
            usersHash = list.hashCode();
        }
        return senderIdHash + usersHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RemoveGroupUserCallBack(messageId=");
        builder.append(this.messageId);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(", threadId=");
        builder.append(this.threadId);
        builder.append(", senderId=");
        builder.append(this.senderId);
        builder.append(", users=");
        builder.append(this.users);
        builder.append(')');
        return builder.toString();
    }
}
