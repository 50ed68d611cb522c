package app.message.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvino.socket.callBack.Message
import com.torvino.socket.callBack.ParticipantsItem
import com.torvino.socket.callBack.Thread

/**
 * A message the server relays with RECEIVE_MESSAGE: the thread it belongs to (with its
 * participants), the message itself, its sender (user) and addressee (receiverUser), and the
 * cipher material (key, iv) media content is read with. Every field may be missing (null).
 */
@Keep
data class IncomingMessage(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("thread")
    val thread: Thread? = null,
    @SerializedName("message")
    val message: Message? = null,
    @SerializedName("user")
    val user: ParticipantsItem? = null,
    @SerializedName("receiverUser")
    val receiverUser: ParticipantsItem? = null,
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("iv")
    val iv: String? = null,
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("metadata")
    val metadata: String? = null,
    @SerializedName("unreadCount")
    val unreadCount: Int? = null
)
