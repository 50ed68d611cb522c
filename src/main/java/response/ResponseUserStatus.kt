package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.network.response.UserData

/**
 * Body of the user status check: the device the account is signed in on and its state.
 */
@Keep
data class ResponseUserStatus(
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: UserData? = null
)
