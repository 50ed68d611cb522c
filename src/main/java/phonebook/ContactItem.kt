package phonebook

/** One row read from the phone's address book: the display name and the number as written there. */
data class ContactItem(val name: String, val number: String)
