package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** BLOCK_USER: userId sets the block state (isBlocked) of receiverId in threadId. */
@Keep
data class BlockUserRequest(
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("receiver_id")
    var receiverId: String? = null,
    @SerializedName("sender_id")
    var userId: String? = null,
    @SerializedName("receivers")
    var receiverIds: List<String>? = null,
    @SerializedName("isBlocked")
    var isBlocked: Boolean? = null
)
