/*
 * Holds a group name, a profile picture string, nested ThreadGroup and Message objects, and the
 * ids of the message, thread and sender. All are nullable and mapped by Gson from the
 * @SerializedName keys. The Java field threadGroup is read from the JSON key "thread", so renaming
 * either side must keep that mapping. Constructor parameter order (messageId, threadId, groupName,
 * threadGroup, groupProfilePic, message, senderId) drives equals, hashCode and toString.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.Message;
import com.torvino.socket.callBack.ThreadGroup;

import com.google.gson.annotations.SerializedName;

public final class CreateGroupCallBack {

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

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("thread")
    private final ThreadGroup threadGroup;

    public CreateGroupCallBack() {
        // Mask 127 is binary 1111111, so all seven bits are set and each field starts null.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public CreateGroupCallBack(String str, String str2, String str3, ThreadGroup threadGroup2, String str4, Message messageGroup, String str5) {
        this.messageId = str;
        this.threadId = str2;
        this.groupName = str3;
        this.threadGroup = threadGroup2;
        this.groupProfilePic = str4;
        this.message = messageGroup;
        this.senderId = str5;
    }

    public CreateGroupCallBack(String str, String str2, String str3, ThreadGroup threadGroup2, String str4, Message messageGroup, String str5, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2, 4, 8, 16, 32 and 64 stand for the seven arguments in order, and a set bit
        // puts null in place of the passed value. For instance, i2 = 72 (64 + 8) nulls threadGroup
        // and senderId but keeps the rest.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : str3, (i2 & 8) != 0 ? null : threadGroup2, (i2 & 16) != 0 ? null : str4, (i2 & 32) != 0 ? null : messageGroup, (i2 & 64) != 0 ? null : str5);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateGroupCallBack)) {
            return false;
        }
        CreateGroupCallBack createGroupCallBack = (CreateGroupCallBack) obj;
        // Seven null-safe comparisons are joined with &&, so the first differing field ends the
        // check. The nested ThreadGroup and Message compare through their own equals.
        return Intrinsics.areEqual(this.messageId, createGroupCallBack.messageId) && Intrinsics.areEqual(this.threadId, createGroupCallBack.threadId) && Intrinsics.areEqual(this.groupName, createGroupCallBack.groupName) && Intrinsics.areEqual(this.threadGroup, createGroupCallBack.threadGroup) && Intrinsics.areEqual(this.groupProfilePic, createGroupCallBack.groupProfilePic) && Intrinsics.areEqual(this.message, createGroupCallBack.message) && Intrinsics.areEqual(this.senderId, createGroupCallBack.senderId);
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

    public final String getThreadId() {
        return this.threadId;
    }

    public final ThreadGroup getThreadGroup() {
        return this.threadGroup;
    }

    public int hashCode() {
        String str = this.messageId;
        int i2 = 0;
        // Seven fields fold into the hash with a multiplier of 31 between steps. messageId ends up
        // scaled by 887503681 (31 to the sixth), while senderId is added last unscaled. A null
        // counts as 0, and overflow wraps.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.threadId;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.groupName;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        ThreadGroup threadGroup2 = this.threadGroup;
        int hashCode4 = (hashCode3 + (threadGroup2 == null ? 0 : threadGroup2.hashCode())) * 31;
        String str4 = this.groupProfilePic;
        int hashCode5 = (hashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Message messageGroup = this.message;
        int hashCode6 = (hashCode5 + (messageGroup == null ? 0 : messageGroup.hashCode())) * 31;
        String str5 = this.senderId;
        if (str5 != null) {
            i2 = str5.hashCode();
        }
        return hashCode6 + i2;
    }

    public String toString() {
        // The label printed for the thread object is the lower-case "threadgroup", unlike the
        // field name, so searches in logs must use that spelling.
        return "CreateGroupCallBack(messageId=" + this.messageId + ", threadId=" + this.threadId + ", groupName=" + this.groupName + ", threadgroup=" + this.threadGroup + ", groupProfilePic=" + this.groupProfilePic + ", message=" + this.message + ", senderId=" + this.senderId + ")";
    }
}
