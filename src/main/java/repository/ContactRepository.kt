package repository

import entity.MessageRecord
import keys.dao.UserDao

/** The phone contacts synced with the server (syncNumber_table). */
class ContactRepository(private val contactDao: UserDao) {
    /** One page of contacts, by name. */
    fun getContacts(limit: Int, offset: Int): List<MessageRecord> = contactDao.getUsersPage(limit, offset)
}
