/*
 * Shows the local call log as a paged list and places outgoing audio or video calls over the
 * shared socket, and it also serves as the socket's event listener while this tab is shown. On
 * each resume, the list resets to page 1 and loads through CallLogViewModel. Scrolling to the
 * bottom loads the next page, and a swipe asks for confirmation and then deletes one row from the
 * database and the list. A call request goes from startCall through initiateCall, which emits a
 * CALL event; the server's answer reaches onMakeCall, which reads the threadId, userId and
 * callType fields that startCall stored. Group, message and admin events are passed to
 * GroupEventHandler on the UI thread, and any exception they throw is caught and ignored.
 */
package com.torvino.view.main

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapters.CallLogAdapter
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.chat.util.SwipeActionCallback as SwipeButtonCallback
import app.databinding.CallsBinding
import app.dialogs.MessageDialog
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.UpdateUserModel
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.TypingMessage as ResponseTyping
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
import app.auth.AuthViewModel
import app.auth.CallLogViewModel
import app.auth2.AuthRepository
import app.auth2.CallLogRepository
import entity.CallEntity
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.kdownloader.KDownloader
import api.ApiServices as ApiService
import viewmodel.ViewModelFactory as AuthViewModelFactory
import json.JsonMapper
import app.socket.payload.CallPayload
import listener.ChatEventListener
import base.BaseFragment
import contacts.ContactNameResolver

class CallTabFragment : BaseFragment(), ChatEventListener {

    lateinit var _binding: CallsBinding
    private val binding get() = _binding!!
    private lateinit var callViewModel: AuthViewModel
    lateinit var notificationManager: NotificationManager
    private lateinit var callLogVM: CallLogViewModel
    /**
     * Holds the single callee id for one-to-one calls; it is cleared and refilled on each
     * initiateCall, and the payload keeps a reference to this same list.
     */
    private var pendingNumbers = ArrayList<String>()
    lateinit var mContext: Context
    /**
     * threadId, userId and callType are written by startCall and read later by onMakeCall when the
     * socket answers, so they describe the most recent call request.
     */
    private var threadId: String? = ""
    private var userId: String? = ""
    private var callType: String? = ""
    /**
     * Member ids for group calls; like pendingNumbers, it is cleared and reused on each group
     * call.
     */
    private val selectedIds = ArrayList<String>()
    private lateinit var kDownloader: KDownloader
    private var profilePic: String? = ""
    /**
     * One-based page index. It is reset to 1 on resume, on refresh, on user updates and when the
     * list becomes empty, and it is incremented when a scroll reaches the bottom.
     */
    private var currentPage = 1
    // --------------------------------------------------------------------------
    // RECYCLER + ADAPTER
    // --------------------------------------------------------------------------
    private lateinit var mAdapter: CallLogAdapter
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The same list instance is handed to CallLogAdapter on page 1, so removals in onChatSwiped
     * change the adapter's data directly.
     */
    private var callLogs: MutableList<CallEntity> = mutableListOf()

    private val pageSize = 10
    /**
     * Debounce flag: startCall clears it and re-enables it 1000 ms later, so taps inside that
     * window are dropped.
     */
    private var canPlaceCall = true
    /**
     * Set to this fragment in onCreateView and passed to SocketHandler whenever the listener is
     * registered.
     */
    private var listener: ChatEventListener? = null

    private fun showAlertDialog(message: String) {
        val alertMsg = MessageDialog(message)
        alertMsg.show(
            parentFragmentManager,
            MessageDialog::class.java.simpleName
        )
    }

    /**
     * Called on every resume and before each call attempt, so socket callbacks reach this fragment
     * even if another screen registered itself in between.
     */
    private fun registerCallListener() {
        // Register this fragment as the socket event listener
        SocketHandler.getInstance().setListener(listener)
    }

