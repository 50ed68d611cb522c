/*
 * Holds a message id, a creation time, a thread id, a sender id and a list of UsersItemAdmin
 * entries, each nullable and populated by Gson through the @SerializedName keys. Its constructor
 * order (messageId, createdAt, threadId, senderId, users) matches LeaveUserGroupCallBack and
 * RemoveAdminCallBack, and equals, hashCode and toString all follow it. There are no setters, so a
 * built instance's field references never change.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.UsersItemAdmin;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class MakeAdminCallBack {

    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("users")
    private final List<UsersItemAdmin> users;

    public MakeAdminCallBack() {
        // Mask 31 sets all five bits, so each field is null.
        this(null, null, null, null, null, 31, null);
    }

    public MakeAdminCallBack(String str, String str2, String str3, String str4, List<UsersItemAdmin> list) {
        this.messageId = str;
        this.createdAt = str2;
        this.threadId = str3;
        this.senderId = str4;
        this.users = list;
    }

    public MakeAdminCallBack(String str, String str2, String str3, String str4, List list, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2, 4, 8 and 16 map to messageId, createdAt, threadId, senderId and users. For
        // example, i2 = 3 nulls only the message id and the creation time.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : str3, (i2 & 8) != 0 ? null : str4, (i2 & 16) != 0 ? null : list);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MakeAdminCallBack)) {
            return false;
        }
        MakeAdminCallBack makeAdminCallBack = (MakeAdminCallBack) obj;
        // All five fields must match under null-safe comparison, and lists compare element by
        // element via UsersItemAdmin equals.
        return Intrinsics.areEqual(this.messageId, makeAdminCallBack.messageId) && Intrinsics.areEqual(this.createdAt, makeAdminCallBack.createdAt) && Intrinsics.areEqual(this.threadId, makeAdminCallBack.threadId) && Intrinsics.areEqual(this.senderId, makeAdminCallBack.senderId) && Intrinsics.areEqual(this.users, makeAdminCallBack.users);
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

    public final String getThreadId() {
        return this.threadId;
    }

    public final List<UsersItemAdmin> getUsers() {
        return this.users;
    }

    public int hashCode() {
        String str = this.messageId;
        int i2 = 0;
        // senderId is fourth of five, so with only senderId holding hash s the result is s * 31.
        // Nulls count as 0, and overflow wraps.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.createdAt;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.threadId;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.senderId;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        List<UsersItemAdmin> list = this.users;
        if (list != null) {
            i2 = list.hashCode();
        }
        return hashCode4 + i2;
    }

    public String toString() {
        return "MakeAdminCallBack(messageId=" + this.messageId + ", createdAt=" + this.createdAt + ", threadId=" + this.threadId + ", senderId=" + this.senderId + ", users=" + this.users + ")";
    }
}
