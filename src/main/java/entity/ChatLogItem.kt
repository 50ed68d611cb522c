/*
 * A Room query result, not a table. The thread row is embedded, and Room fills the other three
 * properties with separate lookups matched on the named parent and entity columns.
 */
package entity

import relation.GroupMemberEntity

import androidx.room.Embedded
import androidx.room.Relation

/** A row of the chat list: the thread, its latest message, the thread's user and its members. */
class ChatLogItem {
    @Embedded
    var chat: ThreadEntity = ThreadEntity()

    @Relation(parentColumn = "lastMessageId", entityColumn = "id")
    var message: ChatMessage? = null

    @Relation(parentColumn = "_id", entityColumn = "userId")
    var contact: ContactEntity2? = null

    @Relation(parentColumn = "id", entityColumn = "id")
    var members: List<GroupMemberEntity> = ArrayList()
}
