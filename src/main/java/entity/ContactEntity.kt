/*
 * Room maps each instance to one row of online_user_table; apart from the generated id, every
 * column is a non-null string that starts empty.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of online_user_table: a user recently reported online. */
@Entity(tableName = "online_user_table")
class ContactEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "_id")
    var userId: String = ""

    var publicKey: String = ""

    var about: String = ""

    var deviceId: String = ""

    var profilePicture: String = ""

    var phoneNumber: String = ""

    var lastSeen: String = ""
}
