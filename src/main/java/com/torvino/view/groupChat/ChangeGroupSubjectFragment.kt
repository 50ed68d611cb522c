/*
 * Lets the user edit a group chat's subject and send the change over the socket connection, then
 * close the screen once the server answers. onCreateView inflates the layout and keeps this
 * fragment as its own socket listener. onViewCreated fills the field from the arguments and wires
 * the buttons. Tapping OK checks the block flag, the network and the text, then registers the
 * listener before emitting UPDATE_GROUP. While registered, the fragment also receives other chat
 * events: some are passed to GroupEventHandler on the UI thread, and the rest are ignored.
 */
package com.torvino.view.groupChat

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.databinding.ChangeGroupSubjectBinding
import app.dialogs.MessageDialog
import json.JsonMapper
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.UpdateUserModel
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.socket.callback.RemoveGroupUserCallBack
import app.message.response.ScreenshotResponse
import request.UpdateGroupRequest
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
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack
import listener.ChatEventListener
import app.socket2.SocketHandler
import com.torvino.R
import org.json.JSONObject
import com.vanniktech.emoji.EmojiPopup

/**
 * Implements ChatEventListener so that this instance can be handed to SocketHandler.setListener
 * and receive every socket callback while the screen is open.
 */
class ChangeGroupSubjectFragment : BaseFragment(), ChatEventListener {

    private var threadId: String? = null
    private var subject: String? = null
    lateinit var mContext: Context
    lateinit var notificationManager: NotificationManager
    private var callbackListener: ChatEventListener? = null
    private var binding: ChangeGroupSubjectBinding? = null
    private val threadIdKey = "threadId"
    private val subjectKey = "subject"
    /**
     * True means the next tap on the emoji button opens the popup; false means it closes it.
     */
    private var emojiShown = true
    /**
     * Debounce flag: an OK tap clears it, and it is set again one second later, so taps within
     * that second do nothing.
     */
    private var saveEnabled: Boolean = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = inflater.context
        binding = ChangeGroupSubjectBinding.inflate(inflater, container, false)
        notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        AppConfig.setForGroup("Yes")
        // Kept in a field so that registerListener can pass this fragment to the socket handler
        // when OK is pressed.
        callbackListener=this

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, threadId and subject stay null, the field starts empty, and a later
        // request is sent with a null threadId.
        if (arguments != null) {

            threadId = arguments!!.getString(threadIdKey)
            subject = arguments!!.getString(subjectKey)
            getBinding().editgrouptext.setText(subject)
            getBinding().editgrouptext.requestFocus()
            getBinding().editgrouptext.setHighlightColor(Color.parseColor("#459B9B"))

        }
        getBinding().toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        getBinding().btnCancel.setOnClickListener { findNavController().popBackStack() }
        // The popup is attached to the fragment's root view and types into editgrouptext, so the
        // emoji and keyboard toggles act on the same field.
        val popup = EmojiPopup.Builder.fromRootView(view).build(getBinding().editgrouptext)
        getBinding().emoji.setOnClickListener {
            // emojiShown starts true, so the first tap takes the popup.toggle() branch. Later taps
            // alternate between the two calls and swap the icon each time.
            emojiShown = if (emojiShown) {
                popup.toggle()
                getBinding().emoji.setImageResource(R.drawable.ic_keyboard)
                false
            } else {
                popup.dismiss()
                getBinding().emoji.setImageResource(R.drawable.ic_mood_24dp)
                true
            }
        }

