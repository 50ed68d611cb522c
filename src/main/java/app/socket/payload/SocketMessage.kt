package app.socket.payload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SEND_MESSAGE: a message for a thread (receiverId, empty for a chat that has no thread yet) or,
 * one-to-one, for the users in receivers. text is the enciphered body, key the enciphered message
 * key; callMode is the message type (text, media, audioCall, videoCall).
 */
@Keep
data class SocketMessage(
    @SerializedName("sender_id")
    var senderId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("isGroup")
    var isGroup: Boolean? = null,
    @SerializedName("receivers")
    var receivers: List<String>? = null,
    @SerializedName("thread_id")
    var receiverId: String? = null,
    @SerializedName("message")
    var text: String? = null,
    @SerializedName("mediaUrl")
    var mediaUrl: String? = null,
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("senderName")
    var senderName: String? = null,
    @SerializedName("secretKey")
    var secretKey: String? = null,
    @SerializedName("delivered")
    var delivered: Boolean? = null,
    @SerializedName("reply_of")
    var replyMsgId: String? = null,
    @SerializedName("type")
    var callMode: String? = null,
    @SerializedName("caption")
    var extra: String? = null,
    @SerializedName("thumbnail")
    var thumbnail: String? = null,
    @SerializedName("isDeleted")
    var isDeleted: Boolean? = null,
    @SerializedName("isSent")
    var isSent: Boolean? = null
)
