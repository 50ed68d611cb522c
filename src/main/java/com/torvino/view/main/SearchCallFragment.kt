/*
 * Shows the call log and lets the user search it, while also acting as the socket event listener
 * as long as this screen is open. Call logs come from the Room call-log DAO through
 * CallLogViewModel in pages of pageSize, appended when the NestedScrollView reaches its bottom.
 * Typed text swaps the list's adapter for DAO search results and restores the paged list when
 * cleared. Socket callbacks are moved onto the UI thread and handed to GroupEventHandler.
 * startCall checks network, block and app status, then sends an INITIATE_CALL payload over
 * SocketHandler, with a one-second lockout against repeated taps.
 */
package com.torvino.view.main

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiServices as ApiService
import app.auth.AuthViewModel
import app.auth.CallLogViewModel
import app.auth2.AuthRepository
import app.auth2.CallLogRepository
import app.chat.adapters.CallLogAdapter
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.databinding.SearchCallLogListBinding
import app.dialogs.MessageDialog
import app.message.response.UpdateUserModel
import app.message.response.UpdateUserModel as AdminActionResponse
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseJoinRoom as CallEventResponse
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseLastSeen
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
import base.BaseFragment
import com.torvino.R
import com.torvino.database.AppDb
import contacts.ContactNameResolver
import entity.CallEntity
import listener.ChatEventListener
import json.JsonMapper
import app.socket.payload.CallPayload
import viewmodel.ViewModelFactory
import java.util.Locale

/**
 * Implements ChatEventListener so that SocketHandler can deliver socket events here and
 * CallLogAdapter can ask it to start calls or open call details.
 */
class SearchCallFragment : BaseFragment(), ChatEventListener {
    private var hostContext: Context? = null
    private var binding: SearchCallLogListBinding? = null
    /**
     * Goes through getBinding, so any use before onCreateView has set the binding throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    private val requireBinding get() = getBinding()
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: CallLogAdapter? = null
    private lateinit var searchViewModel: AuthViewModel
    private var notificationManager: NotificationManager? = null
    private lateinit var callLogViewModel: CallLogViewModel
    /**
     * Holds the paged list shown when the search box is empty; page 1 replaces it with the list
     * from the ViewModel and later pages append to it.
     */
    private var callLogs: MutableList<CallEntity> = ArrayList()
    /**
     * Backs the adapter while a search is active and is replaced or refilled on each keystroke.
     */
    private var filteredCallLogs: MutableList<CallEntity> = ArrayList()
    private val recipients = ArrayList<String>()
    /**
     * threadId, userId and phoneNumber are saved by startCall so that handleCallInfo can reuse
     * them when the server's MakeCallCallBack arrives later.
     */
    private var threadId: String? = ""
    private var userId: String? = ""
    private var phoneNumber: String? = ""
    private val channelId = "i.apps.notifications"
    private val testNotificationTitle = "Test notification"
    private val userIds = ArrayList<String>()
    /**
     * One-based page index; the DAO offset is (pageNumber - 1) * pageSize, so page 3 reads rows 20
     * to 29.
     */
    private var pageNumber = 1
    private val pageSize = 10
    /**
     * Set false while a call request is in progress and set true again one second later by
     * resetCallCooldown, so double taps start only one call.
     */
    private var canStartCall: Boolean = true
    private var blockStatus: String? = ""

    private val fragmentTag = "Message Fragment"
    /**
     * Points at this fragment and is what registerListener gives to SocketHandler.
     */
    private var listener: ChatEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHostContext(inflater.context)
        setBinding(SearchCallLogListBinding.inflate(inflater, container, false))
        // AppConfig status is later compared with "Inactive" in startCall; setting "Yes" here lets
        // calls start from this screen unless something else changes it.
        AppConfig.setStatus("Yes")
        listener = this// Set listener for this fragment instance
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = AuthRepository(ApiService::class.java)
        searchViewModel = ViewModelProvider(
            this,
            ViewModelFactory(repository)
        )[AuthViewModel::class.java]
        // Must run after searchViewModel is assigned, because observeViewModel reads its LiveData.
        observeViewModel()


