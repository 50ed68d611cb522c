/*
 * Stores one repository of one of four types and builds the matching view model on request. The
 * private constructor takes Any, and the four public ones fix the repository type at the call
 * site. create chooses by modelClass and casts the stored repository to that model's type, so
 * asking for a model with the wrong kind of repository throws ClassCastException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthViewModel
import app.auth.CallLogViewModel
import app.auth.ChatViewModel
import app.auth2.AuthRepository
import app.auth2.CallLogRepository
import repository.ChatRepository
import repository.ContactRepository

/** Creates a view model over the repository it is given: one constructor per repository. */
class ViewModelFactory private constructor(private val repository: Any) : ViewModelProvider.Factory {
    constructor(repository: AuthRepository) : this(repository as Any)

    constructor(repository: CallLogRepository) : this(repository as Any)

    constructor(repository: ChatRepository) : this(repository as Any)

    constructor(repository: ContactRepository) : this(repository as Any)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model: ViewModel = when {
            // isAssignableFrom is true when modelClass is the listed class or one of its
            // supertypes. The checks run top-down, and the first match wins.
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> AuthViewModel(repository as AuthRepository)
            modelClass.isAssignableFrom(CallLogViewModel::class.java) -> CallLogViewModel(repository as CallLogRepository)
            modelClass.isAssignableFrom(ChatViewModel::class.java) -> ChatViewModel(repository as ChatRepository)
            modelClass.isAssignableFrom(ContactViewModel::class.java) -> ContactViewModel(repository as ContactRepository)
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        // The unchecked cast holds, because every branch builds an instance of modelClass or of a
        // subclass of it.
        return model as T
    }
}
