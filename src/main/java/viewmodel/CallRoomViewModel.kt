package viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.chat.util.NetworkUtils
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import java.io.IOException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One LiveKit call: the room at url entered with token, the local microphone (and camera for a
 * "Video" callMode), the participants, the main speaker, data messages and errors. Each call
 * screen has its own subclass that names these the way the screen reads them.
 */
abstract class CallRoomViewModel(
    private val url: String,
    private val token: String,
    private val callMode: String,
    application: Application
) : AndroidViewModel(application) {

    /** The audio routes (earpiece, speaker, Bluetooth) of the call, for the route picker. */
    val audioHandler = AudioSwitchHandler(application)

    protected val liveRoom: Room = LiveKit.create(
        appContext = application,
        overrides = LiveKitOverrides(audioHandler = audioHandler)
    )

    /** The local participant first, then the remote ones by identity. */
    protected val allParticipants: Flow<List<Participant>> = liveRoom::remoteParticipants.flow.map { remote ->
        listOf<Participant>(liveRoom.localParticipant) + remote.keys.sorted().mapNotNull { remote[it] }
    }

    private val mutablePrimarySpeaker = MutableStateFlow<Participant?>(null)

    /** The participant shown large: a remote speaker, else the first remote one, else the local one. */
    protected val primarySpeaker: Flow<Participant> = mutablePrimarySpeaker.filterNotNull()

    protected val mutableError = MutableStateFlow<Throwable?>(null)

    /** Data messages from the others, as "identity: text". */
    protected val dataMessages = MutableSharedFlow<String>()

    protected val mutableMicEnabled = MutableLiveData(true)
    protected val mutableCameraEnabled = MutableLiveData(callMode == "Video")
    protected val mutableScreenShareEnabled = MutableLiveData(false)

    private val mutableConnected = MutableLiveData<Boolean>()

    /** True once connected, false when the connection is lost afterwards (not while first connecting). */
    protected val roomConnected: LiveData<Boolean> = mutableConnected

    /** Whether the first remote participant's microphone is on (true while nobody else is there). */
    @OptIn(ExperimentalCoroutinesApi::class)
    protected val remoteMicEnabled: LiveData<Boolean> = liveRoom::remoteParticipants.flow.flatMapLatest { remote ->
        val first = remote.values.firstOrNull() ?: return@flatMapLatest flowOf(true)
        first::audioTracks.flow.flatMapLatest { tracks ->
            tracks.firstOrNull()?.first?.let { publication -> publication::muted.flow.map { !it } } ?: flowOf(true)
        }
    }.asLiveData()

    /** Whether the others may receive this side's tracks. */
    protected val mutablePermissionAllowed = MutableStateFlow(true)

    private var connectedOnce = false

    init {
        viewModelScope.launch {
            launch {
                combine(allParticipants, liveRoom::activeSpeakers.flow) { participants, speakers -> participants to speakers }
                    .collect { (participants, speakers) -> updatePrimarySpeaker(participants, speakers) }
            }
            launch {
                liveRoom.events.collect {
                    if (it is RoomEvent.DataReceived) {
                        val identity = it.participant?.identity ?: "server"
                        dataMessages.emit("$identity: ${it.data.toString(Charsets.UTF_8)}")
                    }
                }
            }
            launch {
                liveRoom::state.flow.collect { state ->
                    if (state == Room.State.CONNECTED) {
                        connectedOnce = true
                        mutableConnected.value = true
                    } else if (state != Room.State.CONNECTING && connectedOnce) {
                        mutableConnected.value = false
                    }
                }
            }
        }
    }

    /** Enters the room, when context has a network, and publishes the microphone (and camera). */
    protected fun connectRoom(context: Context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            mutableError.value = IOException("No network to join the call")
            return
        }
        viewModelScope.launch {
            try {
                liveRoom.connect(url = url, token = token)
                val localParticipant = liveRoom.localParticipant
                localParticipant.setMicrophoneEnabled(mutableMicEnabled.value == true)
                localParticipant.setCameraEnabled(mutableCameraEnabled.value == true)
                mutableMicEnabled.value = localParticipant.isMicrophoneEnabled()
                mutableCameraEnabled.value = localParticipant.isCameraEnabled()
            } catch (e: Throwable) {
                mutableError.value = e
            }
        }
    }

    protected fun reconnectRoom() {
        mutablePrimarySpeaker.value = null
        liveRoom.disconnect()
        connectRoom(getApplication())
    }

    protected fun disconnectRoom() {
        liveRoom.disconnect()
    }

    protected fun releaseRoom() {
        liveRoom.release()
        audioHandler.stop()
    }

    private fun updatePrimarySpeaker(participants: List<Participant>, speakers: List<Participant>) {
        var speaker = mutablePrimarySpeaker.value
        val remoteSpeaker = speakers.filterIsInstance<RemoteParticipant>().firstOrNull()
        if (remoteSpeaker != null) {
            speaker = remoteSpeaker
        } else if (speaker is LocalParticipant || speaker == null || !participants.contains(speaker)) {
            speaker = participants.filterIsInstance<RemoteParticipant>().firstOrNull() ?: liveRoom.localParticipant
        }
        mutablePrimarySpeaker.value = speaker
    }

    fun setMicEnabled(enabled: Boolean) {
        viewModelScope.launch {
            liveRoom.localParticipant.setMicrophoneEnabled(enabled)
            mutableMicEnabled.value = enabled
        }
    }

    fun setCameraEnabled(enabled: Boolean) {
        viewModelScope.launch {
            liveRoom.localParticipant.setCameraEnabled(enabled)
            mutableCameraEnabled.value = enabled
        }
    }

    /** Moves the local camera to the other side (front or back). */
    protected fun flipLocalCamera() {
        val videoTrack = liveRoom.localParticipant.getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack ?: return
        videoTrack.switchCamera()
    }

    /** Shares the screen with the projection permission the system granted in data. */
    protected fun startSharing(data: Intent) {
        viewModelScope.launch {
            liveRoom.localParticipant.setScreenShareEnabled(true, data)
            mutableScreenShareEnabled.value = liveRoom.localParticipant.isScreenShareEnabled()
        }
    }

    protected fun stopSharing() {
        viewModelScope.launch {
            liveRoom.localParticipant.setScreenShareEnabled(false)
            mutableScreenShareEnabled.value = liveRoom.localParticipant.isScreenShareEnabled()
        }
    }

    /** Lets the others receive this side's tracks, or stops them. */
    protected fun toggleSubscriptionPermissions() {
        mutablePermissionAllowed.value = !mutablePermissionAllowed.value
        liveRoom.localParticipant.setTrackSubscriptionPermissions(mutablePermissionAllowed.value)
    }

    protected fun sendData(message: String) {
        viewModelScope.launch {
            liveRoom.localParticipant.publishData(message.toByteArray(Charsets.UTF_8))
        }
    }

    fun dismissError() {
        mutableError.value = null
    }

    override fun onCleared() {
        super.onCleared()
        releaseRoom()
    }
}
