/*
 * Shows each string from the view model's data-received flow as a long toast, only while the
 * activity is resumed.
 */
package com.torvino.webRtc.voiceCall

import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(private val activity: GroupVoiceCallActivity) : FlowCollector<String> {
    override suspend fun emit(message: String) {
        Toast.makeText(
            activity, "Data received: ${message}", Toast.LENGTH_LONG
        ).show()
    }
}
