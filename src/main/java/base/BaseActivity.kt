/*
 * Gives each activity one progress dialog, built on first use and shared by showProgress and the
 * hide methods. The many short methods are aliases that forward to hideProgress, showMessage and
 * openActivity, so screens may call whichever name they use. BaseActivity and BaseFragment share
 * the top-level openActivityFrom, which starts the target on a cleared task.
 */
package base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.MessageDialog

/**
 * Base of the app's activities: the wait indicator, the message dialog, toasts, the soft keyboard
 * and the move from one flow to the next (the old task is left behind).
 */
open class BaseActivity : AppCompatActivity() {
    private var progressDialog: Dialog? = null

    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = Dialog(this).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
            }
        }
        // Skipped once the activity is finishing, so nothing is shown over a screen that is going
        // away; the built dialog is kept for reuse.
        if (!isFinishing) progressDialog!!.show()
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
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns quietly.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Takes any text, so the screens' own showMessage(String) helpers stay overloads of it. */
    fun showMessage(message: CharSequence?) {
        // A null message becomes a null argument and the alert shows no text. Every message uses
        // the same tag, the class's simple name.
        MessageDialog(message?.toString()).show(supportFragmentManager, MessageDialog::class.java.simpleName)
    }
    fun showMessageDialog(message: CharSequence?) = showMessage(message)

    fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun getCurrentActivity(): Activity? = this

    /** Starts [target] (with [extras]) as a new task and closes the activity the move comes from. */
    fun openActivity(context: Context, target: Class<*>, extras: Bundle?) {
        openActivityFrom(context, target, extras)
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

}

internal fun openActivityFrom(context: Context, target: Class<*>, extras: Bundle?) {
    val intent = Intent(context, target)
    if (extras != null) intent.putExtras(extras)
    // CLEAR_TASK only works together with NEW_TASK: the pair empties the task the target lands in,
    // so Back does not return to the old screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
    // finish is called only for an Activity context; with any other context, whatever started the
    // move stays open.
    if (context is Activity) context.finish()
}
