/*
 * Stand-in for LiveKit's LocalParticipant (io.livekit:livekit-android). The local participant is
 * the user named in the room token; turning a source on publishes a media-less track of that
 * source (muting it when turned off again), and each change, like published data or the
 * subscription permission, is sent to the server, which tells the other participants.
 */
package io.livekit.android.room.participant

import android.content.Intent
import io.livekit.android.room.track.AudioTrack
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import org.json.JSONObject

class LocalParticipant internal constructor(private val send: (JSONObject) -> Unit) : Participant(null) {

    suspend fun setMicrophoneEnabled(enabled: Boolean) = setTrackEnabled(Track.Source.MICROPHONE, enabled)

    suspend fun setCameraEnabled(enabled: Boolean) = setTrackEnabled(Track.Source.CAMERA, enabled)

    /** Screen sharing is published while on and unpublished when turned off. */
    suspend fun setScreenShareEnabled(enabled: Boolean, mediaProjectionPermissionResultData: Intent? = null) {
        // The permission result is ignored, as nothing is captured; LiveKit uses it to start
        // screen capture.
        if (enabled) {
            setTrackEnabled(Track.Source.SCREEN_SHARE, true)
        } else if (getTrackPublication(Track.Source.SCREEN_SHARE) != null) {
            removePublication(Track.Source.SCREEN_SHARE)
            send(JSONObject().put("type", "track").put("source", Track.Source.SCREEN_SHARE.name).put("unpublished", true))
        }
    }

    suspend fun publishData(data: ByteArray) {
        // LiveKit delivers the bytes unchanged; here they travel as UTF-8 text, so bytes that are
        // not valid UTF-8 arrive altered.
        send(JSONObject().put("type", "data").put("payload", String(data, Charsets.UTF_8)))
    }

    /** Whether the other participants may receive this participant's tracks. */
    fun setTrackSubscriptionPermissions(allParticipantsAllowed: Boolean) {
        send(JSONObject().put("type", "permissions").put("allowed", allParticipantsAllowed))
    }

    private fun setTrackEnabled(source: Track.Source, enabled: Boolean) {
        val publication = getTrackPublication(source)
        if (publication != null) {
            publication.muted = !enabled
        } else if (enabled) {
            val track = if (source == Track.Source.MICROPHONE) AudioTrack(source.name) else LocalVideoTrack(source.name)
            putPublication(TrackPublication(track, source, false))
        } else {
            return
        }
        send(JSONObject().put("type", "track").put("source", source.name).put("muted", !enabled))
    }
}
