/*
 * Runs the one-to-one call screen for audio and video calls. The "args" extra is read once, when
 * the view model is first built, and fills in the caller's name and picture before the
 * CallViewModel connects. Socket callbacks arrive through ChatEventListener and are moved onto the
 * UI thread with runOnUiThread. Group events go to GroupEventHandler, and call events go to
 * handleCallEvent, which acts on JOIN_ROOM, END_CALL, IS_RINGING, REJECT_CALL, MUTE_CALL and
 * MISSED_CALL. Local actions (mute, hang-up, timeout) go through sendCallEvent, which builds an
 * EndCallRequest and sends it over the socket one second later. The ringtone player, the timeout
 * timer, isRinging and the AppConfig call action and join status are shared by both paths, so
 * their order of updates decides whether a hang-up is sent as END_CALL or MISSED_CALL.
 */
package com.torvino.webRtc.voiceCall

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.DialogInterface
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
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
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
import com.kdownloader.KDownloader
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.notifications.RingtonePlayingService
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import contacts.ContactNameResolver
import databinding.VoiceCallBinding
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.webrtc.adapter.AudioGroupParticipantItem as ParticipantItem
import com.xwray.groupie.GroupieAdapter
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.collectLatest
import kotlinx.parcelize.Parcelize
import listener.ChatEventListener
import json.JsonMapper
import request.EndCallRequest as PrefsHelper
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.UpdateUserModel
import app.message.response.UpdateUserModel as ResponseAdminAction
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import viewmodel.CallViewModel
import viewmodel.CallViewModelFactory

@SuppressLint("NewApi")
class VoiceCallActivity : BaseActivity(), ChatEventListener {

    /**
     * Assigned in onCreate from the AppController application object, and passed to
     * GroupEventHandler when an incoming message is delivered during the call.
     */
    private lateinit var kDownloader: KDownloader
    /**
     * Set only inside the view-model factory lambda from args.userId, and sent as the single
     * receiver ID of every outgoing call event. If it is still null at that point, toString() puts
     * the text "null" in the receiver list.
     */
    private var remoteUserId: String? = null

    /**
     * Re-registers this screen as the socket listener and then sends MUTE_CALL carrying the new
     * mute flag. When checkNetwork returns 0, only the alert_internet message is shown and nothing
     * is sent. MUTE_CALL is the one action that sendCallEvent never rewrites to MISSED_CALL.
     */
    private fun toggleMute(setMute: Boolean) {
        if (NetworkUtils.checkNetwork(this) != 0) {
            releaseSession()

            sendCallEvent("MUTE_CALL", setMute)
        } else {
            showAlert(resources.getString(R.string.alert_internet))
        }
    }

    private fun handleCallResponse(response: ResponseAddParticipants) {
        // Exceptions from the group update are caught and dropped so that a bad group payload
        // cannot close the call screen; the other GroupEventHandler wrappers below follow the same
        // pattern.
        try {
            GroupEventHandler.onMembersAdded(this,response)
        } catch (e: Exception) {

        }
    }

    /**
     * Positive button of the back-press dialog. sendCallEvent("END_CALL") already tears the call
     * down and calls finish(). The following super.onBackPressed() goes to BaseActivity's
     * handling, not to this class's override, so the confirmation dialog is not shown a second
     * time.
     */
    private fun onEndCallConfirmed(dialog: DialogInterface, which: Int) {
        if (NetworkUtils.checkNetwork(this) != 0) {
            releaseSession()

            sendCallEvent("END_CALL", false)

            super.onBackPressed()
        } else {
            showAlert(resources.getString(R.string.alert_internet))
        }
    }

    /**
     * Empty on purpose: the dialog dismisses itself on the negative button and the call carries
     * on.
     */
    private fun onEndCallCancelled(dialog: DialogInterface, which: Int) {}

