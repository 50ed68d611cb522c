/*
 * Gson fills success and message from the reply. A key that the JSON lacks leaves its property
 * null.
 */
package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseDeleteAccount(
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
)
