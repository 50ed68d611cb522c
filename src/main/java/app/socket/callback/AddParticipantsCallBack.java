/*
 * Holds one JSON payload as an immutable value: Gson can build it through the no-argument
 * constructor and fill the five fields by the key names in @SerializedName, and callers read them
 * through getters. Any field may be null, because both the no-argument and the masked constructors
 * pass null for each absent value. equals, hashCode and toString all walk the fields in
 * constructor order (messageId, threadId, senderId, createdAt, users), not declaration order. Two
 * objects are equal exactly when all five match under null-safe comparison.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.UsersItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AddParticipantsCallBack {

    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("users")
    private final List<UsersItem> users;

    public AddParticipantsCallBack() {
        // Mask 31 is binary 11111, so all five bits are set and every argument becomes null.
        this(null, null, null, null, null, 31, null);
    }

    public AddParticipantsCallBack(String str, String str2, String str3, String str4, List<UsersItem> list) {
        this.messageId = str;
        this.threadId = str2;
        this.senderId = str3;
        this.createdAt = str4;
        this.users = list;
    }

    /**
     * Each bit of i2 stands for one argument in order (1 messageId, 2 threadId, 4 senderId, 8
     * createdAt, 16 users), and a set bit replaces that argument with null. The marker argument is
     * ignored. For example, i2 = 6 nulls only threadId and senderId.
     */
    public AddParticipantsCallBack(String str, String str2, String str3, String str4, List list, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : str3, (i2 & 8) != 0 ? null : str4, (i2 & 16) != 0 ? null : list);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddParticipantsCallBack)) {
            return false;
        }
        AddParticipantsCallBack addParticipantsCallBack = (AddParticipantsCallBack) obj;
        return Intrinsics.areEqual(this.messageId, addParticipantsCallBack.messageId) && Intrinsics.areEqual(this.threadId, addParticipantsCallBack.threadId) && Intrinsics.areEqual(this.senderId, addParticipantsCallBack.senderId) && Intrinsics.areEqual(this.createdAt, addParticipantsCallBack.createdAt) && Intrinsics.areEqual(this.users, addParticipantsCallBack.users);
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

    public final List<UsersItem> getUsers() {
        return this.users;
    }

    public int hashCode() {
        String str = this.messageId;
        int i2 = 0;
        // Each field adds its hash, or 0 when null, and the running sum is multiplied by 31;
        // overflow wraps silently. With only users set to hash h the result is h, and with only
        // messageId set to m it is m times 923521 (31 to the fourth).
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.threadId;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.senderId;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.createdAt;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        List<UsersItem> list = this.users;
        if (list != null) {
            i2 = list.hashCode();
        }
        return hashCode4 + i2;
    }

    public String toString() {
        return "AddParticipantsCallBack(messageId=" + this.messageId + ", threadId=" + this.threadId + ", senderId=" + this.senderId + ", createdAt=" + this.createdAt + ", users=" + this.users + ")";
    }
}
