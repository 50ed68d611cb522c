/*
 * Shows the full-screen incoming call screen and sends the user's answer or rejection over the
 * socket. onCreate reads the call's ids and mode from the launching intent, stores several of them
 * in SharedPrefs, fills in the caller name and picture, and makes this activity the socket
 * listener. The two buttons stop the ringtone service and send ANSWER_CALL or REJECT_CALL. An
 * answer takes effect only when onCallAnswered later receives a LiveKit token, and
 * launchAnsweredCall then opens the matching voice or video screen, one-to-one or group.
 * Call-status events close this screen, and group and message events are passed to
 * GroupEventHandler on the UI thread.
 */
package com.torvino.webRtc

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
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
import com.torvino.utils.ConstentKeys
import com.torvino.view.pin.EnterPINActivity
import com.torvino.webRtc.videoCall.GroupVideoCallActivity
import com.torvino.webRtc.videoCall.VideoCallActivity
import com.torvino.webRtc.voiceCall.GroupVoiceCallActivity
import com.torvino.webRtc.voiceCall.VoiceCallActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.hdodenhof.circleimageview.CircleImageView
import com.kdownloader.KDownloader as MediaDownloader
import entity.CallEntity
import listener.ChatEventListener
import json.JsonMapper
import app.chat.util.NetworkUtils
import request.AnswerCallRequest
import request.AnswerCallRequest as RejectCallRequest
import contacts.ContactNameResolver
import app.message.response.UpdateUserModel
import app.message.response.UpdateUserModel as AdminActionResponse
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.SharedPrefs
import app.chat.util.SharedPrefs as PrefsHelper

/**
 * Acts as its own ChatEventListener: registerCallListener hands this instance to SocketHandler, so
 * socket events of every kind, not only call replies, arrive through the overrides below. The
 * overrides that touch views or start activities switch to the UI thread with runOnUiThread.
 */
