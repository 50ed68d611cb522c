/*
 * Collector started on a REJECT_CALL event. It finishes the screen once the room has no remote
 * participants. It sends no request, checks no network and records no duration, unlike
 * CallEndCollector.
 */
package com.torvino.webRtc.voiceCall

import kotlinx.coroutines.flow.FlowCollector

import io.livekit.android.room.participant.Participant

// Closes the screen once no remote participants are left in the room.
internal class RejectCallCollector(private val activity: GroupVoiceCallActivity) : FlowCollector<List<Participant>> {
    override suspend fun emit(it: List<Participant>) {
        // The emitted list is ignored. For example, a count of 0 parses to 0 and triggers the
        // shutdown below.
        activity.callerCount = activity.viewModel.getRoom().remoteParticipants.size.toString()
        if (Integer.parseInt(activity.callerCount) < 1) {
            activity.stopRingback()
            activity.viewModel.leaveRoom()
            if (activity.callTimer != null) {
                activity.callTimer!!.cancel()
            }
            activity.finish()
        }
    }
}
