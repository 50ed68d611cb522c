package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** ONLINE_BROADCASTER: senderId tells its contacts (userIds) its status, e.g. "online". */
@Keep
data class OnlineBroadcastPayload(
    @SerializedName("users")
    var userIds: List<String>? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("sender_id")
    var senderId: String? = null
)
