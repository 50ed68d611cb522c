/*
 * Shows one logged call, found by the thread id and call duration passed in the fragment
 * arguments, and lets the user place a new audio or video call to the same thread over the socket.
 * onCreateView inflates the binding and keeps the context; onViewCreated then takes the downloader
 * from the application, registers the fragment as the socket listener, loads the CallEntity, fills
 * the header for group or one-to-one threads, wires both call buttons and maps the stored call
 * status onto the icon and labels. Socket events arrive through ChatEventListener. The handled
 * ones switch to the UI thread and pass the event and host activity to GroupEventHandler inside a
 * try that swallows every exception, while the rest are empty.
 */
package com.torvino.view.main

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.chat.util.TimeFormatter
import databinding.FragmentCallInfoBinding
import app.dialogs.MessageDialog
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.UpdateUserModel
import app.message.response.UpdateUserModel as ResponseAdminAction
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.IncomingMessage
import app.message.response.ScreenshotResponse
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
import app.socket2.SocketHandler
import entity.CallEntity
import json.JsonMapper
import app.socket.payload.CallPayload
import listener.ChatEventListener
import com.kdownloader.KDownloader as MediaDownloader
import base.BaseFragment
import contacts.ContactNameResolver

/**
 * Implements ChatEventListener so that registerCallListener can hand this fragment to
 * SocketHandler as the receiver of socket events.
 */
class CallInfoFragment : BaseFragment(), ChatEventListener {
    /**
     * Assigned in onCreateView from the inflater, so onViewCreated and handleInitiate may use it,
     * but reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * Read from the arguments in onViewCreated; handleFetchCallback and handleInitiate reuse it
     * after that.
     */
    private var threadId: String? = null
    /**
     * Together with threadId this is the key for callLogDao().findCall. Bundle.getLong yields 0
     * when the argument is absent, so a missing value still produces a lookup.
     */
    private var callDuration: Long? = null
    /**
     * Recipient list for group calls. It is cleared and refilled on each handleInitiate and then
     * set as request.users.
     */
    private val selectedNumbers: ArrayList<String> = ArrayList()
    /**
     * Single-entry recipient list for one-to-one calls, cleared and refilled in the same way as
     * selectedNumbers.
     */
    private var singleNumber: ArrayList<String> =
        ArrayList()
    /**
     * Set only on the group path, to imagePath plus the unresolved group picture.
     * handleFetchCallback reads it with !!, and the "" start value keeps it non-null for
     * one-to-one threads.
     */
    private var profileImageUrl: String? = ""
    /**
     * Debounce flag for the audio button: set false on a tap and set true again 1000 ms later by a
     * main-looper Handler.
     */
    private var isClickEnabled = true

    /**
     * Assigned in onViewCreated. handleMissedCallback reads it through the fragment, so a
     * missed-call event that arrives earlier throws inside that helper's try and is dropped.
     */
    lateinit var notificationManager: NotificationManager
    /**
     * Holds this fragment once onViewCreated runs. Until then it is null, and registerCallListener
     * passes null.
     */
    private var callListener: ChatEventListener? = null
    private var _binding: FragmentCallInfoBinding? = null
    /**
     * The getter uses !!, so any access before onCreateView sets _binding throws a
     * NullPointerException.
     */
    private val binding: FragmentCallInfoBinding
        get() = _binding!!
    /**
     * Taken from AppController in onViewCreated and passed only to processDeliveryOnce for
     * incoming messages.
     */
    private lateinit var kDownloader: MediaDownloader


