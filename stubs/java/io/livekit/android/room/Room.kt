/*
 * Stand-in for LiveKit's Room (io.livekit:livekit-android), whose real client needs native WebRTC
 * and a LiveKit media server, neither of which can run here. It carries no media. It connects with
 * the URL and token it is given: the local participant is the user the token names (its JWT `sub`
 * claim), and it opens a WebSocket to `<url>/rtc?access_token=<token>` (as the real client does),
 * over which the server (here the stub server) says who is in the room. Its JSON messages:
 *   server -> client  {"type":"join","participants":[P...]}          the room as joined
 *                     {"type":"participant_joined","participant":P}
 *                     {"type":"participant_left","identity":"..."}
 *                     {"type":"track","identity":"...","source":"CAMERA","muted":false}
 *                                    (or "unpublished":true)
 *                     {"type":"data","identity":"...","payload":"..."}
 *   client -> server  {"type":"track","source":"...","muted":...} / {"type":"data","payload":"..."}
 *                     {"type":"permissions","allowed":true}
 *   where P = {"identity":"...","tracks":[{"source":"MICROPHONE","muted":false}, ...]}
 */
package io.livekit.android.room

import android.util.Base64
import io.livekit.android.audio.AudioHandler
import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.AudioTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.util.FlowObservable
import io.livekit.android.util.flowDelegate
import io.livekit.android.util.newFlowDelegates
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class Room internal constructor(private val audioHandler: AudioHandler?) : FlowObservable {
    enum class State { CONNECTING, CONNECTED, DISCONNECTED, RECONNECTING }

    override val flowDelegates = newFlowDelegates()

    var state: State by flowDelegate(State.DISCONNECTED)
        private set

    var remoteParticipants: Map<String, RemoteParticipant> by flowDelegate(emptyMap())
        private set

    /** Always empty: without audio nobody is heard speaking. */
    var activeSpeakers: List<Participant> by flowDelegate(emptyList())
        private set

    val localParticipant = LocalParticipant { message -> webSocket?.send(message.toString()) }

    /**
     * Only DataReceived is ever emitted here, while LiveKit's Room also reports participants
     * joining and leaving and tracks being published; observe remoteParticipants and the track
     * lists for those.
     */
    private val mutableEvents = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<RoomEvent> = mutableEvents

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null

    /** Returns once the server has sent the room's participants; throws if it cannot connect. */
    suspend fun connect(url: String, token: String) {
        // LiveKit's Room learns the local identity from the server's join response; here it is
        // read from the token before connecting, and it stays null if the token has no readable
        // sub claim.
        localParticipant.identity = tokenIdentity(token)
        state = State.CONNECTING
        suspendCancellableCoroutine<Unit> { continuation ->
            val request = Request.Builder().url("${url.trimEnd('/')}/rtc?access_token=$token").build()
            webSocket = client.newWebSocket(request, object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    val message = JSONObject(text)
                    handle(message)
                    if (message.optString("type") == "join" && continuation.isActive) {
                        state = State.CONNECTED
                        audioHandler?.start()
                        continuation.resume(Unit)
                    }
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    closed(webSocket)
                    if (continuation.isActive) continuation.resumeWithException(t)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    closed(webSocket)
                    if (continuation.isActive) continuation.resumeWithException(IllegalStateException("closed: $reason"))
                }
            })
            continuation.invokeOnCancellation { webSocket?.cancel() }
        }
    }

    fun disconnect() {
        webSocket?.let {
            it.close(1000, "disconnect")
            closed(it)
        }
    }

    fun release() {
        disconnect()
        client.dispatcher.executorService.shutdown()
    }

    /** Prepares a renderer for drawing; the stand-in's renderers draw nothing. */
    fun initVideoRenderer(viewRenderer: TextureViewRenderer) {
    }

    /**
     * A closed or failed socket goes straight to DISCONNECTED; unlike LiveKit's Room, this stub
     * never reconnects, so RECONNECTING is never set.
     */
    private fun closed(socket: WebSocket) {
        synchronized(this) {
            if (webSocket !== socket) return
            webSocket = null
        }
        remoteParticipants = emptyMap()
        if (state != State.DISCONNECTED) audioHandler?.stop()
        state = State.DISCONNECTED
    }

    private fun handle(message: JSONObject) {
        when (message.optString("type")) {
            "join" -> {
                val joined = message.optJSONArray("participants")
                remoteParticipants = (0 until (joined?.length() ?: 0)).map { participant(joined!!.getJSONObject(it)) }
                    .filter { it.identity != localParticipant.identity }.associateBy { it.identity!! }
            }
            "participant_joined" -> {
                val participant = participant(message.getJSONObject("participant"))
                if (participant.identity != localParticipant.identity) {
                    remoteParticipants = remoteParticipants + (participant.identity!! to participant)
                }
            }
            "participant_left" -> remoteParticipants = remoteParticipants - message.optString("identity")
            "track" -> remoteParticipants[message.optString("identity")]?.let { track(it, message) }
            "data" -> mutableEvents.tryEmit(
                RoomEvent.DataReceived(this, message.optString("payload").toByteArray(Charsets.UTF_8), remoteParticipants[message.optString("identity")])
            )
        }
    }

    private fun participant(json: JSONObject): RemoteParticipant {
        val participant = RemoteParticipant(json.getString("identity"))
        val tracks = json.optJSONArray("tracks")
        for (i in 0 until (tracks?.length() ?: 0)) track(participant, tracks!!.getJSONObject(i))
        return participant
    }

    private fun track(participant: Participant, json: JSONObject) {
        val source = Track.Source.valueOf(json.getString("source"))
        val muted = json.optBoolean("muted")
        val publication = participant.getTrackPublication(source)
        when {
            json.optBoolean("unpublished") -> participant.removePublication(source)
            publication != null -> publication.muted = muted
            else -> {
                val track = if (source == Track.Source.MICROPHONE) AudioTrack(source.name) else VideoTrack(source.name)
                participant.putPublication(TrackPublication(track, source, muted))
            }
        }
    }

    /** The identity a LiveKit token grants: the `sub` claim of its JWT payload. */
    private fun tokenIdentity(token: String): String? {
        val payload = token.split(".").getOrNull(1) ?: return null
        return try {
            JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))).optString("sub", null)
        } catch (e: Exception) {
            null
        }
    }
}
