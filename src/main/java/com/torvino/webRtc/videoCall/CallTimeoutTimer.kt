/*
 * Counts down a given duration in one-second ticks; when it runs out, it ends the call if
 * connectivity status is non-zero, and otherwise shows the internet alert and leaves the call
 * screen open.
 */
package com.torvino.webRtc.videoCall

import android.os.CountDownTimer
import com.torvino.R
import app.chat.util.NetworkUtils

class CallTimeoutTimer(
    private val durationMs: Long,
    private val activity: VideoCallActivity
) : CountDownTimer(durationMs, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Optionally update UI here if you want a countdown
    }

    override fun onFinish() {
        activity.callTimer!!.cancel()
        val status = NetworkUtils.getConnectivityStatus(activity.getCurrentActivity()!!)
        if (status != 0) {
            activity.leaveRoom()
            activity.endCallWithReason("END_CALL",false)
        } else {
            activity.showAlert(activity.resources.getString(R.string.alert_internet))
        }
    }
}
