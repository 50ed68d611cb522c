/*
 * Pages the chat list the same way. Every loadChatPage call is one read through ChatRepository off
 * the main thread and one emitted list.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import repository.ChatRepository
import entity.ChatLogItem
import kotlinx.coroutines.Dispatchers

/** Pages of the chat list. */
class ChatViewModel(private val repository: ChatRepository) : ViewModel() {
    /** Chats from offset on, at most pageSize of them. */
    fun loadChatPage(pageSize: Int, offset: Int): LiveData<List<ChatLogItem>> = liveData(Dispatchers.IO) {
        emit(repository.getChats(pageSize, offset))
    }
}