    /**
     * Every handle*Callback helper follows this shape: it resolves the activity with
     * requireActivity, which throws IllegalStateException when the fragment is detached, and
     * forwards the event to GroupEventHandler. The empty catch drops any failure without a trace.
     */
    private fun handleGroupCallback(fragment: CallInfoFragment, callBack: MakeAdminCallBack) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.handleAdminAdded(activity, callBack)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards an admin-removal event, with the same detached-fragment behaviour as the other
     * helpers.
     */
    private fun handleAckCallback(fragment: CallInfoFragment, response: RemoveAdminCallBack) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.handleAdminRemoved(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards a group-member removal event to handleGroupUsersRemoved.
     */
    private fun handleUpdateCallback(fragment: CallInfoFragment, response: RemoveGroupUserCallBack) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.handleGroupUsersRemoved(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards a group update to handleGroupEventAndAck.
     */
    private fun handleSyncCallback(fragment: CallInfoFragment, response: UpdateGroupCallBack) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.handleGroupEventAndAck(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * ResponseAdminAction is an import alias of UpdateUserModel, so onUserUpdated can pass its
     * message straight in.
     */
    private fun handleStatusCallback(fragment: CallInfoFragment, response: ResponseAdminAction) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.handleAdminAction(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards a screenshot event to handleScreenshotEvent.
     */
    private fun handleInitCallback(fragment: CallInfoFragment, response: ScreenshotResponse) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.handleScreenshotEvent(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards an add-participants event to onMembersAdded.
     */
    private fun handleBlockCallback(fragment: CallInfoFragment, response: ResponseAddParticipants) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.onMembersAdded(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the missed-call context from SharedPrefs rather than from the response. It reads the
     * keys "threadid", "userId", "number", "calltype" and "notiuserName", each defaulting to "",
     * with a fixed status text. These keys are separate from the "user_id" key that handleInitiate
     * reads.
     */
    private fun handleMissedCallback(fragment: CallInfoFragment, response: ResponseJoinRoom) {
        try {
            val activity = fragment.requireActivity()
            val threadId = SharedPrefs(activity).getString("threadid", "")
            val callerId = SharedPrefs(activity).getString("userId", "")
            val callerNumber = SharedPrefs(activity).getString("number", "")
            val callType = SharedPrefs(activity).getString("calltype", "")
            val notificationManager = fragment.notificationManager
            val status = "Missed Call"
            val userName = SharedPrefs(activity).getString("notiuserName", "")
            GroupEventHandler.handleCallStatus(activity, response, threadId, callerId, callerNumber, callType, notificationManager, status, userName)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards a group-created event to onGroupCreated.
     */
    private fun handleDeleteCallback(fragment: CallInfoFragment, response: ResponseCreateGroup) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.onGroupCreated(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Looks up the group key with threadId.toString(), which turns a null id into "null". After
     * that, threadId!! or edKey!! throw when either is null, and the catch drops the event.
     */
    private fun handleHistoryCallback(fragment: CallInfoFragment, response: ResponseDeleteMessage) {
        try {
            val db = AppDb.getDatabase(fragment.requireActivity())!!
            val edKey = db.groupEdDao().getGrSSK(response.threadId.toString())
            val activity = fragment.requireActivity()
            val threadId = response.threadId!!
            GroupEventHandler.onParticipantLeft(activity, threadId, response, edKey!!)
        } catch (_: Exception) {
        }
    }

    /**
     * Passes the fragment's kDownloader along with the message. kDownloader is set at the start of
     * onViewCreated, so an earlier event fails and is dropped.
     */
    private fun handleDownloadCallback(fragment: CallInfoFragment, response: IncomingMessage) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.processDeliveryOnce(activity, response, fragment.kDownloader)
        } catch (_: Exception) {
        }
    }

    /**
     * Forwards a leave-group event to applyGroupLeave.
     */
    private fun handleRejectCallback(fragment: CallInfoFragment, response: LeaveUserGroupCallBack) {
        try {
            val activity = fragment.requireActivity()
            GroupEventHandler.applyGroupLeave(activity, response)
        } catch (_: Exception) {
        }
    }

    /**
     * Ignores the ids in the callback and instead reloads the call log row by the fragment's
     * threadId and callDuration, taking phone and userId from that row. A null callDuration or
     * profileImageUrl makes !! throw, and the event is dropped.
     */
    private fun handleFetchCallback(fragment: CallInfoFragment, callBack: MakeCallCallBack) {
        try {
            val activity = fragment.requireActivity()
            val db = AppDb.getDatabase(activity)!!
            val callEntity = db.callLogDao().findCall(fragment.threadId.toString(), fragment.callDuration!!)
            val threadId = fragment.threadId!!
            val phone = callEntity.phoneNumber
            val userId = callEntity.userId
            val profilePic = fragment.profileImageUrl!!
            GroupEventHandler.startCall(activity, callBack, threadId, phone, userId, profilePic)
        } catch (_: Exception) {
        }
    }

    /**
     * Builds an INITIATE_CALL CallPayload and sends it under the "CALL" event. For a group thread
     * the recipients are the member ids returned for the thread and the own "user_id", and the
     * picture is the group picture. Otherwise the recipients are just userId, so "42" gives ["42"]
     * and a null id gives ["null"], and the picture is the "profile_pic" pref.
     */
    private fun handleInitiate(threadId:String?, userId:String?, callType:String){
        val request = CallPayload().apply {
            type = "INITIATE_CALL"
        }

        val db = AppDb.getDatabase(requireActivity())!!
        var profilePic: String? = ""
        val messageDao = db.messageDao()
        // Group membership decides both the recipients and the profile picture, so it is read
        // before the lists are filled.
        val isGroup = messageDao.isGroupThread(threadId.toString())

        if (isGroup) {
            // Clearing first keeps members from an earlier tap out of this request.
            selectedNumbers.clear()
            val db = AppDb.getDatabase(requireActivity())!!
            val dao = db.getMessageDao()
            val selfId: String? = SharedPrefs(requireActivity()).getString("user_id", "")
            for (id in dao.getMemberIds(threadId.toString(), selfId)) {
                selectedNumbers.add(id)
            }
            request.users = selectedNumbers
            val db2 = AppDb.getDatabase(mContext)!!
            profilePic = db2.messageDao().getGroupProfilePic(threadId.toString())
        } else {
            singleNumber.clear()
            singleNumber.add(userId.toString())
            request.users = singleNumber
            profilePic = SharedPrefs(mContext).getString("profile_pic", "")
        }
        request.profilePic = profilePic
        request.threadId = threadId
        // senderId and userId are both the own "user_id" pref, while the callee ids travel in
        // users.
        request.senderId = SharedPrefs(requireActivity()).getString("user_id", "")
        request.userId = SharedPrefs(requireActivity()).getString("user_id", "")
        request.callMode = callType
        request.isActive = true
        request.phone = SharedPrefs(requireActivity()).getString("phone", "")
        // The payload is serialised and sent only while the socket reports a connection. Otherwise
        // the method returns with no message to the user.
        if (SocketHandler.get().isConnected()) {
            val json = JsonMapper.toJson(request)
            SocketHandler.get().makeCall("CALL", json)
        }
    }

    /**
     * Socket events may come in off the main thread, so each handled callback posts its helper
     * with runOnUiThread before it touches the activity.
     */
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            handleAckCallback(
                this,
                response
            )
        }
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before registering as listener, because handleDownloadCallback reads kDownloader as
        // soon as a message arrives.
        kDownloader = (requireActivity().applicationContext as AppController).downloader
        callListener = this
        // Registers this fragment with SocketHandler right away, so group and message events reach
        // it even before a call button is pressed.
        registerCallListener()
        notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        binding.m.setNavigationOnClickListener {
            onBackClicked()

        }


        // requireArguments throws when the fragment was opened without arguments.
        threadId = requireArguments().getString("threadId")
        callDuration = requireArguments().getLong("callDuration")
        val database = AppDb.getDatabase(requireActivity())!!
        val encryptedKeyDao = database.callLogDao()
        // The row is used as non-null right away, and createdAt!! below throws when it has no
        // creation time.
        val callEntity: CallEntity =
            encryptedKeyDao.findCall(threadId.toString(), callDuration!!)
        binding.p.text = TimeFormatter.formatTime(callEntity.createdAt!!)
        // h is hidden only when "video_call_status" is exactly "No"; a missing pref ("") leaves it
        // visible.
        if (SharedPrefs(mContext).getString(
                "video_call_status",
                ""
            ) == "No"
        ) {
            binding.h.visibility = View.GONE
        } else {
            binding.h.visibility = View.VISIBLE
        }
        val db2 = AppDb.getDatabase(mContext)!!
        // Group threads take their title and picture from the message tables; one-to-one threads
        // take them from the user row of callEntity.userId.
        if (db2.getMessageDao().isGroupThread(threadId.toString())) {
            val db = AppDb.getDatabase(mContext)!!
            val encryptedKeyDao1 = db.getMessageDao()
            val groupTitle: String? = encryptedKeyDao1.getGroupName(threadId.toString())
            binding.e.text = groupTitle
            binding.e.isSelected = true

            val db1 = AppDb.getDatabase(mContext)!!
            val encryptedKeyDao11 = db1.getMessageDao()
            var groupPic: String? = encryptedKeyDao11.getGroupProfilePic(threadId.toString())
            // profileImageUrl keeps the raw picture value, while Glide loads the value after
            // ContactNameResolver.resolveName, so the two can differ.
            profileImageUrl = ChatUtils.imagePath + groupPic
            groupPic = ContactNameResolver.resolveName(groupPic)
            Glide.with(mContext)
                .load(ChatUtils.imagePath + groupPic)
                .placeholder(R.drawable.ic_group_white_24dp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.d)
        } else {
            binding.p.text = TimeFormatter.formatTime(callEntity.createdAt!!)
            val db1 = AppDb.getDatabase(mContext)!!
            val encryptedKeyDao1 = db1.getUserDao()
            // A null name means no user row is found for this id, so the header falls back to the
            // generic icon and the resolved phone number.
            val name: String? = encryptedKeyDao1.getNameByUserId(callEntity.userId)
            if (name == null) {
                binding.d.setImageResource(R.drawable.ic_profile)
                binding.e.text = ContactNameResolver.resolveName(
                    callEntity.phoneNumber
                )
                binding.e.isSelected = true
            } else {
                val db = AppDb.getDatabase(mContext)!!
                val encryptedKeyDao = db.getUserDao()
                val username: String? = encryptedKeyDao.getNameByUserId(callEntity.userId)
                binding.e.text = username
                binding.e.isSelected = true
                val db2 = AppDb.getDatabase(mContext)!!
                val encryptedKeyDao2 = db2.getUserDao()
                val userPic: String? = encryptedKeyDao2.getPictureByUserId(callEntity.userId)
                val db3 = AppDb.getDatabase(mContext)!!
                val encryptedKeyDao3 = db3.getUserDao()
                val adminFlag: String? = encryptedKeyDao3.getStatusByUserId(callEntity.userId)
                // A status of "Yes" always shows the fixed drawable. Otherwise a picture equal to
                // ConstentKeys.adminProfile shows initials in f, with a background keyed by
                // userId, in place of d, and any other picture is loaded circle-cropped into d.
                if (adminFlag == "Yes") {
                    binding.d.setImageResource(R.drawable.ic_userprofile)
                } else {
                    if (userPic!!.equals(ConstentKeys.adminProfile)) {

                        binding.d.visibility = View.INVISIBLE
                        binding.f.visibility = View.VISIBLE
                        binding.f.text = ChatUtils.getInitials(username!!)
                        ChatUtils.setUserAvatarBackground(
                            binding.f, callEntity.userId
                        )
                    } else {

                        binding.d.visibility = View.VISIBLE
                        binding.f.visibility = View.GONE
                        Glide.with(mContext)
                            .load(
                                ChatUtils.imagePath + ContactNameResolver.resolve(
                                    userPic
                                )
                            )
                            .placeholder(R.drawable.ic_profile)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .circleCrop()
                            .into(binding.d)
                    }
                }
            }
        }
        // Audio call flow. The checks run in a fixed order: the admin-block pref, then
        // connectivity (status 0 shows a toast), then AppConfig status "Inactive", then whether
        // the contact is blocked, and each failed check stops the call. Only when all of them pass
        // is the call initiated.
        binding.c.setOnClickListener {
            if (isClickEnabled) {
                isClickEnabled = false

                var mess = ""

                // toBoolean is true only for "true" in any case, so a missing pref ("") counts as
                // not blocked.
                if (!(SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean())) {

                    val db = AppDb.getDatabase(requireActivity())!!

                    val encryptedKeyDao = db.getUserDao()

                    val blockerId: String? = encryptedKeyDao.getBlockedId(callEntity.userId)

                    if (NetworkUtils.getConnectivityStatus(requireActivity()) == 0) {
                        showToast(resources.getString(R.string.alert_internet))
                    } else {
                        if (AppConfig.getStatus() != "Inactive") {
                            // When the stored blocked id equals the call's userId, the unblock
                            // message is shown in place of placing the call.
                            if (blockerId != callEntity.userId) {

                                // Registered again just before sending, so this fragment is the
                                // listener held by SocketHandler when onMakeCallResponse comes
                                // back.
                                registerCallListener()

                                handleInitiate(
                                    threadId,
                                    callEntity.userId,
                                    "Audio"
                                )

                            } else {
                                mess = resources.getString(R.string.unblock_callcontentmsg)
                                showDialog(mess)
                            }
                        } else {
                            mess = resources.getString(R.string.cant_place_call)
                            showDialog(mess)
                        }
                    }
                } else {
                    mess = getString(R.string.you_have_been_blocked_by_admin)
                    showDialog(mess)
                }

                // Re-enable click after 1 second
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    isClickEnabled = true
                }, 1000)
            }

        }

        // Video call flow with the same checks as audio but no debounce. The offline toast and a
        // successful initiate return early, and every other branch sets mess, so showDialog at the
        // end never gets the empty string.
        binding.h.setOnClickListener {
            var mess = ""

            if (!(SharedPrefs(mContext).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean())
            ) {
                val db1 = AppDb.getDatabase(requireActivity())!!
                val encryptedKeyDao1 = db1.getUserDao()
                val blockerId: String? =
                    encryptedKeyDao1.getBlockedId(callEntity.userId)
                if (NetworkUtils.getConnectivityStatus(requireActivity()) == 0) {
                    showToast(resources.getString(R.string.alert_internet))
                    return@setOnClickListener
                } else {
                    if (AppConfig.getStatus() != "Inactive") {
                        if (blockerId != callEntity.userId) {
                            registerCallListener()

                            handleInitiate(
                                threadId,
                                callEntity.userId,
                                "Video"
                            )


                            return@setOnClickListener
                        } else {
                            mess = resources.getString(R.string.unblock_callcontentmsg)
                        }
                    } else {
                        mess = resources.getString(R.string.cant_place_call)
                    }
                }
            } else {
                mess = getString(R.string.you_have_been_blocked_by_admin)
            }
            showDialog(mess)
        }
      // Maps the stored status onto j, n, q and o. MISSED_CALL and REJECT_CALL both show "Missed"
      // with different icons and hide q and o. ANSWER_CALL shows the duration. Any other or null
      // status leaves the layout defaults.
      val callType: String? = callEntity.status
        if (callType != null) {
            when (callType) {
                "MISSED_CALL" -> {
                    binding.j.setImageResource(R.drawable.ic_call_miss)
                    binding.n.text = "Missed"
                    binding.q.visibility = View.GONE
                    binding.o.visibility = View.GONE
                }

                "REJECT_CALL" -> {
                    binding.j.setImageResource(R.drawable.ic_call_rejected)
                    binding.n.text = "Missed"
                    binding.q.visibility = View.GONE
                    binding.o.visibility = View.GONE
                }

                "ANSWER_CALL" -> {
                    binding.j.setImageResource(R.drawable.ic_call_incoming)
                    binding.n.text = "Incoming"
                    binding.o.text = callEntity.duration
                    binding.q.visibility = View.VISIBLE
                    binding.o.text = callEntity.duration
                }

                "INITIATE_CALL" -> {
                    binding.j.setImageResource(R.drawable.ic_call_outgoing)
                    binding.n.text = "Outgoing"
                    // A duration of "00:00", null or "" hides both q and o, while "01:23" shows q
                    // and puts "01:23" in o.
                    if (callEntity.duration == "00:00" || callEntity.duration == null || callEntity.duration == "") {
                        binding.q.visibility = View.GONE
                        binding.o.visibility = View.GONE
                    } else {
                        binding.q.visibility = View.VISIBLE
                        binding.o.text = callEntity.duration
                    }
                }
            }
        }
    }

    /**
     * Pops this screen from the navigation back stack, the same action as the toolbar's navigation
     * button.
     */
    private fun onBackClicked() {
        findNavController().navigateUp()
    }

    /**
     * Online-status replies need no action on this screen.
     */
    override fun onUserOnline(response: ResponseIsOnlineMessage) {
    }

    override fun onAcknowledgement(msg: ResponseAcknowledgementMessage) {
    }

    override fun onParticipantRemoved(msg: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            handleUpdateCallback(
                this,
                msg
            )
        }
    }

    /**
     * Only the broadcast form, onParticipantRemoved, is handled. This direct response is ignored.
     */
    override fun onRemoveUserResponse(response: RemoveGroupUserCallBack) {
    }

    /**
     * Routes the delete event to handleHistoryCallback, which treats it as a participant leaving
     * the group.
     */
    override fun onMessageDeleted(resUpd: ResponseDeleteMessage) {
        requireActivity().runOnUiThread {
            handleHistoryCallback(
                this,
                resUpd
            )
        }
    }

    /**
     * Only onUserLeftGroup is handled, and this response form is ignored.
     */
    override fun onLeaveUserResponse(response: LeaveUserGroupCallBack) {
    }

    /**
     * Routes a group creation to handleDeleteCallback, which calls onGroupCreated despite the
     * helper's name.
     */
    override fun onGroupCreated(call: ResponseCreateGroup) {
        requireActivity().runOnUiThread {
            handleDeleteCallback(
                this,
                call
            )
        }
    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            handleGroupCallback(
                this,
                callBack
            )
        }
    }

    /**
     * Only onAdminAdded reaches GroupEventHandler, and this direct response is ignored.
     */
    override fun onMakeAdmin(callBack: MakeAdminCallBack) {
    }

    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) {
    }

