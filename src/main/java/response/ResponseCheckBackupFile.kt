package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the backup check: status is true when the server holds a chat backup for the user.
 */
@Keep
data class ResponseCheckBackupFile(
    @SerializedName("success")
    val status: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
)
