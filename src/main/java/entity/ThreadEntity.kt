/*
 * Room maps each instance to one row of thread_table, keyed by threadId in the id column. Many
 * Kotlin names differ from their columns (count, lastMessageUpdated, typingstatus, block,
 * isremoved), and raw SQL must use the column names. The properties after blockUserStatus have no
 * backing field: timestamp and lastMessageTime both stand for createdAt, senderId for userId,
 * groupId for threadId and messageId for lastMessageId. Writing any of them changes the underlying
 * column.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of thread_table: a one-to-one chat or a group. */
@Entity(tableName = "thread_table")
class ThreadEntity {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var threadId: String = ""

    @ColumnInfo(name = "group_name")
    var groupName: String? = null

    @ColumnInfo(name = "group_profile_pic")
    var groupProfilePic: String? = null

    /**
     * The isGroup, isBlocked and isRemoved flags start false, while the other nullable columns,
     * unreadCount included, start null rather than 0.
     */
    @ColumnInfo(name = "is_group")
    var isGroup: Boolean? = false

    /** The other user of a one-to-one thread; for a group, the user of its latest event. */
    @ColumnInfo(name = "_id")
    var userId: String? = null

    var lastMessageId: String? = null

    @ColumnInfo(name = "count")
    var unreadCount: Int? = null

    /** Time of the latest message in milliseconds. */
    @ColumnInfo(name = "lastMessageUpdated")
    var createdAt: Long? = null

    @ColumnInfo(name = "typingstatus")
    var isTyping: Boolean? = null

    @ColumnInfo(name = "block")
    var isBlocked: Boolean? = false

    /** Set once this user has left or been removed from the group. */
    @ColumnInfo(name = "isremoved")
    var isRemoved: Boolean? = false

    /** Set while the other user's account is gone. */
    var blockUserStatus: Boolean? = null

    /** Callers also read and write the creation time under this name. */
    var timestamp: Long? get() = createdAt; set(value) { createdAt = value }

    /** Callers also write the owner under this name. */
    var senderId: String? get() = userId; set(value) { userId = value }
    var groupId: String get() = threadId; set(value) { threadId = value }
    var messageId: String? get() = lastMessageId; set(value) { lastMessageId = value }
    var lastMessageTime: Long? get() = createdAt; set(value) { createdAt = value }

    /** Java callers also write the group flag under this name. */
    fun setIsGroup(value: Boolean?) { isGroup = value }
}
