package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * CALL with type INITIATE_CALL or IS_RINGING: senderId calls the users of threadId in callMode
 * (audio or video), showing profilePic and phone.
 */
@Keep
data class CallPayload(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("users")
    var users: List<String>? = null,
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("sender_id")
    var senderId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("callMode")
    var callMode: String? = null,
    @SerializedName("profile_pic")
    var profilePic: String? = null,
    @SerializedName("isActive")
    var isActive: Boolean? = null,
    @SerializedName("phone")
    var phone: String? = null
)
