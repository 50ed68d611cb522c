/*
 * Runs the group voice call screen. It reads launch arguments into a lazily built view model,
 * connects, and shows members in a two-column grid and a horizontal strip. Unanswered calls play
 * ringback and arm a 60-second timeout. Answered calls, or a JOIN_ROOM event, switch to the grid
 * and start the chronometer. Socket events arrive through ChatEventListener. END_CALL, REJECT_CALL
 * and MISSED_CALL start participant collectors that close the screen once the room is empty. State
 * is shared with those collectors through callerCount, callTimer and viewModel, and with the rest
 * of the app through AppConfig's call action, joined and call-state flags.
 */
package com.torvino.webRtc.voiceCall

import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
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

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.kdownloader.KDownloader
import com.xwray.groupie.GroupieAdapter

import base.BaseActivity

import app.socket.callback.MakeAdminCallBack as AdminAddedCallback
import app.socket.callback.RemoveAdminCallBack as AdminRemovedCallback
import app.message.response.ResponseCreateGroup
import app.socket.callback.UpdateGroupCallBack
import app.message.response.ResponseAddParticipants
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.BlockUserCallBack

import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.notifications.RingtonePlayingService
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

import databinding.ActivityGroupVoiceCallBinding

import audio.showAudioDeviceOptions as showAudioDeviceDialog

import app.chat.sync.GroupEventHandler.companion as GroupEventHandler

import kotlinx.coroutines.flow.collectLatest

import listener.ChatEventListener

import json.JsonMapper

import org.json.JSONObject

import request.EndCallRequest

import contacts.ContactNameResolver

import app.message.response.ResponseJoinRoom as CallEventResponse
import app.message.response.ResponseLastSeen
import app.message.response.ResponseDeleteMessage as MessageDeletedResponse
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.IncomingMessage
import app.message.response.TypingMessage as TypingResponse
import app.message.response.UpdateUserModel

import app.socket2.SocketHandler

import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs

import viewmodel.GroupVoiceCallViewModel
import app.socket.callback.AddParticipantsCallBack

/**
 * The activity is its own ChatEventListener. It registers itself with the SocketHandler singleton
 * in onCreate and again before each end-of-call path.
 */
class GroupVoiceCallActivity : BaseActivity(), ChatEventListener {

    lateinit var binding: ActivityGroupVoiceCallBinding

    /**
     * These fields are filled from BundleArgs in createViewModel. isRinging can later be set to
     * true by IS_RINGING or JOIN_ROOM events.
     */
    var token: String? = ""
    var displayName: String? = ""
    var threadId: String? = ""
    /**
     * createViewModel passes displayName with !!, so displayName must not be null when the view
     * model is first accessed.
     */
    var callMode: String? = ""
    var isRinging: Boolean? = false
    var isBusy: Boolean? = false
    private var isConnected: Boolean? = false
    /**
     * Drives updateRunnable on this thread's looper. onDestroy removes the pending callback.
     */
    private val handler: Handler = Handler()
    /**
     * Holds the elapsedRealtime of the first connect, so later calls to startCallTimer keep the
     * elapsed time instead of restarting from zero.
     */
    private var callBaseTime: Long = 0
    /**
     * Holds the remote participant count as text. The collectors write it and parse it with
     * Integer.parseInt.
     */
    internal var callerCount = ""
    /**
     * Debounce flag for the end-call button. It is cleared on tap and set again 1000 ms later.
     */
    private var canTap = true


    /**
     * Period in milliseconds of the audio-output button polling.
     */
    private val tickInterval = 1000
    private var ringbackPlayer: MediaPlayer? = null
    /**
     * The unanswered-call timeout created in onResume. The collectors and JOIN_ROOM may cancel it,
     * but only this class assigns it.
     */
    var callTimer: CountDownTimer? = null
        private set
    /**
     * Becomes true on the first startCallTimer. It decides whether the timer is shown again after
     * a reconnect.
     */
    private var callConnected = false

