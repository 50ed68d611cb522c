package app.message.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * TYPING: userId started (typing true) or stopped typing in threadId. message is the text state
 * the sender reports; empty means the sender stopped.
 */
@Keep
data class TypingMessage(
    @SerializedName("thread_id")
    val threadId: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("typing")
    val typing: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
)
