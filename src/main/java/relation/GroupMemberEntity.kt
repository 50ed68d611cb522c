package relation

import androidx.room.ColumnInfo
import androidx.room.Entity

/** One row of thread_msg_table: a user's membership of a thread. */
@Entity(tableName = "thread_msg_table", primaryKeys = ["id", "userId"])
class GroupMemberEntity(
    @ColumnInfo(name = "id")
    var threadId: String,
    var userId: String,
    var isAdmin: Boolean
)
