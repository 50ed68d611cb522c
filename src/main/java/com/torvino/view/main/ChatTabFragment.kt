/*
 * Shows the paged list of chat threads and keeps it current as socket events, push broadcasts and
 * row actions arrive. Rows come from ChatViewModel in pages of pageSize. Resume, pull-to-refresh,
 * pushes and many socket events reload from page 1, and scrolling to the bottom of
 * nestedScrollView appends the next page. Socket handlers post their work to the UI thread, let
 * GroupEventHandler update stored data, then reload. A call tap stores threadId, selectedNumber
 * and phoneNumber, and onMakeCall later reads them; swiping a row asks whether to delete the chat
 * or leave the group.
 */
package com.torvino.view.main

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torvino.R
import com.torvino.app.AppController
import com.kdownloader.KDownloader
import com.torvino.database.AppDb
import com.google.firebase.messaging.FirebaseMessaging

import app.databinding.FragmentChatTabBinding

import app.dialogs.ContactOptionsDialog
import app.dialogs.MessageDialog

import app.auth.AuthViewModel
import app.auth.ChatViewModel

import api.ApiServices

import app.auth2.AuthRepository
import repository.ChatRepository

import viewmodel.ViewModelFactory

import java.util.ArrayList

import app.socket.callback.AddParticipantsCallBack
import app.socket.callback.BlockUserCallBack
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.IsOnlineCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.MakeCallCallBack
import app.socket.callback.OnlineUsersListCallback
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack

import json.JsonMapper

import app.socket2.SocketHandler

import app.socket.payload.CallPayload as CallRequest
import app.socket.payload.GroupUsersPayload as LeaveGroupPayload

import androidx.navigation.Navigation

import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.UpdateUserModel
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.IncomingMessage
import app.message.response.ScreenshotResponse
import app.message.response.TypingMessage

import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs

import app.chat.adapters.ChatListAdapter

import base.BaseFragment

import contacts.ContactNameResolver

import entity.ChatLogItem
import relation.GroupMemberEntity


import listener.ChatEventListener

/** GroupEventHandler's handlers are reached through its one static instance. */
private val GroupEventHandler = app.chat.sync.GroupEventHandler.companion

/**
 * The same fragment is handed to ChatListAdapter and to ChatSwipeCallback, and onResume installs
 * it as SocketHandler's listener, so it receives both row events and socket events through
 * ChatEventListener.
 */
class ChatTabFragment : BaseFragment(), ChatEventListener {

    /**
     * Created in onCreateView over the message DAO; loadChats reads every page through it, so it
     * must exist before the first load.
     */
    private lateinit var chatVM: ChatViewModel
    private var chatAdapter: ChatListAdapter? = null
    /**
     * Taken in onCreateView and passed to GroupEventHandler.handleCallStatus when a join-room
     * response arrives.
     */
    lateinit var notificationManager: NotificationManager
    private lateinit var viewModel: AuthViewModel

    /**
     * Keys under which onOpenChat and onChatClick put the navigation arguments for the messages
     * screen.
     */
    val photoKey = "profile_photo"
    val nameKey = "display_name"
    val numberKey = "number"
    val convoIdKey = "convo_id"
    val receiverIdKey = "receiver_id"
    val phoneKey = "phonenumber"
    val threadIdKey = "threadId"
    val aboutKey = "about"
    val blockStatusKey = "blockstatus"

    /**
     * Reused user list for a one-to-one call request; initiateCall clears it and adds the single
     * recipient before each call.
     */
    private val recipientIds = ArrayList<String>()
    /**
     * Reused user list for a group call request; initiateCall clears it and refills it from the
     * thread's stored member ids.
     */
    private val groupMemberIds = ArrayList<String>()
    /**
     * Rows behind the adapter, indexed by adapter position. Page 1 replaces the list, later pages
     * append to it, and swipe deletions remove rows from it in place.
     */
    private var threads: MutableList<ChatLogItem> = ArrayList()
    /**
     * True from the first typing event until a stop event or the timeout; typingLiveData exposes
     * it read-only.
     */
    private val typingState = MutableLiveData(false)
    private val typingLiveData: LiveData<Boolean> = typingState

    /**
     * Whether a typing indicator is currently stored, so updateTypingState writes each change once
     * and arms only one timeout at a time.
     */
    private var isTyping = false
    /**
     * Main-looper handler that owns the typing timeout, so stopTypingTimer can cancel exactly that
     * callback.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Written by call taps and typing events and read by typingStopper and onMakeCall; whichever
     * wrote last decides the thread they use.
     */
    var threadId = ""
    /**
     * Number from the last call tap; onMakeCall uses it as the fallback callee name.
     */
    private var selectedNumber = ""
    /**
     * Holds the receiverId of the last call tap; onMakeCall looks the callee's name up by it.
     */
    private var phoneNumber = ""

    /**
     * Taken from AppController in onViewCreated and passed to GroupEventHandler.onReceiver for
     * each incoming message.
     */
    private lateinit var kDownloader: KDownloader

