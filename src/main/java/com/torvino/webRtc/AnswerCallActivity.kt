/*
 * Handles the user's answer to an incoming call. It is started with an action extra of accept,
 * reject or end, acts on that action in onCreate, and then finishes. It registers itself as the
 * socket listener, so server events reach its callbacks while it is open. Accept stops the
 * ringtone and sends ANSWER_CALL, and the token reply in onLiveKitToken opens the matching voice
 * or video screen. Reject and end post their requests for 1000 ms later and finish at once, while
 * REJECT_CALL, MISSED_CALL and END_CALL events from the server also close the screen.
 */
package com.torvino.webRtc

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
import android.util.Log
import android.view.WindowManager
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
import com.kdownloader.KDownloader as MediaDownloader
import entity.CallEntity
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import listener.ChatEventListener
import json.JsonMapper
import app.chat.util.NetworkUtils
import request.AnswerCallRequest
import request.AnswerCallRequest as RejectCallRequest
import request.EndCallRequest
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
import app.chat.util.SharedPrefs

/**
 * Implements ChatEventListener so it can be handed to SocketHandler.setListener; callbacks with
 * empty bodies leave those events unhandled while this screen is the listener.
 */
class AnswerCallActivity : BaseActivity(), ChatEventListener {

    /**
     * Fetched in onCreate before any branch runs, so onCallActionDone and the missed-call notify
     * can use it; handleCallCommand and rejectCall fetch their own local manager instead.
     */
    lateinit var notificationManager: NotificationManager
    /**
     * Set only in showMissedCallNotification, as is builder; reading either before that throws,
     * since both are lateinit.
     */
    lateinit var notificationChannel: NotificationChannel
    lateinit var builder: Notification.Builder
    /**
     * Holds this activity once extras are read; it is the value passed to
     * SocketHandler.setListener.
     */
    private var callListener: ChatEventListener? = null
    /**
     * Taken from the AppController application object and passed to processDeliveryOnce for
     * incoming messages.
     */
    private lateinit var kDownloader: MediaDownloader

    /**
     * Filled from the intent extras and used as the caller in every request, in the call log's
     * userId and in the call screen arguments.
     */
    var callerId : String = ""
    private var callerName : String = ""
    var threadId: String = ""
    var callMode: String = ""
    var phoneContact: String = ""
    /**
     * Set to REJECT_CALL or END_CALL by handleCallCommand; the MISSED_CALL branch leaves it
     * unchanged.
     */
    private var callStatus: String? = ""
    private var action : String = ""
    /**
     * A non-empty value makes startAnsweredCall pick the group voice or group video screen.
     */
    private var groupName: String = ""
    /**
     * Passed to the one-to-one voice screen; startAnsweredCall blanks it when the caller has no
     * row in the user table.
     */
    var profileImage: String = ""

