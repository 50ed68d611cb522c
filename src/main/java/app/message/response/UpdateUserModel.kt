package app.message.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * UPDATE_USER: what an admin did to the account userId (deleted, removed or blocked, the first
 * flag present wins), or else its new name and avatar.
 */
@Keep
data class UpdateUserModel(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("profilePicture")
    val avatar: String? = null,
    @SerializedName("deleted")
    val deleted: Boolean? = null,
    @SerializedName("removed")
    val removed: Boolean? = null,
    @SerializedName("blocked")
    val blocked: Boolean? = null
)
