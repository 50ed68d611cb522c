/*
 * Maps the reply body and keeps the HTTP response headers beside it, so the token is read from the
 * headers on demand.
 */
package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.network.response.LoginData
import okhttp3.Headers

/**
 * Body of login, sign-up, set password and change password. The session token is not in the body:
 * the server sends it in the "token" response header, which the repository hands over through
 * setHeaders before the body reaches the screen.
 */
@Keep
data class ResponseLogin(
    @SerializedName("success")
    val isSuccess: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: LoginData? = null
) {
    @Transient
    private var headers: Headers? = null

    fun setHeaders(headers: Headers?) {
        this.headers = headers
    }

    /**
     * Computed on every read. It is null before setHeaders runs or when no "token" header came
     * back, and if the header repeats, Headers.get returns its last value.
     */
    val token: String?
        get() = headers?.get("token")
}
