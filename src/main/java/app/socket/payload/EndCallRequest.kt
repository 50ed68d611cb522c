package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * CALL with type END_CALL or MISSED_CALL: userId ends the call in threadId for receiverIds;
 * messageIds are the call's messages.
 */
@Keep
data class EndCallRequest(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("receivers")
    var receiverIds: List<String>? = null,
    @SerializedName("message_ids")
    var messageIds: List<String>? = null,
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("callMode")
    var callMode: String? = null,
    @SerializedName("isVideo")
    var isVideo: Boolean? = null,
    @SerializedName("phone")
    var phone: String? = null
)
