/*
 * Carries a picked contact's id, name and picture between screens as a Parcelable that is written
 * and read by hand.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact picked as a member of a new or existing group; the list goes to CreateGroupFragment
 * under "grouplist".
 */
data class GroupUserLogItem(
    val userId: String?,
    val name: String?,
    val profilePicture: String?
) : Parcelable {

    /**
     * Writes the three strings in a fixed order, and createFromParcel reads them back in the same
     * order; a field that is added or moved must change both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
        dest.writeString(profilePicture)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupUserLogItem> {
            override fun createFromParcel(source: Parcel) =
                GroupUserLogItem(source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<GroupUserLogItem>(size)
        }
    }
}
