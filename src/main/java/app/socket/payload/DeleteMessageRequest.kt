package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** DELETE_MESSAGE: userId deletes messageId of threadId for everyone in users. */
@Keep
data class DeleteMessageRequest(
    @SerializedName("message_id")
    var messageId: String? = null,
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("receivers")
    var users: List<String>? = null
)