    /**
     * Builds the INITIATE_CALL payload. For a group thread, the recipients are the member ids that
     * the DAO returns for the thread and the current user id, and the group picture is attached;
     * otherwise the only recipient is senderId, and the current user's own picture is attached.
     */
    private fun initiateCall(type: String, threadId: String?, senderId: String?) {
        val payload = CallPayload()
        payload.type = "INITIATE_CALL"
        val db: AppDb = AppDb.getInstance(requireActivity())!!
        if (db.messageDao().isGroupThread(threadId.toString())) {
            selectedIds.clear()
            val db: AppDb = AppDb.getInstance(requireActivity())!!
            for (id in db.messageDao().getMemberIds(
                threadId.toString(), SharedPrefs(
                    requireActivity()
                ).getString("user_id", "")
            )) {
                selectedIds.add(id)
            }
            payload.users = selectedIds
            payload.profilePic = AppDb.getInstance(mContext)!!.messageDao().getGroupProfilePic(threadId.toString())
        } else {
            pendingNumbers.clear()
            pendingNumbers.add(senderId.toString())
            payload.users = pendingNumbers
            payload.profilePic = SharedPrefs(mContext).getString("profile_pic", "")
        }


        // senderId and userId are both set to the current user's id, while the callee is carried
        // in users.
        payload.threadId = threadId
        payload.senderId = SharedPrefs(requireActivity()).getString("user_id", "")
        payload.userId = SharedPrefs(requireActivity()).getString("user_id", "")
        payload.callMode = type
        payload.isActive = true
        payload.phone = SharedPrefs(requireActivity()).getString("phone", "")

        // The payload is emitted only when the socket is connected; otherwise the method returns
        // without emitting anything and without telling the user.
        if (SocketHandler.getInstance().isConnected()) {
            // Convert payload to JSON and emit
            val json = JsonMapper.toJson(payload)
            SocketHandler.getInstance().makeCall("CALL", json)
            MessageSender.log("Emit Call - $json")
        }
    }

