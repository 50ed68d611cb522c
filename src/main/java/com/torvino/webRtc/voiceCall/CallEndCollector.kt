/*
 * Watches the room's participant list after the activity gets an END_CALL event. It ignores the
 * emitted list and recounts remote participants from the room. When none remain and the network is
 * up, it runs the full local end-of-call sequence. Otherwise it only shows the no-internet dialog
 * and leaves the call open.
 */
package com.torvino.webRtc.voiceCall

import com.torvino.R

import kotlinx.coroutines.flow.FlowCollector

import io.livekit.android.room.participant.Participant

import app.chat.util.AppConfig
import app.chat.util.NetworkUtils

// Ends the call once no remote participants are left in the room.
internal class CallEndCollector(private val activity: GroupVoiceCallActivity) : FlowCollector<List<Participant>> {
    override suspend fun emit(it: List<Participant>) {
        // The count is written to the activity's shared callerCount as text and parsed back on the
        // next line. For example, two remote participants gives "2", so nothing happens yet.
        activity.callerCount = activity.viewModel.getRoom().remoteParticipants.size.toString()
        if (Integer.parseInt(activity.callerCount) < 1) {
            // A connectivity status of 0 takes the else branch, which shows only the alert and
            // leaves the room joined.
            if (NetworkUtils.getConnectivityStatus(
                    activity.getCurrentActivity()!!
                ) != 0
            ) {
                AppConfig.setJoined("Yes")
                activity.stopRingback()
                activity.viewModel.leaveRoom()
                if (activity.callTimer != null) {
                    activity.callTimer!!.cancel()
                }
                // The socket listener is pointed back at the activity before endCall sends the
                // END_CALL or MISSED_CALL request and finishes the screen.
                activity.registerCallListener()
                activity.endCall()
            } else {
                activity.showMessageDialog(activity.resources.getString(R.string.alert_internet))
            }
        }
    }
}
