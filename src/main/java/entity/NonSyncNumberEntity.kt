/*
 * Room maps each instance to a row that holds only a generated id and a nullable number.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of nonsyncNumber_table: a phone number that has no account on the server. */
@Entity(tableName = "nonsyncNumber_table")
class NonSyncNumberEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var number: String? = null
}