    /**
     * Set to this in onCreate before registerCallListener. If it were registered while still null,
     * the socket would get no listener.
     */
    private var listener: ChatEventListener? = null
    private lateinit var kDownloader: KDownloader


    /**
     * Launch arguments passed under ARGS. writeToParcel and createFromParcel must keep the same
     * field order. Booleans travel as ints, 1 for true and 0 for false. Any null string read back
     * fails on !!.
     */
    data class BundleArgs(
        val url: String,
        val token: String,
        val userId: String,
        val threadId: String,
        val call_mode: String,
        val isRinging: Boolean,
        val isBusy: Boolean,
        val phoneNumber: String,
    ) : Parcelable {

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

        /**
         * The companion is named CREATOR so the Parcelable machinery can find the creator.
         */
        companion object CREATOR : Parcelable.Creator<BundleArgs> {
            override fun createFromParcel(parcel: Parcel) = BundleArgs(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<BundleArgs>(size)
        }
    }

    /**
     * Does nothing when no player exists, so every exit path can call it more than once.
     */
    fun stopRingback() {
        ringbackPlayer?.apply {
            stop()
            release()
            ringbackPlayer = null
        }
    }

    /**
     * The player is created lazily and set to loop. The music stream volume is set to 50 with no
     * flags only when the player is created. Later calls just restart playback.
     */
    fun startRingback() {
        if (ringbackPlayer == null) {
            ringbackPlayer = MediaPlayer.create(this, R.raw.incallmanager_ringback)
            ringbackPlayer!!.isLooping = true
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 50, 0)
        }
        ringbackPlayer!!.start()
    }

    /**
     * Sets the chronometer base from the stored callBaseTime. For example, a first call at T sets
     * callBaseTime = T. A call at T+30 s gives dt = 30000, so the base becomes now minus 30000 and
     * the display continues from 00:30.
     */
    private fun startCallTimer() {
        binding.tvCallTimer.visibility = View.VISIBLE
        binding.tvCallTimer.base = SystemClock.elapsedRealtime()
        if (!callConnected) {
            // first time connect
            callBaseTime = SystemClock.elapsedRealtime()
        }

        // always update timer
        val dt = SystemClock.elapsedRealtime() - callBaseTime
        binding.tvCallTimer.base = SystemClock.elapsedRealtime() - dt
        binding.tvCallTimer.start()
        callConnected = true
    }

    // Stops the chronometer and stores its text as the duration of the latest call log entry.
    private fun stopCallTimer() {
        binding.tvCallTimer.visibility = View.INVISIBLE
        binding.tvCallTimer.stop()
        // threadId.toString() turns a null threadId into the text "null". The chronometer text is
        // read after stop(), so it holds the final shown duration.
        val callId = AppDb.getInstance(this)!!.callLogDao().getLastCallId(threadId.toString())
        AppDb.getInstance(this)!!.callLogDao()
            .updateCallDuration(binding.tvCallTimer.text.toString(), threadId.toString(), callId)
    }


    /**
     * Points the SocketHandler singleton at this activity's listener, so later socket call events
     * reach onCallEvent.
     */
    internal fun registerCallListener() {
        SocketHandler.getInstance().setListener(listener)
    }


