/*
 * A call counts as active only when the stored flag equals "Yes" exactly. Any other value, null
 * included, means no call.
 */
package service

import android.content.Context
import app.chat.util.AppConfig

/** Whether a call is going on now, as the call screens record it in AppConfig. */
object CallService {
    fun isCallActive(context: Context): Boolean = AppConfig.getCallInProgress() == "Yes"
}