    /**
     * 1-based page counter; loadChats reads offset (page - 1) * pageSize, so page 3 reads rows 20
     * to 29.
     */
    private var page = 1
    private val pageSize = 10
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Built in onCreateView, registered in onResume and unregistered in onPause, so it only reacts
     * while the fragment is resumed.
     */
    private var pushReceiver: BroadcastReceiver? = null

    /**
     * Null until onResume sets it to this fragment; registerSocketListener hands SocketHandler
     * whatever it holds.
     */
    private var socketListener: ChatEventListener? = null

    /**
     * Gate for onAudioCall: cleared when a tap is handled and restored one second later.
     */
    private var callAllowed = true
    lateinit var _binding: FragmentChatTabBinding

    /**
     * Inflater context saved in onCreateView; the dialog listeners use it for SharedPrefs and
     * database access.
     */
    lateinit var mContext: Context

    /**
     * Receives the actions of the ContactOptionsDialog opened by onChatSelected; each action
     * either navigates away or starts a call.
     */
    private val callListener = object : ContactOptionsDialog.ContactActionListener {
        override fun onViewProfile(
            profilePicture: String?,
            displayName: String?,
            receiverId: String?,
            number: String?,
            about: String?,
            isGroup: Boolean?,
            threadId: String?,
            blockStatus: Boolean?
        ) {
            // Resets GroupEventHandler's flag for this thread before leaving the list; a null
            // threadId reaches it as the text "null".
            GroupEventHandler.resetThreadFlag(requireContext(), threadId.toString())
            val args = Bundle()
            args.putString("name", displayName)
            args.putString("number", number)
            // The profile screens get an empty last-seen value from here.
            args.putString("lastseen", "")
            args.putString("about", about)
            args.putString("threadid", threadId)

            // Groups open the group profile with only the photo added; contacts also get
            // blockStatus and receiver_id.
            if (isGroup == true) {
                args.putString("profilePhoto", profilePicture)
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_mainFragment_to_viewGroupProfileFragment,
                    args
                )
            } else {
                // For a contact that is blocked, an empty photo path is passed instead of the real
                // one.
                if (blockStatus == true) args.putString("profilePhoto", "")
                else args.putString("profilePhoto", profilePicture)
                // blockStatus must be non-null here, or the !! throws.
                args.putBoolean("blockStatus", blockStatus!!)
                args.putString("receiver_id", receiverId)
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_mainFragment_to_viewuserProfileFragment,
                    args
                )
            }
        }

        // Opens the messages screen with the same arguments onChatClick builds, except that
        // publicKey is always empty; deleteThreadId is the thread to open.
        override fun onOpenChat(
            nullable: String?,
            displayName: String?,
            receiverId: String?,
            number: String?,
            deleteThreadId: String?,
            about: String?,
            blockStatus: Boolean?,
            isGroup: Boolean?,
            sender: String?,
            users: List<GroupMemberEntity>
        ) {
            GroupEventHandler.resetThreadFlag(requireContext(), deleteThreadId.toString())
            val args = Bundle()
            args.putString(nameKey, displayName)
            args.putString(receiverIdKey, receiverId)
            args.putString(phoneKey, number)
            args.putString(threadIdKey, deleteThreadId)
            args.putString(aboutKey, about)
            args.putBoolean(blockStatusKey, blockStatus!!)

            // The chat type is stored globally in AppConfig as "Group" or "P2P" before navigating;
            // a null isGroup counts as P2P.
            if (isGroup == true) {
                AppConfig.setChatType("Group")
            } else {
                AppConfig.setChatType("P2P")
            }
            // The group flag also travels as the Boolean argument chatType, so isGroup must be
            // non-null at this point.
            args.putBoolean("chatType", isGroup!!)
            args.putString("publicKey", "")

            Navigation.findNavController(requireView()).navigate(
                R.id.action_mainFragment_to_messagesFragment,
                args
            )
        }

        override fun onViewPhoto(
            profilePhoto: String?,
            isGroup: Boolean?,
            threadId: String?,
            isOnline: Boolean?,
            receiverId: String
        ) {
            // Group photos open the group icon screen by thread id; contact photos open the
            // picture screen with a full path.
            if (isGroup == true) {
                val bundle = Bundle()
                bundle.putString("threadId", threadId)
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_mainFragment_to_viewGroupIconFragment,
                    bundle
                )
            } else {
                val bundle = Bundle()
                // The path is ChatUtils.imagePath followed by the file name
                // ContactNameResolver.resolve returns for profilePhoto.
                bundle.putString("mediaPath", ChatUtils.imagePath + ContactNameResolver.resolve(profilePhoto))
                bundle.putString("threadId", threadId)
                bundle.putString("receiverId", receiverId)
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_mainFragment_to_viewProfilePictureFragment,
                    bundle
                )
            }
        }

        override fun onVideoCall(
            receiverId: String?,
            deleteThreadId: String?,
            number: String?,
            isGroup: Boolean?,
            internalThreadId: String?
        ) {
            // Checks run in order: admin block flag, network, account status, then the thread's
            // block flag. The socket listener is installed and the call request sent only when all
            // four pass.
            val sharedPref = SharedPrefs(mContext)
            // toBoolean is true only for the text "true", ignoring case, so any other stored value
            // lets the call go ahead.
            if (!sharedPref.getString("isBlockedByAdmin", "").toBoolean()) {
                // Saved before the checks; onMakeCall reads these three when the call callback
                // arrives.
                threadId = deleteThreadId.toString()
                selectedNumber = number.toString()
                phoneNumber = receiverId.toString()

                // A checkNetwork result of 0 is treated as no connection and only shows the
                // internet alert.
                if (NetworkUtils.checkNetwork(requireActivity()) == 0) {
                    showMessage(resources.getString(R.string.alert_internet))
                } else {
                    // Any account status other than "Inactive" may place calls.
                    if (AppConfig.getStatus() != "Inactive") {
                        val database = AppDb.getDatabase(mContext)!!
                        // Reads the thread's block flag from the local database on the current
                        // thread.
                        val isBlocked = database.messageDao().isBlocked(threadId)
                        if (!isBlocked) {
                            // Points SocketHandler at this fragment before the request goes out,
                            // so the call callback reaches onMakeCall.
                            registerSocketListener()
                            initiateCall("Video", deleteThreadId, selectedNumber)
                        } else {
                            // A blocked thread shows the unblock message instead of calling.
                            showUnblockPrompt(internalThreadId)
                        }
                    } else {
                        showAlert(resources.getString(R.string.cant_place_call))
                    }
                }
            } else {
                showAlert(getString(R.string.you_have_been_blocked_by_admin))
            }
        }

        // Follows the same checks as onVideoCall, with a one-second guard against repeated taps.
        override fun onAudioCall(
            receiverId: String?,
            deleteThreadId: String?,
            number: String?,
            isGroup: Boolean?,
            internalThreadId: String?
        ) {
            // Ignores repeated taps until the delayed reset below runs
            if (callAllowed) {
                // Cleared before any check, so every path through this block, including the
                // refusals, starts the same one-second lockout.
                callAllowed = false

                val sharedPref = SharedPrefs(mContext)
                if (!sharedPref.getString("isBlockedByAdmin", "").toBoolean()) {
                    threadId = deleteThreadId.toString()
                    selectedNumber = number.toString()
                    phoneNumber = receiverId.toString()

                    if (NetworkUtils.checkNetwork(requireActivity()) == 0) {
                        showMessage(resources.getString(R.string.alert_internet))
                    } else {
                        if (AppConfig.getStatus() != "Inactive") {
                            val database = AppDb.getDatabase(mContext)!!
                            val isBlocked = database.messageDao().isBlocked(threadId)

                            if (isBlocked) showUnblockPrompt(internalThreadId)
                            else {
                                registerSocketListener()
                                initiateCall("Audio", deleteThreadId, selectedNumber)
                            }
                        } else showAlert(resources.getString(R.string.cant_place_call))
                    }
                } else {
                    showAlert(getString(R.string.you_have_been_blocked_by_admin))
                }

                // Reopens the gate after 1000 ms; a second tap within that second is dropped.
                Handler(Looper.getMainLooper()).postDelayed({
                    callAllowed = true
                }, 1000)
            }
        }
    }

    /**
     * Shared by onResume, the call paths and the group exit path; before onResume runs,
     * socketListener is still null.
     */
    private fun registerSocketListener() {
        SocketHandler.get().setListener(socketListener)
    }

    /**
     * Shows text in a MessageDialog on the parent fragment manager, tagged with the dialog's class
     * name.
     */
    private fun showAlert(text: String) {
        MessageDialog(text).show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /**
     * Shows the fixed unblock-to-call message in the same MessageDialog as showAlert.
     */
    private fun showUnblockPrompt(body: String?) {
        val message = resources.getString(R.string.unblock_callcontentmsg)
        showAlert(message)
    }

    /**
     * Runs on every non-empty load, so the layout manager and the single scroll listener are
     * replaced each time rather than stacked.
     */
    private fun setupRecycler() {
        layoutManager = LinearLayoutManager(requireActivity())
        requireBinding().rvChat.setHasFixedSize(true)
        requireBinding().rvChat.layoutManager = layoutManager
        // Scrolling is left to nestedScrollView, whose listener below drives paging.
        requireBinding().rvChat.isNestedScrollingEnabled = false

        requireBinding().nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // Loads the next page when scrolling downward reaches the bottom: with a last
                // child 3000 px tall and a 1200 px view, any scrollY of 1800 or more that is
                // larger than oldScrollY triggers it.
                if ((scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight) && (scrollY > oldScrollY)) {
                    page++
                    loadChats()
                }
            }
        })
    }

    /**
     * Fades in the last pageSize rows over 800 ms. With 25 rows, start is 15, so positions 15 to
     * 24 are tried; rows without a bound view holder get no animation.
     */
    private fun animateNewItems() {
        val anim = AlphaAnimation(0f, 1f).apply { duration = 800 }
        val start = threads.size - pageSize
        for (i in start until threads.size) {
            val v = requireBinding().rvChat.findViewHolderForAdapterPosition(i)
            v?.itemView?.startAnimation(anim)
        }
    }

    private fun requireBinding(): FragmentChatTabBinding {
        return _binding
    }

    /**
     * Asks chatVM for one page and renders it through onChatsLoaded; any exception raised here,
     * for example by viewLifecycleOwner when there is no view, is swallowed.
     */
    private fun loadChats() {
        try {
            // The progress bar is hidden for page 1, left as it is for page 2 and shown from page
            // 3 until onChatsLoaded hides it.
            if (page == 1) {
                requireBinding().progressBar.visibility = View.GONE
            } else if (page > 2) {
                requireBinding().progressBar.visibility = View.VISIBLE
            }

            // Page 1 gives offset 0 and page 4 gives offset 30, each reading pageSize rows.
            val offset = (page - 1) * pageSize
            // Each call adds a new observer bound to the view lifecycle; every value it emits goes
            // to onChatsLoaded, which reads the page counter at that moment.
            chatVM.loadChatPage(pageSize, offset).observe(viewLifecycleOwner) {
                onChatsLoaded(it)
            }
        } catch (e: Exception) { }
    }

    /**
     * An empty result changes views only on page 1, where it shows emptyView; an empty later page
     * leaves the list as it is.
     */
    private fun onChatsLoaded(list: List<ChatLogItem>) {
        requireBinding().progressBar.visibility = View.GONE
        if (list.size > 0) {
            requireBinding().rvChat.visibility = View.VISIBLE
            requireBinding().emptyView.visibility = View.GONE

            setupRecycler()

            if (page == 1) {
                threads.clear()
                // Page 1 replaces threads with the loaded list and builds a fresh adapter over it,
                // dropping any rows from earlier pages.
                threads = list as MutableList<ChatLogItem>
                chatAdapter = ChatListAdapter(requireActivity(), threads, this)
                requireBinding().rvChat.adapter = chatAdapter
            } else {
                // Later pages are appended and the whole list is handed back to the adapter.
                threads.addAll(list)
                chatAdapter!!.setChatList(threads)
                animateNewItems()

                if (page > 2) {
                    // From page 3 on, jumps to (page - 1) * pageSize - (page - 1); for page 3 that
                    // is 20 - 2 = 18.
                    requireBinding().rvChat.scrollToPosition((page - 1) * pageSize - (page - 1))
                }
            }
        } else if (page == 1) {
            requireBinding().rvChat.visibility = View.GONE
            requireBinding().emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Sends a LEAVE_USER request for the current user in threadId. Nothing is sent when the socket
     * is disconnected, and no local data is changed here.
     */
    private fun leaveGroup(threadId: String) {
        val users = ArrayList<String>()
        users.clear()
        // The participants list holds only this user's id from SharedPrefs.
        users.add(SharedPrefs(requireActivity()).getString("user_id", "").toString())

        val p = LeaveGroupPayload()
        // Each request gets a fresh id from ChatUtils.generateUuid.
        p.setId(ChatUtils.generateUuid())
        p.setUserId(SharedPrefs(requireActivity()).getString("user_id", ""))
        p.setParticipants(users)
        p.setThreadId(threadId)

        MessageSender.log("Exit Group --- $p")

        if (SocketHandler.get().isConnected()) {
            val json = JsonMapper.toJson(p)
            SocketHandler.get().leaveUser("LEAVE_USER", json)
        }
    }

    /**
     * Builds an INITIATE_CALL request and emits it as CALL over the socket; when the socket is not
     * connected the request is not sent.
     */
    private fun initiateCall(type: String, threadId: String?, number: String?) {
        val req = CallRequest()

        req.setType("INITIATE_CALL")

        val database = AppDb.getDatabase(requireActivity())!!
        // threadExists chooses the recipients. When the thread is stored, the call goes to the ids
        // getMemberIds returns for it and this user, with the group picture. Otherwise it goes to
        // the single number passed in, with this user's own profile_pic.
        val exists = database.messageDao().threadExists(threadId.toString())
        val profilePic: String?

        if (exists) {
            groupMemberIds.clear()
            val groupMembers = AppDb.getDatabase(requireActivity())!!.messageDao().getMemberIds(
                    threadId.toString(), SharedPrefs(requireActivity()).getString("user_id", ""))
            for (item in groupMembers) {
                groupMemberIds.add(item)
            }
            req.setUsers(groupMemberIds)
            val profileDatabase = AppDb.getDatabase(mContext)!!.messageDao()
            profilePic = profileDatabase.getGroupProfilePic(threadId.toString())
        } else {
            recipientIds.clear()
            recipientIds.add(number.toString())
            req.setUsers(recipientIds)
            val prefs = SharedPrefs(mContext)
            profilePic = prefs.getString("profile_pic", "")
        }
        req.setProfilePic(profilePic)
        req.setThreadId(threadId)
        req.setSenderId(SharedPrefs(requireActivity()).getString("user_id", ""))
        req.setSenderId(SharedPrefs(requireActivity()).getString("user_id", ""))
        // type is "Audio" or "Video", passed by onAudioCall or onVideoCall.
        req.setCallMode(type)
        req.setIsActive(true)
        // The caller's phone and user id come from SharedPrefs.
        req.setPhone(SharedPrefs(requireActivity()).getString("phone", ""))

        if (SocketHandler.get().isConnected()) {
            val jsonReq = JsonMapper.toJson(req)
            SocketHandler.get().makeCall("CALL", jsonReq)
        }
    }

    /**
     * Cancels the pending typingStopper, if any.
     */
    private fun stopTypingTimer() {
        handler.removeCallbacks(typingStopper)
    }

    /**
     * Lets GroupEventHandler.onReceiver process the incoming message with the downloader, then
     * reloads from page 1.
     */
    @SuppressLint("NewApi")
    private fun showDownload(m: IncomingMessage) {
        val app = requireActivity()
        GroupEventHandler.onReceiver(app, m, kDownloader)
        page = 1
        loadChats()
    }

    /**
     * An empty msg means typing stopped. The first non-empty event stores typing for threadId,
     * reloads and arms a 3-second timeout; later non-empty events before then do nothing and do
     * not extend it. An empty event while typing cancels the timeout and clears the stored flag.
     */
    fun updateTypingState(msg: String, threadId: String) {
        if (msg.isEmpty()) {
            if (isTyping == true) {
                stopTypingTimer()
                val database = AppDb.getDatabase(requireActivity())!!
                database.messageDao().setTyping(false, threadId)
                // loadChats keeps the current page, so this reload refreshes whatever page the
                // counter is on.
                loadChats()
                typingState.setValue(false)
            }
            isTyping = false
        } else {
            if (isTyping == false) {
                typingState.setValue(true)
                val database = AppDb.getDatabase(requireActivity())!!
                database.messageDao().setTyping(true, threadId)
                loadChats()
                isTyping = true
                // If no stop event comes within 3000 ms, typingStopper clears the indicator.
                handler.postDelayed(typingStopper, 3000)
            }
        }
    }

    // Clears the typing indicator when no further typing event arrives in time
    private val typingStopper = Runnable {
        // Clears typing for the thread currently in threadId; errors, such as requireActivity on a
        // detached fragment, are swallowed.
        try {
            typingState.setValue(false)
            val database = AppDb.getDatabase(requireActivity())!!
            database.messageDao().setTyping(false, threadId)
            loadChats()
            isTyping = false
        } catch (e: Exception) {
        }
    }

    /**
     * Undoes the two registrations made in onResume; pushReceiver is created in onCreateView, so
     * it is set by this point.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(pushReceiver!!)
        super.onPause()
    }

    override fun onOnlineUsersList(callBack: OnlineUsersListCallback) {
        // No operation required
    }

    /**
     * Opens the messages screen for the tapped row, including the row's public key.
     */
    override fun onChatClick(
        displayName: String?, receiverId: String?, number: String?, chatThreadId: String?,
        about: String?, blockStatus: Boolean?, isGroup: Boolean?, lastSeenTimestamp: String?,
        users: List<GroupMemberEntity>, publicKey: String?
    ) {
        // Resets GroupEventHandler's flag for the opened thread first, as the dialog paths do.
        GroupEventHandler.resetThreadFlag(requireContext(), chatThreadId.toString())
        val args = Bundle()
        args.putString(nameKey, displayName)
        args.putString(receiverIdKey, receiverId)
        args.putString(phoneKey, number)
        args.putString(threadIdKey, chatThreadId)
        args.putString(aboutKey, about)
        args.putBoolean(blockStatusKey, blockStatus!!)

        if (isGroup == true) {
            AppConfig.setChatType("Group")
        } else {
            AppConfig.setChatType("P2P")
        }
        args.putBoolean("chatType", isGroup!!)
        args.putString("publicKey", publicKey)

        Navigation.findNavController(requireView()).navigate(
            R.id.action_mainFragment_to_messagesFragment,
            args
        )
    }

    /**
     * Posts the work to the UI thread, lets GroupEventHandler apply the removed admin, then
     * reloads page 1; errors are swallowed.
     */
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleAdminRemoved(requireActivity(), response)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Same pattern: GroupEventHandler applies the user update, then page 1 is reloaded.
     */
    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleAdminAction(requireActivity(), response)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Registers pushReceiver for two actions, makes this fragment the socket listener, clears
     * every stored typing flag so no stale indicator remains, and reloads page 1. Any error here
     * is swallowed.
     */
    override fun onResume() {
        super.onResume()
        try {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(pushReceiver!!, IntentFilter("registrationComplete"))
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(pushReceiver!!, IntentFilter("pushNotification"))
            socketListener = this@ChatTabFragment
            registerSocketListener()
            page = 1
            val database = AppDb.getDatabase(requireActivity())!!
            database.messageDao().clearTyping()
            loadChats()
        } catch (e: Exception) {
        }
    }

    /**
     * GroupEventHandler applies the new admin, then page 1 is reloaded.
     */
    override fun onAdminMade(callBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleAdminAdded(requireActivity(), callBack)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Runs after onCreateView, so the binding exists for the swipe helper and the refresh
     * listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appCtx = requireActivity().applicationContext as AppController
        kDownloader = appCtx.getDownloader()

        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(AuthRepository(ApiServices::class.java))
        )[AuthViewModel::class.java]

        // Attaches the delete swipe to the list; a swipe ends in onChatSwiped.
        val swipeCallback = ChatSwipeCallback(this, requireBinding().rvChat)
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(requireBinding().rvChat)

        requireBinding().swipeRefresh.setOnRefreshListener {
            // The refresh spinner is stopped at once rather than when the reload finishes.
            requireBinding().swipeRefresh.setRefreshing(false)
            page = 1
            loadChats()
        }
    }

    override fun onIsOnline(callBack: IsOnlineCallBack) {
        // No operation required
    }

    /**
     * Ignores typing in blocked threads. Otherwise records the typing user in AppConfig and the
     * thread in threadId, then lets updateTypingState apply the change on the UI thread.
     */
    override fun onTyping(response: TypingMessage) {
        MessageSender.log("Typing Event -- $response")
        try {
            requireActivity().runOnUiThread(Runnable {
                val database = AppDb.getDatabase(requireActivity())!!
                val dao = database.messageDao()
                if (!dao.isBlocked(response.threadId!!)) {
                    threadId = response.threadId.toString()
                    AppConfig.setTypingUser(response.userId.toString())
                    updateTypingState(response.message.toString(), response.threadId.toString())
                }
            })
        } catch (e: Exception) {
        }
    }

    override fun onJoined() {
        requireActivity().runOnUiThread(Runnable { Log.e("LOG", "Joined") })
    }

    override fun onConnected() {
        // socket connected
        Log.e("LOG", "CONNECTED TO SOCKET")
    }

    /**
     * Opens the contact options sheet for the long-pressed row; its actions come back through
     * callListener.
     */
    override fun onChatSelected(
        toolbarTitle: String?, profilePictureUrl: String?, contactUser: String?, phoneNumber: String?,
        profileAboutUpdatedTime: String?, chatId: String?, isGroup: Boolean?, isOnline: Boolean?,
        lastSeenTimestamp: String?, users: List<GroupMemberEntity>,
        internalThreadId: String?
    ) {
        val bottomSheet = ContactOptionsDialog(toolbarTitle, profilePictureUrl, contactUser, phoneNumber, profileAboutUpdatedTime, chatId, isGroup, isOnline, lastSeenTimestamp, users, internalThreadId)
        bottomSheet.setListener(callListener)
        bottomSheet.show(childFragmentManager, ContactOptionsDialog::class.java.simpleName)
    }

    override fun onUpdateGroup(callBack: UpdateGroupCallBack) {
        // No operation required
    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) {
        // No operation required
    }

    /**
     * GroupEventHandler records the screenshot event, then page 1 is reloaded.
     */
    override fun onScreenshotResponse(screenshot: ScreenshotResponse) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleScreenshotEvent(requireActivity(), screenshot)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * groupId is the swiped row's position. A user blocked by the admin gets only a message dialog
     * and nothing is deleted.
     */
    override fun onChatSwiped(groupId: Int) {
        val sharedPref = SharedPrefs(mContext)
        if (!sharedPref.getString("isBlockedByAdmin", "").toBoolean()) {
            val builder = AlertDialog.Builder(requireActivity())
            val message: String

            // groupId is an adapter position that indexes threads. A reload may move the thread
            // while a dialog is open, so each Yes handler finds its position again by thread id.
            val thread = threads[groupId]
            // Returns null when the thread is no longer listed, and the Yes handlers then return
            // without deleting anything.
            val currentPosition = { threads.indexOfFirst { it.chat.threadId == thread.chat.threadId }.takeIf { it >= 0 } }
            if (thread.chat.isGroup == true) {
                val database = AppDb.getDatabase(mContext)!!
                val isGroupThread = database.messageDao().isRemoved(thread.chat.threadId)
                // A group the user has already left is only deleted locally. Otherwise the user
                // first leaves it (a leave request), then it is deleted.
                if (isGroupThread) {
                    builder.setTitle("Delete Group chat")
                    builder.setIcon(R.drawable.ic_delete_grey_24dp)
                    builder.setMessage("Are you sure you want to delete " + thread.chat.groupName + " Group chat?").setCancelable(false)
                        .setPositiveButton("Yes", DialogInterface.OnClickListener { _, _ ->
                            val database = AppDb.getDatabase(mContext)!!
                            // Shadows the swiped position with the row's current one.
                            val groupId = currentPosition() ?: return@OnClickListener
                            // Deletes the thread and its member rows locally, then removes the
                            // row; notifyItemRangeChanged rebinds the rows after it so they show
                            // their new positions.
                            database.messageDao().deleteThread(threads[groupId].chat.threadId)
                            database.groupMemberDao().clearMembers(threads[groupId].chat.threadId)
                            threads.removeAt(groupId)
                            chatAdapter!!.notifyItemRemoved(groupId)
                            chatAdapter!!.notifyItemRangeChanged(groupId, threads.size)
                            // When the last row goes, page 1 is reloaded so the empty view can
                            // appear.
                            if (threads.size == 0) {
                                page = 1
                                loadChats()
                            }
                        }).setNegativeButton("No", DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()

                            // Rebinds the swiped row so it is drawn again instead of staying
                            // swiped away.
                            chatAdapter!!.notifyItemChanged(groupId)
                        })
                    val d = builder.create()
                    d.show()
                } else {
                    builder.setTitle("Exit Group")
                    builder.setIcon(R.drawable.ic_delete_grey_24dp)
                    builder.setMessage("Are you sure you want to exit " + thread.chat.groupName + "?").setCancelable(false)
                        .setPositiveButton("Yes", DialogInterface.OnClickListener { _, _ ->
                            val groupId = currentPosition() ?: return@OnClickListener
                            // Leaving needs both a network and a connected socket; otherwise only
                            // the internet alert shows and nothing is deleted.
                            if (NetworkUtils.checkNetwork(requireActivity()) != 0 && SocketHandler.get().isConnected()) {
                                // Points SocketHandler at this fragment before the leave request
                                // is sent.
                                registerSocketListener()
                                // The local delete does not wait for the server.
                                leaveGroup(threads[groupId].chat.threadId)
                                val database = AppDb.getDatabase(mContext)!!
                                database.messageDao().deleteThread(threads[groupId].chat.threadId)
                                database.groupMemberDao().clearMembers(threads[groupId].chat.threadId)
                                threads.removeAt(groupId)
                                chatAdapter!!.notifyItemRemoved(groupId)
                                chatAdapter!!.notifyItemRangeChanged(groupId, threads.size)
                                if (threads.size == 0) {
                                    page = 1
                                    loadChats()
                                }
                            } else {
                                showMessage(resources.getString(R.string.alert_internet))
                            }
                        }).setNegativeButton("No", DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()

                            chatAdapter!!.notifyItemChanged(groupId)
                        })
                    val d = builder.create()
                    d.show()
                }
            } else {
                builder.setTitle("Delete chat")
                builder.setIcon(R.drawable.ic_delete_grey_24dp)
                // A contact whose name equals this user's resolved phone is labelled the Admin
                // chat in the prompt.
                message = if (ContactNameResolver.resolve(SharedPrefs(mContext).getString("phone", "")) == thread.contact?.name) {
                    "Are you sure you want to delete Admin chat?"
                } else {
                    "Are you sure you want to delete " + thread.contact?.name + " chat?"
                }
                builder.setMessage(message).setCancelable(false)
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { _, _ ->
                        val groupId = currentPosition() ?: return@OnClickListener
                        // Any error while deleting is swallowed, leaving the list as it was at
                        // that point.
                        try {
                            val database = AppDb.getDatabase(mContext)!!
                            database.messageDao().deleteThread(threads[groupId].chat.threadId)
                            database.groupMemberDao().clearMembers(threads[groupId].chat.threadId)
                            threads.removeAt(groupId)
                            chatAdapter!!.notifyItemRemoved(groupId)
                            chatAdapter!!.notifyItemRangeChanged(groupId, threads.size)
                            if (threads.size == 0) {
                                page = 1
                                loadChats()
                            }
                        } catch (e: Exception) {
                        }
                    }).setNegativeButton("No", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()

                        chatAdapter!!.notifyItemChanged(groupId)
                    })
                val d = builder.create()
                d.show()
            }
        } else {
            // Blocked users get ChatUtils' message dialog with an empty title.
            val context = mContext
            val string = mContext.getResources().getString(R.string.you_have_been_blocked_by_admin)
            ChatUtils.showMessageDialog(context, "", string)
        }
    }

    /**
     * GroupEventHandler applies the acknowledged status, then page 1 is reloaded.
     */
    override fun onAcknowledgementResponse(ack: ResponseAcknowledgementMessage) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleStatusUpdate(requireActivity(), ack)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * GroupEventHandler removes the listed group users, then page 1 is reloaded.
     */
    override fun onGroupUserRemoved(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleGroupUsersRemoved(requireActivity(), response)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    override fun onRemoveGroupUser(callBack: RemoveGroupUserCallBack) {
        // No operation required
    }

    /**
     * Passes the thread's last message id to GroupEventHandler.onParticipantLeft; a null id throws
     * inside the try, so the reload is skipped.
     */
    override fun onDeleteMessageResponse(response: ResponseDeleteMessage) {
        MessageSender.log("Delete Message --- $response")
        requireActivity().runOnUiThread(Runnable {
            try {
                val database = AppDb.getDatabase(requireActivity())!!
                val lastMessage = database.chatDao().getLastMessageId(response.threadId.toString())
                GroupEventHandler.onParticipantLeft(requireActivity(), response.threadId!!, response, lastMessage!!)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Stores the sender as the thread's user and sets its removed flag to false; no reload
     * follows.
     */
    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                val appDb = AppDb.getDatabase(requireActivity())!!
                appDb.messageDao().setThreadUser(
                    callBack.senderId.toString(),
                    callBack.threadId.toString()
                )
                appDb.messageDao().setRemoved(
                    false,
                    callBack.threadId.toString()
                )
            } catch (e: Exception) {
            }
        })
    }

    /**
     * The try covers only the runOnUiThread call; the runnable runs later, outside it.
     */
    override fun onCreateGroupResponse(response: ResponseCreateGroup) {
        try {
            requireActivity().runOnUiThread(Runnable {
                GroupEventHandler.onGroupCreated(requireActivity(), response)
                page = 1
                loadChats()
            })
        } catch (e: Exception) {
        }
    }

    override fun onMakeAdmin(callBack: MakeAdminCallBack) {
        // No operation required
    }

    override fun onBlockUser(callBack: BlockUserCallBack) {
        // No operation required
    }

    /**
     * GroupEventHandler handles the group update and its acknowledgement, then page 1 is reloaded.
     */
    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleGroupEventAndAck(requireActivity(), response)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * GroupEventHandler applies the group leave, then page 1 is reloaded.
     */
    override fun onLeaveUserGroup(callBack: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.applyGroupLeave(requireActivity(), callBack)
                page = 1
                loadChats()
            } catch (e: Exception) {
            }
        })
    }

    override fun onConnectionFailed() {
        Log.e("LOG", "falied")
    }

    /**
     * GroupEventHandler adds the new members, then page 1 is reloaded; as in
     * onCreateGroupResponse, the try only covers the posting.
     */
    override fun onAddParticipantsResponse(response: ResponseAddParticipants) {
        try {
            requireActivity().runOnUiThread(Runnable {
                GroupEventHandler.onMembersAdded(requireActivity(), response)
                page = 1
                loadChats()
            })
        } catch (e: Exception) {
        }
    }

    override fun onLastSeenResponse(response: ResponseLastSeen) {
        // No operation required
    }

    /**
     * Hands the call details saved in SharedPrefs, the notification manager and the "Missed Call"
     * title to handleCallStatus; the list is not reloaded.
     */
    override fun onJoinRoomResponse(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.handleCallStatus(
                    requireActivity(), response,
                    SharedPrefs(requireActivity()).getString("threadid", ""),
                    SharedPrefs(requireActivity()).getString("userId", ""),
                    SharedPrefs(requireActivity()).getString("number", ""),
                    SharedPrefs(requireActivity()).getString("calltype", ""),
                    notificationManager,
                    "Missed Call",
                    SharedPrefs(requireActivity()).getString("notiuserName", "")
                )
            } catch (e: Exception) {
            }
        })
    }

    override fun onAddParticipants(callBack: AddParticipantsCallBack) {
        // No operation required
    }

    override fun onMakeCall(callBack: MakeCallCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                val appDb = AppDb.getDatabase(requireActivity())!!
                // phoneNumber and selectedNumber are the values the last call tap stored. A
                // missing user name falls back to selectedNumber.
                val userName = appDb.userDao().getNameByUserId(phoneNumber)
                GroupEventHandler.startCall(requireActivity(), callBack, threadId, selectedNumber, phoneNumber, userName ?: selectedNumber)
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Runs before onViewCreated and onResume, which rely on the binding, chatVM and pushReceiver
     * set here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = inflater.context
        _binding = FragmentChatTabBinding.inflate(inflater, container, false)

        val appDb = AppDb.getDatabase(requireActivity())!!
        chatVM = ViewModelProvider(
            this,
            ViewModelFactory(ChatRepository(appDb.messageDao()))
        )[ChatViewModel::class.java]

        notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The sync flag reads "Yes" while this fragment exists; onDestroy sets it back to "No".
        AppConfig.setSyncFlag("Yes")
        pushReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                // registrationComplete subscribes this device to the "global" topic through
                // FirebaseMessaging; pushNotification reloads from page 1.
                if (intent.action == "registrationComplete") {
                    FirebaseMessaging.getInstance().subscribeToTopic("global")
                } else if (intent.action == "pushNotification") {
                    page = 1
                    loadChats()
                }
            }
        }
        return requireBinding().root
    }

    override fun onRemoveAdmin(callBack: RemoveAdminCallBack) {
        // No operation required
    }

    override fun onSendMessage(callBack: SendMessageCallBack) {
        // No operation required
    }

    override fun onDestroy() {
        AppConfig.setSyncFlag("No")
        super.onDestroy()
    }

    /**
     * Hands the message to showDownload on the UI thread, which also reloads page 1.
     */
    override fun onIncomingMessage(response: IncomingMessage) {
        try {
            requireActivity().runOnUiThread(Runnable {
                showDownload(response)
            })
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
