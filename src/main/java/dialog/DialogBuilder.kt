/*
 * Fills in and reveals the tagged parts of a dialog from DialogFactory.create. Each call finds one
 * part by its tag in the window's view tree, makes it visible and sets its content. Parts never
 * filled stay gone, so calls may come in any order, and repeating a call overwrites the earlier
 * values.
 */
package dialog

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

/** Fills in the parts of a DialogFactory dialog; each returns the dialog for the next step. */
object DialogBuilder {
    fun title(dialog: Dialog, text: String, textColor: Int): Dialog {
        dialog.part<TextView>(DialogFactory.TITLE).apply {
            this.text = text
            setTextColor(textColor)
        }
        return dialog
    }

    fun message(dialog: Dialog, text: String, textColor: Int): Dialog {
        dialog.part<TextView>(DialogFactory.MESSAGE).apply {
            this.text = text
            setTextColor(textColor)
        }
        return dialog
    }

    fun icon(dialog: Dialog, iconRes: Int): Dialog {
        dialog.part<ImageView>(DialogFactory.ICON).setImageResource(iconRes)
        return dialog
    }

    /** The dialog's button: its text, background and text colour, and what a tap does. */
    fun show(dialog: Dialog, text: String, backgroundRes: Int, textColor: Int, onClick: () -> Unit): Dialog {
        dialog.part<Button>(DialogFactory.BUTTON).apply {
            this.text = text
            setBackgroundResource(backgroundRes)
            setTextColor(textColor)
            setOnClickListener { onClick() }
        }
        return dialog
    }

    /**
     * The type argument is chosen by the caller, so asking for the wrong class under a tag fails
     * with ClassCastException. The dialog's content must already be set, as create does.
     */
    private fun <T : View> Dialog.part(tag: String): T {
        val view = window!!.decorView.findViewWithTag<T>(tag)
        view.visibility = View.VISIBLE
        return view
    }
}
