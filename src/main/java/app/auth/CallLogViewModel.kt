/*
 * Serves the call log one page at a time. Each loadPage call reads its page on the IO dispatcher
 * and emits it once.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.auth2.CallLogRepository
import entity.CallEntity
import kotlinx.coroutines.Dispatchers

/** Pages of the call log for the call tab and the call search. */
class CallLogViewModel(private val repository: CallLogRepository) : ViewModel() {
    /** Calls from offset on, at most pageSize of them, newest first. */
    fun loadPage(pageSize: Int, offset: Int): LiveData<List<CallEntity>> = liveData(Dispatchers.IO) {
        // With pageSize 20, the second page is offset 20 and the third offset 40.
        emit(repository.getCallLogs(pageSize, offset))
    }
}