    override fun onBlockUserResponse(response: BlockUserCallBack) {
    }

    override fun onGroupUpdated(msg: UpdateGroupCallBack) {
        requireActivity().runOnUiThread {
            handleSyncCallback(
                this,
                msg
            )
        }
    }

    override fun onUserLeftGroup(msg: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            handleRejectCallback(
                this,
                msg
            )
        }
    }

    /**
     * Connection events cause no UI change here.
     */
    override fun onSocketConnected() {
    }

    /**
     * Routes participant additions to handleBlockCallback, which calls onMembersAdded.
     */
    override fun onParticipantsAdded(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread {
            handleBlockCallback(
                this,
                response
            )
        }
    }

    /**
     * Shows the message in a MessageDialog on the parent fragment manager, tagged with the dialog
     * class's simple name.
     */
    private fun showDialog(mess: String) {
        val dialog = MessageDialog(mess)
        dialog.show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    override fun onOnlineBroadcast(response: ResponseLastSeen) {
    }

    /**
     * The missed-call helper needs notificationManager, which is set in onViewCreated.
     */
    override fun onMissedCall(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread {
            handleMissedCallback(
                this,
                response
            )
        }
    }

    override fun onAddParticipantsResponse(response: AddParticipantsCallBack) {
    }

    /**
     * Answers the INITIATE_CALL sent by handleInitiate. The helper rebuilds the call details from
     * this fragment's own fields.
     */
    override fun onMakeCallResponse(response: MakeCallCallBack) {
        requireActivity().runOnUiThread {
            handleFetchCallback(
                this,
                response
            )
        }
    }

    /**
     * Keeps the inflater's context for later database and SharedPrefs use and inflates without
     * attaching to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mContext = inflater.context
        _binding = FragmentCallInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hands callListener to SocketHandler. Before onViewCreated assigns it, the value passed is
     * null.
     */
    private fun registerCallListener() {
        SocketHandler.get().setListener(callListener)
    }

    override fun onRemoveAdminResponse(msg: RemoveAdminCallBack) {
    }

    override fun onSendMessageResponse(msg: SendMessageCallBack) {
    }

    /**
     * Incoming messages go to processDeliveryOnce together with the shared downloader.
     */
    override fun onMessageReceived(msg: IncomingMessage) {
        requireActivity().runOnUiThread {
            handleDownloadCallback(
                this,
                msg
            )
        }
    }

    override fun onSocketJoined() {
    }

    /**
     * The is-online reply is received but not used on this screen.
     */
    override fun onIsOnlineResponse(response: IsOnlineCallBack) {
    }

    override fun onUpdateGroupResponse(response: UpdateGroupCallBack) {
    }

    /**
     * The UpdateUserModel here is the same type that handleStatusCallback takes under the
     * ResponseAdminAction alias.
     */
    override fun onUserUpdated(msg: UpdateUserModel) {

        requireActivity().runOnUiThread {
            handleStatusCallback(
                this,
                msg
            )
        }
    }

    /**
     * Screenshot notices are forwarded so that GroupEventHandler can process them while this
     * screen is shown.
     */
    override fun onScreenCaptured(msg: ScreenshotResponse) {
        requireActivity().runOnUiThread {
            handleInitCallback(
                this,
                msg
            )
        }
    }

    override fun onOnlineUsersListResponse(response: OnlineUsersListCallback) {
    }

    override fun onCreateGroupResponse(response: CreateGroupCallBack) {
    }

    /**
     * A failed connection shows nothing on this screen. handleInitiate simply sends nothing while
     * the socket is disconnected.
     */
    override fun onConnectionFailed() {
    }
}
