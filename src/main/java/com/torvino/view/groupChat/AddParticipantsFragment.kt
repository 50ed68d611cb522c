/*
 * Lets the user pick contacts to add to an existing group thread and sends that addition over the
 * socket. Contacts for the thread id in the fragment arguments come from the local database in
 * pages of 20. More pages are appended as the outer scroll view reaches its bottom, and in search
 * mode a debounced query replaces the list. The adapters receive the fragment as their
 * ActionListener, and onUsersAdded and onUsersRemoved keep addedUsers and the horizontal strip of
 * picked users in step. The create button turns addedUsers into id strings and emits them. When
 * the add result comes back through the socket listener, it is handed to GroupEventHandler and the
 * screen navigates up.
 */
package com.torvino.view.groupChat

import app.chat.adapters.AddGroupAdapter
import app.chat.adapters.SelectedUserAdapter2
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
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.socket.callback.AddParticipantsCallBack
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
import com.torvino.database.AppDb
import app.databinding.AddParticipantsGroupBinding
import app.dialogs.MessageDialog
import entity.MessageRecord
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ChatEventListener
import json.JsonMapper
import model.GroupUserLogItem
import app.chat.listeners.ActionListener
import app.socket.payload.GroupUsersPayload as AddGroupUserRequest
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.UpdateUserModel
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils as AppSessionAccess
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs

/**
 * Implements ChatEventListener so SocketHandler can deliver socket events here, and ActionListener
 * so the contact and selected-user adapters can report selection changes.
 */
class AddParticipantsFragment : BaseFragment(),ChatEventListener, ActionListener<GroupUserLogItem> {
    private var _binding: AddParticipantsGroupBinding? = null
    /**
     * Non-null access to _binding; throws if read before onCreateView has inflated it.
     */
    private val binding get() = _binding!!
    /**
     * Users picked so far. onUsersAdded skips any user whose userId is already present, so each
     * userId appears at most once. updateSelectedUsers points selectedUsers at this same list
     * object.
     */
    private var addedUsers: MutableList<GroupUserLogItem> = mutableListOf()
    /**
     * Cleared and refilled from addedUsers on each accepted create click, so it never carries ids
     * from an earlier click.
     */
    private val selectedUserIds=ArrayList<String>()

    /**
     * Contacts loaded so far across pages. A non-empty page 1 replaces this list with the database
     * result, and later pages are appended to it.
     */
    private var contacts: MutableList<MessageRecord> = mutableListOf()
    private val normalMode = 0
    private val searchMode = 1
    /**
     * toggleSearchMode flips between normalMode and searchMode based on this value.
     */
    private var currentMode = normalMode
    lateinit var mContext: Context
    /**
     * Set to this fragment in onViewCreated; registerListener hands it to SocketHandler.
     */
    private var listener: ChatEventListener? = null



    private var filteredContacts: MutableList<MessageRecord> = mutableListOf()
    private lateinit var mAdapter: AddGroupAdapter
    private var contactType = "contact"

    lateinit var notificationManager: NotificationManager


    /**
     * Fades in, over 800 ms, the rows at the last ten positions of contacts after a page is
     * appended. With 40 contacts it animates positions 30 to 39. Rows that are not laid out have
     * no view holder, so the null-safe calls skip them.
     */
    private fun animateLastContacts() {
        val animationSpeed = 800L
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = animationSpeed
        val startPosition = contacts.size - 10
        for (i in startPosition until contacts.size) {
            val viewHolder = binding.contactsList.findViewHolderForAdapterPosition(i)
            viewHolder?.itemView?.startAnimation(fadeIn)
        }
    }


    private var selectedUsers: MutableList<GroupUserLogItem> = mutableListOf()
    private lateinit var selectedUserAdapter: SelectedUserAdapter2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept for SharedPrefs reads in the click handler.
        mContext = inflater.context