class IncomingCallActivity : BaseActivity(),
    ChatEventListener {
    /**
     * Channel id and name used only by showMissedCallNotification when it registers its channel.
     */
    private val channelId = "i.apps.notifications"
    private val channelName = "Test notification"
    private var receiverNameView: TextView? = null
    private var callTypeView: TextView? = null
    /**
     * The call fields from here on are filled from intent extras in onCreate. The request
     * builders, the call history rows and launchAnsweredCall read them. Outside code can read the
     * public ones but cannot set them.
     */
    var callerId: String = ""
        private set
    private var title: String = ""
    var threadId: String = ""
        private set
    private var message: String = ""
    private var action: String = ""
    var callMode: String = ""
        private set
    var phoneContact: String = ""
        private set
    private var groupName: String = ""
    var profileImage: String = ""
        private set
    /**
     * Holds the type of the last ResponseJoinRoom, written by onJoinRoom. handleCallStatusResponse
     * reads the type from the response itself, not from here.
     */
    private var responseAction: String = ""
    /**
     * notificationManager is assigned in onCreate, and builder and notificationChannel in
     * showMissedCallNotification. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var builder: Notification.Builder
    lateinit var notificationManager: NotificationManager
    lateinit var notificationChannel: NotificationChannel
    private var profileImageView: CircleImageView? = null
    private var answerButton: FloatingActionButton? = null
    private var hangUpButton: FloatingActionButton? = null

    /**
     * Set to this in onCreate. registerCallListener passes it to SocketHandler.
     */
    private var callListener: ChatEventListener? = null

    /**
     * Taken from AppController in onCreate and passed to GroupEventHandler.processDeliveryOnce for
     * each incoming message.
     */
    private lateinit var downloader: MediaDownloader
    /**
     * Tap guards for the two buttons. A tap clears its flag, and a 1000 ms main-looper post sets
     * it back, so further taps within that second do nothing.
     */
    private var answerEnabled: Boolean = true
    private var rejectEnabled: Boolean = true

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the window appear over the lock screen, turn the display on and keep it
        // on while the call rings.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        )
        window.setContentView(R.layout.activity_incoming_call)
        setContentView(R.layout.activity_incoming_call)
        val app = applicationContext as AppController
        downloader = app.downloader

        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Removes any posted notification with id 121. The reject, end and missed paths cancel the
        // same id.
        manager.cancel(121)
        val intent = intent
        val extras = intent.extras
        // With no extras, every call field stays empty. groupName == "" then picks the one-to-one
        // layout, and any request goes out with empty ids.
        if (extras != null) {
            SharedPrefs(this).putString("appState", "outOfTheApp")
            // Kotlin's toString() on a missing (null) extra gives the text "null", not an empty
            // string. A missing groupName therefore counts as a group below and in
            // launchAnsweredCall.
            action = extras.getString("action").toString()
            title = extras.getString("title").toString()
            message = extras.getString("message").toString()
            callerId = extras.getString("callerId").toString()
            threadId = extras.getString("threadId").toString()
            callMode = extras.getString("call_mode").toString()
            phoneContact = extras.getString("phoneContact").toString()
            groupName = extras.getString("groupName").toString()
            profileImage = extras.getString("profileImage").toString()
            // The missed-call notification and its log row read this call from these prefs.
            SharedPrefs(this).putString("threadid", threadId)
            SharedPrefs(this).putString("userId", callerId)
            SharedPrefs(this).putString("number", phoneContact)
            SharedPrefs(this).putString("calltype", callMode)
            SharedPrefs(this).putString("notiuserName", title)
            extras.remove("action")
            extras.remove("callerId")
            extras.remove("threadId")
            extras.remove("call_mode")
            extras.remove("phoneContact")
            extras.remove("message")
            extras.remove("groupName")
            extras.remove("profileImage")
        }

        // Attach ChatEventListener manually
        callListener = this

        receiverNameView = findViewById(R.id.voicereceiver_name)
        callTypeView = findViewById(R.id.calltype)
        answerButton = findViewById(R.id.activity_answer_call_button)
        hangUpButton = findViewById(R.id.activity_hang_up_button)
        profileImageView = findViewById(R.id.userProfile)

        // The caller name shown is the title extra.
        receiverNameView!!.text = title

        // Load profile image
        if (groupName == "") {
            // One-to-one call: the label follows callMode, so any value other than Audio,
            // including "null", reads as a video call.
            callTypeView!!.text =
                if (callMode == "Audio") "Chirp Voice Call" else "Chirp Video Call"

            // Queries the database synchronously. The remote picture is tried only when
            // getThreadId finds a thread for callerId; otherwise the default user icon is shown.
            val db = AppDb.getDatabase(this)!!
            val existingThread = db.threadDao().getThreadId(callerId, false)
            val chatEntities = existingThread
            if (chatEntities != null) {
                // The test is true whenever the resolved name adds at least one character to the
                // base path. For example, base path P and resolved name "a.jpg" differ, so P +
                // "a.jpg" is loaded; a resolved name that adds nothing shows the icon.
                if (ChatUtils.imagePath != ChatUtils.imagePath + ContactNameResolver.resolve(
                        profileImage
                    )
                ) {
                    // Glide fetches with the app's User-Agent header, caches on disk, and shows
                    // ic_profile while loading and on failure.
                    val url = GlideUrl(
                        ChatUtils.imagePath + ContactNameResolver.resolve(profileImage),
                        LazyHeaders.Builder()
                            .addHeader("User-Agent", ConstentKeys.userAgent)
                            .build()
                    )
                    Glide.with(this)
                        .load(url)
                        .placeholder(R.drawable.ic_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_profile)
                        .into(profileImageView!!)
                } else {
                    profileImageView!!.setImageResource(R.drawable.ic_userprofile)
                }
            } else {
                profileImageView!!.setImageResource(R.drawable.ic_userprofile)
            }
        } else {
            // Group call: the label shows the message extra, and the group icon is both the
            // placeholder and the fallback.
            callTypeView!!.text = message

            if (ChatUtils.imagePath != ChatUtils.imagePath + ContactNameResolver.resolve(
                    profileImage
                )
            ) {
                val url = GlideUrl(
                    ChatUtils.imagePath + ContactNameResolver.resolve(profileImage),
                    LazyHeaders.Builder()
                        .addHeader("User-Agent", ConstentKeys.userAgent)
                        .build()
                )
                Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_group_white_24dp)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_group_white_24dp)
                    .into(profileImageView!!)
            } else {
                profileImageView!!.setImageResource(R.drawable.ic_group_white_24dp)
            }
        }
        // Registers this activity before either button can be tapped, so replies and call-status
        // events reach the overrides below.
        registerCallListener()
        answerButton!!.setOnClickListener { view: View? ->
            if (answerEnabled) {
                answerEnabled = false

                // A non-zero connectivity status sends the answer. Zero only shows the
                // alert_internet toast, and the flag comes back after a second so the user can
                // retry.
                if (NetworkUtils.getConnectivityStatus(this@IncomingCallActivity) != 0) {
                    // Registers again right before sending, so this activity is the listener when
                    // the reply arrives.
                    registerCallListener()
                    // Nothing opens here: the call screen opens only when onCallAnswered receives
                    // a token.
                    answerCallFromService(this@IncomingCallActivity)
                } else {
                    Toast.makeText(
                        this@IncomingCallActivity,
                        resources.getString(R.string.alert_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Re-enable the button after 1 second
                Handler(Looper.getMainLooper()).postDelayed({
                    enableAnswerButton(this@IncomingCallActivity)
                }, 1000)
            }
        }
        hangUpButton!!.setOnClickListener { view: View? ->
            if (rejectEnabled) {
                rejectEnabled = false

                // Same guard as answering. When offline, the reject is not sent and this screen
                // stays open.
                if (NetworkUtils.getConnectivityStatus(this@IncomingCallActivity) != 0) {
                    registerCallListener()
                    rejectCallFromService(this@IncomingCallActivity)
                    finish()
                } else {
                    Toast.makeText(
                        this@IncomingCallActivity,
                        resources.getString(R.string.alert_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Re-enable the button after 1 second
                Handler(Looper.getMainLooper()).postDelayed({
                    enableRejectButton(this@IncomingCallActivity)
                }, 1000)
            }
        }
    }

    /**
     * Stops the ringtone first, so ringing stops even when the socket is down and no answer goes
     * out.
     */
    fun answerCallFromService(context: Context) {
        stopService(Intent(this, RingtonePlayingService::class.java))
        sendAnswerCall(context)
    }

    /**
     * Clears the stored call id, then builds ANSWER_CALL from this call's thread, caller and mode
     * plus the local user_id pref. When the socket is not connected, the request is logged and
     * dropped, and this screen stays open.
     */
    private fun sendAnswerCall(context: Context) {
        AppConfig.setCallId("")
        val answercall = AnswerCallRequest()
        answercall.type = "ANSWER_CALL"
        answercall.threadId = threadId
        answercall.callerId = callerId
        answercall.userId = PrefsHelper(context).getString("user_id", "")
        answercall.callMode = callMode
        MessageSender.log("AnswerCall-" + answercall)
        val p = SocketHandler.get()
        if (p.isConnected()) {
            val answerCallMessage = JsonMapper.toJson(answercall)
            p.answerCall("CALL", answerCallMessage)
        }
    }

    /**
     * Stops the ringtone, then sends the rejection. Through sendRejectCall it also closes this
     * screen.
     */
    fun rejectCallFromService(context: Context) {
        stopService(Intent(this, RingtonePlayingService::class.java))
        sendRejectCall(context)
    }

    /**
     * Unlike the answer path, this one ends the call locally at once. It records REJECT_CALL in
     * history, cancels notification 121 and finishes, whether or not the socket is connected.
     */
    private fun sendRejectCall(context: Context) {
        AppConfig.setCallId("")
        val rejectcall = RejectCallRequest()
        rejectcall.type = "REJECT_CALL"
        rejectcall.threadId = threadId
        rejectcall.callerId = callerId
        rejectcall.userId = PrefsHelper(context).getString("user_id", "")
        rejectcall.isBusy = false
        MessageSender.log("Reject Call-$rejectcall")

        val p = SocketHandler.get()
        // The connection is checked now, but the send runs 1000 ms later on the main looper, after
        // finish() has been called. sendRejectRequest does not check the connection again.
        if (p.isConnected()) {
            val l = Handler(Looper.getMainLooper())
            l.postDelayed({ sendRejectRequest(rejectcall) }, 1000)
        }

        saveCallHistory("REJECT_CALL")
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(121)
        finish()
    }

    /**
     * Serializes the request with JsonMapper and emits it under the CALL event.
     */
    private fun sendRejectRequest(rejectcall: RejectCallRequest) {
        val rejectCallMessage = JsonMapper.toJson(rejectcall)
        val p = SocketHandler.get()
        p.rejectCall("CALL", rejectCallMessage)
    }

    override fun onSendMessage(incomingMsg: SendMessageCallBack) {
    }

    override fun onIsOnlineResponse(outgoingMessage: ResponseIsOnlineMessage) {
    }

    override fun onDeleteMessage(deletemessage: ResponseDeleteMessage) {
    }

    override fun onLastSeen(lastSeenBeans: ResponseLastSeen) {
    }

    override fun onAcknowledgement(ack: ResponseAcknowledgementMessage) {
        //TODO: Not yet implemented
    }

    /**
     * Chat messages are still processed while this screen is up.
     * GroupEventHandler.processDeliveryOnce runs on the UI thread with the app's downloader.
     */
    override fun onIncomingMessage(message: IncomingMessage) {
        runOnUiThread {
            handleDownloadResponse(
                this,
                message
            )
        }
    }

    override fun onAddParticipants(group: AddParticipantsCallBack) {
    }

    override fun onOnlineUsersList(conatctBeans: OnlineUsersListCallback) {
    }

    /**
     * The answer needs the UI thread because it starts activities and finishes this one.
     * The answers to REJECT_CALL and END_CALL come here too: they carry no room token and start nothing.
     */
    override fun onCallAnswered(answer: LiveKitTokenCallBack) {
        MessageSender.log("Answer Call" + answer)
        // A reply without a LiveKit token is only logged.
        if (answer.livekitToken == null) return
        runOnUiThread {
            launchAnsweredCall(
                this,
                answer
            )
        }
    }

    override fun onMakeCall(group: MakeCallCallBack) {
    }

    override fun onCreateGroup(group: CreateGroupCallBack) {
    }


    override fun onUpdateGroup(updategroup: UpdateGroupCallBack) {
        //TODO: Not yet implemented
    }

    override fun onRemoveGroupUser(removegroupuser: RemoveGroupUserCallBack) {
        //TODO: Not yet implemented
    }

    override fun onBlockUser(blockuser: BlockUserCallBack) {
        //TODO: Not yet implemented
    }

    override fun onMakeAdmin(makeadmin: MakeAdminCallBack) {
        //TODO: Not yet implemented
    }

    override fun onRemoveAdmin(removeadmin: RemoveAdminCallBack) {
        //TODO: Not yet implemented
    }

    override fun onLeaveUserResponse(response: LeaveUserGroupCallBack) {
        //TODO: Not yet implemented
    }

    /**
     * From here on, user and group events go to matching GroupEventHandler functions on the UI
     * thread, each through a wrapper that swallows exceptions.
     */
    override fun onUserUpdated(adminact: UpdateUserModel) {
        runOnUiThread {
            handleNResponse(
                this,
                adminact
            )
        }
    }

    override fun onIsOnline(isonline: IsOnlineCallBack) {
        //TODO: Not yet implemented
    }


    /**
     * Call-status events arrive as ResponseJoinRoom. handleCallStatusResponse uses the type to
     * decide whether this screen closes.
     */
    override fun onJoinRoom(join: ResponseJoinRoom) {
        responseAction = join.type.toString()
        runOnUiThread {
            handleCallStatusResponse(
                join,
                this
            )
        }
    }

    override fun onCreateGroupResponse(group: ResponseCreateGroup) {
        runOnUiThread {
            handleSignalResponse(
                this,
                group
            )
        }
    }

    override fun onMembersAdded(added: ResponseAddParticipants) {
        runOnUiThread {
            handleCallResponse(
                this,
                added
            )
        }
    }

    override fun onScreenshot(screen: ScreenshotResponse) {
        runOnUiThread {
            handleSResponse(
                this,
                screen
            )
        }
    }

    override fun onGroupLeft(left: LeaveUserGroupCallBack) {
        runOnUiThread {
            handleMediaResponse(
                this,
                left
            )
        }
    }

    override fun onAdminAdded(added: MakeAdminCallBack) {
        runOnUiThread {
            handleStatusCallback(
                this,
                added
            )
        }
    }

    override fun onAdminRemoved(removed: RemoveAdminCallBack) {
        runOnUiThread {
            handleJResponse(
                this,
                removed
            )
        }
    }

    override fun onGroupUserRemoved(removed: RemoveGroupUserCallBack) {
        runOnUiThread {
            handleKResponse(
                this,
                removed
            )
        }
    }

    override fun onGroupUpdate(updatecallback: UpdateGroupCallBack) {
        runOnUiThread {
            handleMCallback(
                this,
                updatecallback
            )
        }
    }

    override fun onConnectionFailed() {
    }

    override fun onSocketJoined() {
    }

    override fun onConnected() {
    }

    /**
     * Runs from the delayed post in the answer click handler.
     */
    private fun enableAnswerButton(context: Context) {
        answerEnabled = true // Re-enable the button
    }

    /**
     * Runs from the delayed post in the hang-up click handler.
     */
    private fun enableRejectButton(context: Context) {
        rejectEnabled = true // Re-enable the button
    }

    /**
     * Stops the ringtone, records ANSWER_CALL, then picks the next screen. Audio with a group name
     * opens GroupVoiceCallActivity; Audio without one opens VoiceCallActivity; Video picks between
     * the two video screens the same way. The token goes in a Parcelable under "args", and this
     * activity finishes. A callMode other than Audio or Video opens nothing and leaves this screen
     * open after the history row is written.
     */
    private fun launchAnsweredCall(
        context: Context,
        answered: LiveKitTokenCallBack
    ) {
        stopService(Intent(this, RingtonePlayingService::class.java))
        saveCallHistory("ANSWER_CALL")
        if (callMode == "Audio") {
            // Only the audio path resets the call id and join status before launching.
            AppConfig.setCallId("")
            AppConfig.setJoinStatus("No")
            AppConfig.setCallAction("AnswerCall")
            val intent: Intent
            val args: Parcelable
            // A missing groupName extra reads as "null" and so counts as a group here.
            if (groupName.isNotEmpty()) {
                intent = Intent(this, GroupVoiceCallActivity::class.java)
                args = GroupVoiceCallActivity.BundleArgs(
                    url = ConstentKeys.liveKitUrl,
                    token = answered.livekitToken.toString(),
                    userId = callerId,
                    threadId = threadId,
                    call_mode = callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneNumber = phoneContact
                )
            } else {
                val db = AppDb.getDatabase(context)!!
                val chatEntities = db.threadDao().getThreadId(callerId, false)
                // With no stored thread for the caller, the picture is cleared before it is passed
                // to the voice screen.
                if (chatEntities == null) {
                    profileImage = ""
                }
                intent = Intent(this, VoiceCallActivity::class.java)
                args = VoiceCallActivity.CallArgs(
                    url = ConstentKeys.liveKitUrl,
                    token = answered.livekitToken.toString(),
                    userId = callerId,
                    threadId = threadId,
                    call_mode = callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneNumber = phoneContact,
                    userProfilePic = profileImage
                )
            }
            intent.putExtra("args", args)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else if (callMode == "Video") {
            AppConfig.setCallAction("AnswerCall")
            val intent: Intent
            val args: Parcelable
            if (groupName.isNotEmpty()) {
                intent = Intent(this, GroupVideoCallActivity::class.java)
                args = GroupVideoCallActivity.CallArgs(
                    wsUrl = ConstentKeys.liveKitUrl,
                    token = answered.livekitToken.toString(),
                    callerId = callerId,
                    threadId = threadId,
                    callMode = callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneContact = phoneContact
                )
            } else {
                intent = Intent(this, VideoCallActivity::class.java)
                args = VideoCallActivity.CallArgs(
                    url = ConstentKeys.liveKitUrl,
                    token = answered.livekitToken.toString(),
                    userId = callerId,
                    threadId = threadId,
                    call_mode = callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneNumber = phoneContact
                )
            }
            intent.putExtra("args", args)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Passes callListener, which is this activity, to SocketHandler. It is called in onCreate and
     * again before each answer or reject.
     */
    private fun registerCallListener() {
        SocketHandler.get().setListener(callListener)
    }

    /**
     * Each call inserts a new row under a fresh callId; createdAt is in epoch milliseconds.
     */
    private fun saveCallHistory(status: String) {
        // Called with ANSWER_CALL from launchAnsweredCall and with REJECT_CALL from
        // sendRejectCall. The row takes thread, caller, phone and mode from the fields set in
        // onCreate.
        val callHistory = CallEntity()
        callHistory.threadId = threadId
        callHistory.callId = ChatUtils.generateUuid()
        callHistory.userId = callerId
        callHistory.status = status
        callHistory.phoneNumber = phoneContact
        callHistory.callType = callMode
        callHistory.timestamp = System.currentTimeMillis()
        // Inserts synchronously on the calling thread, which is the UI thread for both callers.
        val db = AppDb.getDatabase(this@IncomingCallActivity)!!
        db.callDao().insert(callHistory)
    }

    /**
     * Records a MISSED_CALL row, wakes the screen and posts a notification. Tapping it opens
     * EnterPINActivity with pinView set to open. The title is the notiuserName pref, and the text
     * is the message argument.
     */
    private fun showMissedCallNotification(message: String) {
        val callHistory = CallEntity()
        callHistory.threadId = PrefsHelper(this@IncomingCallActivity).getString("threadid", "")
        callHistory.callId = ChatUtils.generateUuid()
        callHistory.userId = SharedPrefs(this@IncomingCallActivity).getString("userId", "")
        callHistory.phoneNumber = PrefsHelper(this@IncomingCallActivity).getString("number", "")
        callHistory.status = "MISSED_CALL"
        callHistory.callType = SharedPrefs(this@IncomingCallActivity).getString("calltype", "")
        callHistory.timestamp = System.currentTimeMillis()
        val db = AppDb.getDatabase(this@IncomingCallActivity)!!
        db.callDao().insert(callHistory)
        ChatUtils.wakeScreen(this@IncomingCallActivity)
        val intent = Intent(this@IncomingCallActivity, EnterPINActivity::class.java)
        intent.putExtra("pinView", "open")
        // SINGLE_TOP with CLEAR_TOP reuses an EnterPINActivity already in the task and clears the
        // activities above it. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // PendingIntent with request code 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val contentIntent = PendingIntent.getActivity(
            this@IncomingCallActivity,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Registering a channel id that already exists does not apply new light or vibration
        // settings. These settings take effect only the first time the id is created.
        notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.enableLights(true)
        notificationChannel.setLightColor(Color.GREEN)
        notificationChannel.enableVibration(false)
        notificationManager.createNotificationChannel(notificationChannel)
        builder = Notification.Builder(this@IncomingCallActivity, channelId)
            .setContentTitle(PrefsHelper(this@IncomingCallActivity).getString("notiuserName", ""))
            .setContentText(message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentIntent(contentIntent)
        // Posted under id 1, so the cancel(121) calls in this class do not remove it.
        notificationManager.notify(1, builder.build())
    }

    /**
     * All three handled types clear the call id, stop the ringtone, cancel notification 121 and
     * finish. Any other type is ignored, and any exception is swallowed.
     */
    private fun handleCallStatusResponse(
        status: ResponseJoinRoom,
        context: Context
    ) {
        try {
            val StatusType = status.type
            when (StatusType) {
                "REJECT_CALL" -> {
                    AppConfig.setCallId("")
                    stopService(Intent(this, RingtonePlayingService::class.java))
                    val no = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    no.cancel(121)
                    finish()
                }

                "END_CALL" -> {
                    AppConfig.setCallId("")
                    stopService(Intent(this, RingtonePlayingService::class.java))
                    val not = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    not.cancel(121)
                    // finish() only schedules the close, so the lookup and notification below
                    // still run.
                    finish()
                    val db = AppDb.getDatabase(this)!!
                    // The notice is posted when the stored name differs from callerId, including
                    // when no name is found. Example: callerId "u1" with stored name "N" and
                    // calltype pref "Audio" posts "Missed Audio call".
                    val name = db.userDao().getNameByUserId(callerId)
                    if (callerId != name) {
                        AppConfig.setMissedCall("Yes")
                        showMissedCallNotification("Missed " + PrefsHelper(this).getString("calltype", "") + " call")
                    }
                }

                "MISSED_CALL" -> {
                    AppConfig.setCallId("")
                    stopService(Intent(this, RingtonePlayingService::class.java))
                    val no = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    no.cancel(121)
                    finish()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each helper from here down calls one GroupEventHandler function and drops any exception it
     * throws, so a failing event leaves this screen unchanged.
     */
    private fun handleCallResponse(context: Context, added: ResponseAddParticipants) {
        try {
            GroupEventHandler.onMembersAdded(context, added)
        } catch (e: Exception) {
        }
    }

    private fun handleSResponse(
        context: Context,
        screen: ScreenshotResponse
    ) {
        try {
            GroupEventHandler.handleScreenshotEvent(context, screen)
        } catch (e: Exception) {
        }
    }

    private fun handleDownloadResponse(context: Context, message: IncomingMessage) {
        try {
            // Receives the downloader taken from AppController in onCreate.
            GroupEventHandler.processDeliveryOnce(context, message, downloader)
        } catch (e: Exception) {
        }
    }

    private fun handleSignalResponse(context: Context, group: ResponseCreateGroup) {
        try {
            GroupEventHandler.onGroupCreated(context, group)
        } catch (e: Exception) {
        }
    }

    private fun handleMediaResponse(
        context: Context,
        left: LeaveUserGroupCallBack
    ) {
        try {
            GroupEventHandler.applyGroupLeave(context, left)
        } catch (e: Exception) {
        }
    }

    private fun handleStatusCallback(
        context: Context,
        added: MakeAdminCallBack

    ) {
        try {
            GroupEventHandler.handleAdminAdded(context, added)
        } catch (e: Exception) {
        }
    }

    private fun handleJResponse(
        context: Context,
        removed: RemoveAdminCallBack
    ) {
        try {
            GroupEventHandler.handleAdminRemoved(context, removed)
        } catch (e: Exception) {
        }
    }

    private fun handleKResponse(
        context: Context,
        removed: RemoveGroupUserCallBack
    ) {
        try {
            GroupEventHandler.handleGroupUsersRemoved(context, removed)
        } catch (e: Exception) {
        }
    }

    private fun handleMCallback(
        context: Context,
        updatecallback: UpdateGroupCallBack
    ) {
        try {
            GroupEventHandler.handleGroupEventAndAck(context, updatecallback)
        } catch (e: Exception) {
        }
    }

    private fun handleNResponse(
        context: Context,
        adminact: AdminActionResponse
    ) {
        try {
            // Handles the user-update events routed here by onUserUpdated.
            GroupEventHandler.handleAdminAction(context, adminact)
        } catch (e: Exception) {
        }
    }
}
