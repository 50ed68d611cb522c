package model

/**
 * A chat picked as a forward target: its number (a group's id), name, and for a contact the
 * picture path (for a group its number again).
 */
data class GroupUserEntry(
    val number: String?,
    val name: String?,
    val profilePic: String?,
    val isGroup: Boolean
)
