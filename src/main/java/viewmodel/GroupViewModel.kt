/*
 * Gives VideoCallActivity and GroupVideoCallActivity the base call model's state and actions under
 * the names those screens use. The properties are getters over the base holders, and the actions
 * forward one-to-one to the base methods.
 */
package viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The video call of VideoCallActivity and GroupVideoCallActivity. callerId and threadId name the
 * call for the screen; the model keeps no reference to owner, the screen.
 */
class GroupViewModel(
    url: String,
    token: String,
    callerId: String,
    threadId: String,
    callMode: String,
    application: Application,
    owner: Activity
) : CallRoomViewModel(url, token, callMode, application) {

    val room: Room get() = liveRoom

    val participants: Flow<List<Participant>> get() = allParticipants

    /**
     * Emits nothing until the speaker collector has run with both of its flows present, and it
     * pauses again after a reconnect clears the choice.
     */
    val activeSpeaker: Flow<Participant> get() = primarySpeaker

    val micEnabled: LiveData<Boolean> get() = mutableMicEnabled

    val cameraEnabled: LiveData<Boolean> get() = mutableCameraEnabled

    val screenshareEnabled: LiveData<Boolean> get() = mutableScreenShareEnabled

    /**
     * Has no value until the first CONNECTED state, then turns false on a later loss.
     */
    val connected: LiveData<Boolean> get() = roomConnected

    val error: StateFlow<Throwable?> get() = mutableError

    val receivedData: SharedFlow<String> get() = dataMessages

    /** Joins the call with the application context. */
    fun attachContext(context: Context) = connectRoom(context)

    /**
     * Leaves the room. With no release here, the room is freed only when the view-model is
     * cleared.
     */
    fun disconnect() = disconnectRoom()

    fun flipCamera() = flipLocalCamera()

    fun startScreenCapture(data: Intent) = startSharing(data)

    fun stopScreenCapture() = stopSharing()
}
