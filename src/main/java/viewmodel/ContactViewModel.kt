/*
 * Runs each page query on Dispatchers.IO inside a liveData builder and emits the one result list.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import entity.MessageRecord
import kotlinx.coroutines.Dispatchers
import repository.ContactRepository

/** Pages of the synced contacts, for the contact list and the forward picker. */
class ContactViewModel(private val repository: ContactRepository) : ViewModel() {
    /** Contacts from offset on, at most pageSize of them, by name. */
    fun getContacts(pageSize: Int, offset: Int): LiveData<List<MessageRecord>> = liveData(Dispatchers.IO) {
        // Each getContacts call makes a new LiveData and a new query. The query starts once that
        // LiveData gets an active observer.
        emit(repository.getContacts(pageSize, offset))
    }
}
