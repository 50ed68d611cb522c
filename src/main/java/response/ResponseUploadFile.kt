package response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.network.response.DataFile

/**
 * Body of a file upload (media, profile picture, group icon) and of the backup upload: the stored
 * file's name and its thumbnail.
 */
@Keep
data class ResponseUploadFile(
    @SerializedName("success")
    val status: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DataFile? = null
)