        getBinding().btnOk.setOnClickListener {
            if (saveEnabled) {
                saveEnabled = false
                // The flag is stored as a string, and parseBoolean is true only for "true" (any
                // case), so a missing value read as "" counts as not blocked.
                val blocked: String = SharedPrefs(mContext).getString("isBlockedByAdmin", "")

                if (!java.lang.Boolean.parseBoolean(blocked)) {
                    // A network type of 0 is treated as having no connection, and only a message
                    // is shown.
                    if (NetworkUtils.getNetworkType(requireActivity()) == 0) {
                        showMessage(resources.getString(R.string.alert_internet))
                    } else if (!TextUtils.isEmpty(getBinding().editgrouptext.text.toString().trim())) {
                        // The listener must be set before the request is sent so that the
                        // UPDATE_GROUP reply is delivered to onUpdateGroupResponse on this
                        // fragment.
                        registerListener()
                        sendUpdateGroupRequest(threadId)

                    } else {
                        showMessageDialog("Enter New Subject")
                    }
                } else {
                    val getString: String = getString(R.string.you_have_been_blocked_by_admin)
                    showMessageDialog(getString)
                }
                // Runs after every branch, including a sent request, so OK becomes usable again
                // after 1000 ms even if no reply has arrived.
                Handler(Looper.getMainLooper()).postDelayed({ saveEnabled = true }, 1000)
            }
        }
    }

    private fun showMessageDialog(message: String) {
        val messageDialog = MessageDialog(message)
        messageDialog.show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /**
     * Builds the request from the stored token, the user_id preference and the current field text.
     * If the socket is not connected, nothing is emitted and no message is shown, so the screen
     * stays open.
     */
    private fun sendUpdateGroupRequest(threadId: String?) {
        val updateGroup = UpdateGroupRequest()
        updateGroup.token = ChatUtils.getToken()
        updateGroup.userId = SharedPrefs(requireActivity()).getString("user_id","")
        updateGroup.subject = getBinding().editgrouptext.text.toString()
        updateGroup.threadId = threadId
        if (SocketHandler.getInstance().isConnected()) {
            val jsonObject: JSONObject = JsonMapper.toJson(updateGroup)
            SocketHandler.get().updateGroup("UPDATE_GROUP", jsonObject)
        }
    }

    private fun registerListener() {
        SocketHandler.get().setListener(callbackListener)
    }

    /**
     * binding is set only in onCreateView, so calling this any earlier throws a
     * NullPointerException through the !! operator.
     */
    private fun getBinding(): ChangeGroupSubjectBinding {
        return binding!!
    }

    /**
     * Each handler posts its work to the UI thread through requireActivity(). Any exception from
     * processDelivery is caught and dropped, so a bad message does not close the screen.
     */
    override fun onNewMessageResponse(response: IncomingMessage) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.processDelivery(requireActivity(), response)
            } catch (e: Exception) {

            }
        }
    }

    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleAdminAction(requireActivity(), response)
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Unlike the delivery and user-update handlers, this one and those below have no try/catch, so
     * an exception from GroupEventHandler propagates on the UI thread.
     */
    override fun onAddMemberResponse(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread {
            GroupEventHandler.onMembersAdded(requireActivity(),response)
        }
    }


    override fun onGroupCreated(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread {
            GroupEventHandler.onGroupCreated(requireActivity(),response)
        }
    }






    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            GroupEventHandler.applyGroupLeave(requireActivity(),response) }
    }



    /**
     * Connection lifecycle events need no action on this screen.
     */
    override fun onSocketConnected() {}
    override fun onSocketJoined() {}
    override fun onConnectionFailed() {}



    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {

    }

    override fun onMessageDeleted(response: ResponseDeleteMessage) {

    }

    override fun onUserOnline(response: ResponseIsOnlineMessage) {

    }

    override fun onOnlineBroadcast(response: ResponseLastSeen) {

    }

    /**
     * Reads the stored call details (thread, user, number, call type, notification name) and
     * passes them to handleCallStatus with the notification manager and the "Missed Call" label.
     * Errors are caught and ignored.
     */
    override fun onCallEvent(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread {
            try {
                val callThreadId = SharedPrefs(requireActivity()).getString("threadid", "")
                val currentUserId = SharedPrefs(requireActivity()).getString("userId", "")
                val number = SharedPrefs(requireActivity()).getString("number", "")
                val callsType = SharedPrefs(requireActivity()).getString("calltype", "")
                val notiuserName = SharedPrefs(requireActivity()).getString("notiuserName", "")
                GroupEventHandler.handleCallStatus(requireActivity(),response,callThreadId,currentUserId,number,callsType,notificationManager,"Missed Call",notiuserName)

            } catch (e: Exception) {

            }
        }
    }
    override fun onScreenCaptured(response: ScreenshotResponse) {
    }
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            GroupEventHandler.handleAdminRemoved(requireActivity(),response)
        }
    }
    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            GroupEventHandler.handleGroupUsersRemoved(requireActivity(),response)
        }
    }


    /**
     * The server's answer to this screen's UPDATE_GROUP: the subject change is logged, and only
     * then is the screen popped, so the user returns only after confirmation.
     */
    override fun onUpdateGroupResponse(callBack: UpdateGroupCallBack) {
      requireActivity().runOnUiThread {
          GroupEventHandler.logSubjectChange(requireActivity(),callBack)
          findNavController().popBackStack()
      }
    }

    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) {

    }
    override fun onRemoveUserResponse(callBack: RemoveGroupUserCallBack) {

    }

    override fun onAddParticipantsResponse(callBack: AddParticipantsCallBack) {

    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
    requireActivity().runOnUiThread {
        GroupEventHandler.handleAdminAdded(requireActivity(),callBack)
    }
    }

    override fun onMakeAdminResponse(callBack: MakeAdminCallBack) {

    }


    override fun onCreateGroupResponse(callBack: CreateGroupCallBack) {
    }

    override fun onRemoveAdminResponse(callBack: RemoveAdminCallBack) {

    }

    override fun onMakeCallResponse(callBack: MakeCallCallBack) {}
    override fun onSendMessageResponse(callBack: SendMessageCallBack) {}
    override fun onBlockUserResponse(callBack: BlockUserCallBack) {
    }

    override fun onCallResponse(callBack: LiveKitTokenCallBack) {

    }
    override fun onOnlineUsersListResponse(callBack: OnlineUsersListCallback) {}
    override fun onIsOnlineResponse(callBack: IsOnlineCallBack) {}
    /**
     * A group update pushed by the socket rather than sent as a reply to this request. It is
     * handled and acknowledged through GroupEventHandler but does not close the screen.
     */
    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread {
            GroupEventHandler.handleGroupEventAndAck(requireActivity(),response)
        }

    }

}
