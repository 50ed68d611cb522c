/*
 * Room maps each instance to one row of message_status_table. Several rows can share a messageId,
 * one for each member's userId. Raw SQL must use the column names deliverstatus, readstatus,
 * deliveredMsgTimeStamp and readMsgTimeStamp, not the Kotlin names.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of message_status_table: one group member's receipt for one message. */
@Entity(tableName = "message_status_table")
class MessageEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var messageId: String = ""

    var userId: String? = null

    @ColumnInfo(name = "deliverstatus")
    var status: String? = null

    @ColumnInfo(name = "readstatus")
    var readStatus: String? = null

    @ColumnInfo(name = "deliveredMsgTimeStamp")
    var timestamp: String? = null

    @ColumnInfo(name = "readMsgTimeStamp")
    var readTimestamp: String? = null
}
