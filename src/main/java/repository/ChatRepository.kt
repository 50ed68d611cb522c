package repository

import entity.ChatLogItem
import keys.dao.MessageDao

/** The chat list: threads with their latest message and user. */
class ChatRepository(private val messageDao: MessageDao) {
    /** One page of the chat list. */
    fun getChats(limit: Int, offset: Int): List<ChatLogItem> = messageDao.getChatPage(limit, offset)
}
