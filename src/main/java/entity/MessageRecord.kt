/*
 * Room maps each instance to one row of syncNumber_table, with the user id stored in the _id
 * column; CallLogDao_Impl's name search joins on that column. Besides the profile fields, a row
 * carries its own key material (own current and next pairs, the receiver's new public key, a
 * shared secret) and its block state. The read-only properties at the end alias existing columns
 * without adding any.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of syncNumber_table: a phone contact that has an account on the server. */
@Entity(tableName = "syncNumber_table")
class MessageRecord {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "_id")
    var userId: String? = null

    var name: String? = null

    var phoneNumber: String? = null

    var profilePicture: String? = null

    var about: String? = null

    /** "Yes" while the account is deleted. */
    var status: String? = null

    var deviceId: String? = null

    var publicKey: String? = null

    var ownPublicKey: String? = null

    var ownPrivateKey: String? = null

    var ownNextPubicKey: String? = null

    var ownNextPrivateKey: String? = null

    var receiverNewPublicKey: String? = null

    var sharedSecretKey: String? = null

    var pushNotificationToken: String? = null

    var lastSeen: String? = null

    var isDeleted: Boolean? = null

    /** The id of the user who blocked this contact, or "unblocked". */
    var blockBy: String? = null

    /** Ticked in a participant picker. */
    @ColumnInfo(name = "ischecked")
    var isChecked: Boolean? = null

    var blockUserStatus: String = ""

    /**
     * These last two columns start as an empty string and 0, so unlike the other columns they are
     * never null.
     */
    var lastSyncTime: Long = 0

    // Callers also read these columns under other names.
    val profile: String? get() = profilePicture
    val displayName: String? get() = name
    val details: String? get() = name
    val phone: String? get() = phoneNumber
    val number: String? get() = userId

    /** Java callers also tick the row under this name. */
    fun setSelected(selected: Boolean) { isChecked = selected }
}
