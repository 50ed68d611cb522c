/*
 * Room entity for messages keyed by messageId. The alias properties after the stored fields have
 * no backing field and so add no columns. Each one forwards to a single stored field.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of message_table: a chat message, a media message or a notice row of a thread. */
@Entity(tableName = "message_table")
class ChatMessage {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var messageId: String = ""

    /**
     * message, messageBody, body, mediaPath and filePath all forward here, so writing any one of
     * them replaces what the others read.
     */
    var content: String? = null

    /** Creation time in milliseconds, kept as text. */
    var createdAt: String? = null

    @ColumnInfo(name = "reply_of")
    var replyOf: String? = ""

    @ColumnInfo(name = "thread_id")
    var threadId: String? = null

    @ColumnInfo(name = "sender_id")
    var senderId: String? = null

    var phoneNumber: String? = null

    /** OFFLINE while queued, then DELIVER or READ. */
    var status: String? = null

    @ColumnInfo(name = "type")
    var messageType: String? = null

    var caption: String? = null

    var userCount: Int? = null

    /**
     * Nullable despite the false default. A row stored with null reads back as null, not false.
     */
    var isDeleted: Boolean? = false

    @ColumnInfo(name = "SSK")
    var sskValue: String? = null

    var messageValue: String? = null

    var thumbnail: String? = ""

    /** "Yes" once the media file is on the device, "No" when it must be fetched again. */
    var downloadStatus: String? = null

    /** The day label shown above the first message of a day. */
    @ColumnInfo(name = "dateTimeStamp")
    var dateHeader: String? = null

    var unblockClickStatus: String? = null

    var deliveredMsgTimeStamp: String? = null

    var readMsgTimeStamp: String? = null

    var isEdited: Boolean = false

    // Callers also read and write these columns under other names.
    var timestamp: String? get() = createdAt; set(value) { createdAt = value }
    var message: String? get() = content; set(value) { content = value }
    var messageBody: String? get() = content; set(value) { content = value }
    var body: String? get() = content; set(value) { content = value }
    var mediaPath: String? get() = content; set(value) { content = value }
    var dateLabel: String? get() = dateHeader; set(value) { dateHeader = value }
    var key: String? get() = sskValue; set(value) { sskValue = value }
    var type: String? get() = messageType; set(value) { messageType = value }
    var filePath: String? get() = content; set(value) { content = value }
    var replyId: String? get() = replyOf; set(value) { replyOf = value }
    var groupId: String? get() = threadId; set(value) { threadId = value }
    /**
     * mediaUrl and replyId both forward to replyOf, so setting one changes what the other returns.
     */
    var mediaUrl: String? get() = replyOf; set(value) { replyOf = value }
    var receiverPhone: String? get() = phoneNumber; set(value) { phoneNumber = value }
    var phone: String? get() = phoneNumber; set(value) { phoneNumber = value }
    /**
     * time and dateLabel forward to dateHeader, not to createdAt as timestamp does.
     */
    var time: String? get() = dateHeader; set(value) { dateHeader = value }
    /**
     * iv forwards to messageValue, not to sskValue as key does.
     */
    var iv: String? get() = messageValue; set(value) { messageValue = value }
}
