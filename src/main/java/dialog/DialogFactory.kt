/*
 * Builds a dialog with no title bar whose content is a padded vertical column of four views.
 * DialogBuilder finds these views later by the tag strings declared here, not by resource ids, so
 * both objects must use the same constants. create must run before any DialogBuilder call on the
 * dialog.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A plain dialog with an icon, a title, a message and one button, each hidden until
 * DialogBuilder fills it in.
 */
object DialogFactory {
    internal const val ICON = "icon"
    internal const val TITLE = "title"
    internal const val MESSAGE = "message"
    internal const val BUTTON = "button"

    fun create(context: Context): Dialog {
        // Converts 16 density-independent pixels to pixels. At a density of 2.0 the padding is 32
        // on every side; toInt truncates, so a density of 2.625 gives 42.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        layout.addView(ImageView(context).apply { tag = ICON; visibility = View.GONE })
        layout.addView(TextView(context).apply { tag = TITLE; textSize = 18f; visibility = View.GONE })
        layout.addView(TextView(context).apply { tag = MESSAGE; gravity = Gravity.CENTER; visibility = View.GONE })
        layout.addView(Button(context).apply { tag = BUTTON; visibility = View.GONE })
        return Dialog(context).apply {
            // requestWindowFeature has to run before setContentView, because the window rejects
            // feature requests once content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
        }
    }
}
