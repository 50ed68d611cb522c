/*
 * Carries an online-status payload of a nullable isOnline flag, a lastActive string and sender and
 * receiver ids, which Gson maps from isOnline, lastActive, sender_id and receiver_id. The
 * four-argument constructor is the only place the fields are written; the other two constructors
 * reach it with nulls. equals and hashCode use all four fields.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResponseIsOnlineMessage {

    @SerializedName("isOnline")
    private final Boolean isOnline;

    @SerializedName("lastActive")
    private final String lastActive;

    @SerializedName("receiver_id")
    private final String receiverId;

    @SerializedName("sender_id")
    private final String senderId;

    public ResponseIsOnlineMessage() {
        // 15 is binary 1111; all four bits are set, so every field becomes null, including the
        // flag, unlike the FALSE default in the group participant class.
        this(null, null, null, null, 15, null);
    }

    public ResponseIsOnlineMessage(Boolean bool, String str, String str2, String str3) {
        this.isOnline = bool;
        this.lastActive = str;
        this.senderId = str2;
        this.receiverId = str3;
    }

    public ResponseIsOnlineMessage(Boolean bool, String str, String str2, String str3, int i, DefaultConstructorMarker marker) {
        // Bit 1 nulls bool, bit 2 str, bit 4 str2 and bit 8 str3; the marker is never read.
        this((i & 1) != 0 ? null : bool, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3);
    }

    public final String getLastActive() {
        return this.lastActive;
    }

    public final String getReceiverId() {
        return this.receiverId;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    /**
     * Null means the flag was absent; unboxing it directly would throw NullPointerException.
     */
    public final Boolean isOnline() {
        return this.isOnline;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseIsOnlineMessage)) {
            return false;
        }
        ResponseIsOnlineMessage responseIsOnlineMessage = (ResponseIsOnlineMessage) obj;
        if (!Intrinsics.areEqual(this.isOnline, responseIsOnlineMessage.isOnline) || !Intrinsics.areEqual(this.lastActive, responseIsOnlineMessage.lastActive) || !Intrinsics.areEqual(this.senderId, responseIsOnlineMessage.senderId) || !Intrinsics.areEqual(this.receiverId, responseIsOnlineMessage.receiverId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Boolean bool = this.isOnline;
        int i = 0;
        // The fold starts from isOnline. Boolean.hashCode is 1231 for true and 1237 for false, so
        // true with every other field null gives 1231 × 31³ = 36672721.
        int hashCode = (bool == null ? 0 : bool.hashCode()) * 31;
        String str = this.lastActive;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.senderId;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.receiverId;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode3 + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseIsOnlineMessage(isOnline=");
        sb.append(this.isOnline);
        sb.append(", lastActive=");
        sb.append(this.lastActive);
        sb.append(", senderId=");
        sb.append(this.senderId);
        sb.append(", receiverId=");
        sb.append(this.receiverId);
        sb.append(')');
        return sb.toString();
    }
}
