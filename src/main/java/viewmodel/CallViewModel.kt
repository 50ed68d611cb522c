/*
 * Gives VoiceCallActivity the base call model's state and actions under the names that screen
 * uses. Almost every property is a getter over a protected holder, so reads always see the current
 * holder. The actions forward one-to-one to the base methods.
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
import kotlinx.coroutines.flow.flowOf

/**
 * The one-to-one call of VoiceCallActivity. userId and threadId name the call for the screen;
 * the model keeps no reference to owner, the screen (a view-model outlives its activity).
 */
class CallViewModel(
    url: String,
    token: String,
    userId: String,
    threadId: String,
    callMode: String,
    application: Application,
    owner: Activity
) : CallRoomViewModel(url, token, callMode, application) {

    val room: Room get() = liveRoom

    val participants: Flow<List<Participant>> get() = allParticipants

    /**
     * Built once at construction as a one-value flow. Unlike participants, it never emits again.
     */
    val localParticipant: Flow<Participant> = flowOf(liveRoom.localParticipant)

    val micEnabled: LiveData<Boolean> get() = mutableMicEnabled

    val cameraEnabled: LiveData<Boolean> get() = mutableCameraEnabled

    val screenShareEnabled: LiveData<Boolean> get() = mutableScreenShareEnabled

    /** Whether the others may receive this side's tracks; acceptCall turns it over. */
    val blockState: StateFlow<Boolean> get() = mutablePermissionAllowed

    /** Whether the other side's microphone is on. */
    val remoteAudioEnabled: LiveData<Boolean> get() = remoteMicEnabled

    /**
     * Stays non-null until dismissError, which this class inherits, clears it.
     */
    val errors: StateFlow<Throwable?> get() = mutableError

    val messages: SharedFlow<String> get() = dataMessages

    fun connect(context: Context) = connectRoom(context)

    fun reconnect() = reconnectRoom()

    /**
     * Only disconnects. release, or onCleared, frees the room afterwards.
     */
    fun endCall() = disconnectRoom()

    fun release() = releaseRoom()

    /**
     * blockState starts true, so the first acceptCall makes it false, the second makes it true
     * again, and so on.
     */
    fun acceptCall() = toggleSubscriptionPermissions()

    fun switchCamera() = flipLocalCamera()

    fun sendMessage(message: String) = sendData(message)

    fun startScreenShare(data: Intent) = startSharing(data)

    fun stopScreenShare() = stopSharing()
}
