/*
 * Holds a message id, a creation time, a thread id, a sender id and a list of UsersItemRemove
 * entries, all nullable and set by Gson from the @SerializedName keys. getTimestamp returns the
 * same createdAt reference as getCreatedAt, and getGroupId forwards to getThreadId, so each pair
 * always agrees. Constructor order (messageId, createdAt, threadId, senderId, users) is the order
 * that equals, hashCode and toString use.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.UsersItemRemove;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class RemoveAdminCallBack {

    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("users")
    private final List<UsersItemRemove> users;

    public RemoveAdminCallBack() {
        // Mask 31 sets every bit, leaving all five fields null.
        this(null, null, null, null, null, 31, null);
    }

    public RemoveAdminCallBack(String str, String str2, String str3, String str4, List<UsersItemRemove> list) {
        this.messageId = str;
        this.createdAt = str2;
        this.threadId = str3;
        this.senderId = str4;
        this.users = list;
    }

    public RemoveAdminCallBack(String str, String str2, String str3, String str4, List list, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 is messageId, 2 is createdAt, 4 is threadId, 8 is senderId and 16 is users. For
        // example, i2 = 12 nulls threadId and senderId, so getGroupId also returns null.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : str3, (i2 & 8) != 0 ? null : str4, (i2 & 16) != 0 ? null : list);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoveAdminCallBack)) {
            return false;
        }
        RemoveAdminCallBack removeAdminCallBack = (RemoveAdminCallBack) obj;
        // Each field is compared null-safely, and lists compare element by element through
        // UsersItemRemove equals.
        return Intrinsics.areEqual(this.messageId, removeAdminCallBack.messageId) && Intrinsics.areEqual(this.createdAt, removeAdminCallBack.createdAt) && Intrinsics.areEqual(this.threadId, removeAdminCallBack.threadId) && Intrinsics.areEqual(this.senderId, removeAdminCallBack.senderId) && Intrinsics.areEqual(this.users, removeAdminCallBack.users);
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
        return getThreadId();
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public final List<UsersItemRemove> getUsers() {
        return this.users;
    }

    public int hashCode() {
        String str = this.messageId;
        int i2 = 0;
        // The five fields fold with a multiplier of 31, with 0 for null. With only createdAt
        // holding hash c, the result is c * 29791 (31 cubed), and overflow wraps.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.createdAt;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.threadId;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.senderId;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        List<UsersItemRemove> list = this.users;
        if (list != null) {
            i2 = list.hashCode();
        }
        return hashCode4 + i2;
    }

    public String toString() {
        return "RemoveAdminCallBack(messageId=" + this.messageId + ", createdAt=" + this.createdAt + ", threadId=" + this.threadId + ", senderId=" + this.senderId + ", users=" + this.users + ")";
    }
}
