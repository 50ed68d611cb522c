/*
 * Wraps one nullable token string that Gson reads from the "livekit_token" key. It overrides
 * neither equals nor hashCode, so instances compare by identity.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

public final class LiveKitTokenCallBack {
    @SerializedName("livekit_token")
    private final String livekitToken;

    public LiveKitTokenCallBack() {
        // Mask 1 clears the only argument, so the token starts null.
        this(null, 1, null);
    }

    public LiveKitTokenCallBack(String str) {
        this.livekitToken = str;
    }

    public LiveKitTokenCallBack(String str, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? null : str);
    }

    public final String getLivekitToken() {
        return this.livekitToken;
    }
}