        setNotificationManager(requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // The !! throws if AppDb.getDatabase returns null, which would stop onViewCreated before
        // the list or search are set up.
        val viewModelProviders = ViewModelFactory(CallLogRepository(AppDb.getDatabase(requireActivity())!!.callLogDao()))

        callLogViewModel =  ViewModelProvider(this, viewModelProviders).get(
           CallLogViewModel::class.java)



        requireBinding.searchInput.requestFocus()

        // The arrow calls the activity's onBackPressed, which goes to the dispatcher callback
        // below, so both paths end in navigateUp.
        requireBinding.backArrow.setOnClickListener {
            onBackClick(it)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Navigation.findNavController(requireView()).navigateUp()
            }
        })



        requireBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            @SuppressLint("NewApi")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (s.toString().isNotEmpty()) {
                        if (ChatUtils.isNumeric(s.toString())) {
                            val filteredList = AppDb.getDatabase(requireActivity())!!.callLogDao().getAll()
                            filterByName(filteredList, s.toString())
                        } else {
                            val filteredList = AppDb.getDatabase(requireActivity())!!.callLogDao()
                                .searchLike("${s.toString().lowercase(Locale.getDefault())}%")
                            updateSearchResults(filteredList)
                        }
                    } else {
                        mAdapter = CallLogAdapter(
                            requireActivity(),
                            callLogs, this@SearchCallFragment
                        )
                        requireBinding.searchCallList.setAdapter(mAdapter!!)
                    }
                } catch (e: Exception) {
                }
            }
        })
        // Registers only after the views and adapters are ready, so socket events that need
        // requireActivity arrive once the screen exists.
        registerListener()

        // Starts paging from the first page every time the view is created.
        pageNumber = 1
        loadCallLogs()


    }

    fun getBinding(): SearchCallLogListBinding {
        return binding ?: throw UninitializedPropertyAccessException("_binding")
    }

    fun setBinding(binding: SearchCallLogListBinding) {
        this.binding = binding
    }

    fun getHostContext(): Context {
        return hostContext ?: throw UninitializedPropertyAccessException("mContext")
    }

    fun setHostContext(value: Context) {
        hostContext = value
    }

    fun getNotificationManager(): NotificationManager {
        return notificationManager ?: throw UninitializedPropertyAccessException("notificationManager")
    }

    fun setNotificationManager(value: NotificationManager) {
        notificationManager = value
    }

    /**
     * Observers use the activity as lifecycle owner, so they live as long as the activity rather
     * than this fragment's view; the loading content is consumed and not used, while any unhandled
     * error hides the loader.
     */
    private fun observeViewModel() {
        searchViewModel.loadingEvent.observe(requireActivity()) {
            val profile = it.getContentIfNotHandled()
        }
        searchViewModel.errorEvent.observe(requireActivity()) {
            if (it.getContentIfNotHandled() != null) {

                hideLoading()
            }
        }
    }

    /**
     * Shows the message in a MessageDialog through the parent fragment manager, tagged with the
     * dialog's class name.
     */
    private fun showAlertDialog(dialogMessage: String?){
            val alertDialog = MessageDialog(

                dialogMessage
            )
            alertDialog.show(
                parentFragmentManager,
                MessageDialog::class.java.simpleName
            )

    }

    /**
     * Requests one page and renders it when the LiveData emits; the observer reads the pageNumber
     * field at emit time, so page 1 rebuilds the adapter and later pages append and scroll. The
     * whole body is wrapped so failures are swallowed.
     */
    fun loadCallLogs() {
        try {
            // Page 1 hides the bottom loader, page 2 leaves it as it is, and page 3 and later show
            // it until the results come back.
            if (pageNumber == 1)
                requireBinding.nestedLoader.visibility = View.GONE
            else if (pageNumber > 2)
                requireBinding.nestedLoader.visibility = View.VISIBLE

            val offset = (pageNumber - 1) * pageSize
            // Each call adds a new observer on the LiveData returned by loadPage, bound to
            // viewLifecycleOwner so it stops when the view is destroyed.
            callLogViewModel.loadPage(pageSize, offset).observe(viewLifecycleOwner) { newItems ->
                requireBinding.nestedLoader.visibility = View.GONE
                // An empty result only switches to the "no data" text on page 1; an empty later
                // page just leaves the list as loaded so far.
                if (newItems.size>0){
                    requireBinding.noDataText.visibility = View.GONE
                    requireBinding.searchCallList.visibility = View.VISIBLE

                    // Runs on each non-empty page, so the layout manager and scroll listener are
                    // set again each time.
                    setupRecyclerView()
                    if(pageNumber ==1) {
                        callLogs.clear()
                        // The cast assumes loadPage emits a mutable list; callLogs then becomes
                        // that list, which later pages append to.
                        callLogs = newItems as MutableList<CallEntity>
                        mAdapter = CallLogAdapter(
                            requireActivity(),
                            callLogs, this@SearchCallFragment
                        )
                        requireBinding.searchCallList.adapter = mAdapter
                    }else{
                        callLogs.addAll(newItems)
                        // The !! relies on page 1 having already created mAdapter.
                        mAdapter!!.updateList(callLogs)

                        animateRecentItems()
                        if (pageNumber > 2)
                            // With pageNumber 3 and pageSize 10 this scrolls to (2 * 10) - 2 = 18,
                            // just before the newly added rows.
                            requireBinding.searchCallList.scrollToPosition((pageNumber - 1) * pageSize - (pageNumber - 1))
                    }
                }
                else{
                    if (pageNumber == 1) {
                        requireBinding.searchCallList.visibility = View.GONE
                        requireBinding.noDataText.visibility = View.VISIBLE
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * The RecyclerView sits inside a NestedScrollView with its own nested scrolling off, so paging
     * is driven by the outer scroll view instead of the RecyclerView.
     */
    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireActivity())
        requireBinding.searchCallList.setHasFixedSize(true)
        requireBinding.searchCallList.layoutManager = layoutManager
        requireBinding.searchCallList.isNestedScrollingEnabled = false
        requireBinding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // The bottom is reached when scrollY is at least the last child's height minus the
                // viewport height, e.g. 2400 - 1800 = 600; scrollY > oldScrollY limits this to
                // downward scrolls.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight
                    && scrollY > oldScrollY
                ) {
                    // The next page's offset follows from this increment, which loadCallLogs uses
                    // straight away.
                    pageNumber++
                    loadCallLogs() // Load next page
                }
            }
        }
    }
    /**
     * Fades in the last pageSize rows, e.g. positions 20 to 29 when 30 logs are loaded; rows
     * without a bound view holder return null and are skipped.
     */
    private fun animateRecentItems() {
        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 800 }
        for (i in callLogs.size - pageSize until callLogs.size) {
            requireBinding.searchCallList.findViewHolderForAdapterPosition(i)?.itemView?.startAnimation(fadeIn)
        }
    }

    private fun registerListener() {
        // Called from onViewCreated and again before every outgoing call, so socket events are
        // sent to this fragment.
        SocketHandler.getInstance().setListener(listener)
    }
    @SuppressLint("NewApi")
    private fun filterByName(members: List<CallEntity>, query: String) {
        filteredCallLogs.clear()
        for (i in 0 until members.size) {
            if (ContactNameResolver.resolveName(members[i].phoneNumber!!).replace(SharedPrefs(requireActivity()).getString("countrycode",""), "").lowercase(Locale.getDefault())
                    .contains(query.lowercase(Locale.getDefault()))
            ) {
                filteredCallLogs.add(members[i])
            }
        }
        val adapter = CallLogAdapter(
            requireActivity(),
            filteredCallLogs, this
        )
        requireBinding.searchCallList.setAdapter(adapter)
    }
    @SuppressLint("NewApi")
    private fun updateSearchResults(items: List<CallEntity>) {
        MessageSender.log("SearchCall List " + items)
        filteredCallLogs.clear()
        filteredCallLogs = items as MutableList<CallEntity>
        val adapter = CallLogAdapter(
            requireActivity(),
            filteredCallLogs, this
        )
        requireBinding.searchCallList.setAdapter(adapter)
    }

    private fun handleJoinResponse(fragment: SearchCallFragment, data: ScreenshotResponse) {
        try {
            GroupEventHandler.handleScreenshotEvent(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * An admin action can change what the log shows, so after handing it on the list is reloaded
     * from page 1.
     */
    private fun handleLoadResponse(fragment: SearchCallFragment, data: AdminActionResponse) {
        try {
            GroupEventHandler.handleAdminAction(fragment.requireActivity(), data)
            fragment.pageNumber = 1
            fragment.loadCallLogs()
        }catch (e: Exception){ }
    }

    private fun handleStatusUpdate(fragment: SearchCallFragment, data: UpdateGroupCallBack) {
        try {
            GroupEventHandler.handleGroupEventAndAck(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    private fun handleStatusResponse(fragment: SearchCallFragment, data: RemoveGroupUserCallBack) {
        try {
            GroupEventHandler.handleGroupUsersRemoved(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    private fun handleUserStatus(fragment: SearchCallFragment, data: RemoveAdminCallBack) {
        try {
            GroupEventHandler.handleAdminRemoved(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    private fun dispatchCallBack(fragment: SearchCallFragment, data: MakeAdminCallBack) {
        try {
            GroupEventHandler.handleAdminAdded(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    private fun showErrorResponse(fragment: SearchCallFragment, data: LeaveUserGroupCallBack) {
        try {
            GroupEventHandler.applyGroupLeave(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    /**
     * Looks up the group key stored for the thread and passes it with the event; a null threadId
     * or missing key throws inside the try and the event is dropped.
     */
    private fun saveCallHistory(fragment: SearchCallFragment, data: ResponseDeleteMessage) {
        try {
            val secretKey = AppDb.getDatabase(fragment.requireActivity())!!.groupEdDao().getGrSSK(data.threadId.toString())
            GroupEventHandler.onParticipantLeft(fragment.requireActivity(), data.threadId!!, data, secretKey!!)
        }catch (e: Exception){ }
    }

    private fun handleCallResult(fragment: SearchCallFragment, data: ResponseCreateGroup) {
        try {
            GroupEventHandler.onGroupCreated(fragment.requireActivity(), data)
        }catch (e: Exception){ }
    }

    /**
     * Posted from startCall one second after a request so that the next call can start.
     */
    private fun resetCallCooldown(fragment: SearchCallFragment) {
        fragment.canStartCall = true
    }

    /**
     * Each value is read from SharedPrefs at the moment of the event and passed with the
     * notification manager and a "Missed Call" label; getNotificationManager throws if
     * onViewCreated has not run.
     */
    private fun showMissedCallNotification(fragment: SearchCallFragment, data: ResponseJoinRoom) {
        try {
            GroupEventHandler.handleCallStatus(
                fragment.requireActivity(),
                data,
                SharedPrefs(fragment.requireActivity()).getString("threadid",""),
                SharedPrefs(fragment.requireActivity()).getString("userId",""),
                SharedPrefs(fragment.requireActivity()).getString("number",""),
                SharedPrefs(fragment.requireActivity()).getString("calltype",""),
                fragment.getNotificationManager(),
                "Missed Call",
                SharedPrefs(fragment.requireActivity()).getString("notiuserName",""),
            )
        }catch (e: Exception){ }
    }

    private fun showCallResponse(fragment: SearchCallFragment, data: ResponseAddParticipants) {
        try {
            GroupEventHandler.onMembersAdded(fragment.requireActivity(),data)
        }catch (e: Exception){ }
    }

    /**
     * Runs when the server answers a call request; users with no local row get an empty last
     * argument, others get the value from getPictureByUserId, stored in blockStatus. Both use the
     * threadId, phoneNumber and userId saved by startCall, and the threadId!! throws inside the
     * try if none was saved.
     */
    private fun handleCallInfo(fragment: SearchCallFragment, data: MakeCallCallBack) {
        try {
            if (AppDb.getDatabase(fragment.requireActivity())!!.userDao().getUser(fragment.userId.toString())==null){
                GroupEventHandler.startCall(fragment.requireActivity(),data, fragment.threadId!!,
                    fragment.phoneNumber, fragment.userId,"")

            }else{
                fragment.blockStatus = AppDb.getDatabase(fragment.requireActivity())!!.userDao().getPictureByUserId(fragment.userId.toString())

                if (fragment.blockStatus != null || fragment.blockStatus != "") {
                    GroupEventHandler.startCall(fragment.requireActivity(),data, fragment.threadId!!,
                        fragment.phoneNumber, fragment.userId, fragment.blockStatus)
                }

            }

        }catch (e: Exception){ }
    }

    override fun onIncomingMessage(data: IncomingMessage) {
    }

    override fun onSendMessageCallBack(data: SendMessageCallBack) {
     
    }

    /**
     * Each handler below moves the socket event onto the main thread before using the activity;
     * requireActivity throws if the fragment is no longer attached when the event arrives.
     */
    override fun onAdminRemoved(data: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            handleUserStatus(this@SearchCallFragment, data)
        }
    }

    override fun onAddParticipants(data: ResponseAddParticipants) {
        requireActivity().runOnUiThread {
            showCallResponse(this@SearchCallFragment, data)
        }
    }

    override fun onRemoveAdmin(data: RemoveAdminCallBack) {
    }

    /**
     * The reply to the CALL event sent by the private startCall below.
     */
    override fun onMakeCall(data: MakeCallCallBack) {
        requireActivity().runOnUiThread {
            handleCallInfo(this@SearchCallFragment, data)
        }
    }

    override fun onAddParticipantsCallBack(data: AddParticipantsCallBack) {
    }

    override fun onSocketJoined() {
    }

    override fun onConnected() {
    }

    override fun onConnectionFailed() {
        
    }

    override fun onAcknowledgement(data: ResponseAcknowledgementMessage) {

    }

    override fun onDeleteMessage(data: ResponseDeleteMessage) {
        requireActivity().runOnUiThread {
            saveCallHistory(this@SearchCallFragment, data)

        }
    }

    override fun onLastSeen(data: ResponseLastSeen) {
    }

    override fun onIsOnlineCallBack(data: IsOnlineCallBack) {

    }

    override fun onIsOnlineResponse(data: ResponseIsOnlineMessage) {

    }

    override fun onScreenshot(data: ScreenshotResponse) {
        requireActivity().runOnUiThread {
            handleJoinResponse(this@SearchCallFragment, data)
        }
    }

    override fun onCreateGroup(data: ResponseCreateGroup) {
        requireActivity().runOnUiThread {
            handleCallResult(this@SearchCallFragment, data)
        }
    }

    override fun onCreateGroupCallBack(data: CreateGroupCallBack) {

    }

    override fun onGroupUpdated(data: UpdateGroupCallBack) {
        requireActivity().runOnUiThread {
            handleStatusUpdate(this@SearchCallFragment, data)
        }
    }

    override fun onUpdateGroup(data: UpdateGroupCallBack) {
    }

    override fun onLeaveUserResponse(data: LeaveUserGroupCallBack) {

    }

    override fun onLeaveUserGroup(data: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            showErrorResponse(this@SearchCallFragment, data)
        }
    }

    override fun onRemoveGroupUserCallBack(data: RemoveGroupUserCallBack) {
    }

    override fun onParticipantRemoved(data: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            handleStatusResponse(this@SearchCallFragment, data)
        }
    }

    override fun onUserUpdated(data: UpdateUserModel) {
        requireActivity().runOnUiThread {
            handleLoadResponse(this@SearchCallFragment, data)
        }
    }

    override fun onAdminAdded(data: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            dispatchCallBack(this@SearchCallFragment, data)
        }
    }

    override fun onMakeAdmin(data: MakeAdminCallBack) {
    }

    override fun onLiveKitToken(data: LiveKitTokenCallBack) {
    }

    override fun onBlockUser(callBack: BlockUserCallBack) {
        
    }

    /**
     * Called from the adapter. The canStartCall lockout covers all paths, including dialogs and
     * the toast, and is lifted one second later by the posted reset.
     */
    override fun startCall(
        threadId: String?, userId: String?, callType: String?, phoneNumber: String?,isParticipant: Boolean?,displayName:String?
    ) {
        if (canStartCall) {
            canStartCall = false


            // toBoolean is true only for "true" in any letter case, so a missing pref (default "")
            // counts as not blocked by the admin.
            if (!SharedPrefs(getHostContext()).getString("isBlockedByAdmin", "").toBoolean()){
                // A block row whose id equals the target userId means this user blocked the
                // contact, so the unblock dialog is shown instead of calling.
                val blockStates: String? =
                    AppDb.getDatabase(requireActivity())!!.blockDao().getBlockedId(userId.toString())

            this.phoneNumber = phoneNumber
            this.threadId = threadId
            this.userId = userId
            // Network type 0 is treated as no connection, and only a toast is shown.
            if (NetworkUtils.getNetworkType(requireActivity()) == 0) {
                showToast(resources.getString(R.string.alert_internet))
            } else if (AppConfig.getStatus() != "Inactive") {
                if (blockStates != userId.toString()) {
                    registerListener()
                    // Only "Audio" and "Video" start a call; any other call type just sets the
                    // lockout and does nothing else.
                    when (callType) {
                        "Audio" -> {
                            startCall("Audio", threadId, this.userId)
                        }

                        "Video" -> {
                            startCall("Video", threadId, this.userId)
                        }

                    }
                } else {
                    val dialogTitle = resources.getString(R.string.unblock_callcontentmsg)
                    showAlertDialog(dialogTitle)
                }
            }else{
                val dialogTitle = resources.getString(R.string.cant_place_call)
                showAlertDialog(dialogTitle)

            }
        }else{
                showAlertDialog(getString(R.string.you_have_been_blocked_by_admin))

            }

            Handler(Looper.getMainLooper()).postDelayed({ resetCallCooldown(this@SearchCallFragment) }, 1000)
        }


    }
    /**
     * Builds the INITIATE_CALL payload: group threads list the members from the message DAO,
     * looked up with the thread and the user's own id, and use the group picture; one-to-one
     * threads list only the target userId and use the user's own profile picture.
     */
    private fun startCall(type: String, threadId: String?, userId: String?) {
        val call = CallPayload()
        call.setType("INITIATE_CALL")
        val userProfile: String?
        if (AppDb.getDatabase(requireActivity())!!.messageDao().isGroupThread(threadId.toString())) {
            // userIds and recipients are fields that are reused, so they are cleared before each
            // payload.
            userIds.clear()
            userIds.addAll(AppDb.getDatabase(requireActivity())!!.messageDao().getMemberIds(threadId.toString(),SharedPrefs(requireActivity()).getString("user_id","")))
            call.setUsers(userIds)
            userProfile = AppDb.getDatabase(getHostContext())!!.messageDao().getGroupProfilePic(threadId.toString())
        } else {
            recipients.clear()
            recipients.add(userId.toString())
            call.setUsers(recipients)
            userProfile = SharedPrefs(getHostContext()).getString("profile_pic", "")
        }
        call.setProfilePic(userProfile)
        call.setThreadId(threadId)
        call.setSenderId(SharedPrefs(requireActivity()).getString("user_id",""))
        call.setSenderId(SharedPrefs(requireActivity()).getString("user_id",""))
        call.setCallMode(type)
        call.setIsActive(true)
        call.setPhone(SharedPrefs(requireActivity()).getString("phone",""))
        val sharedPrefManager = SocketHandler.getInstance()

        // When the socket is not connected the payload is dropped and nothing tells the user.
        if (sharedPrefManager.isConnected()) {
            val json = JsonMapper.toJson(call)
            sharedPrefManager.makeCall("CALL",json)
        }
    }

    /**
     * The call info screen reads the "threadId" and "callDuration" keys from this bundle.
     */
    override fun openCallInfo(threadId: String?, duration: Long) {
        val bundle = Bundle()

        bundle.putString("threadId", threadId)
        bundle.putLong("callDuration", duration)

        Navigation.findNavController(requireView()).navigate(
            R.id.action_searchCallFragment_to_callinfoFragment,bundle
        )
    }

    override fun onOnlineUsersList(callBack: OnlineUsersListCallback) {
    }

    /**
     * Call events are handled as missed-call notifications using the call details saved in
     * SharedPrefs.
     */
    override fun onCallEvent(data: CallEventResponse) {
        requireActivity().runOnUiThread {
            showMissedCallNotification(this@SearchCallFragment, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
