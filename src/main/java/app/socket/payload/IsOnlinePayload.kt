package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** IS_ONLINE: senderId asks whether userId is online. */
@Keep
data class IsOnlinePayload(
    @SerializedName("receiver_id")
    var userId: String? = null,
    @SerializedName("sender_id")
    var senderId: String? = null
)
