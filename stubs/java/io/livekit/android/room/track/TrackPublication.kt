/*
 * Stand-in for LiveKit's TrackPublication (io.livekit:livekit-android): a participant's published
 * track of one source, with its muted state as the media server reports it (here the stub server).
 */
package io.livekit.android.room.track

import io.livekit.android.util.FlowObservable
import io.livekit.android.util.flowDelegate
import io.livekit.android.util.newFlowDelegates

class TrackPublication(track: Track?, val source: Track.Source, muted: Boolean) : FlowObservable {
    override val flowDelegates = newFlowDelegates()

    val kind: Track.Kind? get() = track?.kind

    var track: Track? by flowDelegate(track)

    var muted: Boolean by flowDelegate(muted)
}
