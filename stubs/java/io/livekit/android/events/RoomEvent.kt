/*
 * Stand-in for LiveKit's room events (io.livekit:livekit-android): only the data message, which a
 * participant publishes and the server relays to the others in the room.
 */
package io.livekit.android.events

import io.livekit.android.room.Room
import io.livekit.android.room.participant.RemoteParticipant

sealed class RoomEvent(val room: Room) {
    class DataReceived(room: Room, val data: ByteArray, val participant: RemoteParticipant?) : RoomEvent(room)
}
