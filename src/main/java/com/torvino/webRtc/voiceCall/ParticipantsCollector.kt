package com.torvino.webRtc.voiceCall

import ae.g_2

import app.webrtc.adapter.AudioGroupParticipantItem

import io.livekit.android.room.participant.Participant

// Shows the emitted participant as the only item of the horizontal list.
internal class ParticipantsCollector(
    private val adapter: g_2, private val activity: GroupVoiceCallActivity
) {
    /**
     * Invoked through collectLatest in the activity. Each emission replaces the adapter's list
     * with one item.
     */
    suspend fun invoke(participants: Participant) {
        adapter.T(
            listOf(participants).map {
                AudioGroupParticipantItem(
                    activity,
                    activity.viewModel.getRoom(),
                    it,
                    true
                )
            }
        )
    }
}
