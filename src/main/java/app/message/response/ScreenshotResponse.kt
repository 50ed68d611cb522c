package app.message.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** SCREENSHOT_CAPTURE: senderId captured the screen of the chat threadId with receiverId. */
@Keep
data class ScreenshotResponse(
    @SerializedName("sender_id")
    val senderId: String? = null,
    @SerializedName("receiver_id")
    val receiverId: String? = null,
    @SerializedName("thread_id")
    val threadId: String? = null
)
