/*
 * Lists the locally stored blocked users and lets the user unblock one through a confirmation
 * dialog that sends an unblock request over the socket. The fragment passes itself to
 * SocketHandler.setListener, so while registered it also hands incoming messages, call status,
 * screenshots and group events to GroupEventHandler on the UI thread, swallowing any exception
 * they throw. A row tap stores the chosen id, position, name, alias and thread in fields, and the
 * later onBlockUser reply reads those fields to drop the row, delete the database entry, mark the
 * user unblocked and save the thread. The fields only line up if the order is tap, dialog,
 * confirm, then the socket reply.
 */
package com.torvino.view.chat

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.adapters.BlockedUserAdapter
import base.BaseFragment
import listeners.ActionListener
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
import com.kdownloader.KDownloader
import com.torvino.database.AppDb
import contacts.ContactNameResolver
import databinding.BlockedUserBinding
import app.dialogs.MessageDialog
import entity.BlockedUserEntry
import json.JsonMapper
import listener.ChatEventListener
import request.BlockUserRequest as MessageRules
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.UpdateUserModel as ResponseRetrieveUsers
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs

class BlockedUserFragment : BaseFragment(), ChatEventListener {
    private var _binding: BlockedUserBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, which is before onCreateView has
     * run.
     */
    private val binding get() = _binding!!
    lateinit var mContext: Context
    lateinit var notificationManager: NotificationManager
    private lateinit var kDownloader: KDownloader
    /**
     * Cleared and refilled on each confirm, so every request carries exactly one receiver id.
     */
    private var userIds = ArrayList<String>()
    /**
     * The selection fields are written by showUnblockConfirmDialog and read by onBlockUser when
     * the socket reply arrives.
     */
    private var selectedUserId: String? = ""
    private var selectedUserName = ""
    /**
     * Set only when no stored name is found for the user; it then holds the phone number from the
     * blocked-user table.
     */
    private var selectedUserAlias = ""
    /**
     * Set on confirm only when a thread is found for the user's number; otherwise it keeps its
     * earlier value, starting at "".
     */
    private var threadId = ""
    /**
     * Null means no unblock is pending. onBlockUser dereferences it with !!, so a reply while it
     * is null throws inside the swallowed try.
     */
    private var selectedPosition: Int? = null
    private var listener: ChatEventListener? = null
    /**
     * This same list instance is handed to the adapter, so removeAt in onBlockUser changes the
     * rows before the notify calls.
     */
    private var blockedUsers: MutableList<BlockedUserEntry> = ArrayList()
    /**
     * Initialised only when the stored list is non-empty.
     */
    private lateinit var mAdapterBlockUser: BlockedUserAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept so later database and preference calls have a context without calling
        // requireActivity.
        mContext = inflater.context
        _binding = BlockedUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // The cast fails if the application class is not AppController. The downloader is later
        // passed to processDeliveryOnce for incoming messages.
        kDownloader = (requireActivity().applicationContext as AppController).getDownloader()
        notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The field must be assigned before registerSocketListener, because that method passes the
        // field and would otherwise register null.
        listener = this
        registerSocketListener()

        // Read once per view creation, on the calling thread. The !! throws if getInstance returns
        // null.
        blockedUsers = AppDb.getInstance(requireActivity())!!.blockedUserDao().getBlockedUsers()
        if (blockedUsers.size > 0) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.isNestedScrollingEnabled = false
            binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            mAdapterBlockUser = BlockedUserAdapter(requireActivity(), blockedUsers, this)
            binding.recyclerView.adapter = mAdapterBlockUser
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Called from onViewCreated and again on each confirm, so this fragment is the registered
     * listener when the unblock reply comes back.
     */
    private fun registerSocketListener() {
        SocketHandler.getInstance().setListener(listener)
    }
    override fun onConnected(
    ) {
    }
    override fun onIncomingMessage(
        response: IncomingMessage
    ) {
        // Socket callbacks are posted to the UI thread before any handler touches the activity or
        // views.
        requireActivity().runOnUiThread {
            try { GroupEventHandler.processDeliveryOnce(requireActivity(), response, kDownloader) } catch (e: Exception) { }
        }
    }

    /**
     * Acknowledgement, last-seen and online events need no handling on this screen.
     */
    override fun onAcknowledgement(
        response: ResponseAcknowledgementMessage
    ) {
    }

