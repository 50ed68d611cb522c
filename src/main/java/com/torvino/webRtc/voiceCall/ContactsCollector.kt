package com.torvino.webRtc.voiceCall

import ae.g_2

import app.webrtc.adapter.AudioGroupParticipantItem

import kotlinx.coroutines.flow.FlowCollector

import io.livekit.android.room.participant.Participant

internal class ContactsCollector(
    private val adapter: g_2, private val activity: GroupVoiceCallActivity
) : FlowCollector<List<Participant>> {
    /**
     * Rebuilds every grid item from the emitted list. callerCount comes from the room, not from
     * the list size.
     */
    override suspend fun emit(it: List<Participant>) {
        adapter.T(
            it.map {
                AudioGroupParticipantItem(
                    activity,
                    activity.viewModel.getRoom(),
                    it
                )
            }
        )
        activity.callerCount = activity.viewModel.getRoom().remoteParticipants.size.toString()
    }
}
