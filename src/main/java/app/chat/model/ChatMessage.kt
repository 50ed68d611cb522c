/*
 * Room loads message from the row, then fills contact by matching sender_id to userId. contact
 * stays null when no user matches.
 */
package app.chat.model

import androidx.room.Embedded
import androidx.room.Relation
import entity.ContactEntity2

/** A message of a thread together with its sender as user_table knows them. */
class ChatMessage {
    @Embedded
    var message: entity.ChatMessage = entity.ChatMessage()

    @Relation(parentColumn = "sender_id", entityColumn = "userId")
    var contact: ContactEntity2? = null
}