    override fun onLastSeen(
        response: ResponseLastSeen
    ) {
    }

    override fun onUserOnline(
        response: ResponseIsOnlineMessage
    ) {
    }

    override fun onScreenshot(
        response: ScreenshotResponse
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.handleScreenshotEvent(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onJoinRoom(
        response: ResponseJoinRoom
    ) {
        requireActivity().runOnUiThread {
            try {
                // Each argument is read from a separate SharedPrefs key, with "" as the default.
                // The literal "Missed Call" is passed as the notification text.
                GroupEventHandler.handleCallStatus(
                    requireActivity(),
                    response,
                    SharedPrefs(requireActivity()).getString("threadid", ""),
                    SharedPrefs(requireActivity()).getString("userId", ""),
                    SharedPrefs(requireActivity()).getString("number", ""),
                    SharedPrefs(requireActivity()).getString("calltype", ""),
                    notificationManager,
                    "Missed Call",
                    SharedPrefs(requireActivity()).getString("notiuserName", ""),
                )
            } catch (e: Exception) { }
        }
    }

    override fun onUserUpdated(
        response: ResponseRetrieveUsers
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.handleAdminAction(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onSocketJoined(
    ) {
    }

    override fun onParticipantsAdded(
        response: ResponseAddParticipants
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.onMembersAdded(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onGroupCreated(
        response: ResponseCreateGroup
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.onGroupCreated(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onDeleteMessage(
        response: ResponseDeleteMessage) {
    }

    override fun onBlockUser(
        callBack: BlockUserCallBack
    ) {
        requireActivity().runOnUiThread {
            try {
                // selectedPosition and selectedUserId come from the last dialog opened. Cancel and
                // the first reply clear the position, so a reply removes that row at most once,
                // whichever user the callback names. Any
                // exception here, including a null position, is swallowed.
                blockedUsers.removeAt(selectedPosition!!)
                // The row is removed by the position saved from the dialog, not by anything in the
                // callback.
                mAdapterBlockUser.notifyItemRemoved(selectedPosition!!)
                // Rebinds the rows from the removed position onward so that their positions shift
                // down by one.
                mAdapterBlockUser.notifyItemRangeChanged(selectedPosition!!, blockedUsers.size)
                // Cleared before the database steps, so even if those throw, a second reply cannot
                // remove another row.
                selectedPosition = null
                // Uses the id saved by the dialog. A null id was turned into the string "null"
                // there by toString.
                AppDb.getInstance(requireActivity())!!.blockedUserDao().deleteBlockedUser(selectedUserId!!)
                // Marks the user record with "unblocked" so other screens stop treating the user
                // as blocked.
                AppDb.getInstance(mContext)!!.userDao().setBlockBy("unblocked", selectedUserId)
                // Passes the name, alias and thread id captured by the dialog, so the thread is
                // saved under what the dialog showed.
                GroupEventHandler.saveUnblockedThread(requireActivity(), callBack, selectedUserName, selectedUserAlias, threadId)
            } catch (e: Exception) { }
        }
    }

    override fun onUpdateGroup(
        callBack: UpdateGroupCallBack
    ) {
    }

    override fun onGroupUserRemoved(
        response: RemoveGroupUserCallBack
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.handleGroupUsersRemoved(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onUserLeftGroup(
        response: LeaveUserGroupCallBack
    ) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.applyGroupLeave(requireActivity(), response)
            } catch (e: Exception) { }
        }
    }

    override fun onConnectionFailed(
    ) {
    }

    override fun onGroupUpdated(
        callBack: UpdateGroupCallBack
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.handleGroupEventAndAck(requireActivity(), callBack) } catch (e: Exception) { }
        }
    }

    override fun onAddParticipantsResponse(
        response: AddParticipantsCallBack
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.handleGroupMembersAdded(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onCreateGroupResponse(
        response: CreateGroupCallBack
    ) {
        requireActivity().runOnUiThread {
            try { GroupEventHandler.createGroup(requireActivity(), response) } catch (e: Exception) { }
        }
    }

    override fun onIsOnline(
        callBack: IsOnlineCallBack
    ) {
    }

    override fun onMakeAdmin(
        callBack: MakeAdminCallBack
    ) {
    }

    override fun onLeaveUserResponse(
        callBack: LeaveUserGroupCallBack
    ) {
    }

    override fun onRemoveGroupUser(
        callBack: RemoveGroupUserCallBack
    ) {
    }

    override fun onRemoveAdmin(
        callBack: RemoveAdminCallBack
    ) {
    }

    override fun onOnlineUsersList(
        callBack: OnlineUsersListCallback
    ) {
    }

    override fun onLiveKitToken(
        callBack: LiveKitTokenCallBack) { }
    override fun onMakeCall(
        callBack: MakeCallCallBack) { }
    override fun onSendMessage(
        callBack: SendMessageCallBack) { }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the adapter, which receives this fragment at construction. The admin flag is
     * stored as a string, and toBoolean is true only for "true" in any letter case, so the ""
     * default allows unblocking. Any non-zero connectivity status counts as online.
     */
    override fun onBlockedUserClick(userId: String?, position: Int) {
        if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
            if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
                showUnblockConfirmDialog(userId, position)
            } else showMessage(resources.getString(R.string.alert_internet))
        } else {
            val message = getString(R.string.you_have_been_blocked_by_admin)
            showAdminBlockedDialog(message)
        }
    }

    @SuppressLint("NewApi")
    private fun showUnblockConfirmDialog(userId: String?, position: Int) { // Separate method for confirmation dialog
        // The position and id are stored before the dialog opens, so they are already set when the
        // confirm handler and the socket reply run.
        selectedUserId = userId.toString()
        selectedPosition = position
        val uName = AppDb.getInstance(requireActivity())!!.userDao().getNameByUserId(userId.toString())

        val alert = AlertDialog.Builder(requireActivity())
        // Prefers the name from the user table. Otherwise the phone number from the blocked table
        // is resolved through contacts, and the raw number is kept as the alias.
        if (uName != null) {
            alert.setMessage("${resources.getString(R.string.unblock)} '" + uName + "' " + resources.getString(R.string.unblock_content))
            selectedUserName = uName
        } else {
            val calUserId = AppDb.getInstance(requireActivity())!!.blockedUserDao().getBlockedPhoneNumber(userId.toString())
            alert.setMessage("${resources.getString(R.string.unblock)} '" + ContactNameResolver.getDisplayName(calUserId) + "' " + resources.getString(R.string.unblock_content))
            selectedUserName = ContactNameResolver.getDisplayName(calUserId)
            selectedUserAlias = calUserId
        }

        alert.setPositiveButton(resources.getString(R.string.alert_confirmation_unblock)) { _, _ ->
            if (NetworkUtils.getConnectivityStatus(requireContext()) != 0) {
                registerSocketListener()
                userIds.clear()
                userIds.add(userId.toString())
                val message = MessageRules()
                // The thread is found by the blocked user's phone number rather than the user id.
                // The dialog's threadId is updated only on a match.
                val cUserId = AppDb.getInstance(requireActivity())!!.blockedUserDao().getBlockedPhoneNumber(userId.toString())
                val threadId1 = AppDb.getInstance(requireActivity())!!.threadDao().getThreadId(cUserId, false)
                if (threadId1 != null) {
                    message.threadId = threadId1
                    threadId = threadId1
                }
                message.receiverId = userId
                message.userId = SharedPrefs(requireActivity()).getString("user_id", "")
                message.receiverIds = userIds
                // isUnblock set to true makes this a request to lift the block rather than to
                // apply one.
                message.isUnblock = true
                // The request goes through MessageSender and, if the socket reports connected, is
                // also emitted as BLOCK_USER JSON.
                MessageSender.send(message)
                val webSocket = SocketHandler.getInstance()
                if (webSocket.isConnected()) {
                    val blockUserEvent = JsonMapper.toJson(message)
                    webSocket.blockUser("BLOCK_USER", blockUserEvent)
                }
            } else showMessage(resources.getString(R.string.alert_internet))
        }
        alert.setNegativeButton(resources.getString(R.string.alert_confirmation_cancel)) { _, _ -> selectedPosition = null }
        val alertDialog = alert.create()
        // Only the two buttons can close the dialog, so every dialog ends in either a confirm or a
        // cancel that clears the position.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    private fun showAdminBlockedDialog(message: String) {
        val dialog = MessageDialog(message)
        // The class's simple name is used as the fragment tag.
        dialog.show(parentFragmentManager , MessageDialog::class.java.simpleName)
    }

}
