/*
 * Runs this side of a group video call. The parcelled CallArgs build the GroupViewModel on the
 * first use of callService, and its flows and LiveData then drive the two participant lists and
 * every button. Socket call events arrive in onCallEvent, which starts the timer on JOIN_ROOM and
 * otherwise waits in closeWhenAlone until the room is empty. Every way of hanging up goes through
 * sendCallEvent and then closeCall. The shared AppConfig call action and join status, together
 * with isRinging and timerStarted, decide between ringback and timer and between END_CALL and
 * MISSED_CALL.
 */
package com.torvino.webRtc.videoCall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import listener.ChatEventListener
import app.message.response.IncomingMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseJoinRoom
import app.message.response.ScreenshotResponse
import app.message.response.UpdateUserModel
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.UpdateGroupCallBack
import request.EndCallRequest
import app.socket2.SocketHandler
import app.webrtc.adapter.AudioGroupParticipantItem
import audio.showAudioDeviceOptions
import base.BaseActivity
import com.kdownloader.KDownloader
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.notifications.RingtonePlayingService
import com.xwray.groupie.GroupieAdapter
import databinding.VideoCallBinding
import json.JsonMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import viewmodel.GroupViewModel

/**
 * Group video call screen: the grid of everybody in the call, the main speaker above it, and the
 * mic, camera, camera switch, screen share, audio route and end controls. Like the group voice
 * call it is the socket's ChatEventListener while shown; the call ends for this side when it hangs
 * up or when nobody else is left in the room.
 */
@SuppressLint("NewApi")
class GroupVideoCallActivity : BaseActivity(), ChatEventListener {

    /**
     * Launch arguments, read from the intent extra "args": the LiveKit url and token, the caller
     * (the group's title on the caller's side; the group name stored for threadId is shown when
     * there is one), the call mode, whether the others' phones ring, whether they are busy, and a
     * phone number of the call.
     */
    data class CallArgs(
        val wsUrl: String,
        val token: String,
        val callerId: String?,
        val threadId: String,
        val callMode: String,
        val isRinging: Boolean,
        val isBusy: Boolean,
        val phoneContact: String
    ) : Parcelable {
        /**
         * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * The write order here must match the read order in createFromParcel field for field;
         * moving one field shifts every later one. Booleans travel as 1 or 0 and are read back as
         * != 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(wsUrl)
            dest.writeString(token)
            dest.writeString(callerId)
            dest.writeString(threadId)
            dest.writeString(callMode)
            dest.writeInt(if (isRinging) 1 else 0)
            dest.writeInt(if (isBusy) 1 else 0)
            dest.writeString(phoneContact)
        }

        /**
         * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
         * Parcelable lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<CallArgs> {
            /**
             * Only callerId is read as nullable; a null in any other string field throws
             * NullPointerException here through !!.
             */
            override fun createFromParcel(parcel: Parcel) = CallArgs(
                parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CallArgs>(size)
        }
    }

    /**
     * Must be set in onCreate before callService is first touched, because createViewModel writes
     * the name and status into it.
     */
    lateinit var binding: VideoCallBinding
    /**
     * threadId, callMode and isRinging start empty or false and are filled by createViewModel;
     * isRinging later turns true on IS_RINGING or JOIN_ROOM.
     */
    private var threadId: String = ""
    private var callMode: String = ""
    private var isRinging: Boolean = false
    private lateinit var kDownloader: KDownloader
    private var callTimer: CountDownTimer? = null
    private var ringbackPlayer: MediaPlayer? = null
    /**
     * Together with timerBase, this keeps the shown duration from restarting when startCallTimer
     * runs again on a later onResume or JOIN_ROOM.
     */
    private var timerStarted = false
    private var timerBase = 0L
    /**
     * Stays false for one second after an end tap, so repeated taps send nothing more.
     */
    private var endCallEnabled = true
    /**
     * Main-looper handler that carries routeCheckTask and the delayed re-enable of the end button.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /** Collects the room after the others hung up, to close once nobody is left. */
    private var leaveWatcher: Job? = null