    /**
     * Fades in the last pageSize adapter positions, which are taken to be the page just appended.
     * For example, with 25 rows it animates positions 15 to 24, and only rows that currently have
     * a view holder are affected.
     */
    private fun animateNewItems() {
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            duration = 800 // 0.8 sec

        }
        for (i in (callLogs.size - pageSize) until callLogs.size) {
            binding.rvCall.findViewHolderForAdapterPosition(i)?.itemView?.startAnimation(fadeIn)
        }
    }

    /**
     * Creates a new layout manager and scroll listener every time it runs. loadCallLogs calls it
     * on each non-empty result, so the previous ones are replaced.
     */
    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireActivity())

        binding.rvCall.setHasFixedSize(true)
        binding.rvCall.layoutManager = layoutManager
        // Nested scrolling is turned off because the list sits inside scrollView, and the paging
        // check below listens to that outer view.
        binding.rvCall.isNestedScrollingEnabled = false

        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->

            // Only trigger when bottom reached
            if (v.getChildAt(v.childCount - 1) != null) {
                val contentHeight = v.getChildAt(v.childCount - 1).measuredHeight

                // Fires when the outer view is scrolled to within one viewport of the end of its
                // last child and is moving down. For example, with content 3000 px and viewport
                // 1000 px, any downward scrollY of 2000 or more loads the next page.
                if (scrollY >= contentHeight - v.measuredHeight && scrollY > oldScrollY) {
                    currentPage++
                    loadCallLogs()
                }
            }
        })
    }

    /**
     * Loads one page at offset (currentPage - 1) * pageSize; for example, page 3 reads rows 20 to
     * 29. Page 1 replaces the list and the adapter, and later pages are appended. An empty result
     * shows the no-data text only on page 1, and any exception is ignored.
     */
    fun loadCallLogs() {
        try {
            // The loader stays hidden for page 1, is left as it is for page 2, and is shown from
            // page 3 onward.
            if (currentPage == 1)
                binding.loader.visibility = View.GONE
            else if (currentPage > 2)
                binding.loader.visibility = View.VISIBLE


            val offset = (currentPage - 1) * pageSize
            // Each call adds an observer tied to the view lifecycle, and the loader is hidden
            // again when data arrives.
            callLogVM.loadPage(pageSize, offset).observe(viewLifecycleOwner) {
                binding.loader.visibility = View.GONE
                if (it.isNotEmpty()) {
                    binding.rvCall.visibility = View.VISIBLE
                    binding.noDataText.visibility = View.GONE
                    setupRecyclerView()
                    if (currentPage == 1) {
                        callLogs.clear()
                        // Page 1 clears the old list and then replaces it with the loaded result,
                        // which becomes the list shared with the new adapter.
                        callLogs = it as MutableList<CallEntity>
                        mAdapter = CallLogAdapter(requireActivity(), callLogs, this)
                        binding.rvCall.adapter = mAdapter
                    } else {
                        callLogs.addAll(it)
                        mAdapter.updateList(callLogs)
                        animateNewItems()
                        if (currentPage > 2)
                            // Scrolls near the end of the earlier rows. For page 3 the position is
                            // (2 * 10) - 2 = 18.
                            binding.rvCall.scrollToPosition(((currentPage - 1) * pageSize) - (currentPage - 1))
                    }
                } else {
                    if (currentPage == 1) {
                        binding.rvCall.visibility = View.GONE
                        binding.noDataText.visibility = View.VISIBLE
                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    // SWIPE DELETE
    inner class CallLogSwipeCallback(
        view: RecyclerView,
    ) : SwipeButtonCallback(view, this@CallTabFragment) {
        override fun getSwipeActions(position: Int) = listOf<SwipeButtonCallback.SwipeAction>(
            SwipeButtonCallback.SwipeAction(
                requireActivity(),
                R.drawable.ic_delete_white,
                R.color.red
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater's context is kept as mContext for later database and preferences lookups.
        mContext = inflater.context
        _binding = CallsBinding.inflate(inflater, container, false)
        // Marks the call tab as active in the shared app config.
        AppConfig.setCallTabActive("Yes")
        listener = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Handle Android native back press */
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Back on this tab finishes every activity in the task; any exception from that is
                // ignored.
                override fun handleOnBackPressed() {
                    try {
                        requireActivity().finishAffinity()
                    } catch (e: Exception) {
                    }
                }
            }
        )

        kDownloader = (requireActivity().applicationContext as AppController).downloader
        callViewModel = ViewModelProvider(
            this,
            AuthViewModelFactory(
                AuthRepository(ApiService::class.java)
            )
        )[AuthViewModel::class.java]
        // The call-log DAO from the app database backs CallLogRepository, which feeds
        // CallLogViewModel.
        val db: AppDb = AppDb.getInstance(requireActivity())!!
        val callDao = db.callLogDao()
        notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        callLogVM = ViewModelProvider(
            this,
            AuthViewModelFactory(
                CallLogRepository(callDao)
            )
        )[CallLogViewModel::class.java]

        // Enable swipe-to-delete
        val itemTouchHelper = ItemTouchHelper(CallLogSwipeCallback(binding.rvCall))
        itemTouchHelper.attachToRecyclerView(binding.rvCall)

        // Pull-to-refresh: Reset data
        binding.refreshLayout.setOnRefreshListener {
            // The refresh spinner is stopped at once, and reloading from page 1 is the only work
            // the refresh does.
            binding.refreshLayout.isRefreshing = false
            currentPage = 1
            loadCallLogs()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt from page 1 on every resume, so deletions or calls made on other
        // screens show up.
        currentPage = 1
        loadCallLogs()
        registerCallListener()
    }

    /**
     * Deletion is refused when the isBlockedByAdmin preference parses to true. Otherwise a
     * confirmation dialog names the entry by user name, then by thread name, then by the contact
     * name resolved from the phone number.
     */
    override fun onChatSwiped(position: Int) {
        if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Delete call Log")
            builder.setIcon(R.drawable.ic_delete_grey_24dp)
            val name: String
            name = if (AppDb.getInstance(mContext)!!.messageDao()
                    .userExists(callLogs[position].userId)
            )
                AppDb.getInstance(mContext)!!.messageDao()
                    .getUserName(callLogs[position].userId)
            else AppDb.getInstance(mContext)!!.threadDao()
                .getThreadName(callLogs[position].threadId)
                ?: ContactNameResolver.resolve(callLogs[position].phoneNumber)
            // The dialog cannot be cancelled, so either Yes or No runs, and each one settles the
            // swiped row.
            builder.setMessage("Are you sure you want to delete $name call Log?")
                .setCancelable(false)
                .setPositiveButton(
                    "Yes"
                ) { _, _ ->
                    AppDb.getInstance(mContext)!!.callLogDao()
                        .deleteById(callLogs[position].id)
                    // The row is removed from the database, the list and the adapter. If the list
                    // becomes empty, page 1 is reloaded so the no-data text appears.
                    callLogs.removeAt(position)
                    mAdapter.notifyItemRemoved(position)
                    mAdapter.notifyItemRangeChanged(position, callLogs.size)
                    if (callLogs.size == 0) {
                        currentPage = 1
                        loadCallLogs()
                    }
                }
                .setNegativeButton(
                    "No"
                ) { dialog, _ ->
                    mAdapter.notifyItemChanged(position)
                    dialog.dismiss()
                }
            val alertAll = builder.create()
            alertAll.show()
        } else {
            val sMsg = mContext.resources.getString(R.string.you_have_been_blocked_by_admin)
            ChatUtils.showMessageDialog(mContext, "", sMsg)
        }
    }

    /**
     * Opens call info through navigation, passing threadId and callDuration in the bundle.
     */
    override fun openCallInfo(threadId: String?, callDuration: Long) {
        val bundle = Bundle()
        bundle.putString("threadId", threadId)
        bundle.putLong("callDuration", callDuration)
        findNavController(requireView()).navigate(
            R.id.action_callfragment_to_callinfoFragment,
            bundle
        )
    }

    /**
     * Entry point for calling from a row. It runs only when canPlaceCall is true, then checks the
     * admin block flag, connectivity (network type 0 shows the internet alert), account status
     * "Inactive", and whether the callee is in the block table, before emitting the call.
     */
    override fun startCall(
        threadId: String?, callerRef: String?, callType: String?, number: String?,
        from: Boolean?, callerName: String?
    ) {
        if (canPlaceCall) {
            canPlaceCall = false

            if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
                val db: AppDb = AppDb.getInstance(requireActivity())!!
                val checkBlock = db.blockDao().getBlockedId(callerRef.toString())
                // The callType field is filled from the number argument, and onMakeCall later
                // passes that field on.
                this.callType = number
                this.threadId = threadId
                userId = callerRef

                if (NetworkUtils.getNetworkType(requireActivity()) == 0) {
                    showToast(
                        resources.getString(R.string.alert_internet)
                    )
                } else if (AppConfig.getStatus() == "Inactive") {
                    val sMsg = resources.getString(R.string.cant_place_call)
                    showAlertDialog(sMsg)
                } else if (checkBlock != callerRef.toString()) {
                    registerCallListener()
                    // This switch reads the callType parameter, not the field, and any value other
                    // than "Audio" or "Video" emits nothing.
                    when (callType) {
                        "Audio" -> {
                            initiateCall("Audio", threadId, userId)
                        }

                        "Video" -> {
                            initiateCall("Video", threadId, userId)
                        }
                    }
                } else {
                    val sMsg = resources.getString(R.string.unblock_callcontentmsg)
                    showAlertDialog(sMsg)
                }
            } else {
                val sMsg = getString(R.string.you_have_been_blocked_by_admin)
                showAlertDialog(sMsg)
            }
            // Runs after every attempt, whether or not a call was emitted, so the next tap is
            // accepted after one second.
            Handler(Looper.getMainLooper()).postDelayed({
                canPlaceCall = true
            }, 1000)
        }
    }

    /**
     * A connection failure needs no action on this tab.
     */
    override fun onConnectionFailed() {

    }

    /**
     * Handles the server's reply to the CALL emit and starts the call screen using the stored
     * threadId, userId and callType. When the user table has no name for userId, the picture is
     * passed as an empty string; otherwise the stored picture is looked up and passed.
     */
    override fun onMakeCall(response: MakeCallCallBack) {
        requireActivity().runOnUiThread {
            try {
                if (AppDb.getInstance(requireActivity())!!.userDao().getNameByUserId(userId.toString()) == null) {
                    GroupEventHandler.startCall(
                        requireActivity(), response, threadId!!,
                        callType, userId, ""
                    )
                } else {
                    profilePic = AppDb.getInstance(requireActivity())!!.userDao()
                        .getPictureByUserId(userId.toString())
                    if (profilePic != null || profilePic != "") {
                        GroupEventHandler.startCall(
                            requireActivity(), response, threadId!!,
                            callType, userId, profilePic
                        )
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Call status comes from values in shared preferences (threadid, userId, number, calltype,
     * notiuserName), not from this fragment's fields, and "Missed Call" is passed in as the
     * notification label.
     */
    override fun onJoinRoom(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleCallStatus(
                    requireActivity(),
                    response,
                    SharedPrefs(requireActivity()).getString("threadid", ""),
                    SharedPrefs(requireActivity()).getString("userId", ""),
                    SharedPrefs(requireActivity()).getString("number", ""),
                    SharedPrefs(requireActivity()).getString("calltype", ""),
                    notificationManager, "Missed Call",
                    SharedPrefs(requireActivity()).getString("notiuserName", "")
                )
            } catch (_: Exception) {
            }
        }
    }

    override fun onConnected() {

    }

    override fun onSocketJoined() {

    }

    override fun onEndCallAcknowledgement(response: ResponseAcknowledgementMessage) {

    }

    /**
     * Callbacks with empty bodies in this class take no action for that event on this tab.
     */
    override fun onCreateGroupCallback(response: CreateGroupCallBack) {
    }

    override fun onRemoveGroupUser(response: RemoveGroupUserCallBack) {
    }

    override fun onMakeAdmin(response: MakeAdminCallBack) {
    }

    override fun onLeaveUserCallback(response: LeaveUserGroupCallBack) {
    }

    override fun onAddParticipantsCallback(response: AddParticipantsCallBack) {
    }

    override fun onRemoveAdmin(response: RemoveAdminCallBack) {
    }

    override fun onBlockUser(response: BlockUserCallBack) {
    }

    override fun onSendMessageCallback(response: SendMessageCallBack) {
    }

    /**
     * Incoming messages are passed to delivery handling, together with the app-wide downloader
     * taken in onViewCreated.
     */
    override fun onIncomingMessage(response: IncomingMessage) {
        requireActivity().runOnUiThread {

            try {
                GroupEventHandler.processDeliveryOnce(requireActivity(), response, kDownloader)
            } catch (e: Exception) {
            }
        }
    }

    override fun onTyping(response: ResponseTyping) {
    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) {
    }

    override fun onLastSeen(response: ResponseLastSeen) {
    }

    /**
     * Looks up the stored group key for the thread before handling the departure. A null key or
     * threadId throws inside the try, so the handler is skipped.
     */
    override fun onDeleteMessage(response: ResponseDeleteMessage) {
        requireActivity().runOnUiThread {

            try {

                val prevUserKey =
                    AppDb.getInstance(requireActivity())!!.groupEdDao()
                        .getGrSSK(response.threadId.toString())

                GroupEventHandler.onParticipantLeft(
                    requireActivity(), response.threadId!!,
                    response, prevUserKey!!
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * After the admin action is applied, the log reloads from page 1 so updated user details show
     * in the rows.
     */
    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread {

            try {

                GroupEventHandler.handleAdminAction(requireActivity(), response)
                currentPage = 1
                loadCallLogs()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Member additions are handed to GroupEventHandler on the UI thread, and errors are ignored.
     */
    override fun onAddParticipants(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread {

            try {

                GroupEventHandler.onMembersAdded(
                    requireActivity(),
                    response,
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Screenshot events are forwarded in the same way, and nothing on this tab changes.
     */
    override fun onScreenshot(response: ScreenshotResponse) {
        requireActivity().runOnUiThread {

            try {

                GroupEventHandler.handleScreenshotEvent(
                    requireActivity(), response,
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Group creation is forwarded, and the call list is not reloaded.
     */
    override fun onCreateGroup(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread {

            try {

                GroupEventHandler.onGroupCreated(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onUpdateGroupResponse(response: UpdateGroupCallBack) {
    }

    /**
     * Group updates are handled and acknowledged through GroupEventHandler, and the call list is
     * left unchanged.
     */
    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread {

            try {

                GroupEventHandler.handleGroupEventAndAck(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }


    }

    /**
     * A user leaving a group is applied through GroupEventHandler on the UI thread.
     */
    override fun onLeaveUserGroup(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {

            try {

                GroupEventHandler.applyGroupLeave(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removal of group users is forwarded, and any failure is caught and dropped.
     */
    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleGroupUsersRemoved(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Admin removal and the admin addition below each call their own GroupEventHandler method.
     */
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleAdminRemoved(requireActivity(), response)
            } catch (e: Exception) {
            }
        }
    }

    override fun onAdminAdded(response: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleAdminAdded(requireActivity(), response)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * LiveKit token, online status and online user list events need no action on this tab.
     */
    override fun onLiveKitToken(response: LiveKitTokenCallBack) {
    }

    override fun onIsOnline(response: IsOnlineCallBack) {
    }

    override fun onOnlineUsersList(response: OnlineUsersListCallback) {
    }
}