        _binding = AddParticipantsGroupBinding.inflate(inflater, container, false)
        notificationManager = requireActivity().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Starts the first page load while the view is being created; onResume repeats the same
        // reset.
        setMode(normalMode)

        AppConfig.setForGroup("Yes")
        return binding.root
    }

    /**
     * Makes this fragment the SocketHandler listener so group results arrive here. It is called
     * again just before each send, which re-asserts the registration.
     */
    private fun registerListener() {
        SocketHandler.getInstance().setListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)

        listener = this
        registerListener()
        // Taps are throttled: clickAllowed is cleared on a tap and set back one second later, so
        // further taps within that second do nothing.
        binding.createGroupButton.setOnClickListener {
            if (clickAllowed) {
                clickAllowed = false
                // The stored flag is a string parsed with toBoolean, which yields true only for
                // "true" in any letter case.
                if (SharedPrefs(mContext).getString(
                        "isBlockedByAdmin",
                        "").toBoolean()
                ) {
                    showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
                } else {
                    // A connection type of 0 is treated as offline and only shows the internet
                    // alert.
                    if (NetworkUtils.getConnectionType(requireActivity()) != 0) {
                        registerListener()
                        if (addedUsers.size > 0) {
                            selectedUserIds.clear()
                            for (item in addedUsers) {
                                selectedUserIds.add(item.userId.toString())
                            }
                            // Only emits the request. The screen closes later, when
                            // onAddParticipantsResponse or onAddParticipantsCallBack arrives.
                            sendAddGroupUsers(selectedUserIds)
                        } else {
                            showToast("At least 1 contact must be selected")
                        }
                    } else {
                        showToast(resources.getString(R.string.alert_internet))
                    }
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    clickAllowed = true
                }, 1000)
            }
        }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_search) {
                toggleSearchMode()
                // Handle search action
                true
            } else {
                false
            }
        }
        binding.backArrow.setOnClickListener {
            toggleSearchMode()
        }
        binding.toolbar.setNavigationOnClickListener {
            Navigation.findNavController(requireView()).navigateUp()
        }
        // Keeps at most one pending search. Each keystroke cancels the previous job and waits 300
        // ms, so only text left unchanged for 300 ms reaches the database; typing "an" quickly
        // cancels the query for "a".
        binding.searchInput.addTextChangedListener(object : TextWatcher {

            private var searchJob: Job? = null

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                try {
                    searchJob?.cancel()
                    searchJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(300)
                        val searchStr = s.toString().lowercase()

                        if (s.toString().isNotEmpty()) {
                            val contactDao =
                                AppDb.getInstance(requireActivity())!!.getUserDao()
                            val threadId = requireArguments().getString("threadId")
                            // The query receives this group's threadId and the lowercased text
                            // followed by a % sign.
                            val data=contactDao.getUsersByPair(threadId,searchStr.lowercase()+"%")
                            applyContactList(data)

                        } else {
                            // Clearing the field puts back an adapter over the already loaded
                            // pages instead of reading the database again.
                            mAdapter = AddGroupAdapter(requireContext(), contacts, this@AddParticipantsFragment
                            )
                            binding.contactsList.adapter = mAdapter
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

    }

    /**
     * Shows the search result through a new adapter. mAdapter keeps referring to the paged
     * adapter, which the empty-query branch and later page loads use.
     */
    private fun applyContactList(list: List<MessageRecord>) {
        filteredContacts.clear()
        filteredContacts = list as MutableList<MessageRecord>
        binding.contactsList.adapter = AddGroupAdapter(
            requireActivity(), filteredContacts, this@AddParticipantsFragment
        )
    }

    /**
     * The page index starts at 1. The database offset is (pageNumber - 1) * pageSize, so page 1
     * reads from 0 and page 3 reads from 40.
     */
    private var pageNumber = 1
    private val pageSize = 20
    /**
     * Loads the page for the current pageNumber on the main dispatcher. A non-empty page 1
     * replaces contacts and installs a new adapter. Later pages append, refresh mAdapter and fade
     * in the tail, and from page 3 on they also scroll. An empty result hides the list only on
     * page 1, so paging past the end leaves the shown rows in place.
     */
    private  fun showContactList() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    val contactDao =
                        AppDb.getInstance(requireContext())!!
                            .getUserDao()
                    val contactData =
                        contactDao.getUsersInRange(
                            requireArguments().getString("threadId"),
                            this@AddParticipantsFragment.pageSize,
                            ((this@AddParticipantsFragment.pageNumber - 1)
                                    * this@AddParticipantsFragment.pageSize))

                    if (contactData.isNotEmpty()) {
                        binding.contactsList.visibility = View.VISIBLE
                        // Runs for every non-empty page, so the layout manager and the scroll
                        // listener are set up again each time.
                        setupRecyclerView()
                        if (pageNumber == 1) {
                            contacts.clear()
                            contacts = contactData as MutableList<MessageRecord>
                            mAdapter =
                                AddGroupAdapter(
                                    requireContext(),
                                    contacts, this@AddParticipantsFragment)
                            binding.contactsList.adapter = mAdapter
                        } else {
                            contacts.addAll(contactData)
                            mAdapter.replaceList(contacts)
                            animateLastContacts()
                            // Pages 1 and 2 never reposition the list.
                            if (pageNumber > 2) {
                                // For page 3 this gives (2 * 20) - 2 = 38, and for page 4 it gives
                                // (3 * 20) - 3 = 57.
                                binding.contactsList.scrollToPosition(
                                    ((pageNumber - 1) * pageSize) - (pageNumber - 1))
                            }

                        }
                    } else {
                        if (pageNumber == 1)
                        binding.contactsList.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    private fun toggleSearchMode() {
        if (currentMode == normalMode) {
            setMode(searchMode)
        } else {
            setMode(normalMode)
        }
    }
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Nested scrolling is off on the RecyclerView, so the outer NestedScrollView does the
     * scrolling. That is why paging listens to the scroll view rather than to the list.
     */
    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireActivity())
        binding.contactsList.setHasFixedSize(true)
        binding.contactsList.layoutManager = layoutManager
        binding.contactsList.setNestedScrollingEnabled(false)

        // Loads the next page once the scroll view reaches its bottom
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                if (v.getChildAt(v.childCount - 1) != null) {
                    // Fires only on a downward scroll whose offset reaches the last child's height
                    // minus the viewport height. With a 2000 px child and an 800 px viewport, any
                    // scrollY of 1200 or more loads the next page.
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                        pageNumber++
                        showContactList()
                    }
                }
            }
        )
    }

    /**
     * Rebuilds the horizontal strip of picked users with a new adapter on every call. With "Add"
     * it also installs a 500 ms item animator and scrolls to the newest entry; any other action
     * only rebuilds. An empty selection hides the strip.
     */
    private fun updateSelectedUsers(action: String) {
        // Assigns the same list object as addedUsers, not a copy, so later changes to addedUsers
        // show through selectedUsers.
        selectedUsers=addedUsers

        if (selectedUsers.size > 0) {
            val db = AppDb.getInstance(requireActivity())!!
            val contactDao = db.getUserDao()
            contactDao.getSelectedUsers()
            binding.selectedUsersList.visibility = View.VISIBLE
            binding.selectedUsersList.setHasFixedSize(true)
            binding.selectedUsersList.setNestedScrollingEnabled(false)
            binding.selectedUsersList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            selectedUserAdapter = SelectedUserAdapter2(requireActivity(), selectedUsers,this@AddParticipantsFragment)
            binding.selectedUsersList.adapter = selectedUserAdapter
            if(action=="Add") {
                val itemAnimator = DefaultItemAnimator().apply {
                    addDuration = 500
                    removeDuration = 500
                    changeDuration = 500
                }
                binding.selectedUsersList.itemAnimator = itemAnimator
                binding.selectedUsersList.scrollToPosition(selectedUsers.size - 1)
            }
        } else {
            binding.selectedUsersList.visibility = View.GONE
        }
    }

    private var clickAllowed=true
    /**
     * Builds the request from the session token, the chosen ids, the stored user id and this
     * thread's id. It then serialises the request with JsonMapper and emits it as ADD_GROUP_USER.
     */
    private fun sendAddGroupUsers(users:ArrayList<String>) {
        val out = AddGroupUserRequest()
        out.setToken(AppSessionAccess.getToken())
        out.setParticipants(users)
        out.setUserId(SharedPrefs(requireActivity()).getString("user_id",""))
        val threadId = requireArguments().getString("threadId")
        out.setThreadId(threadId)
        val socketHandler = SocketHandler.getInstance()
        // Returns without sending, and without telling the user, when the socket is not connected.
        if (!socketHandler.isConnected()) return
        val json = JsonMapper.toJson(out)
        socketHandler.addParticipant("ADD_GROUP_USER", json)
    }

    private fun showErrorDialog(message:String){
        val dialog = MessageDialog(message)
        dialog.show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /**
     * Requests focus on the search field, then asks for the soft keyboard with SHOW_IMPLICIT.
     */
    private fun focusSearchField() {
        binding.searchInput.requestFocus()
        val inputMethodManager = requireContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Switches which app bar is visible for the mode. Entering normal mode always resets to page 1
     * and reloads contacts, so leaving search drops the search result and the earlier paging.
     */
    private fun setMode(mode: Int) {
        currentMode = mode
        if (mode == normalMode) {
            // Switch to normal mode
            binding.searchAppBar.visibility = View.GONE
            binding.appBar.visibility = View.VISIBLE
            pageNumber=1
             showContactList()
            val view = view
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                // view is still null while onCreateView runs. The NullPointerException from view!!
                // is caught, so the keyboard step is simply skipped on that first call.
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            } catch (e: NullPointerException) {
            }

        } else if (mode == searchMode) {
            // Switch to search mode
            binding.searchAppBar.visibility = View.VISIBLE
            binding.appBar.visibility = View.GONE
            // Posted so that focus and the keyboard are requested after the field, just made
            // visible, has been laid out.
            binding.searchInput.post {
                focusSearchField()
            }
        }
    }

    /**
     * Every resume reloads page 1 and leaves search mode.
     */
    override fun onResume() {
        super.onResume()
        setMode(normalMode)
    }

    /**
     * Appends only users whose userId is not yet in addedUsers. If addedUsers holds ids 1 and 2
     * and the call brings 2 and 3, only 3 is added before the strip is redrawn with animation.
     */
    override fun onUsersAdded(addedUserList: List<GroupUserLogItem>) {
        val newUsers = addedUserList.filter { newUser ->
            addedUsers.none { it.userId == newUser.userId }
        }
        addedUsers.addAll(newUsers)
        updateSelectedUsers("Add")
    }

    /**
     * Reloads contacts from page 1, then removes the first addedUsers entry whose id matches the
     * first element of removedUserList. Further elements are not looked at, and any exception is
     * swallowed.
     */
    override fun onUsersRemoved(removedUserList: List<GroupUserLogItem>){
        try {
            pageNumber = 1
            showContactList()
            if (removedUserList.isNotEmpty()) {
                val removedUser=removedUserList.get(0)
                val iterator = addedUsers.iterator()
                while (iterator.hasNext()){
                    val user=iterator.next()
                    if(user.userId== removedUser.userId){
                        iterator.remove()
                        break
                    }
                }
                updateSelectedUsers("Remove")
            }
        } catch (e: Exception) {
        }
    }

    override fun onSocketJoined() {
    }

    override fun onConnectionFailed() {
    }

    override fun onSocketConnected() {
    }

    override fun onMissedCallResponse(response: ResponseJoinRoom) {
        // The socket handlers here that have a body post their work with runOnUiThread and swallow
        // any exception from GroupEventHandler.
        requireActivity().runOnUiThread {
            try {
                // Passes values read from SharedPrefs and the notification manager created in
                // onCreateView, labelled "Missed Call".
                GroupEventHandler.handleCallStatus(requireActivity(),response,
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

    override fun onMakeAdmin(callBack: MakeAdminCallBack) {
    }

    override fun onMakeCallCallBack(callBack: MakeCallCallBack) {
    }

    override fun onAddParticipantsCallBack(callBack: AddParticipantsCallBack) {
        requireActivity().runOnUiThread {
            try {
                // navigateUp runs only if the handler did not throw, because both calls sit in the
                // same try.
                GroupEventHandler.handleGroupMembersAdded(requireActivity(), callBack)
                Navigation.findNavController(requireView()).navigateUp()
            } catch (_: Exception) {
            }
        }
    }

    override fun onRemoveGroupUserCallBack(callBack: RemoveGroupUserCallBack) {
    }

    override fun onDeleteMessageResponse(response: ResponseDeleteMessage) {
    }

    override fun onLastSeen(response: ResponseLastSeen) {
    }

    override fun onCreateGroupCallBack(callBack: CreateGroupCallBack) {
    }

    override fun onCreateGroupResponse(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread {
            try {
                // Group creation results are passed on without changing this screen.
                GroupEventHandler.onGroupCreated(requireActivity(), response)
            } catch (_: Exception) {
            }
        }
    }

    override fun onUpdateGroupCallBack(callBack: UpdateGroupCallBack) {
    }

    override fun onRemoveAdminCallBack(callBack: RemoveAdminCallBack) {
    }

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread {
            try {
                // Group updates are forwarded unchanged; the screen stays open.
                GroupEventHandler.handleGroupEventAndAck(requireActivity(),response)
            } catch (_: Exception) {
            }
        }
    }

    override fun onLeaveGroupCallBack(callBack: LeaveUserGroupCallBack) {
    }

    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            try {
                // A member leaving is handled by GroupEventHandler; the local selection is not
                // touched.
                GroupEventHandler.applyGroupLeave(requireActivity(),response)
            } catch (_: Exception) {
            }
        }
    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            try {
                // Admin additions leave the contact list and selection as they are.
                GroupEventHandler.handleAdminAdded(requireActivity(), callBack)
            } catch (_: Exception) {
            }
        }

    }

    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread {
            try {
                // User updates are forwarded without changing the local lists.
                GroupEventHandler.handleAdminAction(requireActivity(),response)
            } catch (_: Exception) {
            }
        }
    }

    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            try {
                // Admin removals are forwarded; this screen stays open.
                GroupEventHandler.handleAdminRemoved(requireActivity(),response)
            } catch (_: Exception) {

            }

        }

    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) {
    }

    override fun onOnlineUsers(callBack: OnlineUsersListCallback) {
    }

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {
    }

    override fun onSendMessageCallBack(callBack: SendMessageCallBack) {
    }

    override fun onScreenshot(response: ScreenshotResponse) {
        requireActivity().runOnUiThread {
            try {
                // Screenshot events are forwarded to GroupEventHandler.
                GroupEventHandler.handleScreenshotEvent(requireActivity(),response)
            } catch (_: Exception) {
            }
        }
    }

    override fun onIsOnlineCallBack(callBack: IsOnlineCallBack) {
    }

    override fun onAddParticipantsResponse(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread {
            try {
                // Follows the same path as onAddParticipantsCallBack, with the response type
                // passed to a different handler method, and then closes the screen.
                GroupEventHandler.onMembersAdded(requireActivity(),response)
                Navigation.findNavController(requireView()).navigateUp()
            } catch (_: Exception) {
            }
        }
    }

    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            try {
                // Removals done elsewhere are forwarded; addedUsers is changed only through
                // onUsersRemoved.
                GroupEventHandler.handleGroupUsersRemoved(requireActivity(),response)
            } catch (_: Exception) {
            }
        }
    }

    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
