package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** UPDATE_GROUP: userId changes the subject or the icon (profilePic) of threadId. */
@Keep
data class UpdateGroupRequest(
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("sender_id")
    var userId: String? = null,
    @SerializedName("group_name")
    var subject: String? = null,
    @SerializedName("group_profile_pic")
    var profilePic: String? = null,
    @SerializedName("users")
    var members: List<String>? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("token")
    var token: String? = null
)
