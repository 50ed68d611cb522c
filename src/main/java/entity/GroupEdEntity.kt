/*
 * Room maps each instance to one row of group_ed_table, identified by the group's thread id.
 * Unlike ed_table, it keeps a single current key pair, one SSK and one receiver public key, all
 * strings that start empty.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of group_ed_table: the key material of a group thread. */
@Entity(tableName = "group_ed_table")
class GroupEdEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "gr_thread_Id")
    var grThreadId: String = ""

    @ColumnInfo(name = "gr_current_public_key")
    var grCurrentPublicKey: String = ""

    @ColumnInfo(name = "gr_current_private_key")
    var grCurrentPrivateKey: String = ""

    @ColumnInfo(name = "gr_SSK")
    var grSSK: String = ""

    @ColumnInfo(name = "gr_receiver_public_key")
    var grReceiverPublicKey: String = ""
}
