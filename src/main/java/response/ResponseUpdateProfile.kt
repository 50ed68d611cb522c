package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.network.response.Data

/**
 * Body of the profile, profile picture and push token updates: the profile as the server now holds
 * it.
 */
@Keep
data class ResponseUpdateProfile(
    @SerializedName("success")
    val status: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
)
