package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ACKNOWLEDGEMENT: userId reports status (DELIVER, READ) of messageId in threadId to
 * receiverIds. Its keys are those of the relayed ResponseAcknowledgementMessage.
 */
@Keep
data class AckRequest(
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("message_ids")
    var messageId: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("sender_id")
    var userId: String? = null,
    @SerializedName("receivers")
    var receiverIds: List<String>? = null
)
