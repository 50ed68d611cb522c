/*
 * Runs the in-call screen: it reads call arguments from the launching intent, builds the call view
 * model from them and binds its camera, mic, screen-share, participant and connection state to the
 * layout. Until the other side joins, it plays a looping ringback and runs a timeout timer; an
 * answered call or a JOIN_ROOM signal stops both and starts the call chronometer. The activity
 * registers itself as the socket listener, passes group and message events to a shared event
 * handler, and reacts to call signals such as END_CALL, REJECT_CALL and MUTE_CALL. Ending or
 * muting sends an event over the socket, and ending also stores the chronometer text as the call's
 * duration.
 */
package com.torvino.webRtc.videoCall

import com.xwray.groupie.GroupieAdapter as CallAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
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
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.showAudioDeviceOptions
import base.BaseActivity
import app.socket.callback.AddParticipantsCallBack
import app.socket.callback.BlockUserCallBack
import app.socket.callback.CreateGroupCallBack
import app.socket.callback.IsOnlineCallBack
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.LiveKitTokenCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.MakeCallCallBack
import app.socket.callback.OnlineUsersListCallback
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.notifications.RingtonePlayingService
import contacts.ContactNameResolver
import json.JsonMapper as JsonConverter
import databinding.VideoCallBinding
import com.kdownloader.KDownloader as MediaDownloader
import kotlinx.coroutines.flow.collectLatest
import kotlinx.parcelize.Parcelize
import listener.ChatEventListener
import request.EndCallRequest as PrefsHelper
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ResponseDeleteMessage
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import viewmodel.GroupViewModel
import java.util.ArrayList
import java.util.Objects

@SuppressLint("NewApi")
class VideoCallActivity: BaseActivity(), ChatEventListener {

    /**
     * Carries everything the screen needs to start; CallArgsInitializer reads it from the intent
     * extra "args".
     */
    @Parcelize
    data class CallArgs(
        val url: String,
        val token: String,
        val userId: String,
        val threadId: String,
        val call_mode: String,
        val isRinging: Boolean,
        val isBusy: Boolean,
        val phoneNumber: String
    ) : Parcelable
    {
        // Written by hand in the field order (no parcelize plugin here); read back in that order.
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(token)
            dest.writeString(userId)
            dest.writeString(threadId)
            dest.writeString(call_mode)
            dest.writeInt(if (isRinging) 1 else 0)
            dest.writeInt(if (isBusy) 1 else 0)
            dest.writeString(phoneNumber)
        }

        companion object CREATOR : Parcelable.Creator<CallArgs> {
            /**
             * Reads values back in exactly the order writeToParcel wrote them, so reordering
             * either method alone shifts every later field; booleans travel as ints, where any
             * non-zero value reads as true.
             */
            override fun createFromParcel(parcel: Parcel) = CallArgs(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CallArgs>(size)
        }
    }


