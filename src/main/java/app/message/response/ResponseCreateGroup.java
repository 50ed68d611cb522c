/*
 * Represents a group-creation payload that Gson fills from JSON. It holds ids for the message,
 * thread and sender, a group name and picture, a nested ThreadGroup under the key thread and a
 * nested Message under the key message. The fields are final and are set only by the
 * seven-argument constructor, which the no-argument and masked constructors call. equals and
 * hashCode cover all seven fields and hand the nested objects to their own methods.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.Message;
import com.torvino.socket.callBack.ThreadGroup;

import com.google.gson.annotations.SerializedName;

public final class ResponseCreateGroup {

    @SerializedName("group_name")
    private final String groupName;

    @SerializedName("group_profile_pic")
    private final String groupProfilePic;

    @SerializedName("message")
    private final Message message;

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread")
    private final ThreadGroup thread;

    @SerializedName("thread_id")
    private final String threadId;

    public ResponseCreateGroup() {
        // 127 is binary 1111111; all seven bits are set, so each field is null.
        this(null, null, null, null, null, null, null, 127, null);
    }

    /**
     * The parameter order differs from the order the fields are declared in: thread comes fourth
     * and senderId last. Positional callers must follow this signature, not the field list.
     */
    public ResponseCreateGroup(String str, String str2, String str3, ThreadGroup threadGroup, String str4, Message messageGroup, String str5) {
        this.messageId = str;
        this.threadId = str2;
        this.groupName = str3;
        this.thread = threadGroup;
        this.groupProfilePic = str4;
        this.message = messageGroup;
        this.senderId = str5;
    }

    /**
     * Bit 1 nulls str, bit 8 nulls threadGroup, bit 32 nulls messageGroup and bit 64 nulls str5;
     * clear bits pass their arguments through.
     */
    public ResponseCreateGroup(String str, String str2, String str3, ThreadGroup threadGroup, String str4, Message messageGroup, String str5, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : threadGroup, (i & 16) != 0 ? null : str4, (i & 32) != 0 ? null : messageGroup, (i & 64) != 0 ? null : str5);
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final String getGroupProfilePic() {
        return this.groupProfilePic;
    }

    public final Message getMessage() {
        return this.message;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseCreateGroup)) {
            return false;
        }
        ResponseCreateGroup responseCreateGroup = (ResponseCreateGroup) obj;
        // thread and message compare through their own equals, so ThreadGroup and Message
        // decide whether responses that hold them are equal.
        if (!Intrinsics.areEqual(this.messageId, responseCreateGroup.messageId) || !Intrinsics.areEqual(this.threadId, responseCreateGroup.threadId) || !Intrinsics.areEqual(this.groupName, responseCreateGroup.groupName) || !Intrinsics.areEqual(this.thread, responseCreateGroup.thread) || !Intrinsics.areEqual(this.groupProfilePic, responseCreateGroup.groupProfilePic) || !Intrinsics.areEqual(this.message, responseCreateGroup.message) || !Intrinsics.areEqual(this.senderId, responseCreateGroup.senderId)) {
            return false;
        }
        return true;
    }

    public final ThreadGroup getThread() {
        return this.thread;
    }

    public int hashCode() {
        String str = this.messageId;
        int i = 0;
        // The fold follows constructor order from messageId to senderId, multiplying by 31 between
        // fields and adding 0 for each null.
        int hashCode = ((str == null ? 0 : str.hashCode()) * 31) + 0;
        String str2 = this.threadId;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.groupName;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        ThreadGroup threadGroup = this.thread;
        // Nested hashes come from ThreadGroup and Message. Their hashCode must agree with
        // their equals for this method to stay consistent.
        int hashCode4 = (hashCode3 + (threadGroup == null ? 0 : threadGroup.hashCode())) * 31;
        String str4 = this.groupProfilePic;
        int hashCode5 = (hashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Message messageGroup = this.message;
        int hashCode6 = (hashCode5 + (messageGroup == null ? 0 : messageGroup.hashCode())) * 31;
        String str5 = this.senderId;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode6 + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseCreateGroup(messageId=");
        sb.append(this.messageId);
        sb.append(", threadId=");
        sb.append(this.threadId);
        sb.append(", groupName=");
        sb.append(this.groupName);
        // The label reads threadgroup rather than thread, so any code that parses this text must
        // expect that spelling.
        sb.append(", threadgroup=");
        sb.append(this.thread);
        sb.append(", groupProfilePic=");
        sb.append(this.groupProfilePic);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", senderId=");
        sb.append(this.senderId);
        sb.append(')');
        return sb.toString();
    }
}