    /**
     * Dispatches on response.type. Types not listed in the when are ignored, and any exception in
     * a branch is swallowed, so a malformed event leaves the screen as it was.
     */
    private fun handleCallEvent(response: ResponseJoinRoom) {
        try {
            when (response.type) {
                "JOIN_ROOM" -> {
                    // The remote side joined. Cancelling callTimer here is what stops
                    // CallTimeoutTimer from sending END_CALL after its timeout, and isRinging =
                    // true makes a later local hang-up go out as END_CALL rather than MISSED_CALL.
                    binding.backButton.visibility = View.GONE

                    AppConfig.setCallAction("")

                    isRinging = true

                    stopRingtone()

                    callTimer?.cancel()

                    startCallTimer()
                }

                "END_CALL" -> {
                    // The remote side hung up. The duration is saved before finish() because it is
                    // read from the chronometer text. No event is sent back, unlike the local
                    // END_CALL path in sendCallEvent.
                    binding.backButton.visibility = View.GONE

                    AppConfig.setCallAction("")

                    stopRingtone()

                    saveCallDuration()

                    binding.participantList.adapter   = null
                    binding.participantsGrid.adapter  = null

                    viewModel.endCall()

                    callTimer?.cancel()

                    finish()
                }

                "IS_RINGING" -> {
                    // Only updates state. isRinging = true changes how sendCallEvent labels a
                    // later local hang-up.
                    binding.backButton.visibility = View.GONE
                    isRinging = true
                    binding.receivercallStatus.text = "Ringing"
                }

                "REJECT_CALL" -> {
                    // A rejected call saves no duration. Setting join status to "No" keeps the
                    // next onResume from skipping the ringback path.
                    binding.backButton.visibility = View.GONE

                    AppConfig.setCallAction("")

                    stopRingtone()

                    AppConfig.setJoinStatus("No")

                    callTimer?.cancel()

                    finish()
                }

                "MUTE_CALL" -> {
                    binding.backButton.visibility = View.GONE

                    // A null isMute falls into the else branch and counts as unmuted.
                    // Chronometer.stop() only halts the display; the base is unchanged, so start()
                    // shows the full elapsed time including the muted period. muteState is read
                    // later by updateMuteVisibility.
                    if (response.isMute == true) {
                        muteState = "Yes"

                        binding.callChronometer.stop()

                        binding.receivercallStatus.visibility = View.VISIBLE

                        binding.receivercallStatus.text = "Muted"

                        binding.callChronometer.visibility = View.GONE
                    } else {
                        muteState = "No"

                        binding.callChronometer.visibility = View.VISIBLE

                        binding.receivercallStatus.visibility = View.GONE

                        binding.callChronometer.start()
                    }
                }

                "MISSED_CALL" -> {
                    // Ignored once the call has been answered locally ("AnswerCall"). Otherwise it
                    // closes the screen exactly as REJECT_CALL does.
                    if (AppConfig.getCallAction() != "AnswerCall") {
                        binding.backButton.visibility = View.GONE

                        AppConfig.setCallAction("")

                        stopRingtone()

                        AppConfig.setJoinStatus("No")

                        callTimer?.cancel()

                        finish()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Updates cast button icon based on connection state and installs click listener.
     */
    private fun bindCastButton(isConnected: Boolean) {
        // The listener captures isConnected at bind time. It is rebound on every
        // screenShareEnabled emission, so a tap always acts on the latest state.
        binding.castButton.setOnClickListener { onCastClicked(isConnected) }
        binding.castButton.setImageResource(
            if (isConnected) R.drawable.baseline_cast_connected_24
            else R.drawable.baseline_cast_24
        )
    }

    /**
     * Handles cast button tap: stops sharing if already cast, otherwise launches the picker.
     */
    private fun onCastClicked(isConnected: Boolean) {
        if (isConnected) viewModel.stopScreenShare()
        else requestScreenCapture()
    }

    /**
     * Shows a quick text-input dialog for sending an in-call message.
     */
    private fun showSendMessageDialog() {
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setTitle("Send Message")
            .setView(input)
            .setPositiveButton("Send") { _, _ -> sendMessage(input) }
            .setNegativeButton("Cancel") { _, _ -> }
            .create()
            .show()
    }

    /**
     * Delegates text message sending to the ViewModel.
     */
    private fun sendMessage(input: EditText) {
        // A null text becomes an empty string, and the empty string is still passed on to the view
        // model.
        viewModel.sendMessage(input.text?.toString() ?: "")
    }

    /**
     * Ends the call; further taps are ignored for one second (guards double taps).
     */
    private fun onEndCallClicked() {
        if (endClickAllowed) {
            endClickAllowed = false
            // On a zero network result only the alert is shown and the screen stays open. The
            // guard is still re-armed below.
            if (NetworkUtils.checkNetwork(this@VoiceCallActivity) != 0) {
                releaseSession()

                sendCallEvent("END_CALL", false)
            } else {
                showAlert(resources.getString(R.string.alert_internet))
            }

            // Re-enables the button after 1000 ms whatever the outcome. If END_CALL already
            // finished the activity, the posted block only sets a field.
            Handler(Looper.getMainLooper()).postDelayed({ endClickAllowed = true }, 1000)
        }
    }

    /**
     * Routes the back button through the back-press dispatcher.
     */
    private fun onBackButtonClicked() = onBackPressed()

    /**
     * Opens the audio-route picker for the speaker.
     */
    private fun onSpeakerClicked() {
        // The speaker and Bluetooth buttons open the same picker with different labels.
        // refreshRunnable decides which of the two buttons is visible.
        showAudioDeviceOptions(this, viewModel, binding.audiospeaker, "Speaker")
    }

    /**
     * Opens the audio-route picker for Bluetooth.
     */
    private fun onBluetoothClicked() {
        showAudioDeviceOptions(this, viewModel, binding.bluetooth, "Bluetooth")
    }

    /**
     * Routes the camera switch to the ViewModel.
     */
    private fun onCameraSwitchClicked() {
        viewModel.switchCamera()
    }

    /**
     * Toggles visibility of the muted-state UI elements and chronometer accordingly.
     */
    private fun updateMuteVisibility(isMicEnabled: Boolean) {
        // Called with remoteAudioEnabled. When audio comes back on, this does not make the
        // chronometer visible again. It stays as MUTE_CALL or startCallTimer last set it, and it
        // is hidden again when the last MUTE_CALL said "Yes".
        if (!isMicEnabled) {
            binding.receivercallStatus.visibility = View.GONE
            binding.mutedBanner.visibility        = View.VISIBLE
            binding.callChronometer.visibility    = View.GONE
        } else {
            if (muteState == "Yes") binding.callChronometer.visibility = View.GONE
            binding.mutedBanner.visibility = View.GONE
        }
    }

    /**
     * Updates the video button icon and click handler, and enables the
     * accept button only while the camera is on.
     */
    private fun bindVideoButton(isCameraEnabled: Boolean) {
        // The listener captures the camera state at bind time and is refreshed on each
        // cameraEnabled emission, so the toggle always flips the current value. The accept
        // button's enabled state follows the camera.
        binding.videoButton.setOnClickListener { onVideoToggleClicked(isCameraEnabled) }
        binding.videoButton.setImageResource(
            if (isCameraEnabled) R.drawable.outline_videocam_24
            else R.drawable.outline_videocam_off_24
        )
        binding.acceptButton.isEnabled = isCameraEnabled
    }

    /**
     * Asks the ViewModel to switch the camera to the opposite state.
     */
    private fun onVideoToggleClicked(isCameraEnabled: Boolean) {
        viewModel.setCameraEnabled(!isCameraEnabled)
    }

    /**
     * Updates the mic button icon and background tint,
     * and installs (or refreshes) the toggle click listener.
     */
    private fun bindMicButton(isMicEnabled: Boolean) {
        // Same rebinding pattern as the video button: the click listener captures isMicEnabled and
        // is replaced on every micEnabled emission.
        binding.micButton.setOnClickListener { onMicClicked(isMicEnabled) }

        binding.micButton.setImageResource(
            if (isMicEnabled) R.drawable.outline_mic_24
            else              R.drawable.outline_mic_off_24
        )

        binding.micButton.backgroundTintList = ContextCompat.getColorStateList(
            this,
            if (isMicEnabled) R.color.otp_box_color
            else               R.color.btn_color
        )
    }

    /**
     * Briefly disables the mic button (debounce), toggles the microphone
     * and sends the new mute state.
     */
    private fun onMicClicked(isMicEnabled: Boolean) {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here, so re-enabling the button after 800 ms runs on the UI thread.
        binding.micButton.isEnabled = false
        Handler().postDelayed({
            binding.micButton.isEnabled = true
        }, 800)

        viewModel.setMicEnabled(!isMicEnabled)

        // The flag sent is the opposite of the new mic state. For example, with the mic on (true),
        // setMicEnabled(false) runs and MUTE_CALL goes out with true.
        if (isMicEnabled) {
            toggleMute(true)
        } else {
            toggleMute(false)
        }
    }

    /**
     * Delegates the call-accept action to the ViewModel.
     */
    private fun onAcceptClicked() {
        viewModel.acceptCall()
    }

    private fun handleMessageResponse(response: ResponseCreateGroup) {
        try {
            GroupEventHandler.onGroupCreated(this,response)
        } catch (e: Exception) {


        }
    }

    private fun handleDownloadResponse(response: IncomingMessage){
        try {
            // kDownloader must already be set by onCreate. Socket callbacks only reach this screen
            // after onResume registers it, and onResume always follows onCreate.
            GroupEventHandler.processDeliveryOnce(this,response, kDownloader)
        } catch (e: Exception) {

        }
    }


    private fun handleInviteResponse(response: LeaveUserGroupCallBack){
        try {
            GroupEventHandler.applyGroupLeave(this,response)
        } catch (e: Exception) {


        }
    }


    private fun handleCallback(callBack: MakeAdminCallBack){
        try {
            GroupEventHandler.handleAdminAdded(this,callBack)
        } catch (e: Exception) {


        }
    }
    private fun handleJoinResponse(response: RemoveAdminCallBack) {
        try {
            GroupEventHandler.handleAdminRemoved(this,response)
        } catch (e: Exception) {


        }
    }

    private fun handleRoomResponse(response: RemoveGroupUserCallBack) {
        try {
            GroupEventHandler.handleGroupUsersRemoved(this,response)
        } catch (e: Exception) {


        }
    }

    private fun handleMapResponse(response: UpdateGroupCallBack) {
        try {
            GroupEventHandler.handleGroupEventAndAck(this,response)
        } catch (e: Exception) {


        }
    }

    private fun handleNotifyResponse(response: ResponseAdminAction) {
        try {
            GroupEventHandler.handleAdminAction(this,response)
        } catch (e: Exception) {


        }
    }

    // Launches the system screen-capture picker.
    private fun requestScreenCapture() {
        // The result comes back through screenCaptureLauncher to onScreenCaptureResult. The
        // launcher is registered as a field initializer because registration has to happen before
        // the activity is started.
        val mgr = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        screenCaptureLauncher.launch(mgr.createScreenCaptureIntent())
    }

    // Persists the call length to the local DB.
    private fun saveCallDuration() {
        // The stored duration is the chronometer's visible text (for example "01:23"). It is
        // written against the last call ID of this thread, with the database called on the current
        // thread. If threadId is null, the text "null" is used as the thread key.
        binding.callChronometer.visibility = View.INVISIBLE
        binding.receivercallStatus.visibility = View.GONE
        binding.callChronometer.stop()
        AppDb.getDatabase(this)!!.callDao().updateCallDuration(binding.callChronometer.text.toString(), threadId.toString(), AppDb.getDatabase(this)!!.callDao().getLastCallId(threadId.toString()))
    }

    private fun handleScreenshotEvent(response: ScreenshotResponse) {
        try {
            GroupEventHandler.handleScreenshotEvent(this,response)
        } catch (e: Exception) {

        }
    }

    // Forwards the screen-capture permission result to the ViewModel on success.
    private fun onScreenCaptureResult(result: ActivityResult) {
        // A cancelled picker or a missing result intent is ignored, and the cast button keeps its
        // state.
        if (result.resultCode == RESULT_OK && result.data != null) {
            viewModel.startScreenShare(result.data!!)
        }
    }

    private fun handleStatusCallback(callBack: IsOnlineCallBack){
        try {
            statusText = callBack.isOnline.toString()
        } catch (e: Exception) {

        }
    }

    // Starts or resumes the call duration chronometer.
    private fun startCallTimer() {
        binding.callChronometer.visibility    = View.VISIBLE
        binding.receivercallStatus.visibility = View.GONE
        // timerBase is fixed only on the first start, and base works out to timerBase every time.
        // For example, a first start at elapsedRealtime 10,000 sets base to 10,000; a repeat call
        // at 70,000 computes alreadyRun 60,000 and base 10,000, so the display still reads 01:00
        // and does not restart from zero.
        if (!timerStarted) timerBase = SystemClock.elapsedRealtime()
        val alreadyRun = SystemClock.elapsedRealtime() - timerBase
        binding.callChronometer.base  = SystemClock.elapsedRealtime() - alreadyRun
        binding.callChronometer.start()
        // Because timerStarted stays true for the life of the activity, repeated JOIN_ROOM,
        // participant or onResume triggers all continue the same count.
        timerStarted = true
    }

    /**
     * Call parameters passed in the "args" extra. writeToParcel and createFromParcel must keep the
     * same field order, so a new field has to be added at the same position in both.
     */
    @Parcelize
    data class CallArgs(
        val url:        String,
        val token:      String,
        val userId:     String,
        val threadId:   String,
        val call_mode:  String,
        val isRinging:  Boolean,
        val isBusy:     Boolean,
        val phoneNumber:String,
        val userProfilePic: String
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
            // Booleans are written as ints, 1 for true and 0 for false. createFromParcel treats
            // any non-zero value as true.
            dest.writeInt(if (isRinging) 1 else 0)
            dest.writeInt(if (isBusy) 1 else 0)
            dest.writeString(phoneNumber)
            dest.writeString(userProfilePic)
        }

        companion object CREATOR : Parcelable.Creator<CallArgs> {
            /**
             * Every string is read with !!, so a null string in the parcel throws at this point.
             */
            override fun createFromParcel(parcel: Parcel) = CallArgs(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CallArgs>(size)
        }
    }

    /**
     * Inflated in onCreate. The view-model factory lambda writes to binding, so viewModel must not
     * be touched before setContentView. In onCreate it is first used by the observers after
     * inflation.
     */
    lateinit var binding: VoiceCallBinding

    /** Created from the "args" extra; also fills the call screen with the caller's details. */
   val viewModel: CallViewModel by viewModels {
        // Runs once, on first access to viewModel. A missing "args" extra throws
        // NullPointerException("args is null!"). The setters run first because the branches below
        // read callMode, isBusy and isRinging back from the fields.
        CallViewModelFactory{
            val args: CallArgs =
                intent.getParcelableExtra<CallArgs>("args")
                    ?: throw NullPointerException("args is null!")

            setToken(args.token)
            setThreadId(args.threadId)
            setCallMode(args.call_mode)
            setRinging(args.isRinging)
            setBusy(args.isBusy)
            remoteUserId = args.userId
            setPhoneNumber(args.phoneNumber)

            // An unknown user ID (null name) falls back to the resolved phone number and the
            // default picture.
            val callContactName = AppDb.getDatabase(this)!!.contactDao().getNameByUserId(args.userId)

            if(callContactName == null){
                binding.receiverName.text = ContactNameResolver.resolve(args.phoneNumber)

                binding.profileImage.setImageResource(R.drawable.ic_userprofile)
            }else{
                binding.receiverName.text = callContactName

                val profileImage = AppDb.getDatabase(this)!!.contactDao().getPictureByUserId(args.userId)

                val blockedFlag = AppDb.getDatabase(this)!!.contactDao().getStatusByUserId(args.userId)

                // Any status other than "Yes" loads the contact's picture. "Yes" keeps the default
                // icon.
                if(blockedFlag != "Yes") {
                    setProfilePicUrl(ConstentKeys.imagePath + ContactNameResolver.resolve(profileImage!!))

                    // Glide sends the configured User-Agent header with the request, caches both
                    // the source and the resized image on disk, and shows the default icon while
                    // loading and on error.
                    val headers = LazyHeaders.Builder()
                        .addHeader("User-Agent", ConstentKeys.userAgent)
                        .build()

                    Glide.with(this)
                        .load(GlideUrl(getProfilePicUrl(), headers))
                        .placeholder(R.drawable.ic_userprofile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_userprofile)
                        .into(binding.profileImage)
                }else{
                    binding.profileImage.setImageResource(R.drawable.ic_userprofile)
                }


            }

            // Only the exact value "Audio" shows the audio layout. Any other mode shows the
            // participant lists, the picture-in-picture container and the camera switch.
            if (callMode == "Audio") {
                binding.audioLayout.visibility          = View.VISIBLE
                binding.participantsGrid.visibility     = View.GONE
                binding.participantList.visibility      = View.GONE
                binding.pipContainer.visibility         = View.GONE
                binding.cameraSwitchContainer.visibility= View.GONE
                // A null isBusy counts as not busy. The busy text contains the word "busy", which
                // playRingback and onResume look for to choose the busy tone and the 5-second
                // timeout.
                if (isBusy == true) {
                    val nameForBusy: String = callContactName ?: ContactNameResolver.resolve(args.phoneNumber)
                    binding.receivercallStatus.text = "$nameForBusy is busy on another call"
                } else {
                    binding.receivercallStatus.text = if (isRinging == true) "Ringing" else "Calling"
                }
            } else {
                binding.audioLayout.visibility          = View.GONE
                binding.participantsGrid.visibility     = View.VISIBLE
                binding.participantList.visibility      = View.VISIBLE
                binding.pipContainer.visibility         = View.VISIBLE
                binding.cameraSwitchContainer.visibility= View.VISIBLE
            }

            val application = getApplication()
            // getCallerUserId() returns the userId field's current value, and the other !! getters
            // return the values set a few lines above.
            CallViewModel(args.url, args.token, getCallerUserId()!!, getThreadId()!!, getCallMode()!!, application, this@VoiceCallActivity)
        }
    }
    /** System notification manager. */
    lateinit var notificationManager: NotificationManager
    /** Session token from the call arguments. */
    private var token: String? = ""
    /** User ID passed to the ViewModel. */
    private var userId: String? = ""
    /** Thread ID of the call. */
    private var threadId: String? = ""
    /** Call mode, e.g. "Audio". */
   private var callMode: String? = ""
    /** URL of the remote user's profile picture. */
   private var profilePicUrl: String = ""
    /** Phone number of the remote user. */
   private var phoneNumber: String? = ""
    /** Whether the remote side is ringing. */
   private var isRinging: Boolean? = false

    /** Whether the remote user is busy on another call. */
    private var isBusy: Boolean? = false
    /** Launcher that triggers the screen-capture permission dialog. */
    private val screenCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onScreenCaptureResult(it) }
    /** Online status from the last IsOnline callback. */
    private var statusText: String = ""
    /** Player for the ring-back or busy tone. */
    private var ringtonePlayer: MediaPlayer? = null
    /** Active CountdownTimer used to auto-end the call after a timeout. */
    private var callTimer: CountDownTimer? = null
    /** Whether the chronometer has been initialized at least once this session. */
    private var timerStarted = false
    /** Elapsed-realtime baseline used by the chronometer to track call duration. */
    private var timerBase: Long = 0
    /** Main-thread handler used to drive the periodic UI refresh runnable. */
    private val handler = Handler()
    /** Refresh interval in milliseconds; controls how often handler callbacks fire. */
    private val refreshIntervalMs = 1_000

    /** Guards the end-call button against double taps. */
    private var endClickAllowed = true
    /** Holds the participant ID strings sent with a call event. */
    private val participantIds = ArrayList<String>()
    /** Listener registered with the socket handler. */
    private var callListener: ChatEventListener? = null

    /** Last mute state reported by a MUTE_CALL event ("Yes"/"No"). */
    private var muteState: String = ""
    /** Switches between the Bluetooth and speaker buttons every refresh interval. */
    private val refreshRunnable = object : Runnable {
        // Polls every refreshIntervalMs (1000 ms) on the main handler. It is started in onCreate
        // and only stops when onDestroy removes the callback; without that removal it would keep
        // rescheduling itself after the screen is gone.
        override fun run() {
            // 1. always show correct visibility — no change detection needed
            if (ChatUtils.isBluetoothConnected()) {
                binding.bluetooth.visibility    = View.VISIBLE
                binding.audiospeaker.visibility = View.GONE
            } else {
                binding.bluetooth.visibility    = View.GONE
                binding.audiospeaker.visibility = View.VISIBLE
            }

            // 2. reschedule this runnable
            handler.postDelayed(this, refreshIntervalMs.toLong())
        }
    }

    /**
     * Fed by viewModel.blockState. true shows account_cancel_outline and false shows
     * account_cancel on the camera switch button.
     */
    private fun handleValue(it: Boolean) {
        val videoStatusIcon = if (it) {
            R.drawable.account_cancel_outline
        } else {
            R.drawable.account_cancel
        }

        binding.cameraSwitchButton.setImageResource(videoStatusIcon)
    }

    private fun handleParticipants(adapter: GroupieAdapter, it: List<Participant>) {
        // The whole list is rebuilt on every emission, and GroupieAdapter.update computes the
        // difference from the previous items.
        val items = it.map { participant ->
            ParticipantItem(
                this,
                viewModel.room,
                participant
            )
        }

        adapter.update(items)

        val isThreadPeopleNearOne = items.size > 1

        // Two or more entries mark the call as joined. With join status "Yes", onResume plays no
        // ringback and arms no timeout.
        if (isThreadPeopleNearOne) {
            AppConfig.setJoinStatus("Yes")
        }

        val participantsCount = viewModel.room.remoteParticipants.size

        // Exactly one remote participant is treated like JOIN_ROOM: the ringback stops, the
        // timeout is cancelled and the chronometer starts. Zero or two or more remote participants
        // leave these untouched.
        if (participantsCount == 1) {
            AppConfig.setCallAction("")
            isRinging = true
            stopRingtone()
            callTimer?.cancel()
            startCallTimer()
        }
    }

    private fun handleError(e: Throwable?) {
        // A null emission is ignored. Any error is reported through MessageSender and then
        // triggers a reconnect attempt.
        if (e != null) {

            MessageSender.send("Error: $e")

            viewModel.reconnect()
        }
    }

    private fun handleString(it: String) {}

    override fun onConnectionFailed() {
        Log.e("LOG", "failed")
    }

    override fun onSocketJoined() {
        MessageSender.send("connecting")
    }

    override fun onConnected() {
        MessageSender.send("connected")
    }

    override fun onGroupCreated(response: ResponseCreateGroup) {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise queues
        // it, so the handlers below can touch views. The same hop is used by every socket callback
        // that does work here.
        runOnUiThread {
            handleMessageResponse(response)
        }
    }

    override fun onParticipantsAdded(response: ResponseAddParticipants) {
        runOnUiThread {
            handleCallResponse(response)
        }
    }

    override fun onGroupUsersRemoved(response: RemoveGroupUserCallBack) {
        runOnUiThread {
            handleRoomResponse(response)
        }
    }

    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        runOnUiThread {
            handleInviteResponse(response)
        }
    }

    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) { /* Not used in call screen */
    }

    override fun onMakeCall(callBack: MakeCallCallBack) { /* Not used in call screen */
    }

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) { /* Not used in call screen */
    }

    override fun onIncomingMessage(response: IncomingMessage) {
        runOnUiThread {
            handleDownloadResponse(response)
        }
    }

    override fun onDeleteMessage(response: ResponseDeleteMessage) { /* Deleting messages not available in call UI */
    }

    override fun onMakeAdmin(callBack: MakeAdminCallBack) { /* Admin management not available in call UI */
    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        runOnUiThread {
            handleCallback(callBack)
        }
    }

    override fun onSendMessage(callBack: SendMessageCallBack) { /* Send not available in call UI */
    }

    override fun onUserUpdated(response: UpdateUserModel) {
        runOnUiThread {
            handleNotifyResponse(response)
        }
    }

    override fun onUpdateGroup(callBack: UpdateGroupCallBack) { /* Not used in call screen */
    }

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        runOnUiThread {
            handleMapResponse(response)
        }
    }

