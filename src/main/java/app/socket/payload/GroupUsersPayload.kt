package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One shape for the group events that name users: ADD_GROUP_USER, REMOVE_GROUP_USER, MAKE_ADMIN,
 * REMOVE_ADMIN and LEAVE_USER. userId acts on participants of threadId; id is the new notice
 * message's id. Its keys are those of the acknowledgements (MakeAdminCallBack, ...).
 */
@Keep
data class GroupUsersPayload(
    @SerializedName("message_id")
    var id: String? = null,
    @SerializedName("sender_id")
    var userId: String? = null,
    @SerializedName("users")
    var participants: List<String>? = null,
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("token")
    var token: String? = null
)