    /** Built on first access from the "args" extra, which also fills the name and status. */
    val callService: GroupViewModel by viewModels {
        // viewModels asks this factory only when no GroupViewModel is stored for this activity
        // yet; only then does createViewModel read the launch arguments.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel() as T
        }
    }

    private fun createViewModel(): GroupViewModel {
        // A launch without the "args" extra fails here with NullPointerException.
        val args = intent.getParcelableExtra<CallArgs>("args") ?: throw NullPointerException("args is null!")
        threadId = args.threadId
        callMode = args.callMode
        isRinging = args.isRinging
        // The locally stored group name wins over callerId; callerId is shown only when the
        // database has no name for threadId.
        val groupName = AppDb.getDatabase(this).messageDao().getGroupName(threadId)
        binding.receiverName.text = groupName ?: args.callerId
        // Busy is checked before ringing and reuses the name just set, so a group shown as "Team"
        // reads "Team is busy on another call".
        binding.receivercallStatus.text = when {
            args.isBusy -> "${binding.receiverName.text} is busy on another call"
            args.isRinging -> "Ringing"
            else -> "Calling"
        }
        // A null callerId reaches the model as "".
        return GroupViewModel(args.wsUrl, args.token, args.callerId ?: "", threadId, callMode, application, this)
    }

    /**
     * Registered as a property, so it exists before the activity starts, as the Activity Result
     * API requires. A cancelled consent dialog or a result without data starts nothing.
     */
    private val screenCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                callService.startScreenCapture(result.data!!)
            }
        }

    /** Shows the Bluetooth button while a headset is connected, else the speaker button. */
    private val routeCheckTask: Runnable = object : Runnable {
        // Exactly one of the two route buttons is visible at a time; the check reposts itself
        // every 1000 ms until onDestroy removes it.
        override fun run() {
            val bluetooth = ChatUtils.isBluetoothConnected()
            binding.bluetooth.visibility = if (bluetooth) View.VISIBLE else View.GONE
            binding.audiospeaker.visibility = if (bluetooth) View.GONE else View.VISIBLE
            uiHandler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the call show over the lock screen, turn the display on and keep it on for as long
        // as this window is up.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        binding = VideoCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SharedPrefs(this).putString("appState", "outOfTheApp")
        kDownloader = (applicationContext as AppController).downloader
        // Set here and again on every onResume, so the socket hands its events to this screen from
        // the start and again after each return to the front.
        registerCallListener()
        uiHandler.post(routeCheckTask)

        // Everybody in the call, two tiles a row.
        val gridAdapter = GroupieAdapter()
        // GridLayoutManager asks the adapter's spanSizeLookup how many of the 2 spans each item
        // takes, so the items decide their own width.
        gridAdapter.spanCount = 2
        binding.participantsList.layoutManager = GridLayoutManager(this, gridAdapter.spanCount).apply {
            spanSizeLookup = gridAdapter.spanSizeLookup
        }
        binding.participantsList.adapter = gridAdapter
        // Runs for the activity's lifetime; each emitted list replaces the items through groupie's
        // diffing update.
        lifecycleScope.launchWhenCreated {
            callService.participants.collect { list ->
                gridAdapter.update(list.map { AudioGroupParticipantItem(this@GroupVideoCallActivity, callService.room, it) })
                // A list of two or more, for example this side plus one other member, marks join
                // status "Yes", which keeps onResume from starting the ringback again.
                if (list.size > 1) AppConfig.setJoinStatus("Yes")
            }
        }

        // The main speaker alone in the strip above.
        val speakerAdapter = GroupieAdapter()
        binding.participants.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.participants.adapter = speakerAdapter
        lifecycleScope.launchWhenCreated {
            // collectLatest drops any unfinished handling of an older speaker when a newer one
            // arrives.
            callService.activeSpeaker.collectLatest { speaker ->
                speakerAdapter.update(listOf(AudioGroupParticipantItem(this@GroupVideoCallActivity, callService.room, speaker, true)))
            }
        }

        // The click listener is set again with each value, so it always toggles from the current
        // state. If the mic is on, a tap turns it off and sends MUTE_CALL with mute true; if it is
        // off, the tap sends mute false.
        callService.micEnabled.observe(this) { isMicOn ->
            binding.mic.setOnClickListener {
                callService.setMicEnabled(!isMicOn)
                sendCallEvent("MUTE_CALL", isMicOn)
            }
            binding.mic.setImageResource(if (isMicOn) R.drawable.outline_mic_24 else R.drawable.outline_mic_off_24)
            binding.mic.backgroundTintList =
                ContextCompat.getColorStateList(this, if (isMicOn) R.color.otp_box_color else R.color.btn_color)
        }
        callService.cameraEnabled.observe(this) { isVideoOn ->
            binding.video.setOnClickListener { callService.setCameraEnabled(!isVideoOn) }
            binding.video.setImageResource(if (isVideoOn) R.drawable.outline_videocam_24 else R.drawable.outline_videocam_off_24)
            // Switching cameras is possible only while the camera is on.
            binding.switchCamera.isEnabled = isVideoOn
        }
        callService.screenshareEnabled.observe(this) { isCasting ->
            binding.cast.setOnClickListener {
                if (isCasting) {
                    callService.stopScreenCapture()
                } else {
                    val mpm = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    screenCaptureLauncher.launch(mpm.createScreenCaptureIntent())
                }
            }
            binding.cast.setImageResource(if (isCasting) R.drawable.baseline_cast_connected_24 else R.drawable.baseline_cast_24)
        }
        binding.switchCamera.setOnClickListener { callService.flipCamera() }
        binding.audiospeaker.setOnClickListener { showAudioDeviceOptions(this, callService, binding.audiospeaker, "Speaker") }
        binding.bluetooth.setOnClickListener { showAudioDeviceOptions(this, callService, binding.bluetooth, "Bluetooth") }

        // Taps within a second of the last one are ignored.
        binding.endCall.setOnClickListener {
            if (endCallEnabled) {
                endCallEnabled = false
                // A connectivity status of 0 only shows the no-internet message and leaves the
                // call open; any other value ends it.
                if (NetworkUtils.getConnectivityStatus(this) != 0) {
                    sendCallEvent("END_CALL", false)
                } else {
                    showMessage(resources.getString(R.string.alert_internet))
                }
                // The button accepts a tap again 1000 ms after the last accepted one.
                uiHandler.postDelayed({ endCallEnabled = true }, 1000)
            }
        }

        callService.attachContext(applicationContext)

        // The reconnecting overlay follows the connection. The status line is hidden on the first
        // disconnect, and nothing here shows it again.
        callService.connected.observe(this) { connected ->
            binding.reconnectingView.visibility = if (connected) View.GONE else View.VISIBLE
            if (!connected) binding.receivercallStatus.visibility = View.GONE
        }
    }

    /** An answered call starts (or keeps) its timer; an unanswered one rings back for 60 s. */
    override fun onResume() {
        super.onResume()
        registerCallListener()
        // "AnswerCall" means this side answered. The incoming ringtone service and the ringback
        // stop, and the timer starts or keeps counting.
        if (AppConfig.getCallAction() == "AnswerCall") {
            stopService(Intent(this, RingtonePlayingService::class.java))
            stopRingback()
            startCallTimer()
        } else if (AppConfig.getJoinStatus() != "Yes") {
            playRingback()
            callTimer?.cancel()
            callTimer = object : CountDownTimer(60000L, 1000L) {
                // Only the end of the countdown matters; ticks do nothing.
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // When the timeout fires, sendCallEvent sends MISSED_CALL rather than END_CALL
                    // if nobody answered and no phone rang.
                    if (NetworkUtils.getConnectivityStatus(this@GroupVideoCallActivity) != 0) {
                        sendCallEvent("END_CALL", false)
                    } else {
                        showMessage(resources.getString(R.string.alert_internet))
                    }
                }
            }.start()
        }
        lifecycleScope.launchWhenResumed {
            // Any reported error is cleared at once without being shown.
            callService.error.collect { if (it != null) callService.dismissError() }
        }
    }

    override fun onStop() {
        super.onStop()
        // Released without resetting other state; setting it to null lets playRingback build a new
        // player on the next onResume.
        ringbackPlayer?.release()
        ringbackPlayer = null
    }

    override fun onDestroy() {
        // Cancelling the countdown keeps it from sending END_CALL after the screen is gone.
        // Clearing the call action keeps the next call screen from seeing a stale "AnswerCall".
        callTimer?.cancel()
        uiHandler.removeCallbacks(routeCheckTask)
        stopRingback()
        AppConfig.setCallAction("")
        super.onDestroy()
    }

    /**
     * super is not called, so back never closes the screen directly. Only "Yes" with a network
     * connection ends the call, and the dialog cannot be dismissed by touching outside it.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle("End Group Call")
            .setMessage("Are you sure you want to end this group call?")
            .setPositiveButton("Yes") { _, _ ->
                if (NetworkUtils.getConnectivityStatus(this) != 0) {
                    sendCallEvent("END_CALL", false)
                } else {
                    showMessage(resources.getString(R.string.alert_internet))
                }
            }
            .setNegativeButton("No") { _, _ -> }
            .create()
            .apply { setCancelable(false) }
            .show()
    }

    private fun registerCallListener() {
        SocketHandler.getInstance().setListener(this)
    }

    private fun playRingback() {
        // The player and the music-stream volume are set up only when there is no player yet.
        // Looping keeps it playing until stopRingback; if create returns null, start is skipped.
        if (ringbackPlayer == null) {
            ringbackPlayer = MediaPlayer.create(this, R.raw.incallmanager_ringback)?.apply { isLooping = true }
            (getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 80, 0)
        }
        ringbackPlayer?.start()
    }

    private fun stopRingback() {
        // Stops and releases the player when there is one; with none, it only leaves the field
        // null.
        ringbackPlayer?.apply {
            stop()
            release()
        }
        ringbackPlayer = null
    }

    /** The first start fixes the call's start; later ones keep counting from it. */
    private fun startCallTimer() {
        binding.timer.visibility = View.VISIBLE
        binding.receivercallStatus.visibility = View.GONE
        // Only the first start records the base. Answered at elapsedRealtime 100000 and resumed at
        // 160000, the base stays at 100000, so the timer shows 01:00.
        if (!timerStarted) timerBase = SystemClock.elapsedRealtime()
        binding.timer.base = timerBase
        binding.timer.start()
        timerStarted = true
    }

    /** Stores the shown duration on the thread's newest call-log row. */
    private fun saveCallDuration() {
        // The timer is stopped before its text, for example "05:12", is read and written to the
        // row returned by getLastCallId for this thread.
        binding.timer.stop()
        val callLog = AppDb.getDatabase(this).callLogDao()
        callLog.updateCallDuration(binding.timer.text.toString(), threadId, callLog.getLastCallId(threadId))
    }

    /**
     * Sends END_CALL (MISSED_CALL while nobody answered and no phone rang) or MUTE_CALL to the
     * other members; END_CALL also ends the call on this side and closes the screen.
     */
    private fun sendCallEvent(type: String, mute: Boolean) {
        val request = EndCallRequest()
        // The requested type goes out unchanged once this side answered or a phone rang. Otherwise
        // END_CALL becomes MISSED_CALL and join status resets to "No", while MUTE_CALL passes
        // unchanged.
        if (AppConfig.getCallAction() == "AnswerCall" || isRinging) {
            request.type = type
        } else {
            request.type = if (type == "END_CALL") "MISSED_CALL" else type
            AppConfig.setJoinStatus("No")
        }
        val userId = SharedPrefs(this).getString("user_id", "")
        request.receiverIds = AppDb.getDatabase(this).messageDao().getMemberIds(threadId, userId)
        request.callMode = callMode
        request.threadId = threadId
        request.userId = userId
        request.isMute = mute
        request.phone = SharedPrefs(this).getString("phone", "")
        MessageSender.log("Group call event-$type")
        // The event is queued only if the socket is connected at this moment, and it is sent 1000
        // ms later through a new main-looper Handler. closeCall has usually finished the screen by
        // then.
        if (SocketHandler.getInstance().isConnected()) {
            val json = JsonMapper.toJson(request)
            Handler(Looper.getMainLooper()).postDelayed({ SocketHandler.getInstance().endCall("CALL", json) }, 1000)
        }
        // Only END_CALL closes the call; MUTE_CALL leaves it running.
        if (type == "END_CALL") closeCall()
    }

    private fun closeCall() {
        // Clears the call action and stops the ringback and the countdown. The duration is saved
        // only if the timer ever started. Both lists are detached before the room disconnects and
        // the screen finishes.
        AppConfig.setCallAction("")
        stopRingback()
        callTimer?.cancel()
        if (timerStarted) saveCallDuration()
        binding.participantsList.adapter = null
        binding.participants.adapter = null
        callService.disconnect()
        finish()
    }

    /**
     * After the others hang up, reject or miss the call, this side closes once the room has no
     * remote participant left.
     */
    private fun closeWhenAlone() {
        // Any earlier watcher is cancelled first, so repeated END_CALL or REJECT_CALL events do
        // not stack collectors.
        leaveWatcher?.cancel()
        leaveWatcher = lifecycleScope.launchWhenStarted {
            callService.participants.collect {
                // On each participants emission, the room's own remote participant set is checked;
                // the screen closes when that set is empty.
                if (callService.room.remoteParticipants.isEmpty()) closeCall()
            }
        }
    }

    override fun onCallEvent(response: ResponseJoinRoom) {
        MessageSender.log("Group call " + response.type)
        // The branches touch views, timers and the player, so they run on the UI thread.
        runOnUiThread {
            when (response.type) {
                "JOIN_ROOM" -> {
                    // Someone joined. isRinging turns true so a later hang-up sends END_CALL, the
                    // 60 s timeout and ringback stop, and the timer starts.
                    AppConfig.setCallAction("")
                    AppConfig.setJoinStatus("Yes")
                    isRinging = true
                    callTimer?.cancel()
                    stopRingback()
                    startCallTimer()
                }
                "IS_RINGING" -> {
                    // A member's phone is ringing, so a hang-up from now on sends END_CALL rather
                    // than MISSED_CALL.
                    isRinging = true
                    binding.receivercallStatus.text = "Ringing"
                }
                "END_CALL", "REJECT_CALL" -> closeWhenAlone()
                "MISSED_CALL" -> if (AppConfig.getCallAction() != "AnswerCall") closeWhenAlone()
            }
        }
    }

    // Chat events keep being stored while the call is shown; a failing handler leaves the call.
    override fun onMessageReceived(response: IncomingMessage) {
        // runCatching swallows any exception from the handler, so it never reaches the call
        // screen; kDownloader is the application's downloader taken in onCreate.
        runOnUiThread { runCatching { GroupEventHandler.processDeliveryOnce(this, response, kDownloader) } }
    }

    override fun onGroupCreated(response: ResponseCreateGroup) {
        runOnUiThread { runCatching { GroupEventHandler.onGroupCreated(this, response) } }
    }

    override fun onParticipantsAdded(response: ResponseAddParticipants) {
        runOnUiThread { runCatching { GroupEventHandler.onMembersAdded(this, response) } }
    }

    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        runOnUiThread { runCatching { GroupEventHandler.handleGroupUsersRemoved(this, response) } }
    }

    override fun onAdminAdded(response: MakeAdminCallBack) {
        runOnUiThread { runCatching { GroupEventHandler.handleAdminAdded(this, response) } }
    }

    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        runOnUiThread { runCatching { GroupEventHandler.handleAdminRemoved(this, response) } }
    }

    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        runOnUiThread { runCatching { GroupEventHandler.applyGroupLeave(this, response) } }
    }

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        runOnUiThread { runCatching { GroupEventHandler.handleGroupEventAndAck(this, response) } }
    }

    override fun onUserUpdated(response: UpdateUserModel) {
        runOnUiThread { runCatching { GroupEventHandler.handleAdminAction(this, response) } }
    }

    /**
     * Handled like the other chat events: on the UI thread, with any exception dropped.
     */
    override fun onScreenCaptured(response: ScreenshotResponse) {
        runOnUiThread { runCatching { GroupEventHandler.handleScreenshotEvent(this, response) } }
    }
}