    /**
     * Created on first access by the factory below, which also fills threadId, token, callMode,
     * isBusy, isRinging and calleeUserId and writes to binding, so binding must be inflated before
     * anything reads callService; onCreate does that at its start.
     */
    val callService: GroupViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CallArgsInitializer()(this@VideoCallActivity) as T
        }
    }
    lateinit var binding: VideoCallBinding
    private var calleeUserId: String? = null
    var threadId: String? = ""
    var token: String? = ""
    var callerId: String? = ""
    var callMode: String? = ""
    private var signalingListener: ChatEventListener? = null
    /**
     * Timeout for an unanswered call; a resume that restarts it replaces it, and joining,
     * answering, rejecting or ending cancels it.
     */
    var callTimer: CountDownTimer? = null
        private set
    var isRinging: Boolean? = false
    var isBusy: Boolean? = false
    private var camEnabled: Boolean? = false
    private lateinit var kDownloader: MediaDownloader
    /**
     * Becomes "on" once speakerphone is selected; while it stays empty the speaker check keeps
     * polling, and the speaker button offers Earpiece instead of Speaker once it is "on".
     */
    var speakerState: String = ""
    /**
     * timerStarted and timerBase let startCallTimer keep the chronometer's first start time across
     * repeated calls.
     */
    private var timerStarted = false
    private var timerBase = 0L
    private var ringbackPlayer: MediaPlayer? = null
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, where
     * speakerCheckTask updates views.
     */
    private val uiHandler = Handler()
    private val retryDelayMs = 1000
    /**
     * Reused for each end or mute event, and cleared and refilled with only calleeUserId every
     * time.
     */
    private var participants: ArrayList<String> = arrayListOf()
    /**
     * Debounce flag for the end-call button: it is turned off on a tap and back on one second
     * later.
     */
    private var endCallEnabled: Boolean = true
    /**
     * Holds "Yes" while the other side is muted and "No" after unmute, and stays empty before any
     * MUTE_CALL; the connection observer reads it to keep the timer hidden.
     */
    private var muteState: String = ""

    /**
     * Back leaves only after confirmation; the dialog cannot be cancelled, so one of its buttons
     * must be used, and "No" just closes it.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("End Call")
        builder.setMessage("Are you sure you want to end this call?")
        builder.setPositiveButton("Yes") { dialog, which ->
            val status = NetworkUtils.getConnectivityStatus(this)
            // With a status of 0 the call is not ended; only the internet alert appears and the
            // screen stays.
            if (status != 0) {
                leaveRoom()
                endCallWithReason("END_CALL",false)
                // endCallWithReason with END_CALL has already called finish; the default back
                // handling runs after it.
                super@VideoCallActivity.onBackPressed()
            } else {
                showAlert(resources.getString(R.string.alert_internet))
            }
        }
        builder.setNegativeButton("No") { dialog, which ->

        }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = VideoCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SharedPrefs(this).putString("appState","outOfTheApp")
        // Starts the speaker polling loop on the main looper; onDestroy removes it.
        uiHandler.post(speakerCheckTask)
        signalingListener = this@VideoCallActivity

        val app = applicationContext as AppController
        kDownloader = app.downloader
        val adapter =  CallAdapter()
        val callList=binding.participantsList
        // The list itself never scrolls vertically.
        callList.layoutManager = object : LinearLayoutManager(this@VideoCallActivity) {
            override fun canScrollVertically(): Boolean = false
        }
        callList.adapter = adapter
        // launchWhenCreated suspends collection while the activity is below the created state;
        // each participant list replaces the adapter rows through CallListCollector.
        lifecycleScope.launchWhenCreated {
            callService.participants.collect(CallListCollector(adapter, this@VideoCallActivity))
        }

        binding.audiospeaker.setOnClickListener{
            // With speakerphone already selected, the button offers the earpiece, and otherwise
            // the speaker.
            if (speakerState == "on") {
                showAudioDeviceOptions(this,callService,binding.audiospeaker, "Earpiece")
            } else {
                showAudioDeviceOptions(this,callService,binding.audiospeaker, "Speaker")
            }
        }
        binding.bluetooth.setOnClickListener{
            showAudioDeviceOptions(this,callService,binding.bluetooth, "Bluetooth")
        }
//******************Participants*****
        val participantAdapter = CallAdapter()
        val participantsGroup=binding.participants
        participantsGroup.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        participantsGroup.adapter = participantAdapter
        lifecycleScope.launchWhenCreated {
            val speakerCollector = ParticipantListCollector(participantAdapter, this@VideoCallActivity)
            // collectLatest drops the handling of an older active speaker when a newer one
            // arrives, so the row always follows the newest speaker.
            callService.activeSpeaker.collectLatest { speakerCollector.emit(it) }
        }
        // Each camera, mic and screen-share change rebinds its button, because the click listeners
        // capture the state they were bound with.
        callService.cameraEnabled.observe(this) { isVideoOn ->
            bindVideoToggle(this@VideoCallActivity,isVideoOn)
        }

        callService.micEnabled.observe(this) { isMicOn ->
            bindMicToggle(this@VideoCallActivity,isMicOn)
        }

        binding.switchCamera.setOnClickListener {
            callService.flipCamera()
        }

        callService.screenshareEnabled.observe(this) { isCasting ->
            bindCastToggle(this@VideoCallActivity,isCasting)
        }

        binding.endCall.setOnClickListener {
            // Taps within one second of the last accepted tap are ignored; the flag comes back
            // after that second whether or not the call ended.
            if (endCallEnabled) {
                endCallEnabled = false // Disable the button
                val status = NetworkUtils.getConnectivityStatus(this)
                if (status != 0) {
                    leaveRoom()
                    endCallWithReason("END_CALL",false)
                } else {
                    showAlert(resources.getString(R.string.alert_internet))
                }

                Handler(Looper.getMainLooper()).postDelayed({
                    endCallEnabled = true
                }, 1000)
            }
        }

        callService.attachContext(applicationContext)

        // A null state counts as disconnected because the check is state != true; the reconnecting
        // view then replaces the status and timer until the connection returns.
        callService.connected.observe(this){ state->
            if(state!=true){
               binding.receivercallStatus.visibility= View.GONE
               binding.reconnectingView.visibility= View.VISIBLE
                binding.timer.visibility= View.GONE
            }
            else{
                // After reconnecting, the timer shows again only if it had been started and the
                // other side is not muted.
                if(muteState=="Yes"){
                    binding.timer.visibility= View.GONE
                } else if (timerStarted) {
                    binding.timer.visibility= View.VISIBLE
                }
                binding.reconnectingView.visibility= View.GONE
            }

        }
    }
    /**
     * Stops everything that could keep running after the screen closes: the timeout timer, the
     * speaker polling and the ringback player; it also clears the stored call action, so a later
     * call screen does not see AnswerCall.
     */
    override fun onDestroy(){
        callTimer?.cancel()  // <-- Always cancel your timer!
        uiHandler.removeCallbacks(speakerCheckTask)
        stopRingback()
        AppConfig.setCallAction("")
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // leaveRoom registers this activity as the socket listener, so this happens on every
        // resume before the call state checks.
        leaveRoom()
        // An answered call goes straight to the in-call view: the ringtone service stops and the
        // chronometer starts or continues.
        if (AppConfig.getCallAction() == "AnswerCall") {
            stopService(Intent(this, RingtonePlayingService::class.java))
            binding.participantsList.visibility = View.VISIBLE
            binding.participantsGroup.visibility = View.GONE
            startCallTimer()
            stopRingback()
        } else if (AppConfig.getJoinStatus() != "Yes") {
            playRingback()
            val callStatusText = binding.receivercallStatus.text.toString()
            // A busy status, written by CallArgsInitializer as "... is busy on another call",
            // gives five seconds before the call ends; otherwise the timeout is sixty seconds.
            val duration: Long = if (callStatusText.contains("busy")) 5000L else 60000L
            callTimer?.cancel()
            callTimer = CallTimeoutTimer(duration, this).start()
        }
        // Each resume starts both collectors again in the lifecycle scope; launchWhenResumed
        // suspends them while the activity is not resumed.
        lifecycleScope.launchWhenResumed {
            callService.error.collect(CallErrorObserver(this@VideoCallActivity))
        }
        lifecycleScope.launchWhenResumed {
            callService.receivedData.collect(CallStateObserver)
        }

    }
    /**
     * playRingback builds a new player on the next resume if the call still needs one.
     */
    override fun onStop() {
        super.onStop()
        ringbackPlayer?.release() // Always release in onStop() or onPause() to avoid memory leaks
        ringbackPlayer = null
    }

    /**
     * Creates the looping player only once, and sets the stream volume and speakerphone only at
     * that point; later calls just start the existing player again.
     */
    fun playRingback() {
        if (ringbackPlayer == null) {
            ringbackPlayer = MediaPlayer.create(this, R.raw.incallmanager_ringback)
            ringbackPlayer?.isLooping = true
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 80, 0)
            audioManager.isSpeakerphoneOn = true
        }
        ringbackPlayer?.start()
    }

    /**
     * Does nothing when no player exists, so several end paths can call it in a row.
     */
    fun stopRingback() {
        if (ringbackPlayer != null) {
            ringbackPlayer?.stop()
            ringbackPlayer?.release()
            ringbackPlayer = null
        }
    }

    /**
     * While Bluetooth is connected, shows the Bluetooth button and keeps speakerState empty, so
     * polling continues. Otherwise it looks for a "Speakerphone" device and selects it.
     * Exceptions from the device list are ignored.
     */
    private val speakerCheckTask: Runnable = object : Runnable {
        override fun run() {
            if (ChatUtils.isBluetoothConnected()) {
                binding.bluetooth.visibility = View.VISIBLE
                binding.audiospeaker.visibility = View.GONE
                speakerState = ""
            } else {
                binding.bluetooth.visibility = View.GONE
                binding.audiospeaker.visibility = View.VISIBLE
                val audioHandler = callService.audioHandler
                val devices = audioHandler.availableAudioDevices
                try {
                    // map is used only for its side effect: every device named "Speakerphone" is
                    // selected and sets speakerState to "on", which ends the polling below.
                    devices.map { device ->
                        if (device.name == "Speakerphone") {
                            speakerState = "on"
                            audioHandler.selectDevice(device)
                            binding.audiospeaker.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1AC6F9"))
                        }
                    }
                } catch (e: Exception) {
                }
            }
            if (speakerState == "") {
                // Always re-post the SAME runnable instance
                uiHandler.postDelayed(this, retryDelayMs.toLong())
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, which
     * registerForActivityResult requires; only an accepted consent that returns data starts
     * capture in the view model.
     */
    private val screenCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK && data != null) {
                callService.startScreenCapture(data)
            }
        }

    /**
     * Asks the user for screen-capture consent through the system projection dialog; the result
     * arrives in screenCaptureLauncher.
     */
    private fun startScreenCapture() {
        val mpm = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        screenCaptureLauncher.launch(mpm.createScreenCaptureIntent())
    }

    /**
     * Stops the chronometer and stores its on-screen text, not a computed length, as the duration
     * of the latest call for this thread; a null threadId is looked up as the string "null".
     */
    private fun saveCallDuration() {
        binding.timer.visibility = View.INVISIBLE
        binding.receivercallStatus.visibility = View.GONE
        binding.timer.stop()
        val db = AppDb.getDatabase(this)!!
        val callID = db.callDao().getLastCallId(threadId.toString())
        val db1 = AppDb.getDatabase(this)!!
        db1.callDao().updateCallDuration(binding.timer.text.toString(), threadId.toString(), callID)
    }
    /**
     * The first call fixes timerBase; later calls compute offset = now - timerBase and set base =
     * now - offset, which equals timerBase, so the display keeps counting from the first start.
     * For example, a first start at elapsed 10,000 ms and a second call at 70,000 ms give offset
     * 60,000 and base 10,000, so it shows 01:00.
     */
    private fun startCallTimer(){
        binding.timer.visibility = View.VISIBLE
        binding.receivercallStatus.visibility = View.GONE
        if (timerStarted == false) {
            timerBase = SystemClock.elapsedRealtime()
        }
        val offset = SystemClock.elapsedRealtime() - timerBase
        binding.timer.base = SystemClock.elapsedRealtime() - offset
        binding.timer.start()
        timerStarted = true
    }
    /**
     * Sets signalingListener, this activity, as the socket handler's listener, so the callbacks
     * below receive socket events.
     */
    internal fun leaveRoom(){
        SocketHandler.getInstance().setListener(signalingListener)
    }
    /**
     * The event keeps its name if it is MUTE_CALL, if the call was answered, or if isRinging is
     * anything but false (null counts too). Otherwise it is sent as MISSED_CALL. Only END_CALL
     * closes the screen.
     */
    internal fun endCallWithReason(eventName: String, muteStatus: Boolean) {
        val endcall = PrefsHelper()
        if (eventName == "MUTE_CALL" || AppConfig.getCallAction() == "AnswerCall" || isRinging != false) {
            endcall.type = eventName
        } else {
            endcall.type = "MISSED_CALL"
            AppConfig.setJoinStatus("No")
        }
        // receiverIds always holds exactly one entry, the callee; a null calleeUserId becomes the
        // string "null".
        participants.clear()
        participants.add(calleeUserId.toString())
        endcall.receiverIds = participants
        endcall.callMode = callMode
        endcall.threadId = threadId
        endcall.userId = SharedPrefs(this).getString("user_id", "")
        endcall.isMute = muteStatus
        endcall.phone = SharedPrefs(this).getString("phone", "")
        MessageSender.log("End Call-"+endcall)
        // The event is sent only if the socket is connected at this moment, and then one second
        // later on the main looper; that posted send is not tied to the activity's lifecycle and
        // still runs after finish.
        if (SocketHandler.getInstance().isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed({
                sendEndCallEvent(endcall)
            }, 1000)
        }
        // Only END_CALL tears down the call: it saves the duration, disconnects the room, cancels
        // the timer and finishes, while MUTE_CALL leaves everything running. For example, hanging
        // up with isRinging false on an unanswered call sends MISSED_CALL yet still finishes,
        // because this check uses eventName.
        if (eventName == "END_CALL") {
            AppConfig.setCallAction("")
            saveCallDuration()
            callService.disconnect()
            callTimer?.cancel()
            finish()
        }
    }
    /**
     * Serialises the event to JSON and emits it on the socket under "CALL".
     */
    private fun sendEndCallEvent(endcall: PrefsHelper) {
        val gson = JsonConverter.toJson(endcall)
        SocketHandler.getInstance().endCall("CALL", gson)
    }
    /**
     * Runs once, when callService is first read; it fills the activity's call fields and sets the
     * callee name and status text before building the view model.
     */
    private class CallArgsInitializer {
        operator fun invoke(activity: VideoCallActivity): GroupViewModel {
            val args = activity.intent.getParcelableExtra<CallArgs>("args")
            // A missing "args" extra throws a NullPointerException with this message during view
            // model creation.
            Objects.requireNonNull(args, "args is null!")
            activity.threadId = args!!.threadId
            activity.token = args.token
            activity.callMode = args.call_mode
            activity.isBusy = args.isBusy
            activity.isRinging = args.isRinging
            activity.calleeUserId = args.userId
            val db = AppDb.getDatabase(activity)!!
            val name = db.messageDao().getUserName(args.userId)
            // A stored user name takes priority; otherwise the name is resolved from the phone
            // number.
            name?.let { activity.binding.receiverName.text = it } ?: run { activity.binding.receiverName.text = ContactNameResolver.resolve(args.phoneNumber) }
            when {
                // Busy takes priority over ringing; the "busy" wording is what onResume checks to
                // choose the five-second timeout.
                activity.isBusy == true -> {
                    if (name != null) {
                        activity.binding.receivercallStatus.text = name + " is busy on another call"
                    } else {
                        activity.binding.receivercallStatus.text =
                            ContactNameResolver.resolve(args.phoneNumber) + " is busy on another call"
                    }
                }

                activity.isRinging == true -> {
                    activity.binding.receivercallStatus.text = "Ringing"
                }

                else -> {
                    activity.binding.receivercallStatus.text = "Calling"
                }
            }
            // callerId is passed as it stands: the empty string it starts with, unless something
            // set it before this point.
            return GroupViewModel(
                args.url,
                args.token,
                activity.callerId!!,
                activity.threadId!!,
                activity.callMode!!,
                activity.application,
                activity
            )
        }
    }

    /**
     * runOnUiThread runs the group event handler on the main thread, and any exception it throws
     * is caught and dropped; the event callbacks below follow the same pattern.
     */
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        runOnUiThread {
            try {
                response.let { GroupEventHandler.handleAdminRemoved(this@VideoCallActivity, it) }
            } catch (e: Exception) {

            }
        }
    }

    override fun onMessageDeleted(response: ResponseDeleteMessage) {
        runOnUiThread {
            try {
                // A null threadId in the response throws at !!, and the catch drops it, so the
                // event is skipped.
                response.let { GroupEventHandler.onParticipantLeft(this@VideoCallActivity, it.threadId!!, it, "") }
            } catch (e: Exception) { }
        }
    }

    /**
     * This socket event and the other empty callbacks below are accepted but ignored on the call
     * screen.
     */
    override fun onCreateGroupCallback(callBack: CreateGroupCallBack) {
    }

    override fun onOnlineUsersList(callBack: OnlineUsersListCallback) {
    }

    override fun onSendMessage(callBack: SendMessageCallBack) {
    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        runOnUiThread {
            try {
                callBack.let { GroupEventHandler.handleAdminAdded(this@VideoCallActivity, it) }
            } catch (e: Exception) {}
        }
    }

    override fun onIsOnline(callBack: IsOnlineCallBack) {
    }

    override fun onConnected() {
        MessageSender.log("connected")
    }

    override fun onSocketJoined() {
        MessageSender.log("connecting")
    }

    override fun onAddUser(callBack: AddParticipantsCallBack) {
    }

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        runOnUiThread {
            try {
                response.let { GroupEventHandler.handleGroupEventAndAck(this@VideoCallActivity, it) }
            } catch (e: Exception) { }
        }
    }

    override fun onUserOnline(response: ResponseIsOnlineMessage) {
    }

    override fun onRemoveGroupUser(callBack: RemoveGroupUserCallBack) {
    }

    override fun onBlockUser(callBack: BlockUserCallBack) {
    }

    override fun onMakeCall(callBack: MakeCallCallBack) {
    }
    override fun onScreenCaptured(response: ScreenshotResponse) {
        runOnUiThread {
            try {
                response.let { GroupEventHandler.handleScreenshotEvent(this@VideoCallActivity, it) }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateGroup(response: ResponseCreateGroup) {
        runOnUiThread {
            try {
                response.let { GroupEventHandler.onGroupCreated(this@VideoCallActivity, it) }
            } catch (e: Exception) { }
        }
    }

    override fun onConnecting() {
        Log.e("LOG", "failed")
    }

    override fun onParticipantsAdded(response: ResponseAddParticipants) {
        runOnUiThread {
            try {
                response.let { GroupEventHandler.onMembersAdded(this@VideoCallActivity, it) }
            } catch (e: Exception) { }
        }
    }

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {
    }

    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) {
    }

    /**
     * Each incoming message is passed with the downloader taken from the application in onCreate.
     */
    override fun onMessageReceived(response: IncomingMessage) {
        runOnUiThread {
            try {
                response.let {
                    GroupEventHandler.processDeliveryOnce(this@VideoCallActivity,
                        it,
                        kDownloader
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onOnlineStatus(response: ResponseLastSeen) {
    }
    /**
     * Call signals arrive here; the log line runs on the calling thread, and the signal handling
     * runs on the main thread.
     */
    override fun onJoined(response: ResponseJoinRoom) {
        MessageSender.log("Joined"+response.type)
        runOnUiThread {
            handleSignalingEvent(response,this)
        }
    }

    override fun onUpdate(callBack: UpdateGroupCallBack) {
    }

    override fun onMakeAdmin(callBack: MakeAdminCallBack) {
    }

    override fun onRemoveAdmin(callBack: RemoveAdminCallBack) {
    }

    override fun onLiveKitTokenReceived(response: LiveKitTokenCallBack) {
        runOnUiThread {
            try {
            } catch (e: Exception) { }
        }
    }

    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        runOnUiThread {
            try {
                response.let { GroupEventHandler.handleGroupUsersRemoved(this@VideoCallActivity, it) }
            } catch (e: Exception) { }
        }

    }

    /**
     * Sends MUTE_CALL with the new mute status; endCallWithReason keeps that name and does not
     * finish, so the call continues. With a connectivity status of 0 nothing is sent and the alert
     * appears.
     */
    private fun toggleMute(muteStatus: Boolean) {
        val status = NetworkUtils.getConnectivityStatus(this)
        if (status != 0) {
            leaveRoom()
            endCallWithReason("MUTE_CALL",muteStatus)
        } else {
            showAlert(resources.getString(R.string.alert_internet))
        }
    }

    companion object {

        /**
         * Applies a call signal from the socket to the activity; unknown types are ignored, and
         * any exception is caught and dropped.
         */
        private fun handleSignalingEvent(response: ResponseJoinRoom,activity:VideoCallActivity) {
            try {
                when (response.type) {
                    "JOIN_ROOM" -> {
                        // The other side joined: the timeout and ringback stop, and the in-call
                        // list and chronometer take over.
                        activity.isRinging=true
                        val timer = activity.callTimer
                        timer?.cancel()
                        activity.stopRingback()
                        activity.binding.participantsList.visibility = View.VISIBLE
                        activity.binding.participantsGroup.visibility = View.GONE
                        activity.startCallTimer()
                    }
                    "MISSED_CALL" -> {
                        // A missed-call signal is ignored once the call has been answered.
                        if (AppConfig.getCallAction() != "AnswerCall") {
                            AppConfig.setCallAction("")
                            activity.stopRingback()
                            AppConfig.setJoinStatus("No")
                            activity.callTimer?.cancel()
                            activity.finish()
                        }
                    }
                    "END_CALL" -> {
                        AppConfig.setCallAction("")
                        activity.stopRingback()
                        activity.saveCallDuration()
                        activity.binding.participantsList.adapter = null
                        activity.binding.participants.adapter = null
                        activity.callService.disconnect()
                        activity.callTimer?.cancel()
                        activity.finish()
                    }
                    "REJECT_CALL" -> {
                        AppConfig.setCallAction("")
                        activity.stopRingback()
                        AppConfig.setJoinStatus("No")
                        activity.callTimer?.cancel()
                        activity.finish()
                    }
                    "MUTE_CALL" -> {
                        // Chronometer.stop only halts display updates and keeps the base, so after
                        // unmute, start shows the real elapsed time including the muted period;
                        // muteState keeps the timer hidden across reconnects while muted.
                        if (response.isMute == true) {
                            activity.muteState = "Yes"
                            activity.binding.timer.stop()
                            activity.binding.muted.visibility = View.VISIBLE
                            activity.binding.muted.text = "Muted"
                            activity.binding.timer.visibility = View.GONE
                        } else {
                            activity.muteState = "No"
                            activity.binding.timer.visibility = View.VISIBLE
                            activity.binding.timer.start()
                            activity.binding.muted.visibility = View.GONE
                        }
                    }
                    "IS_RINGING" -> {
                        activity.isRinging=true
                        activity.binding.receivercallStatus.text = "Ringing"
                    }
                }
            }catch (e:Exception){

            }

        }
        /**
         * The click handler captures isVideoOn at bind time and asks for the opposite, which is
         * why cameraEnabled rebinds it on every change; the camera switch works only while video
         * is on.
         */
        private fun bindVideoToggle(activity:VideoCallActivity,isVideoOn: Boolean) {
            activity.binding.video.setOnClickListener { activity.callService.setCameraEnabled(isVideoOn != true) }
            activity.binding.video.setImageResource(
                if (isVideoOn == true) R.drawable.outline_videocam_24 else R.drawable.outline_videocam_off_24
            )
            val colorRes = if (isVideoOn == true) R.color.otp_box_color else R.color.btn_color
            activity.binding.video.backgroundTintList = ContextCompat.getColorStateList(activity, colorRes)
            activity.binding.switchCamera.isEnabled = (isVideoOn == true)
        }

        /**
         * A tap flips the mic and sends MUTE_CALL; muteStatus is true when the mic was on, so
         * turning the mic off reports muted to the other side.
         */
        private fun bindMicToggle(activity:VideoCallActivity,isMicOn: Boolean) {
            activity.binding.mic.setOnClickListener {
                activity.callService.setMicEnabled(isMicOn != true)
                if (isMicOn == true) {
                    activity.toggleMute(true)
                } else {
                    activity.toggleMute(false)
                }
            }
            activity.binding.mic.setImageResource(
                if (isMicOn == true) R.drawable.outline_mic_24 else R.drawable.outline_mic_off_24
            )
            val colorRes = if (isMicOn == true) R.color.otp_box_color else R.color.btn_color
            activity.binding.mic.backgroundTintList = ContextCompat.getColorStateList(activity, colorRes)
        }

        /**
         * While casting, a tap stops capture directly; otherwise it goes through the consent
         * dialog first.
         */
        private fun bindCastToggle(activity:VideoCallActivity,isCasting: Boolean) {
            activity.binding.cast.setOnClickListener {
                if (isCasting == true) {
                    activity.callService.stopScreenCapture()
                } else {
                    activity.startScreenCapture()
                }
            }
            activity.binding.cast.setImageResource(
                if (isCasting == true) R.drawable.baseline_cast_connected_24 else R.drawable.baseline_cast_24
            )
        }
    }
}
