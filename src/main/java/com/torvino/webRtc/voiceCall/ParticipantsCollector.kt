/*
 * Draws the horizontal participant strip. Each emitted participant replaces the whole list with a
 * single item, built with the extra true argument that grid items do not pass.
 */
package com.torvino.webRtc.voiceCall

import com.xwray.groupie.GroupieAdapter

import app.webrtc.adapter.AudioGroupParticipantItem

import io.livekit.android.room.participant.Participant

// Shows the emitted participant as the only item of the horizontal list.
internal class ParticipantsCollector(
    private val adapter: GroupieAdapter, private val activity: GroupVoiceCallActivity
) {
    /**
     * Used as a collectLatest action, so a newer participant cancels a call still running here.
     */
    suspend fun invoke(participants: Participant) {
        adapter.update(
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
