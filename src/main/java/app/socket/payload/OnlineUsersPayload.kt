package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** ONLINE_USERS: senderId asks which of userIds are online. */
@Keep
data class OnlineUsersPayload(
    @SerializedName("users")
    var userIds: List<String>? = null,
    @SerializedName("sender_id")
    var senderId: String? = null
)
