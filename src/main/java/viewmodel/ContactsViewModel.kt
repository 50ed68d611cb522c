/*
 * Gives the REST view models two event streams that the screens observe, one for loading and one
 * for errors. Subclasses call setLoading and showError from any thread, since both post their
 * values.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import viewmodel.Event
import kotlin.coroutines.CoroutineContext

/**
 * Base of the REST view models: the loading event (running?, label of the request) and the error
 * event (HTTP code or 0 for no connection, message to show, false) that the screens observe.
 */
open class ContactsViewModel : ViewModel() {
    /**
     * Each value is wrapped in Event, so a screen handles it once even when it observes again
     * after a rotation.
     */
    private val loading = MutableLiveData<Event<Pair<Boolean, String>>>()
    private val error = MutableLiveData<Event<Triple<Int, String, Boolean>>>()

    val loadingEvent: LiveData<Event<Pair<Boolean, String>>>
        get() = loading

    val errorEvent: LiveData<Event<Triple<Int, String, Boolean>>>
        get() = error

    /** Requests run off the main thread; the liveData builders emit on the main thread. */
    protected fun getLiveDataContext(): CoroutineContext = Dispatchers.IO

    /**
     * postValue makes this safe to call from an IO coroutine. Two posts made before the main
     * thread runs keep only the last one.
     */
    protected fun setLoading(isLoading: Boolean, label: String = "") {
        loading.postValue(Event(Pair(isLoading, label)))
    }

    protected fun showError(code: Int, message: String) {
        // The third value is always false from this method.
        error.postValue(Event(Triple(code, message, false)))
    }
}
