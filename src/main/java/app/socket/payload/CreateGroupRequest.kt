package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** CREATE_GROUP: userId creates groupName with groupImage and participants. */
@Keep
data class CreateGroupRequest(
    @SerializedName("message_id")
    var requestId: String? = null,
    @SerializedName("sender_id")
    var userId: String? = null,
    @SerializedName("users")
    var participants: List<String>? = null,
    @SerializedName("group_name")
    var groupName: String? = null,
    @SerializedName("group_profile_pic")
    var groupImage: String? = null,
    @SerializedName("phone")
    var phone: String? = null
)