    /**
     * Sends END_CALL when the call was answered, or when isRinging is true or null, because the
     * check is != false. Otherwise it sends MISSED_CALL and resets joined to "No". For example, an
     * outgoing call that got no IS_RINGING or JOIN_ROOM event and then times out sends
     * MISSED_CALL.
     */
    internal fun endCall() {
        val endcall = EndCallRequest()
        val config = AppConfig
        if (config.getCallAction() == "AnswerCall" || isRinging != false) {
            endcall.setType("END_CALL")
        } else {
            endcall.setType("MISSED_CALL")
            config.setJoined("No")
        }

        val messageIds = ArrayList<String>()

        // The receiver list is whatever getMemberIds returns for this thread and the stored
        // user_id.
        AppDb.getInstance(this)!!.messageDao().getMemberIds(
            threadId!!,
            SharedPrefs(this).getString("user_id", "")
        ).forEach { messageId ->
            messageIds.add(messageId)
        }


        endcall.setReceiverIds(messageIds)
        endcall.setCallMode(callMode)
        endcall.setThreadId(threadId!!)
        endcall.setUserId(SharedPrefs(this@GroupVoiceCallActivity).getString("user_id", ""))
        endcall.setIsMute(false)
        endcall.setPhone(SharedPrefs(this@GroupVoiceCallActivity).getString("phone", ""))

        MessageSender.log("End Call-$endcall")
        // The request is sent only when the socket reports connected, and only 1000 ms later on
        // the main looper. The posted runnable still runs after finish() below.
        if (SocketHandler.getInstance().isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                sendEndCallEvent(endcall)
            }, 1000)
        }

        // stopCallTimer must run before finish(), because it reads the chronometer text into the
        // call log.
        AppConfig.setCallState("")
        stopCallTimer()
        finish()
    }


    private fun sendEndCallEvent(endcall: EndCallRequest) {
        // The request is serialized to JSON and emitted under the "CALL" event name.
        SocketHandler.getInstance().endCall("CALL", JsonMapper.toJson(endcall))
    }

    /**
     * Shows a confirmation dialog that cannot be cancelled. Yes with a network connection ends the
     * call and then runs the default back action. Yes without a connection shows the alert only.
     * No does nothing.
     */
    override fun onBackPressed() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@GroupVoiceCallActivity)
        builder.setTitle("End Group Call")
        builder.setMessage("Are you sure you want to end this group call?")
        builder.setPositiveButton("Yes") { dialog, which ->
            if (NetworkUtils.getConnectivityStatus(this@GroupVoiceCallActivity) != 0) {
                endCall()
                super.onBackPressed()
            } else {
                showMessageDialog(resources.getString(R.string.alert_internet))
            }
        }
        builder.setNegativeButton("No") { dialog, which ->

        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    override fun onConnecting() {
        Log.e("LOG", "failed")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be set before the first viewModel access below, because createViewModel
        // writes into binding views.
        binding = ActivityGroupVoiceCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val prefs = SharedPrefs(this)
        prefs.putString("appState", "outOfTheApp")
        // Starts the once-per-second audio-output polling, which runs until onDestroy.
        handler.post(updateRunnable)
        kDownloader = (applicationContext as AppController).getDownloader()
        // Show the call over the lock screen and keep the screen on.
        window.addFlags(
            (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    )
        )

        this.listener = this
        registerCallListener()

        // This first viewModel access triggers createViewModel through the lazy factory.
        viewModel.connect(applicationContext)

        // When the connection drops, the status and timer are hidden and "reconnecting" is shown.
        // When it returns, the timer reappears only if the call had already started it.
        viewModel.getConnected().observe(this, Observer { b ->
            if (!b) {
                binding.tvStatus.visibility = View.GONE
                binding.tvReconnecting.visibility = View.VISIBLE
                binding.tvCallTimer.visibility = View.GONE

            } else {
                if (callConnected)
                    binding.tvCallTimer.visibility = View.VISIBLE
                binding.tvReconnecting.visibility = View.GONE

            }
        })


        val adapter = GroupieAdapter()
        // Two spans per row. The adapter's spanSizeLookup lets each item choose how many spans it
        // fills.
        adapter.spanCount = 2
        val rv_call = binding.rvCall
        val layoutManager = GridLayoutManager(this, adapter.spanCount)
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        rv_call.layoutManager = layoutManager
        rv_call.adapter = adapter

        // Collection pauses while the activity is below STARTED, so grid updates stop in the
        // background.
        lifecycleScope.launchWhenStarted {
            viewModel.getContacts().collect(ContactsCollector(adapter, this@GroupVoiceCallActivity))
        }


        val layoutManagerNew = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapterNew = GroupieAdapter()
        val rv_pl = binding.rvParticipants
        rv_pl.layoutManager = layoutManagerNew
        rv_pl.adapter = adapterNew

        lifecycleScope.launchWhenStarted {
            // collectLatest cancels the handling of an earlier participant when a newer one
            // arrives. Only invoke's suspend body is used as the action.
            viewModel.getParticipants()
                .collectLatest(ParticipantsCollector(adapterNew, this@GroupVoiceCallActivity)::invoke)
        }

        viewModel.getMicEnabled().observe(this, Observer { b ->
            binding.mic.setOnClickListener {
                viewModel.setMicEnabled(!b)
            }
            binding.mic.setImageResource(
                if (b) R.drawable.outline_mic_24 else R.drawable.outline_mic_off_24
            )
            binding.mic.backgroundTintList =
                ContextCompat.getColorStateList(
                    this,
                    if (b) R.color.otp_box_color else R.color.btn_color
                )
        })

        // Taps within 1000 ms of the last accepted tap are ignored. The flag is reset even when
        // the tap only showed the no-internet alert.
        binding.btnEndCall.setOnClickListener {
            if (canTap) {
                canTap = false
                if (NetworkUtils.getConnectivityStatus(this@GroupVoiceCallActivity) != 0) {

                    registerCallListener()
                    endCall()
                } else {
                    showMessageDialog(resources.getString(R.string.alert_internet))
                }
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    canTap = true
                }, 1000)
            }
        }

        // updateRunnable keeps exactly one of these two buttons visible, based on Bluetooth state.
        binding.audiospeaker.setOnClickListener {
            showAudioDeviceDialog(this, viewModel, binding.audiospeaker, "Speaker")
        }
        binding.bluetooth.setOnClickListener {
            showAudioDeviceDialog(this, viewModel, binding.bluetooth, "Bluetooth")
        }

    }


    /**
     * Releases the view model, the player, the timeout and the polling, and clears the call state.
     * Adapters are detached from the RecyclerViews before the view is destroyed.
     */
    override fun onDestroy() {
        viewModel.release()
        stopRingback()
        callTimer?.cancel()
        handler.removeCallbacks(updateRunnable)
        AppConfig.setCallState("")
        binding.rvCall.adapter = null
        binding.rvParticipants.adapter = null
        super.onDestroy()

    }


    /**
     * Handles three cases. An answered call stops the ringtone service and ringback, then shows
     * the grid with the timer. A call not yet joined plays ringback and re-arms the timeout. A
     * joined call that was not answered here changes nothing.
     */
    override fun onResume() {
        super.onResume()

        val config = AppConfig
        if (config.getCallAction() == "AnswerCall") {


            stopService(Intent(this, RingtonePlayingService::class.java))

            stopRingback()
            startCallTimer()
            binding.rvCall.visibility = View.VISIBLE
            binding.llIncoming.visibility = View.GONE

        } else if (config.getJoinStatus() != "Yes") {

            startRingback()
            // Any earlier timeout is cancelled first, so repeated resumes do not stack timers.
            callTimer?.cancel()
            callTimer = object :
                CountDownTimer(60000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    callTimer!!.cancel()
                    if (NetworkUtils.getConnectivityStatus(
                            getCurrentActivity()!!
                        ) != 0
                    ) {

                        registerCallListener()
                        endCall()
                    } else {
                        showMessageDialog(
                            getResources().getString(R.string.alert_internet)
                        )
                    }
                }
            }
            callTimer!!.start()

        }

        // Both collectors run only while the activity is RESUMED.
        lifecycleScope.launchWhenResumed {
            viewModel.getError().collect(ErrorCollector(this@GroupVoiceCallActivity))
        }

        lifecycleScope.launchWhenResumed {
            viewModel.getDataReceived().collect(ToastCollector(this@GroupVoiceCallActivity))
        }

    }

    override fun onStop() {
        super.onStop()
        // The player is released without stop() and set to null, so the next startRingback builds
        // a new one.
        ringbackPlayer?.release()
        ringbackPlayer = null
    }

    override fun onAdminAdded(callBack: AdminAddedCallback) {
    }

    override fun onBlockUserResponse(response: BlockUserCallBack) {
        runOnUiThread {
            try {
            } catch (e: Exception) {
            }
        }
    }

    override fun onGroupUpdated(callBack: UpdateGroupCallBack) {
    }

    fun onMessageEdited(response: IncomingMessage) {
        runOnUiThread {
            try {
                GroupEventHandler.processDelivery(this, response)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each group event is moved to the main thread and handed to GroupEventHandler. Any exception
     * is caught and dropped, so one bad event cannot crash the call screen.
     */
    override fun onParticipantRemoved(callBack: RemoveGroupUserCallBack) {
        runOnUiThread {
            try {
                GroupEventHandler.handleGroupUsersRemoved(this, callBack)
            } catch (e: Exception) {
            }
        }
    }

    override fun onUserUpdated(response: UpdateUserModel) {
    }

    override fun onConnected() {
        MessageSender.log("connected")
    }

    override fun onSocketJoined() {
        MessageSender.log("connecting")
    }

    override fun onOnlineBroadcast(response: ResponseLastSeen) {
    }

    override fun onMessageDeleted(response: MessageDeletedResponse) {
        runOnUiThread {
            try {
                // A null threadId throws inside the try and the event is dropped.
                GroupEventHandler.onParticipantLeft(this, response.threadId!!, response, "")
            } catch (e: Exception) {
            }
        }
    }

    fun onUserUnblocked(response: BlockUserCallBack) {
        runOnUiThread {
            try {
            } catch (e: Exception) {
            }
        }
    }

    override fun onTyping(response: TypingResponse) {
    }

    override fun onAddParticipantsResponse(callBack: AddParticipantsCallBack) {
    }

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {
        runOnUiThread {
            try {
                GroupEventHandler.handleStatusUpdate(this, response)
            } catch (e: Exception) {
            }
        }
    }

    override fun onRemoveUserResponse(callBack: RemoveGroupUserCallBack) {
    }

    override fun onUpdateGroupResponse(callBack: UpdateGroupCallBack) {
    }

    override fun onGroupCreated(response: ResponseCreateGroup) {
        runOnUiThread {
            try {
                GroupEventHandler.onGroupCreated(this, response)
            } catch (e: Exception) {
            }
        }
    }

    override fun onParticipantsAdded(response: ResponseAddParticipants) {
        runOnUiThread {
            try {
                GroupEventHandler.onMembersAdded(this, response)
            } catch (e: Exception) {
            }
        }
    }

    fun onMessageDelivered(response: ResponseAcknowledgementMessage) {
        runOnUiThread {
            try {
                GroupEventHandler.handleStatusUpdate(this, response)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Call events come from the socket listener. The handling runs on the main thread, and
     * exceptions are discarded.
     */
    override fun onCallEvent(response: CallEventResponse) {
        MessageSender.log("Joined" + response.type)
        runOnUiThread {
            try {
                when (response.type) {
                    "JOIN_ROOM" -> {
                        val config = AppConfig
                        config.setCallState("")
                        // Setting isRinging to true makes a later endCall send END_CALL instead of
                        // MISSED_CALL. Cancelling callTimer below stops the 60-second timeout once
                        // someone joins.
                        isRinging = true
                        startCallTimer()
                        config.setJoined("Yes")
                        stopRingback()
                        binding.rvCall.visibility = View.VISIBLE
                        binding.llIncoming.visibility = View.GONE
                        if (callTimer != null) {
                            callTimer!!.cancel()
                        }
                    }
                    "END_CALL" -> {
                        AppConfig.setCallState("")
                        // The collector keeps running for every later participant emission. Each
                        // END_CALL event adds another collector, and the room emptying at any
                        // later point ends the call.
                        lifecycleScope.launchWhenStarted {
                            viewModel.getContacts().collect(CallEndCollector(this@GroupVoiceCallActivity))
                        }
                    }
                    "IS_RINGING" -> {
                        isRinging = true
                    }
                    "REJECT_CALL" -> {
                        val config = AppConfig
                        config.setCallState("")
                        config.setJoined("No")
                        // Unlike END_CALL, this path sends no request and records no duration. The
                        // collector only closes the screen once the room is empty.
                        lifecycleScope.launchWhenStarted {
                            viewModel.getContacts().collect(RejectCallCollector(this@GroupVoiceCallActivity))
                        }
                    }
                    "MISSED_CALL" -> {
                        val config = AppConfig
                        // A MISSED_CALL event is ignored when the user answered the call.
                        if (config.getCallAction() != "AnswerCall") {
                            config.setCallState("")
                            config.setJoined("No")
                            lifecycleScope.launchWhenStarted {
                                viewModel.getContacts().collect(MissedCallCollector(this@GroupVoiceCallActivity))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onUserLeftGroup(callBack: LeaveUserGroupCallBack) {
    }

    override fun onAdminRemoved(callBack: AdminRemovedCallback) {
    }

    override fun onMessageReceived(response: IncomingMessage) {
        runOnUiThread {
            try {
                // processDeliveryOnce receives the app-wide downloader fetched in onCreate, so
                // kDownloader must be initialized before socket messages arrive.
                GroupEventHandler.processDeliveryOnce(this, response, kDownloader)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Every tickInterval ms it shows the Bluetooth button when a Bluetooth device is connected and
     * the speaker button otherwise. It then reposts itself until onDestroy removes it.
     */
    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            if (ChatUtils.isBluetoothConnected()) {
                binding.bluetooth.visibility = View.VISIBLE
                binding.audiospeaker.visibility = View.GONE
            } else {
                binding.bluetooth.visibility = View.GONE
                binding.audiospeaker.visibility = View.VISIBLE
            }

            handler.postDelayed(this, tickInterval.toLong())
        }
    }

    /**
     * Built on first access by a factory that ignores modelClass and always returns
     * createViewModel's result.
     */
    val viewModel: GroupVoiceCallViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return createViewModel() as T
            }
        }
    }

    // Reads the launch arguments, prepares the incoming call screen and builds the view model.
    private fun createViewModel(): GroupVoiceCallViewModel {
        // A missing ARGS extra throws at the first viewModel access, which is during onCreate.
        // Besides building the model, this copies the arguments into fields and sets up the
        // incoming-call layout.
        val args = intent.getParcelableExtra<BundleArgs>(ARGS)
            ?: throw NullPointerException("args is null!")
        token = args.token
        threadId = args.threadId
        callMode = args.call_mode
        isRinging = args.isRinging
        isBusy = args.isBusy
        binding.tvName.text = args.userId
        binding.llIncoming.visibility = View.VISIBLE
        binding.rvCall.visibility = View.GONE
        binding.llControls.visibility = View.VISIBLE

        val db = AppDb.getInstance(this)!!
        val closeContact = db.messageDao().getGroupProfilePic(args.threadId)
        val reqFile: RequestBuilder<Drawable>
        if (closeContact != null) {
            // The avatar URL is imagePath followed by the resolved profile picture name, fetched
            // with a custom User-Agent header. Both branches share the placeholder, the circle
            // crop and the error icon below.
            val url = ConstentKeys.imagePath + ContactNameResolver.resolve(closeContact)
            val glideUrl: GlideUrl =
                GlideUrl(
                    url,
                    LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.userAgent)
                        .build()
                )
            reqFile = Glide.with(this).load(glideUrl)
        } else {
            reqFile = Glide.with(this).load("")
        }

        reqFile.placeholder(R.drawable.ic_group_white_24dp)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_group_white_24dp)
            .into(binding.ivAvatar)

        // threadId and callMode were just set from non-null args, so their !! cannot fail here.
        // displayName keeps whatever value the field holds.
        return GroupVoiceCallViewModel(
            args.url,
            args.token,
            displayName!!,
            threadId!!,
            callMode!!,
            application,
            this@GroupVoiceCallActivity,
        )
    }


    companion object {
        /**
         * Intent extra key under which BundleArgs must be stored to launch this activity.
         */
        const val ARGS = "args"
    }

}
