/*
 * Holds a last-seen payload of a sender id, a status and a lastSeen string, which Gson maps from
 * sender_id, status and lastSeen. It defines no equals or hashCode, so instances compare by
 * identity, unlike the other response classes here.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

public final class ResponseLastSeen {

    @SerializedName("lastSeen")
    private final String lastSeen;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("status")
    private final String status;

    public ResponseLastSeen() {
        // Mask 7 has all three bits set, so every argument becomes null.
        this(null, null, null, 7, null);
    }

    public ResponseLastSeen(String str, String str2, String str3) {
        this.senderId = str;
        this.status = str2;
        this.lastSeen = str3;
    }

    public ResponseLastSeen(String str, String str2, String str3, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3);
    }

    public final String getLastSeen() {
        return this.lastSeen;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public final String getStatus() {
        return this.status;
    }
}
