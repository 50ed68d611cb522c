/*
 * Stand-in for LiveKit's participants (io.livekit:livekit-android), whose media needs native
 * WebRTC and a media server that can't run here. A participant is an identity with its track
 * publications; remote ones are those the server says are in the room, with the tracks and muted
 * states it reports. Nobody is ever heard speaking, as no audio flows.
 */
package io.livekit.android.room.participant

import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.util.FlowObservable
import io.livekit.android.util.flowDelegate
import io.livekit.android.util.newFlowDelegates

enum class ConnectionQuality { EXCELLENT, GOOD, POOR, UNKNOWN }

open class Participant(identity: String?) : FlowObservable {
    override val flowDelegates = newFlowDelegates()

    var identity: String? by flowDelegate(identity)

    var isSpeaking: Boolean by flowDelegate(false)

    /**
     * Never changes in this stub; LiveKit updates it from the server's connection quality reports.
     */
    var connectionQuality: ConnectionQuality by flowDelegate(ConnectionQuality.EXCELLENT)

    var audioTracks: List<Pair<TrackPublication, Track?>> by flowDelegate(emptyList())

    var videoTracks: List<Pair<TrackPublication, Track?>> by flowDelegate(emptyList())

    private val publications = LinkedHashMap<Track.Source, TrackPublication>()

    fun getTrackPublication(source: Track.Source): TrackPublication? = synchronized(publications) { publications[source] }

    fun isMicrophoneEnabled() = getTrackPublication(Track.Source.MICROPHONE)?.muted == false

    fun isCameraEnabled() = getTrackPublication(Track.Source.CAMERA)?.muted == false

    fun isScreenShareEnabled() = getTrackPublication(Track.Source.SCREEN_SHARE) != null

    internal fun putPublication(publication: TrackPublication) {
        synchronized(publications) { publications[publication.source] = publication }
        updateTrackLists()
    }

    internal fun removePublication(source: Track.Source) {
        synchronized(publications) { publications.remove(source) }
        updateTrackLists()
    }

    private fun updateTrackLists() {
        val all = synchronized(publications) { publications.values.toList() }
        audioTracks = all.filter { it.kind == Track.Kind.AUDIO }.map { it to it.track }
        videoTracks = all.filter { it.kind == Track.Kind.VIDEO }.map { it to it.track }
    }
}

class RemoteParticipant(identity: String?) : Participant(identity)
