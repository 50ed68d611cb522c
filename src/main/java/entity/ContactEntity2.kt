/*
 * Room maps each instance to one row of user_table, keyed by the server's userId rather than a
 * generated number. The properties at the end have no backing field, so they add no column: they
 * read the stored columns, and phone and id also write them.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of user_table: a participant of a thread as the server describes them. */
@Entity(tableName = "user_table")
class ContactEntity2 {
    /**
     * The userId is the primary key, so user_table holds one row per user; every other column is
     * nullable and starts null.
     */
    @PrimaryKey
    var userId: String = ""

    var profilePicture: String? = null

    var phoneNumber: String? = null

    var name: String? = null

    var about: String? = null

    var publicKey: String? = null

    var isDeleted: Boolean? = null

    // Callers also read these columns under other names.
    val profile: String? get() = profilePicture
    val displayName: String? get() = name
    val details: String? get() = name
    var phone: String? get() = phoneNumber; set(value) { phoneNumber = value }
    var id: String get() = userId; set(value) { userId = value }
}
