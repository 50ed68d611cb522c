/*
 * Carries two nullable flags, a token string and a call mode string, mapped by Gson from the keys
 * in @SerializedName. Both flags are Boolean objects with getters named isBusy and isRinging, so a
 * missing key yields null rather than false. Constructor order (isBusy, livekitToken, isRinging,
 * callMode) fixes the order used by equals, hashCode and toString.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class MakeCallCallBack {
    @SerializedName("callMode")
    private final String callMode;

    @SerializedName("isBusy")
    private final Boolean isBusy;

    @SerializedName("isRinging")
    private final Boolean isRinging;

    @SerializedName("livekit_token")
    private final String livekitToken;

    public MakeCallCallBack() {
        // Mask 15 marks all four arguments, giving an all-null object.
        this(null, null, null, null, 15, null);
    }

    public MakeCallCallBack(Boolean bool, String str, Boolean bool2, String str2) {
        this.isBusy = bool;
        this.livekitToken = str;
        this.isRinging = bool2;
        this.callMode = str2;
    }

    public MakeCallCallBack(Boolean bool, String str, Boolean bool2, String str2, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 is isBusy, 2 is livekitToken, 4 is isRinging and 8 is callMode. For example, i2 =
        // 5 nulls both flags while keeping the two strings.
        this((i2 & 1) != 0 ? null : bool, (i2 & 2) != 0 ? null : str, (i2 & 4) != 0 ? null : bool2, (i2 & 8) != 0 ? null : str2);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MakeCallCallBack)) {
            return false;
        }
        MakeCallCallBack makeCallCallBack = (MakeCallCallBack) obj;
        return Intrinsics.areEqual(this.isBusy, makeCallCallBack.isBusy) && Intrinsics.areEqual(this.livekitToken, makeCallCallBack.livekitToken) && Intrinsics.areEqual(this.isRinging, makeCallCallBack.isRinging) && Intrinsics.areEqual(this.callMode, makeCallCallBack.callMode);
    }

    public final String getCallMode() {
        return this.callMode;
    }

    public final String getLivekitToken() {
        return this.livekitToken;
    }

    public int hashCode() {
        Boolean bool = this.isBusy;
        int i2 = 0;
        // The hash is ((b*31 + k)*31 + r)*31 + m, with null as 0. An object holding only isBusy =
        // true gives 1231 * 29791 = 36672721.
        int hashCode = (bool == null ? 0 : bool.hashCode()) * 31;
        String str = this.livekitToken;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Boolean bool2 = this.isRinging;
        int hashCode3 = (hashCode2 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        String str2 = this.callMode;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode3 + i2;
    }

    public final Boolean isBusy() {
        return this.isBusy;
    }

    public final Boolean isRinging() {
        return this.isRinging;
    }

    public String toString() {
        return "MakeCallCallBack(isBusy=" + this.isBusy + ", livekitToken=" + this.livekitToken + ", isRinging=" + this.isRinging + ", callMode=" + this.callMode + ")";
    }
}
