package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.network.response.ContactData

/**
 * Body of the contact sync: which of the sent numbers belong to users and which do not.
 */
@Keep
data class ResponseContactSyncing(
    @SerializedName("success")
    val status: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: ContactData? = null
)
