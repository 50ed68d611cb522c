/*
 * Gives GroupVoiceCallActivity the base call model's state and actions through getter methods
 * whose names follow that screen. Each one returns a base holder or forwards to a base method.
 */
package viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.Flow

/**
 * The group voice call of GroupVoiceCallActivity. displayName and threadId name the call for the
 * screen; the model keeps no reference to owner, the screen.
 */
class GroupVoiceCallViewModel(
    url: String,
    token: String,
    displayName: String,
    threadId: String,
    callMode: String,
    application: Application,
    owner: Activity
) : CallRoomViewModel(url, token, callMode, application) {

    fun getRoom(): Room = liveRoom

    /** Everybody in the call, this side first. */
    fun getContacts(): Flow<List<Participant>> = allParticipants

    /** The participant shown large. */
    fun getParticipants(): Flow<Participant> = primarySpeaker

    fun getMicEnabled(): LiveData<Boolean> = mutableMicEnabled

    fun getConnected(): LiveData<Boolean> = roomConnected

    /**
     * Returned as a plain Flow, so the screen collects it rather than reading a current value.
     */
    fun getError(): Flow<Throwable?> = mutableError

    fun getDataReceived(): Flow<String> = dataMessages

    fun connect(context: Context) = connectRoom(context)

    /**
     * Only disconnects. release frees the room and the audio switch, which onCleared would also
     * do.
     */
    fun leaveRoom() = disconnectRoom()

    fun release() = releaseRoom()
}
