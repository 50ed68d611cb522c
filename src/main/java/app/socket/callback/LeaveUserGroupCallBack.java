/*
 * Holds a message id, a creation time, a thread id, a sender id and a list of UsersItems, all
 * nullable and filled by Gson from the @SerializedName keys. The constructor takes createdAt
 * second, before threadId, which differs from AddParticipantsCallBack, so positional calls must
 * follow this class's own order. equals, hashCode and toString use that same order, and getGroupId
 * just delegates to getThreadId.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.UsersItems;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class LeaveUserGroupCallBack {

    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("users")
    private final List<UsersItems> users;

    public LeaveUserGroupCallBack() {
        // Mask 31 covers all five bits, giving an all-null object.
        this(null, null, null, null, null, 31, null);
    }

    public LeaveUserGroupCallBack(String str, String str2, String str3, String str4, List<UsersItems> list) {
        this.messageId = str;
        this.createdAt = str2;
        this.threadId = str3;
        this.senderId = str4;
        this.users = list;
    }

    public LeaveUserGroupCallBack(String str, String str2, String str3, String str4, List list, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Here bit 2 nulls createdAt and bit 4 nulls threadId, the reverse of
        // AddParticipantsCallBack; bit 1 is messageId, 8 is senderId and 16 is users. For example,
        // i2 = 16 keeps the four strings and drops only the list.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : str3, (i2 & 8) != 0 ? null : str4, (i2 & 16) != 0 ? null : list);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LeaveUserGroupCallBack)) {
            return false;
        }
        LeaveUserGroupCallBack leaveUserGroupCallBack = (LeaveUserGroupCallBack) obj;
        // Lists are compared element by element through UsersItems equals, and two null lists also
        // count as equal.
        return Intrinsics.areEqual(this.messageId, leaveUserGroupCallBack.messageId) && Intrinsics.areEqual(this.createdAt, leaveUserGroupCallBack.createdAt) && Intrinsics.areEqual(this.threadId, leaveUserGroupCallBack.threadId) && Intrinsics.areEqual(this.senderId, leaveUserGroupCallBack.senderId) && Intrinsics.areEqual(this.users, leaveUserGroupCallBack.users);
    }

    public final String getCreatedAt() {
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
        return getThreadId();
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public final List<UsersItems> getUsers() {
        return this.users;
    }

    public int hashCode() {
        String str = this.messageId;
        int i2 = 0;
        // The fields fold by 31 in constructor order, with 0 for null. With only threadId holding
        // hash t, the result is t * 961, since threadId is third of five.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.createdAt;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.threadId;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.senderId;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        List<UsersItems> list = this.users;
        if (list != null) {
            i2 = list.hashCode();
        }
        return hashCode4 + i2;
    }

    public String toString() {
        return "LeaveUserGroupCallBack(messageId=" + this.messageId + ", createdAt=" + this.createdAt + ", threadId=" + this.threadId + ", senderId=" + this.senderId + ", users=" + this.users + ")";
    }
}
