package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of callLog_table: a placed, received or missed call. */
@Entity(tableName = "callLog_table")
class CallEntity {
    /**
     * Left at 0, Room treats the key as unset and assigns the next value on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var threadId: String = ""

    var groupName: String = ""

    var callerName: String = ""

    var callId: String = ""

    var userId: String = ""

    @ColumnInfo(name = "number")
    var phoneNumber: String = ""

    /** For example MISSED_CALL or END_CALL. */
    @ColumnInfo(name = "callStatus")
    var status: String? = null

    var callType: String? = null

    /** The call's length as the call screen's timer showed it, for example "01:25". */
    @ColumnInfo(name = "callDuration", typeAffinity = ColumnInfo.INTEGER)
    var duration: String? = null

    /** Start of the call in milliseconds. */
    @ColumnInfo(name = "callTiming", typeAffinity = ColumnInfo.TEXT)
    var createdAt: Long? = null

    /** Callers also read and write the creation time and the caller under these names. */
    var senderId: String get() = userId; set(value) { userId = value }
    /**
     * Stores nothing itself. timestamp and createdAt always read the same value.
     */
    var timestamp: Long? get() = createdAt; set(value) { createdAt = value }

    /** An outgoing call's row is written under these names: its status, its name and the other user's number. */
    var type: String? get() = status; set(value) { status = value }
    /**
     * name and displayName both forward to callerName, so whichever is written last wins.
     */
    var name: String get() = callerName; set(value) { callerName = value }
    var displayName: String get() = callerName; set(value) { callerName = value }
    var profilePic: String get() = phoneNumber; set(value) { phoneNumber = value }
}
