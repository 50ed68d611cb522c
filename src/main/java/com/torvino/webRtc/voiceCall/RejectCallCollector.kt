package com.torvino.webRtc.voiceCall

import kotlinx.coroutines.flow.FlowCollector

import re.j_2

// Closes the screen once no remote participants are left in the room.
internal class RejectCallCollector(private val activity: GroupVoiceCallActivity) : FlowCollector<List<j_2>> {
    /**
     * Runs on every contacts emission. It ignores the list and counts remote participants from the
     * room; at zero it leaves the room and closes.
     */
    override suspend fun emit(it: List<j_2>) {
        activity.callerCount = activity.viewModel.getRoom().g0().size.toString()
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
