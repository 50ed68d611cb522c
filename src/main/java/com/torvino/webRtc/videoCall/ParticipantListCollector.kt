/*
 * Replaces the adapter's contents with a single row for each emitted participant, so the list
 * shows only the latest one; that row is built with the item's fourth argument set to true.
 */
package com.torvino.webRtc.videoCall

import com.xwray.groupie.GroupieAdapter as CallAdapter
import io.livekit.android.room.participant.Participant
import app.webrtc.adapter.AudioGroupParticipantItem as ParticipantItem
import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantListCollector(private val adapter: CallAdapter, private val activity: VideoCallActivity) : FlowCollector<Participant> {
    override suspend fun emit(value: Participant) {
        adapter.update(listOf(value).map {
            ParticipantItem(
                activity,
                activity.callService.room,
                it,
                true
            )
        })
    }
}
