/*
 * Stand-in for LiveKit's tracks (io.livekit:livekit-android), whose media needs native WebRTC
 * that can't run here. A track carries no media: it has its kind and, for video, the renderers
 * attached to it.
 */
package io.livekit.android.room.track

import io.livekit.android.renderer.TextureViewRenderer

abstract class Track(val name: String, val kind: Kind) {
    enum class Kind { AUDIO, VIDEO }

    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, UNKNOWN }
}

open class AudioTrack(name: String) : Track(name, Kind.AUDIO)

open class VideoTrack(name: String) : Track(name, Kind.VIDEO) {
    /** The renderers this track draws into. */
    val renderers = mutableListOf<TextureViewRenderer>()

    fun addRenderer(renderer: TextureViewRenderer) {
        renderers.add(renderer)
    }

    fun removeRenderer(renderer: TextureViewRenderer) {
        renderers.remove(renderer)
    }
}

enum class CameraPosition { FRONT, BACK }

data class LocalVideoTrackOptions(val position: CameraPosition? = CameraPosition.FRONT)

/** The local camera (or screen) track; switching moves it to the other camera. */
class LocalVideoTrack(name: String, var options: LocalVideoTrackOptions = LocalVideoTrackOptions()) : VideoTrack(name) {
    /**
     * Only the recorded position flips here and deviceId is ignored; LiveKit's track also restarts
     * capture from the chosen camera.
     */
    fun switchCamera(deviceId: String? = null, position: CameraPosition? = null) {
        val next = position ?: if (options.position == CameraPosition.BACK) CameraPosition.FRONT else CameraPosition.BACK
        options = options.copy(position = next)
    }
}
