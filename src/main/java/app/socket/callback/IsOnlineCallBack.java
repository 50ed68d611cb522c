/*
 * Stores a receiver id, a nullable online flag, a sender id and a last-active string, each mapped
 * by Gson from its @SerializedName key. Getters exist for the receiver, the flag and the
 * last-active value. senderId is reached only through equals, hashCode and toString. Constructor
 * order (receiverId, isOnline, senderId, lastActive) sets the order those three methods use.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class IsOnlineCallBack {
    @SerializedName("isOnline")
    private final Boolean isOnline;

    @SerializedName("lastActive")
    private final String lastActive;

    @SerializedName("receiver_id")
    private final String receiverId;

    @SerializedName("sender_id")
    private final String senderId;

    public IsOnlineCallBack() {
        // Mask 15 sets all four bits, so every field starts null.
        this(null, null, null, null, 15, null);
    }

    public IsOnlineCallBack(String str, Boolean bool, String str2, String str3) {
        this.receiverId = str;
        this.isOnline = bool;
        this.senderId = str2;
        this.lastActive = str3;
    }

    public IsOnlineCallBack(String str, Boolean bool, String str2, String str3, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 is receiverId, 2 is isOnline, 4 is senderId and 8 is lastActive. For example, i2 =
        // 2 keeps everything except the flag, which becomes null.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : bool, (i2 & 4) != 0 ? null : str2, (i2 & 8) != 0 ? null : str3);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IsOnlineCallBack)) {
            return false;
        }
        IsOnlineCallBack isOnlineCallBack = (IsOnlineCallBack) obj;
        return Intrinsics.areEqual(this.receiverId, isOnlineCallBack.receiverId) && Intrinsics.areEqual(this.isOnline, isOnlineCallBack.isOnline) && Intrinsics.areEqual(this.senderId, isOnlineCallBack.senderId) && Intrinsics.areEqual(this.lastActive, isOnlineCallBack.lastActive);
    }

    public final String getLastActive() {
        return this.lastActive;
    }

    public final String getReceiverId() {
        return this.receiverId;
    }

    public int hashCode() {
        String str = this.receiverId;
        int i2 = 0;
        // The hash is ((r*31 + o)*31 + s)*31 + l, with 0 for null. An object holding only isOnline
        // = false hashes to 1237 * 961 = 1188757.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        Boolean bool = this.isOnline;
        int hashCode2 = (hashCode + (bool == null ? 0 : bool.hashCode())) * 31;
        String str2 = this.senderId;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.lastActive;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        return hashCode3 + i2;
    }

    /**
     * Returns the boxed Boolean, so callers must handle null before unboxing it into a primitive
     * boolean.
     */
    public final Boolean isOnline() {
        return this.isOnline;
    }

    public String toString() {
        return "IsOnlineCallBack(receiverId=" + this.receiverId + ", isOnline=" + this.isOnline + ", senderId=" + this.senderId + ", lastActive=" + this.lastActive + ")";
    }
}
