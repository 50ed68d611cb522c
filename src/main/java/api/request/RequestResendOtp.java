/*
 * Gson writes the one field under the JSON key "phoneNumber". The constructor's Kotlin null check
 * throws on a null number before any request is built.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

/**
 * Body asking the server to send the OTP again to this phone number.
 */
public final class RequestResendOtp {
    @SerializedName("phoneNumber")
    private final String phoneNumber;

    public RequestResendOtp(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        this.phoneNumber = phoneNumber;
    }
}
