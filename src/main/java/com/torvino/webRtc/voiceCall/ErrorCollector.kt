/*
 * Shows each non-null error from the view model as a long toast, logs it, and then calls
 * dismissError. Collection happens while the activity is resumed.
 */
package com.torvino.webRtc.voiceCall

import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

import app.chat.util.MessageSender

internal class ErrorCollector(private val activity: GroupVoiceCallActivity) : FlowCollector<Throwable?> {
    override suspend fun emit(it: Throwable?) {
        if (it != null) {
            Toast.makeText(
                activity, "Error: ${it}",
                Toast.LENGTH_LONG
            ).show()
            MessageSender.log(("Error: ${it}"))
            // Called only after the toast and the log, so the error is reported before it is
            // handed back.
            activity.viewModel.dismissError()
        }
    }
}
