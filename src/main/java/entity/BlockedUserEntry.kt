/*
 * Room entity keyed by the blocked user's id, so two entries for the same user share one primary
 * key.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of blockUser_table: a user this user has blocked. */
@Entity(tableName = "blockUser_table")
class BlockedUserEntry {
    @PrimaryKey
    @ColumnInfo(name = "blockedUserId")
    var userId: String = ""

    var threadId: String = ""

    var phoneNumber: String = ""

    @ColumnInfo(name = "isUnblockStatus")
    var isUnblocked: Boolean? = null
}
