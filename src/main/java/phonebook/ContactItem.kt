package phonebook

/** One phone number of a contact read from the phone's contacts provider, with its display name. */
data class ContactItem(val name: String, val number: String)
