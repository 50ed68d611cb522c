/*
 * Room maps each instance to one row of ed_table, and EdDao2 reads and writes its columns one at a
 * time by userId. Every key column is a string that starts empty. The e_ side holds a current
 * pair, a next pair, an SSK and a key. The d_ side holds only a current pair and an SSK, and the
 * receiver_ columns hold the other user's current and next public keys.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of ed_table: the key material of a one-to-one chat with userId. The e_ columns serve
 * encrypting what this user sends, the d_ columns decrypting what the other user sends.
 */
@Entity(tableName = "ed_table")
class EdKeyEntity {
    /**
     * Only the generated id is a key, and nothing in the schema keeps userId unique, so insertAll
     * replaces a row only when the ids match.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var userId: String = ""

    @ColumnInfo(name = "e_current_public_key")
    var eCurrentPublicKey: String = ""

    @ColumnInfo(name = "e_current_private_key")
    var eCurrentPrivateKey: String = ""

    @ColumnInfo(name = "e_next_public_key")
    var eNextPublicKey: String = ""

    @ColumnInfo(name = "e_next_private_key")
    var eNextPrivateKey: String = ""

    @ColumnInfo(name = "e_SSK")
    var eSSK: String = ""

    @ColumnInfo(name = "e_key")
    var eKey: String = ""

    @ColumnInfo(name = "d_current_public_key")
    var dCurrentPublicKey: String = ""

    @ColumnInfo(name = "d_current_private_key")
    var dCurrentPrivateKey: String = ""

    @ColumnInfo(name = "d_SSK")
    var dSSK: String = ""

    @ColumnInfo(name = "receiver_current_public_key")
    var receiverCurrentPublicKey: String = ""

    @ColumnInfo(name = "receiver_next_public_key")
    var receiverNextPublicKey: String = ""
}
