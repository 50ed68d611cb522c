/*
 * Stand-in for LiveKit's entry point (io.livekit:livekit-android), whose real client needs native
 * WebRTC and a media server that can't run here: it creates the stand-in Room.
 */
package io.livekit.android

import android.content.Context
import io.livekit.android.audio.AudioHandler
import io.livekit.android.room.Room

class LiveKitOverrides(val audioHandler: AudioHandler? = null)

object LiveKit {
    /** appContext is the real API's; the stand-in's room has no use for it. */
    fun create(appContext: Context, overrides: LiveKitOverrides = LiveKitOverrides()): Room = Room(overrides.audioHandler)
}
