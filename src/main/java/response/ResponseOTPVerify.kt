/*
 * Maps the OTP reply body and keeps the response headers beside it, so the token is read from them
 * on demand.
 */
package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.network.response.OTPData
import okhttp3.Headers

/**
 * Body of OTP verification and OTP resend. As with ResponseLogin, the token travels in the "token"
 * response header.
 */
@Keep
data class ResponseOTPVerify(
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: OTPData? = null
) {
    /**
     * Transient, so Gson neither reads nor writes it. Being outside the constructor, it is also
     * lost on copy().
     */
    @Transient
    private var headers: Headers? = null

    fun setHeaders(headers: Headers?) {
        this.headers = headers
    }

    /**
     * Null until setHeaders runs or when the reply has no "token" header. If the header repeats,
     * the last value wins.
     */
    val token: String?
        get() = headers?.get("token")
}
