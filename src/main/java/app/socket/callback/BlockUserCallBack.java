/*
 * Carries a payload as an immutable value whose six nullable fields Gson maps from the JSON keys
 * named in @SerializedName. The unblock flag is a Boolean object, so it has three states: true,
 * false, or null when the key is absent. Constructor order (unblock, threadObj, blockUser,
 * receiverUser, senderId, threadId) also fixes the order that equals, hashCode and toString use.
 * getThread and getThreadObj return the same reference.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.ReceiverUsers;
import com.torvino.socket.callBack.ThreadObj;

import com.google.gson.annotations.SerializedName;

public final class BlockUserCallBack {

    @SerializedName("receiverUser")
    private final ReceiverUsers receiverUser;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("thread_obj")
    private final ThreadObj threadObj;

    @SerializedName("unblock")
    private final Boolean unblock;

    @SerializedName("block_user")
    private final String blockUser;

    public BlockUserCallBack() {
        // Mask 63 is binary 111111, one bit for each of the six arguments, so every field starts
        // null.
        this(null, null, null, null, null, null, 63, null);
    }

    public BlockUserCallBack(Boolean bool, ThreadObj threadObj, String str, ReceiverUsers receiverUsers, String str2, String str3) {
        this.unblock = bool;
        this.threadObj = threadObj;
        this.blockUser = str;
        this.receiverUser = receiverUsers;
        this.senderId = str2;
        this.threadId = str3;
    }

    public BlockUserCallBack(Boolean bool, ThreadObj threadObj, String str, ReceiverUsers receiverUsers, String str2, String str3, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 maps to unblock, 2 to threadObj, 4 to blockUser, 8 to receiverUser, 16 to senderId
        // and 32 to threadId. A set bit swaps that argument for null, and the marker is ignored.
        // For example, i2 = 48 clears only senderId and threadId.
        this((i2 & 1) != 0 ? null : bool, (i2 & 2) != 0 ? null : threadObj, (i2 & 4) != 0 ? null : str, (i2 & 8) != 0 ? null : receiverUsers, (i2 & 16) != 0 ? null : str2, (i2 & 32) != 0 ? null : str3);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BlockUserCallBack)) {
            return false;
        }
        BlockUserCallBack blockUserCallBack = (BlockUserCallBack) obj;
        // Each field is compared null-safely, so two instances with all fields null are equal.
        // ThreadObj and ReceiverUsers equality comes from their own equals.
        return Intrinsics.areEqual(this.unblock, blockUserCallBack.unblock) && Intrinsics.areEqual(this.threadObj, blockUserCallBack.threadObj) && Intrinsics.areEqual(this.blockUser, blockUserCallBack.blockUser) && Intrinsics.areEqual(this.receiverUser, blockUserCallBack.receiverUser) && Intrinsics.areEqual(this.senderId, blockUserCallBack.senderId) && Intrinsics.areEqual(this.threadId, blockUserCallBack.threadId);
    }

    public final ReceiverUsers getReceiverUser() {
        return this.receiverUser;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public final String getThreadId() {
        return this.threadId;
    }

    /** Callers also read the thread under this name. */
    public final ThreadObj getThread() {
        return getThreadObj();
    }

    public final ThreadObj getThreadObj() {
        return this.threadObj;
    }

    public final Boolean getUnblock() {
        return this.unblock;
    }

    public int hashCode() {
        Boolean bool = this.unblock;
        int i2 = 0;
        // The hash is ((((u*31 + t)*31 + b)*31 + r)*31 + s)*31 + i, with 0 for any null field.
        // Boolean true hashes to 1231, so an object holding only unblock = true gives 1231 times
        // 28629151 (31 to the fifth), which overflows and wraps.
        int hashCode = (bool == null ? 0 : bool.hashCode()) * 31;
        ThreadObj threadObj = this.threadObj;
        int hashCode2 = (hashCode + (threadObj == null ? 0 : threadObj.hashCode())) * 31;
        String str = this.blockUser;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        ReceiverUsers receiverUsers = this.receiverUser;
        int hashCode4 = (hashCode3 + (receiverUsers == null ? 0 : receiverUsers.hashCode())) * 31;
        String str2 = this.senderId;
        int hashCode5 = (hashCode4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.threadId;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        return hashCode5 + i2;
    }

    public String toString() {
        return "BlockUserCallBack(unblock=" + this.unblock + ", threadObj=" + this.threadObj + ", blockUser=" + this.blockUser + ", receiverUser=" + this.receiverUser + ", senderId=" + this.senderId + ", threadId=" + this.threadId + ")";
    }
}
