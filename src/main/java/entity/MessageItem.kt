package entity

import androidx.room.Embedded
import androidx.room.Relation

/** A message of a thread together with its sender as user_table knows them. */
class MessageItem {
    @Embedded
    var message: ChatMessage = ChatMessage()

    @Relation(parentColumn = "sender_id", entityColumn = "userId")
    var contact: ContactEntity2? = null
}