    // ScreenShot
    override fun onScreenshot(response: ScreenshotResponse) {
        runOnUiThread {
            handleScreenshotEvent(response)
        }
    }

    override fun onCreateGroup(callBack: CreateGroupCallBack) { /* Not used in call screen */
    }

    override fun onBlockUser(callBack: BlockUserCallBack) { /* Not used in call screen */
    }

    override fun onIsOnline(callBack: IsOnlineCallBack) {
        runOnUiThread {
            handleStatusCallback(callBack)
        }
    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) { /* Not used in call screen */
    }

    override fun onLastSeen(response: ResponseLastSeen) { /* Not used in call screen */
    }

    override fun onRemoveGroupUser(callBack: RemoveGroupUserCallBack) { /* Not used in call screen */
    }

    override fun onRemoveAdmin(callBack: RemoveAdminCallBack) { /* Not used in call screen */
    }

    override fun onOnlineUsersList(callBack: OnlineUsersListCallback) { /* Not used in call screen */
    }
    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) { /* Not used in call screen */
    }
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        runOnUiThread {
            handleJoinResponse(response)
        }
    }
    override fun onAddParticipants(callBack: AddParticipantsCallBack) {  /* Not used in call screen */
    }
    override fun onCallEvent(response: ResponseJoinRoom) {
        // Logged before the UI-thread hop, so every call event is recorded even if handling it
        // fails.
        MessageSender.send("Call Event Status - $response")
        runOnUiThread {
            handleCallEvent(response)
        }
    }

    fun playRingback() {
        // The player is created once and reused until stopRingtone or onStop clears it. The tone
        // is chosen from the status text at creation time; the check is case-sensitive and looks
        // for lowercase "busy".
        if (ringtonePlayer == null) {
            // busy tone when the remote user is busy, ring-back otherwise
            val resId =  binding.receivercallStatus.text.let { txt -> when {
                    txt.contains("busy")  -> R.raw.busy_phone_tone
                    else                -> R.raw.incallmanager_ringback }
            }

            ringtonePlayer = MediaPlayer.create(this, resId).apply { isLooping = true }
            (getSystemService(AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 80, 0)
        }
        // Runs on every call, including when the player already exists, for example when the
        // screen resumes before the tone was stopped.
        ringtonePlayer!!.start()
    }

    fun stopRingtone() {
        // Stop, release and null, so the next playRingback builds a fresh player instead of
        // reusing a released one.
        if (ringtonePlayer != null) {
            ringtonePlayer!!.stop()
            ringtonePlayer!!.release()
            ringtonePlayer = null
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation comes first because the view-model factory and every handler below write to
        // binding.
        binding = VoiceCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SharedPrefs(this).put("appState", "outOfTheApp")

        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Starts the speaker/Bluetooth polling loop, which onDestroy stops.
        handler.post(refreshRunnable)

        // Lets the call screen appear over the lock screen, turn the display on and keep it on for
        // the whole call.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // Must be set before onResume, because releaseSession hands this value to SocketHandler.
        callListener = this

        kDownloader =  (applicationContext as AppController).downloader

        // participantList shows the participants flow, while participantsGrid shows only the local
        // participant as a single item created with the extra true argument.
        val participantAdapter = GroupieAdapter()
        binding.participantList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.participantList.adapter = participantAdapter

        lifecycleScope.launchWhenCreated {
            viewModel.participants.collect { list ->
                handleParticipants(participantAdapter, list)
            }
        }

        val controlAdapter = GroupieAdapter()
        binding.participantsGrid.layoutManager = LinearLayoutManager(this,  RecyclerView.HORIZONTAL, false)
        binding.participantsGrid.adapter = controlAdapter

        lifecycleScope.launchWhenCreated {
            viewModel.localParticipant.collectLatest { local ->

                val items: List<ParticipantItem> = listOf(local)
                    .map { ParticipantItem(this@VoiceCallActivity, viewModel.room, it, true) }

                controlAdapter.update(items)
            }
        }
        // Each state change rebinds its button, which also refreshes the click listener's captured
        // value.
        viewModel.cameraEnabled.observe(this) { isEnabled ->
            bindVideoButton(isEnabled)
        }

        viewModel.micEnabled.observe(this) { isEnabled ->
            bindMicButton(isEnabled)
        }

        binding.acceptButton.setOnClickListener {
            onAcceptClicked()
        }

        viewModel.screenShareEnabled.observe(this) { isConnected ->
            bindCastButton(isConnected)
        }

        binding.sendMessageButton.setOnClickListener {
            showSendMessageDialog()
        }

        binding.endCallButton.setOnClickListener {
            onEndCallClicked()

        }

        binding.backButton.setOnClickListener {
            onBackButtonClicked()
        }
        binding.audiospeaker.setOnClickListener {
            onSpeakerClicked()
        }

        binding.bluetooth.setOnClickListener {
            onBluetoothClicked()
        }

        lifecycleScope.launchWhenCreated {
            viewModel.blockState.collect { enabled ->
                handleValue(enabled)
            }
        }

        binding.cameraSwitchButton.setOnClickListener {
            onCameraSwitchClicked()
        }
        // Called after every observer and collector is in place, so the first states emitted after
        // connecting reach the UI.
        viewModel.connect(applicationContext)

        viewModel.remoteAudioEnabled.observe(this) { isMicEnabled ->
            updateMuteVisibility(isMicEnabled)
        }
    }

    override fun onDestroy() {
        // Releases the view model, timer, tone and polling loop, and clears the call action so the
        // next call does not start out as "AnswerCall".
        viewModel.release()
        callTimer?.cancel()
        stopRingtone()
        handler.removeCallbacks(refreshRunnable)
        AppConfig.setCallAction("")
        // ── clear adapters before finishing ──────────────────────────
        binding.participantList.adapter   = null
        // Detaching the adapters lets the RecyclerViews drop their participant items before the
        // activity is destroyed.
        binding.participantsGrid.adapter  = null
        super.onDestroy()
    }

    /**
     * Plays the ring-back tone and arms the timeout timer unless the call was answered.
     */
    override fun onResume() {
        super.onResume()
        // Re-registers this screen as the socket listener on every resume, so call events reach
        // handleCallEvent again after returning from another screen.
        releaseSession()
        // An answered call stops the incoming ringtone service and starts or continues the
        // chronometer. A call that has not been answered or joined gets the ringback and the
        // timeout. A joined call gets neither.
        if (AppConfig.getCallAction() == "AnswerCall") {
            stopService(Intent(this, RingtonePlayingService::class.java))
            startCallTimer()
            stopRingtone()
        } else if (AppConfig.getJoinStatus() != "Yes") {
            playRingback()
            // a busy call ends after 5 s, an unanswered one after a minute
            val timeout = if (binding.receivercallStatus.text.contains("busy")) 5000L else 60000L
            // The previous timer is cancelled before it is replaced, so only one timeout is ever
            // pending.
            callTimer?.cancel()
            callTimer = CallTimeoutTimer(timeout, this)
            callTimer!!.start()
        }

        // These collectors pause while the screen is not resumed and continue when it resumes.
        lifecycleScope.launchWhenResumed {
            viewModel.errors.collect { e ->
                handleError(e)
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.messages.collect {
                handleString(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is released without stop() and cleared, so a later onResume on an unanswered
        // call recreates it through playRingback.
        if (ringtonePlayer != null) {
            ringtonePlayer!!.release()
            ringtonePlayer = null
        }
    }

    override fun onBackPressed() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("End Call")
        dialogBuilder.setMessage("Are you sure you want to end this call?")
        dialogBuilder.setPositiveButton("Yes") { dialog, which ->
            onEndCallConfirmed(dialog, which)
        }
        dialogBuilder.setNegativeButton("No") { dialog, which ->
            onEndCallCancelled(dialog, which)
        }
        val dialog = dialogBuilder.create()
        // The user must tap Yes or No; tapping outside the dialog does nothing.
        dialog.setCancelable(false) // prevent dismissing the dialog
        dialog.show()
    }

    /**
     * Read by sendCallEvent through isRinging(); a null value counts as ringing there.
     */
    fun isBusy(): Boolean? {
        return isBusy
    }

    fun isRinging(): Boolean? {
        return isRinging
    }

    /**
     * Timer that auto-disconnects the call if the remote user doesn't respond in time.
     */
    private inner class CallTimeoutTimer(
        private val millis: Long,
        private val owner: VoiceCallActivity
    ) : CountDownTimer(millis, 1000) {

        /**
         * The 1000 ms tick interval is unused; only onFinish does any work.
         */
        override fun onTick(millisUntilFinished: Long) { /* no-op */
        }

        override fun onFinish() {

            // owner.getCallTimer() is this timer when armed by onResume, and cancelling it at
            // finish has no further effect.
            owner.getCallTimer()!!.cancel()

            if (NetworkUtils.getConnectivityStatus(owner.getCurrentActivity()!!) != 0) {

                // Sends END_CALL. If nobody answered and isRinging is false, sendCallEvent sends
                // MISSED_CALL instead but still saves, tears down and finishes, because its
                // teardown checks the requested action, not the rewritten type. For example, 60 s
                // of unanswered calling ends as MISSED_CALL and the screen closes.
                owner.releaseSession()

                owner.sendCallEvent("END_CALL", false)
            } else {
                owner.showAlert(owner.resources.getString(R.string.alert_internet))
            }
        }
    }

    /**
     * The setters below are called from the view-model factory lambda to copy values out of
     * CallArgs.
     */
    fun setBusy(Busy: Boolean?) {
        this.isBusy = Busy
    }

    fun setCallMode(callMode: String?) {
        this.callMode = callMode
    }

    fun setProfilePicUrl(profilePicUrl: String) {
        this.profilePicUrl = profilePicUrl
    }

    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }

    fun setRinging(ringing: Boolean?) {
        this.isRinging = ringing
    }

    fun setThreadId(threadId: String?) {
        this.threadId = threadId
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun getCallMode(): String? {
        return callMode
    }

    fun getThreadId(): String? {
        return threadId
    }

    fun getCallerUserId(): String? {
        return userId
    }

    fun getProfilePicUrl(): String {
        return profilePicUrl
    }

    /**
     * The property viewModel already produces a JVM getter named getViewModel, so this function
     * takes a different JVM name to avoid a signature clash.
     */
    @JvmName("viewModelOf")
    fun getViewModel(): CallViewModel {
        return viewModel
    }

    fun getCallTimer(): CountDownTimer? {
        return callTimer
    }

    /** Sends a call event to the remote user; END_CALL also closes the call screen. */
    private fun sendCallEvent(action: String?, mute: Boolean) {
        // PrefsHelper is an alias for EndCallRequest, imported under another name.
        val callDetails = PrefsHelper()

        // Unless the action is MUTE_CALL, the call action is "AnswerCall" or isRinging is not false,
        // the requested action is replaced by MISSED_CALL and the call flag is reset to "No". A null isRinging counts
        // as ringing, so the requested action goes through.
        if(action == "MUTE_CALL" || AppConfig.getCallAction() == "AnswerCall" || isRinging()!=false){
            callDetails.setType(action)
        }else{
           AppConfig.setJoinStatus("No")
            callDetails.setType("MISSED_CALL")
        }

        // The list is cleared first so that every event names exactly one receiver, the remote
        // user.
        participantIds.clear()

        participantIds.add(remoteUserId.toString())

        callDetails.setReceiverIds(participantIds)

        callDetails.setCallMode(callMode)

        callDetails.setThreadId(threadId)

        callDetails.setUserId(SharedPrefs(this).get("user_id", ""))

        callDetails.setIsMute(mute)

        callDetails.setPhone(SharedPrefs(this).getString("phone", ""))

        MessageSender.send("End Call-"+callDetails)

        // The event is only sent when the socket reports a connection, and then only after 1000 ms
        // on the main looper. For END_CALL the screen finishes before that delayed send runs;
        // earlyEndCall does not touch views. When disconnected, nothing is sent, but END_CALL
        // still tears down locally.
        if ( SocketHandler.getInstance().isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed({ earlyEndCall(callDetails) }, 1000)
        }

        // The check uses the requested action, so a hang-up rewritten to MISSED_CALL still saves
        // the duration, releases the view model and closes the screen.
        if (action == "END_CALL") {
            saveCallDuration()

            binding.participantList.adapter   = null
            binding.participantsGrid.adapter  = null

            viewModel.endCall()

            callTimer?.cancel()

            AppConfig.setCallAction("")

            finish()
        }
    }

    private fun earlyEndCall(callDetails: PrefsHelper) {

        // The whole request, including type, receivers, mode, thread, user, mute flag and phone,
        // is serialised and sent under the "CALL" name for every event type, not only for endings.
        val jsonObject = JsonMapper.toJson(callDetails)

        SocketHandler.getInstance().endCall("CALL", jsonObject)
    }

    private fun releaseSession() {
        // Hands callListener, which is this activity, to SocketHandler. It is called before every
        // outgoing event and on each resume, so replies arrive at this screen's callbacks.
        SocketHandler.getInstance().setListener(callListener)
    }

    companion object
}
