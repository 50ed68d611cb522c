/*
 * Lets a screen hand over a lambda that builds the CallViewModel with its call arguments.
 * ViewModelProvider calls create only when it holds no model for that screen yet, so the lambda
 * runs at most once per stored model.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the CallViewModel that creator returns, when the screen first reads its view-model. */
class CallViewModelFactory(private val creator: () -> CallViewModel) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked, so the unchecked cast holds only when the caller asks for
     * CallViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
