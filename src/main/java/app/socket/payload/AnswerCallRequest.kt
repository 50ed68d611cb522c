package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * CALL with type ANSWER_CALL or REJECT_CALL: userId answers or rejects (isBusy when already in a
 * call) the call callerId placed in threadId.
 */
@Keep
data class AnswerCallRequest(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("thread_id")
    var threadId: String? = null,
    @SerializedName("caller_id")
    var callerId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("callMode")
    var callMode: String? = null,
    @SerializedName("isBusy")
    var isBusy: Boolean? = null
)