    /**
     * User-visible name given to the missed-call notification channel.
     */
    private val channelName = "Test notification"
    /**
     * Each ready flag is cleared just before its action runs and set back 1000 ms later by a
     * posted runnable; the check ahead of each action returns while its flag is down.
     */
    private var acceptReady = true
    private var rejectReady = true
    private var endReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These window flags let the screen turn the display on and appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        setContentView(R.layout.activity_answercall)
        kDownloader = (applicationContext as AppController).getDownloader()
        notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // With no extras nothing below runs: no preference is written, no listener is set and no
        // action is taken.
        val extras: Bundle? = intent.extras
        if (extras != null) {
            val appContext = SharedPrefs(this)
            appContext.putString("appState", "outOfTheApp")
            // getString gives null for a missing key and toString() turns that into the text
            // "null", so a missing groupName, for example, reads as non-empty and later selects a
            // group screen.
            action =  extras.getString("action").toString()
            callerId = extras.getString("callerId").toString()
            threadId = extras.getString("threadId").toString()
            callMode = extras.getString("call_mode").toString()
            phoneContact = extras.getString("phoneContact").toString()
            groupName = extras.getString("groupName").toString()
            profileImage = extras.getString("profileImage").toString()
            // The keys are removed from the bundle read above once their values are held in
            // fields.
            extras.remove("action")
            extras.remove("callerId")
            extras.remove("threadId")
            extras.remove("call_mode")
            extras.remove("phoneContact")
            extras.remove("groupName")
            extras.remove("profileImage")
            // The listener is set before any request goes out, so this activity is already
            // registered when a reply comes back.
            callListener = this
            SocketHandler.getInstance().setListener(callListener)

            /** Accept Call */
            if (action.equals("accept")) {
                // The ongoing-call marker is cleared before the ready check, so it is cleared even
                // when that check returns early; the reject and end branches do the same.
                AppConfig.setOngoingCall("")
                if (!acceptReady) return
                acceptReady = false
                // Sends ANSWER_CALL but does not finish; in this class the screen closes only when
                // startAnsweredCall opens a call screen or handleCallCommand gets a call event.
                acceptCall(this)
                onCallActionDone()
                // Restores acceptReady after 1000 ms on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    enableAccept(this)
                }, 1000)
                /*** Reject Call */
            } else if (action.equals("reject")) {
                AppConfig.setOngoingCall("")
                if (!rejectReady) return
                rejectReady = false
                // rejectIncomingCall finishes this activity itself, and its socket request goes
                // out 1000 ms later from a posted runnable.
                rejectIncomingCall(this)
                onCallActionDone()
                Handler(Looper.getMainLooper()).postDelayed({
                    enableReject(this)
                }, 1000)

                /****End Call */
            } else if (action.equals("end")) {
                AppConfig.setOngoingCall("")
                if (!endReady) return
                endReady = false
                // endCall finishes the activity and posts the END_CALL request for 1000 ms later.
                endActiveCall()
                onCallActionDone()
                Handler(Looper.getMainLooper()).postDelayed({
                    enableEnd(this)
                }, 1000)
            }
        }
    }

    /**
     * Connection events get no handling on this screen.
     */
    override fun onConnected() {

    }

    override fun onSocketJoined() {

    }

    override fun onConnectionFailed() {

    }

    /**
     * Logging happens on the calling thread; handling moves to the main thread through
     * runOnUiThread, which runs at once when already on it.
     */
    override fun onCallStateChanged(response: ResponseJoinRoom) {
        MessageSender.log("Callback----------" + response)
        runOnUiThread {
            handleCallCommand(response, this)
        }
    }

    /**
     * Incoming messages are passed on together with kDownloader.
     */
    override fun onIncomingMessage(response: IncomingMessage) {
        runOnUiThread {
            dispatchDownloadResponse(this, response)
        }
    }

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {

    }

    override fun onSendMessageCallBack(callBack: SendMessageCallBack) {

    }

    override fun onThreadGroupCreated(callBack: CreateGroupCallBack) {

    }

    /**
     * Each forwarding callback below runs its dispatch helper on the main thread, and the helper
     * swallows any exception from GroupEventHandler.
     */
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        runOnUiThread {
            dispatchJoinResponse(this, response)
        }
    }

    override fun onGroupUsersRemoved(response: RemoveGroupUserCallBack) {
        runOnUiThread {
            dispatchLeaveResponse(this, response)
        }
    }

    override fun onRemoveUserResponse(callBack: RemoveGroupUserCallBack) {

    }

    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) {

    }

    override fun onMakeAdmin(callBack: MakeAdminCallBack) {

    }

    override fun onAddParticipantsResponse(response: ResponseAddParticipants) {
        runOnUiThread {
            dispatchAddParticipantsResponse(this, response)
        }
    }

    override fun onAddParticipantsCallBack(callBack: AddParticipantsCallBack) {

    }

    override fun onUserUpdated(response: UpdateUserModel) {
        runOnUiThread {
            dispatchStatusResponse(this, response)
        }
    }

    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        runOnUiThread {
            dispatchCallBack(this, response)
        }
    }

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        runOnUiThread {
            dispatchMuteResponse(this, response)
        }
    }

    override fun onUpdateGroupCallBack(callBack: UpdateGroupCallBack) {

    }

    override fun onBlockUserCallBack(callBack: BlockUserCallBack) {

    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        runOnUiThread {
            dispatchCallStateCallBack(this, callBack)
        }
    }

    override fun onAdminRemovedCallBack(callBack: RemoveAdminCallBack) {

    }

    override fun onLastSeenResponse(response: ResponseLastSeen) {

    }

    /**
     * The online user list is only logged.
     */
    override fun onOnlineUsersList(callBack: OnlineUsersListCallback) {
        runOnUiThread { logOnlineUsers(callBack) }
    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) {

    }

    override fun onIsOnlineCallBack(callBack: IsOnlineCallBack) {

    }

    /**
     * A token arrives after an accepted call and opens the call screen.
     * The answers to a reject or an end come here too, with no token: they open nothing.
     */
    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) {
        // Logged before the null check, so replies that carry no token are logged too.
        MessageSender.log("Answer Call"+callBack)
        if (callBack.livekitToken == null) return
        runOnUiThread {
            startAnsweredCall(this, callBack)
        }
    }

    override fun onMakeCallCallBack(callBack: MakeCallCallBack) {

    }

    override fun onDeleteMessage(response: ResponseDeleteMessage) {

    }

    override fun onScreenshotResponse(response: ScreenshotResponse) {
        runOnUiThread { dispatchScreenshotResponse(this, response) }
    }

    override fun onCreateGroupResponse(response: ResponseCreateGroup) {
        runOnUiThread {
            dispatchGroupResponse(this, response)
        }
    }

    /**
     * Like each dispatch helper here, forwards one event to GroupEventHandler and drops any
     * exception it throws, so a failure there ends silently instead of propagating out of the
     * main-thread callback.
     */
    private fun dispatchScreenshotResponse(activity: AnswerCallActivity, response: ScreenshotResponse) {
        try { GroupEventHandler.handleScreenshotEvent(activity, response) } catch (_: Exception) {}
    }

    /**
     * The ringtone is stopped and an ANSWER_CALL log is saved before the mode is checked, so both
     * happen even when the mode is neither Audio nor Video and the method returns without opening
     * a screen or finishing.
     */
    private fun startAnsweredCall(activity: AnswerCallActivity, callBack: LiveKitTokenCallBack) {
        val stopIntent = Intent(activity, RingtonePlayingService::class.java)
        activity.stopService(stopIntent)
        activity.saveCallLog("ANSWER_CALL")
        // Each branch pairs a screen's Intent with that screen's own Parcelable argument class,
        // and groupName being non-empty selects the group screen; for example, callMode Video with
        // an empty groupName gives VideoCallActivity with VideoCallActivity.CallArgs.
        val args: Pair<Intent, Parcelable> = if (activity.callMode == "Audio") {
            // The call action is recorded as AnswerCall in both the Audio and Video branches
            // before the screen starts.
            AppConfig.setCallAction("AnswerCall")
            if (activity.groupName.isNotEmpty()) {
                Intent(activity, GroupVoiceCallActivity::class.java) to GroupVoiceCallActivity.BundleArgs(
                    url = ConstentKeys.liveKitUrl,
                    token = callBack.livekitToken.toString(),
                    userId = activity.callerId,
                    threadId = activity.threadId,
                    call_mode = activity.callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneNumber = activity.phoneContact)
            } else {
                // A missing user row blanks profileImage, so the voice screen gets an empty
                // picture instead of the one from the intent.
                val db = AppDb.getInstance(activity)!! ;val user = db.userDao() .getUser(activity.callerId)
                if (user == null) { activity.profileImage = "" }
                Intent(activity, VoiceCallActivity::class.java) to VoiceCallActivity.CallArgs(
                    url = ConstentKeys.liveKitUrl,
                    token = callBack.livekitToken.toString(),
                    userId = activity.callerId,
                    threadId = activity.threadId,
                    call_mode = activity.callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneNumber = activity.phoneContact,
                    userProfilePic = activity.profileImage)
            }
        } else if (activity.callMode == "Video") {
            AppConfig.setCallAction("AnswerCall")
            if (activity.groupName.isNotEmpty()) {
                Intent(activity, GroupVideoCallActivity::class.java) to GroupVideoCallActivity.CallArgs(
                    wsUrl = ConstentKeys.liveKitUrl,
                    token = callBack.livekitToken.toString(),
                    callerId = activity.callerId,
                    threadId = activity.threadId,
                    callMode = activity.callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneContact = activity.phoneContact)
            } else {
                Intent(activity, VideoCallActivity::class.java) to VideoCallActivity.CallArgs(
                    url = ConstentKeys.liveKitUrl,
                    token = callBack.livekitToken.toString(),
                    userId = activity.callerId,
                    threadId = activity.threadId,
                    call_mode = activity.callMode,
                    isRinging = false,
                    isBusy = false,
                    phoneNumber = activity.phoneContact)
            }
        } else return
        // The arguments travel under the key args, which is the key the call screen reads them
        // from through this Intent.
        args.first.putExtra("args", args.second)
            args.first.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity( args.first )

        // Finishing after the start removes this answer screen, so it is not left in the task
        // under the call screen.
        activity.finish()
    }

    private fun dispatchGroupResponse(activity: AnswerCallActivity, response: ResponseCreateGroup) {
        try { GroupEventHandler.onGroupCreated(activity, response) } catch (_: Exception) {}
    }


    private fun dispatchDownloadResponse(activity: AnswerCallActivity, response: IncomingMessage) {
        try { GroupEventHandler.processDeliveryOnce(activity, response, activity.kDownloader) } catch (_: Exception) {}
    }

    private fun dispatchLeaveResponse(activity: AnswerCallActivity, response: RemoveGroupUserCallBack) {
        try { GroupEventHandler.handleGroupUsersRemoved(activity, response) } catch (_: Exception) {}
    }

    private fun dispatchStatusResponse(activity: AnswerCallActivity, response: ResponseAdminAction) {
        try { GroupEventHandler.handleAdminAction(activity, response) } catch (_: Exception) {}
    }

    private fun dispatchJoinResponse(activity: AnswerCallActivity, response: RemoveAdminCallBack) {
        try { GroupEventHandler.handleAdminRemoved(activity, response) } catch (_: Exception) {}
    }

    private fun dispatchCallBack(activity: AnswerCallActivity, response: LeaveUserGroupCallBack) {
        try { GroupEventHandler.applyGroupLeave(activity, response) } catch (_: Exception) {}
    }

    private fun dispatchCallStateCallBack(activity: AnswerCallActivity, callBack: MakeAdminCallBack) {
        try { GroupEventHandler.handleAdminAdded(activity, callBack) } catch (_: Exception) {}
    }

    private fun dispatchAddParticipantsResponse(activity: AnswerCallActivity, response: ResponseAddParticipants) {
        try { GroupEventHandler.onMembersAdded(activity, response) } catch (_: Exception) {}
    }

    private fun dispatchMuteResponse(activity: AnswerCallActivity, response: UpdateGroupCallBack) {
        try { GroupEventHandler.handleGroupEventAndAck(activity, response) } catch (_: Exception) {}
    }

    /**
     * Types other than the three below are ignored, and an exception in any branch is swallowed,
     * which leaves the screen open if it came before finish.
     */
    private fun handleCallCommand(response: ResponseJoinRoom, activity: AnswerCallActivity) {
        try {
            when (response.type) {
                "REJECT_CALL" -> {
                    AppConfig.setOngoingCall("")
                    callStatus = response.type
                    /*** Stop Ringtone */
                    val stopIntent = Intent(activity, RingtonePlayingService::class.java)
                    activity.stopService(stopIntent)
                    /*** remove notification  */
                    val notificationManager = activity.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    // Cancels the same call notification id that onCallActionDone cancels.
                    notificationManager.cancel(121)
                    activity.finish()
                }
                "MISSED_CALL" -> {
                    // Unlike the other two branches, this one leaves callStatus unchanged.
                    AppConfig.setOngoingCall("")
                    /*** Stop Ringtone */
                    val stopIntent = Intent(activity, RingtonePlayingService::class.java)
                    activity.stopService(stopIntent)
                    /*** remove notification  */
                    val notificationManager = activity.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    notificationManager.cancel(121)
                    activity.finish()
                }
                "END_CALL" -> {
                    AppConfig.setOngoingCall("")
                    callStatus = response.type
                    val stopIntent = Intent(activity, RingtonePlayingService::class.java)
                    activity.stopService(stopIntent)
                    val notificationManager = activity.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    notificationManager.cancel(121)
                    // finish only marks the activity to close, so the lookup and notification
                    // below still run in this call.
                    activity.finish()

                    /*** Record a missed call if the stored caller id does not match  */
                    val db = AppDb.getInstance(activity)!!
                    // Any result other than callerId counts the call as missed; with a calltype
                    // preference of Video, for example, the text becomes Missed Video call.
                    val uid = db.callLogDao().findCallerId(activity.callerId)
                    if (activity.callerId != uid) {
                        AppConfig.setMissedCall("Yes")
                        activity.showMissedCallNotification("Missed " + SharedPrefs(activity).getString("calltype", "") + " call")
                    }
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * Saves a MISSED_CALL row built from stored preferences rather than this screen's fields, then
     * posts a notification that opens EnterPINActivity with pinView set to open.
     */
    private fun showMissedCallNotification(missedCallText: String) {
        val callLog = CallEntity()
        callLog.threadId = SharedPrefs(this).getString("threadid", "")
        callLog.callId = ChatUtils.generateUuid()
        callLog.userId = SharedPrefs(this).getString("userId", "")
        callLog.phoneNumber = SharedPrefs(this).getString("number", "")
        callLog.status = "MISSED_CALL"
        callLog.callType = SharedPrefs(this).getString("calltype", "")
        callLog.createdAt = System.currentTimeMillis()
        val db = AppDb.getInstance(this)!!
        db.callLogDao().insert(callLog)

        /*** notification  */
        val notifyIntent = Intent(this, EnterPINActivity::class.java)
        notifyIntent.putExtra("pinView", "open")
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes each missed-call notification reuse one
        // PendingIntent and refresh its extras; FLAG_IMMUTABLE stops the receiver from changing
        // them.
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // On Android, creating a channel whose id already exists does not change its importance,
        // lights or vibration; only the name can be updated.
        notificationChannel = NotificationChannel("10001", channelName,NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.enableLights(true)
        notificationChannel.setLightColor(Color.GREEN)
        notificationChannel.enableVibration(false)
        notificationManager.createNotificationChannel(notificationChannel)
        builder = Notification.Builder(this, "10001")
            .setContentTitle(SharedPrefs(this).getString("notiuserName", ""))
            .setContentText(missedCallText)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setContentIntent(contentIntent)
        // Posted under id 1, so a later missed call replaces this one, and the cancel(121) calls
        // elsewhere leave it in place.
        notificationManager.notify(1, builder.build())
         /*** notification  */
    }


    /**
     * The call notification (id 121) whose action started this screen has been acted on, so it is
     * taken down.
     */
    private fun onCallActionDone() {
        notificationManager.cancel(121)
    }

    /*** Accept Call Functionality  */
    private fun enableAccept(activity: AnswerCallActivity) {
        activity.acceptReady = true
    }

    /**
     * Stops the ringtone service and then sends the answer; startAnsweredCall stops the service
     * again when the token arrives.
     */
    fun acceptCall(context: Context) {
        val stopIntent = Intent(this, RingtonePlayingService::class.java)
        stopService(stopIntent)
        sendAnswerCallLog(context)
    }

    /**
     * The request carries the type, thread, caller, call mode and this user's id from the user_id
     * preference.
     */
    private fun sendAnswerCallLog(context: Context) {
        val callLog = AnswerCallRequest()
        callLog.type = "ANSWER_CALL"
        callLog.threadId = threadId
        callLog.callerId = callerId
        val prefs = SharedPrefs(context)
        callLog.userId = prefs.getString("user_id", "")
        callLog.callMode = callMode
        MessageSender.log("AnswerCall-$callLog")
        val socket = SocketHandler.getInstance()
        // With no connection nothing is sent and nothing retries, so no token reply comes back to
        // open the call screen.
        if (socket.isConnected()) {
            val jsonObject = JsonMapper.toJson(callLog)
            SocketHandler.getInstance().answerCall("CALL", jsonObject)
        }
    }

    /**
     * Run by the 1000 ms runnable posted in onCreate's reject branch.
     */
    private fun enableReject(activity: AnswerCallActivity) {
        activity.rejectReady = true
    }

    fun rejectIncomingCall(context: Context) {
        val stopIntent = Intent(this, RingtonePlayingService::class.java)
        stopService(stopIntent)
        rejectCall(context)
    }

    /**
     * Unlike the answer path, the socket request is delayed by 1000 ms, while the call log, the
     * notification cancel and finish happen at once; the posted runnable still runs after finish
     * because it uses only SocketHandler.
     */
    private fun rejectCall(context: Context) {
        val callLog = AnswerCallRequest()
        callLog.type = "REJECT_CALL"
        callLog.threadId = threadId
        callLog.callerId = callerId
        val prefs = SharedPrefs(context)
        callLog.userId = prefs.getString("user_id", "")
        callLog.isBusy = false
        MessageSender.log("Reject Call-$callLog")
        val socket = SocketHandler.getInstance()
        if(socket.isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed({ sendRejectCallLog(callLog) }, 1000)
        }
        saveCallLog("REJECT_CALL")
        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(121)
        finish()
    }

    /**
     * RejectCallRequest is AnswerCallRequest under another name, so the reject goes out as that
     * class's JSON with type REJECT_CALL.
     */
    private fun sendRejectCallLog(rejectCall: RejectCallRequest) {
        val jsonObject = JsonMapper.toJson(rejectCall)
        SocketHandler.getInstance().rejectCall("CALL", jsonObject)
    }

    /*** End Call Functionality*/

    private fun enableEnd(activity: AnswerCallActivity) {
        activity.endReady = true
    }

    private fun endActiveCall() {
        endCall("END_CALL", false)
    }

    /**
     * value becomes the request type and boolMethod its isMute field; the only caller passes
     * END_CALL and false.
     */
    private fun endCall(value: String, boolMethod: Boolean) {
        val callLog = EndCallRequest()
        callLog.type = value
        val arryCallerId = ArrayList<String>()
        arryCallerId.clear()
        // receiverIds holds a single entry, the caller.
        arryCallerId.add(callerId)
        callLog.receiverIds = arryCallerId
        callLog.callMode = callMode
        callLog.threadId = threadId
        callLog.userId = SharedPrefs(this).getString("user_id", "")
        callLog.isMute = boolMethod
        callLog.phone = SharedPrefs(this).getString("phone", "")

        MessageSender.log("End Call-$callLog")
        val socket = SocketHandler.getInstance()
        if(socket.isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed({
                sendEndCallLog(callLog) }, 1000)
        }
        // Cleared here as well as in onCreate's end branch, before finishing.
        AppConfig.setOngoingCall("")
        finish()
    }

    private fun sendEndCallLog(endCall: EndCallRequest) {
        val jsonObject = JsonMapper.toJson(endCall)
        SocketHandler.getInstance().endCall("CALL", jsonObject)
    }

    /**
     * Records this call under callerId with the given status, which is ANSWER_CALL or REJECT_CALL
     * from its callers; unlike the missed-call row, every field comes from this screen's intent
     * values.
     */
    private fun saveCallLog(callStatus: String) {
        val callLog = CallEntity()
        callLog.threadId = threadId
        callLog.callId = ChatUtils.generateUuid()
        callLog.userId = callerId
        callLog.status = callStatus
        callLog.phoneNumber = phoneContact
        callLog.callType = callMode
        callLog.createdAt = System.currentTimeMillis()
        val db = AppDb.getInstance(this)!!
        db.callLogDao().insert(callLog)
    }

    /**
     * Only writes the online user list to the log, at error level.
     */
    private fun logOnlineUsers(callBack: OnlineUsersListCallback) {
        Log.e("LOG Online Users", "Online Use r List -- $callBack")
    }
}
