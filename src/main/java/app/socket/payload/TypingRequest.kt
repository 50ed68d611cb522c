package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** TYPING: userId starts or stops typing in threadId; one-to-one, receiverIds names the peer. */
@Keep
data class TypingRequest(
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("typing")
    var typing: Boolean? = null,
    @SerializedName("receivers")
    var receiverIds: List<String>? = null
)
