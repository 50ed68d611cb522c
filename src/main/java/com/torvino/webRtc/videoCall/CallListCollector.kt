/*
 * Turns each emitted participant list into adapter rows, one per participant and built against the
 * call service's room, and replaces the adapter's contents with them.
 */
package com.torvino.webRtc.videoCall

import com.xwray.groupie.GroupieAdapter as CallAdapter
import io.livekit.android.room.participant.Participant
import app.webrtc.adapter.AudioGroupParticipantItem as ParticipantItem
import kotlinx.coroutines.flow.FlowCollector
import app.chat.util.AppConfig

internal class CallListCollector(private val adapter: CallAdapter, private val activity: VideoCallActivity) : FlowCollector<List<Participant>> {
    override suspend fun emit(value: List<Participant>) {
        emitCallList(value)
    }

    fun emitCallList(list: List<Participant>) {
        val rows = list.map { ParticipantItem(activity, activity.callService.room, it) }
        adapter.update(rows)
        // More than one participant stores join status "Yes", which makes later resumes skip
        // ringback and the timeout.
        if (rows.size > 1) {
            AppConfig.setJoinStatus("Yes")
        }
    }
}
