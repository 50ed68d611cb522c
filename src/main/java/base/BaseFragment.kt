/*
 * Mirrors BaseActivity for fragments. A progress dialog is built on first use from the host
 * activity and kept until the fragment's view is destroyed. Alias methods forward to hideProgress,
 * showMessage and openActivity, and navigation goes through the same new-task openActivityFrom.
 */
package base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dialogs.MessageDialog
import listeners.ActionListener

/**
 * Base of the app's fragments: the wait indicator, the message dialog, toasts, the soft keyboard
 * and the move to another activity (as BaseActivity.openActivity).
 */
open class BaseFragment : Fragment(), ActionListener {
    private var progressDialog: Dialog? = null

    /** The screens keep a view cache of their own and clear it here when their view goes. */
    open fun clearViewCache() {}

    fun showProgress() {
        if (progressDialog == null) {
            // requireActivity throws when the fragment is not attached, so showProgress must be
            // called while the fragment is attached.
            progressDialog = Dialog(requireActivity()).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
            }
        }
        progressDialog!!.show()
    }

    fun hideLoading() = hideProgress()

    fun dismissProgress() = hideProgress()

    fun showAlert(message: CharSequence?) = showMessage(message)

    fun launchActivity(context: Context, target: Class<*>, extras: Bundle?) = openActivity(context, target, extras)

    fun navigateTo(context: Context, target: Class<*>, extras: Bundle?) = openActivity(context, target, extras)

    fun hideProgress() {
        progressDialog?.dismiss()
    }

    fun hideKeyboard() {
        val activity = activity ?: return
        // Takes the window token from the activity's focused view, or else from the fragment's
        // root view; with neither, the method returns without hiding anything.
        val token = (activity.currentFocus ?: view)?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(token, 0)
    }

    /** Takes any text, so the screens' own showMessage(String) helpers stay overloads of it. */
    fun showMessage(message: CharSequence?) {
        // parentFragmentManager throws if the fragment is not yet associated with a manager.
        MessageDialog(message?.toString()).show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    fun showToast(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun openActivity(context: Context, target: Class<*>, extras: Bundle?) {
        openActivityFrom(context, target, extras)
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        // Cleared as well as dismissed, because the dialog holds the activity. The next
        // showProgress after the view is recreated builds a fresh dialog.
        progressDialog = null
        super.onDestroyView()
    }
}
