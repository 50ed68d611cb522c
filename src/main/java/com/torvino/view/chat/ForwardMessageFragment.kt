/*
 * Lets the user pick contacts or groups from a paged, searchable local contact list and forward
 * the items passed in the arguments, text or media, to each of them over the chat socket. The
 * fragment registers itself as the socket listener in onCreateView and clears it in onDestroy, so
 * it receives socket events while it exists; most events go to GroupEventHandler on the UI thread.
 * Selection changes arrive from the adapters through onUsersAdded and onUsersRemoved, land in
 * addedUsers and are reflected as checked rows in loaded pages and search results. Sending runs in
 * an IO coroutine that emits one message at a time and waits on the sending flag, which
 * onSendMessageCallback sets; once sentCount reaches totalCount the screen navigates up.
 */
package com.torvino.view.chat

import com.kdownloader.KDownloader
import app.chat.adapters.GroupLogAdapter
import app.chat.adapters.SelectedUserAdapter
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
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
import databinding.FragmentForwardMessageBinding
import app.dialogs.MessageDialog
import app.socket.SocketEmitFunctions
import viewmodel.ViewModelFactory as ContactViewModelFactory
import viewmodel.ViewModelFactory as AuthViewModelFactory
import app.crypto.MediaFormatter
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ChatEventListener
import app.chat.listeners.ActionListener
import app.chat.forward.ForwardItem as Attachment
import entity.MessageRecord as Contact
import model.GroupUserEntry
import api.ApiServices as ApiInterface
import app.auth2.AuthRepository
import repository.ContactRepository
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseLastSeen
import app.message.response.UpdateUserModel
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils as NetworkUtil
import app.chat.util.SharedPrefs as PrefsHelper
import app.chat.util.SignatureChecker
import app.auth.AuthViewModel
import viewmodel.ContactViewModel
import java.io.File
import java.util.Locale

/**
 * ChatEventListener brings in socket events and ActionListener<GroupUserEntry> brings in selection
 * toggles from GroupLogAdapter and SelectedUserAdapter.
 */
class ForwardMessageFragment : BaseFragment(), ChatEventListener, ActionListener<GroupUserEntry> {

    /**
     * Incremented in onAckReceived for every acknowledgement event.
     */
    private var responseCount = 0
    private  lateinit var selectedUserAdapter: SelectedUserAdapter
    /**
     * Number of send callbacks counted since the current send started; reset to 0 on each send
     * click.
     */
    private var sentCount = 0
    /**
     * Expected callback total kept as a string and parsed in onSendMessageCallback; for 3 items
     * sent to 2 recipients it holds "6".
     */
    private var totalCount = ""
    /**
     * Handshake between the IO send loop and the send callback: the callback sets it true, the
     * loop polls for that and then resets it to false before the next emit.
     */
    private var sending = false
    /**
     * Set to false after the first "Message Sent..." toast and never set back, so the toast shows
     * at most once per fragment instance.
     */
    private var messageSentNotified = true

    private var sendEnabled = true
    /**
     * Media file for the item being sent; only its name is emitted to the socket.
     */
    var filePhoto: File? = null

    /**
     * Live selection list, without duplicate numbers (see onUsersAdded).
     */
    private var addedUsers: MutableList<GroupUserEntry> = mutableListOf()
    /**
     * Empty until the first updateSelectedUsers call, which points it at the same list object as
     * addedUsers; the selected-user adapter then shares that list.
     */
    private var finalAddedUsers: MutableList<GroupUserEntry> = mutableListOf()

    /**
     * Current screen mode; toggleSearch flips it between modeDefault (0, paged list) and
     * modeSearch (1, search box).
     */
    private var mode = 0
    private val modeSearch = 1
    private var modeDefault = 0

    private lateinit var contactVM: ContactViewModel
    lateinit var mContext: Context
    lateinit var notificationManager: NotificationManager

    private var searchType = "contact"

    private var listener: ChatEventListener? = null
    private var binding: FragmentForwardMessageBinding? = null

    /**
     * 1-based page used in loadContacts; offset is (page - 1) * pageSize, so page 3 reads from
     * offset 40.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Every page loaded in default mode, in load order; replaced on page 1 and appended to on
     * later pages.
     */
    private var contactList: MutableList<Contact> = mutableListOf()
    /**
     * Current search results; replaced by each setContacts call.
     */
    private var selectedContactList: MutableList<Contact> = mutableListOf()
    private lateinit var mAdapter: GroupLogAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var viewModel: AuthViewModel
    private lateinit var kDownloader: KDownloader
    /**
     * Fades in adapter positions from contactList.size - 10 to the end, so with 40 contacts
     * positions 30 to 39. Rows with no bound view holder get null from
     * findViewHolderForAdapterPosition and are skipped by the safe calls.
     */
    private fun animateRecentItems() {
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 800

        // Animate only the last 10 items
        val start = contactList.size - 10
        for (i in start until contactList.size) {
            binding!!.rvContacts.findViewHolderForAdapterPosition(i)?.itemView?.startAnimation(fadeIn)
        }
    }
    private fun unregisterListener() {
        SocketHandler.getInstance().setListener(null)
    }


    /**
     * Clearing the socket listener stops events from reaching a fragment that is gone; its
     * handlers call requireActivity, which throws once the fragment is detached.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Kept for later use in preference reads and in the send callback's thread sync.
        mContext = inflater.context

        binding = FragmentForwardMessageBinding.inflate(inflater, container, false)
        // The view model reads pages of contacts from the app database's contact DAO; the !!
        // throws if getDatabase returns null.
        contactVM = ViewModelProvider(
            this, ContactViewModelFactory(
                ContactRepository(
                    AppDb.getDatabase(requireContext())!!.contactDao()
                )
            )
        ).get(ContactViewModel::class.java)

        // Passed to GroupEventHandler.handleCallStatus in onCallEvent.
        notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        listener = this
        // Registered before the view is returned, so the send callbacks for this screen reach this
        // fragment.
        SocketHandler.getInstance().setListener(listener)
        viewModel =ViewModelProvider(this, AuthViewModelFactory(
            AuthRepository(
                ApiInterface::class.java
            )
        )
        )[AuthViewModel::class.java]
        observeViewModel()
        // Starts in default mode, which loads page 1. During onCreateView the fragment's view is
        // not yet set, so the keyboard-hiding step in setMode hits the NullPointerException catch.
        setMode(modeDefault)
        return binding!!.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The item list to forward; the send path requires it to be present.
        val messageList = arguments?.getParcelableArrayList<Attachment>("forwardModelList")

        val applicationContext = requireActivity().applicationContext
        // The downloader is passed to incoming-message and sync handling; the cast requires the
        // application to be an AppController.
        kDownloader = (applicationContext as AppController).downloader

        binding!!.btnSend.setOnClickListener {
            // Clears any progress left from an earlier attempt before the checks below run.
            hideProgress()

            // This blocks re-entry. When a send starts it stays false until the last send callback
            // arrives or the send fails. Otherwise it is set back at the end of this handler.
            if (sendEnabled) {
                sendEnabled = false
                // parseBoolean is true only for "true", ignoring case, so a missing preference
                // (default "") counts as not blocked.
                if (!java.lang.Boolean.parseBoolean(PrefsHelper(mContext).getString("isBlockedByAdmin","")))
                { if (NetworkUtil.getConnectivityStatus(requireActivity()) != 0) {
                    if (addedUsers.isNotEmpty()) {
                        sentCount = 0
                        // Every item goes to every recipient, so the expected callback count is
                        // items times recipients.
                        totalCount = (messageList!!.size * addedUsers.size).toString()
                        showProgress()
                        sendMessagesSequentially(addedUsers, messageList)
                        return@setOnClickListener
                    } else {
                        showToast("At least 1 contact must be selected")
                    }
                } else {
                    showToast(resources.getString(R.string.alert_internet))
                }}else{
                    showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
                }

                sendEnabled = true
            }
        }
        binding!!.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_search -> {
                    // Clearing the text first means that search opens empty and that leaving
                    // search does not keep a stale query.
                    binding!!.etSearch.setText("")
                    toggleSearch()
                    return@setOnMenuItemClickListener true
                }

                else -> false
            }
        }

        binding!!.btnCloseSearch.setOnClickListener {
            toggleSearch()
        }

        binding!!.toolbar.setNavigationOnClickListener {
            // Clears the pending name that media forwarding sets, before leaving the screen.
            AppConfig.setPendingName("")
            Navigation.findNavController(requireView()).popBackStack()
        }

        binding!!.etSearch.addTextChangedListener(object : TextWatcher {
            private var job: Job? = null

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // No-op
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                job?.cancel() // Cancel previous job if still running

                // Each keystroke cancels the earlier job and starts a new one that waits 300 ms,
                // so only the last change within 300 ms runs the query.
                job = CoroutineScope(Dispatchers.Main).launch {
                    delay(300) // debounce
                    val query = s.toString().lowercase(Locale.getDefault())

                    if (query.isEmpty()) {
                        // An empty query restores the full paged contactList in a new adapter,
                        // without going back to the database.
                        mAdapter = GroupLogAdapter(requireContext(), contactList, this@ForwardMessageFragment)
                        binding!!.rvContacts.setAdapter(mAdapter)
                    } else {
                        val addedNumbers = finalAddedUsers.map { it.number }

                        // Prefix match: typing "Jo" becomes the pattern "jo%", lowercased with the
                        // default locale, and the query runs off the main thread.
                        val filteredList = withContext(Dispatchers.IO) {
                            AppDb.getDatabase(requireActivity())!!
                                .contactDao()
                                .searchUsers("$query%")
                        }

                        setContacts(filteredList)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // No-op
            }
        })
    }
    /**
     * Empties the previous result list and then takes over the new list object; the cast requires
     * the DAO's list to be mutable at runtime. Rows of selected users are checked before the new
     * adapter is attached.
     */
    private fun setContacts(mData: List<Contact>) {
        selectedContactList.clear()
        selectedContactList = mData as MutableList<Contact>
        markSelectedContacts(finalAddedUsers,selectedContactList)
        binding!!.rvContacts.setAdapter(
            GroupLogAdapter(
                requireActivity(), selectedContactList, this
            )
        )
    }
    /**
     * Entering default mode resets page to 1 and reloads, so leaving search always re-fetches the
     * first page and replaces contactList.
     */
    private fun setMode(mMode: Int) {
        mode = mMode

        if (mode == modeDefault) {
            binding!!.layoutSearch.visibility = View.GONE
            binding!!.layoutHeader.visibility = View.VISIBLE
            page=1
            loadContacts()
            binding!!.btnSend.visibility = View.VISIBLE

            // Hide keyboard safely
            val view = view
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                // Hides the keyboard that search mode opened; a null view throws here and the
                // catch skips it.
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            } catch (e: NullPointerException) {
                // The fragment has no view
            }
        } else if (mode == modeSearch) {
            binding!!.layoutSearch.visibility = View.VISIBLE
            binding!!.layoutHeader.visibility = View.GONE

            // Posting delays focus and the keyboard request until the search field has been laid
            // out after it became visible.
            binding!!.etSearch.post {
                binding!!.etSearch.requestFocus()
                val imm =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding!!.etSearch, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
    /**
     * Each call adds a new LiveData observer for one page, tied to the view lifecycle. A non-empty
     * page 1 replaces contactList, a later page is appended, and an empty later page changes
     * nothing.
     */
    private fun loadContacts() {
        try {
            viewLifecycleOwner.lifecycleScope.launch  {
                withContext(Dispatchers.Main) {
                    val offset = (page - 1) * pageSize
                    contactVM.getContacts(pageSize, offset)
                        .observe(viewLifecycleOwner, Observer { list ->
                            if (list.size > 0) {
                                binding!!.rvContacts.visibility = View.VISIBLE
                                // Called on every non-empty result, so the layout manager and the
                                // scroll listener are set again each time.
                                setupRecyclerView()
                                if (page == 1) {
                                    contactList.clear()
                                    // Page 1 uses the emitted list object itself as contactList;
                                    // the cast requires it to be mutable.
                                    contactList = list as MutableList<Contact>
                                    markSelectedContacts(finalAddedUsers, list)
                                    mAdapter = GroupLogAdapter(
                                        requireContext(),
                                        contactList,
                                        this@ForwardMessageFragment
                                    )
                                    binding!!.rvContacts.setAdapter(mAdapter)

                                } else {
                                    contactList.addAll(list)
                                    // Only the new page is marked, because rows already in
                                    // contactList were marked when their page loaded.
                                    markSelectedContacts(finalAddedUsers, list)
                                    mAdapter.updateList(contactList)
                                    animateRecentItems()

                                    if (page > 2) {
                                        // For page 3 this scrolls to 2 * 20 - 2 = 38, close to the
                                        // end of the rows that were there before; pages 1 and 2
                                        // keep their position.
                                        binding!!.rvContacts.scrollToPosition((page - 1) * pageSize - (page - 1))
                                    }
                                }
                            } else if (page == 1) {
                                binding!!.rvContacts.visibility = View.GONE
                            }

                        })

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
    private fun toggleSearch() {
        if (mode == modeDefault) {
            setMode(modeSearch)
        } else {
            setMode(modeDefault)
        }
    }

    /**
     * The list sits inside a NestedScrollView with nested scrolling off, so the outer view scrolls
     * and paging listens to it instead of the RecyclerView.
     */
    private fun setupRecyclerView() {


        layoutManager = LinearLayoutManager(requireActivity())
        binding!!.rvContacts.setHasFixedSize(true)
        binding!!.rvContacts.layoutManager = layoutManager
        binding!!.rvContacts.isNestedScrollingEnabled = false
        binding!!.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            // on scroll change we are checking when users scroll as bottom.
            if (v.getChildAt(v.childCount - 1) != null) {
                // Loads the next page when the user scrolls down to the bottom: with content 3000
                // px tall and a viewport of 1800 px, it fires once scrollY reaches 1200 while
                // moving downward.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    page++
                    loadContacts()
                }
            }
        })
    }
    /**
     * Rebuilds the horizontal strip of selected users from the shared selection list and shows the
     * count in the title. "Add" also sets 500 ms item animations and scrolls to the newest chip;
     * an empty selection hides the strip and restores the default title.
     */
    private fun updateSelectedUsers(add: String) {
        finalAddedUsers = addedUsers

        if (finalAddedUsers.size > 0) {

            binding!!.tvTitle.text = "${addedUsers.size} selected"
            binding!!.rvSelectedUsers.visibility = View.VISIBLE
            binding!!.rvSelectedUsers.setHasFixedSize(true)
            binding!!.rvSelectedUsers.isNestedScrollingEnabled = false
            binding!!.rvSelectedUsers.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            selectedUserAdapter =
                SelectedUserAdapter(
                    requireActivity(),
                    finalAddedUsers,
                    this@ForwardMessageFragment
                )
            binding!!.rvSelectedUsers.adapter = selectedUserAdapter
            if (add=="Add")
            {
                val itemAnimator = DefaultItemAnimator()
                itemAnimator.addDuration = 500
                itemAnimator.removeDuration = 500
                itemAnimator.moveDuration = 500
                binding!!.rvSelectedUsers.itemAnimator = itemAnimator
                binding!!.rvSelectedUsers.scrollToPosition(finalAddedUsers.size-1)
            }

        }else{
            binding!!.rvSelectedUsers.visibility = View.GONE
            binding!!.tvTitle.text = "Forward to..."
        }
    }

    /**
     * Only ever sets isChecked to true; unchecking is done by the adapter in onUsersRemoved. A
     * selected entry whose number equals the contact's userId and which is a group is matched on
     * userId, so group "g1" checks the row whose userId is "g1"; otherwise the contact's
     * phoneNumber is looked up among the selected numbers.
     */
    fun markSelectedContacts(  finalAddedGroupUserList: List<GroupUserEntry>,selectedContactList: List<Contact>) {
        //marking plus in the contact list
        if ( finalAddedGroupUserList.isNotEmpty()) {
            val usernums =  finalAddedGroupUserList.map { it.number } // List<String>
            for (contact in selectedContactList) {
                // Safely find if the number exists in the selected users
                val userSelected = finalAddedGroupUserList.firstOrNull { it.number == contact.userId }
                if (usernums.contains(
                        if (userSelected != null && userSelected.isGroup)
                            contact.userId
                        else
                            contact.phoneNumber
                    )
                ) {
                    contact.isChecked = true
                }

            }
        }

    }
    private fun observeViewModel() {
        // Observers use the activity as their lifecycle owner. Loading events are only consumed,
        // so each is handled once.
        viewModel.loadingEvent.observe(requireActivity(), Observer {
            it.getContentIfNotHandled()
        })
        // An error ends any running progress, logs the code and shows the message in a dialog.
        viewModel.errorEvent.observe(requireActivity(), Observer {
            val content = it.getContentIfNotHandled()
            if (content != null) {
                val code = content.first
                val message = content.second
                val isSuccess = content.third
                hideProgress()
                MessageSender.log("Code --- $code")
                showErrorDialog(message)
            }
        })
    }

    private fun showErrorDialog(message: String) {
        MessageDialog(message).show(
            parentFragmentManager,
            MessageDialog::class.java.simpleName
        )
    }


    /**
     * Recipients form the outer loop and items the inner one, so users A and B with items x and y
     * send A-x, A-y, B-x, B-y. Each emit waits for its own send callback before the next starts.
     * Any exception stops the remaining sends and re-enables the button.
     */
    private fun sendMessagesSequentially(addedUsers: List<GroupUserEntry>, messageList: List<Attachment>) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                for (user in addedUsers) {

                    for (text in messageList) {

                        // Media items carry a file path in message; only the file name from that
                        // path is emitted, and the stored message data is added when the database
                        // has a non-empty value for that id.
                        if (text.type == "IMAGE" || text.type == "VIDEO" || text.type == "DOCUMENT" || text.type == "AUDIO") {
                            AppConfig.setPendingName(text.message)
                            filePhoto = File(ChatUtils.stripSendfileTag(AppConfig.getPendingName()))

                            val data = AppDb.getDatabase(requireContext())!!.chatDao().getMessage(text.messageId.toString())

                            if (data != null && data != "") {
                                SocketEmitFunctions.sendMessage(filePhoto!!.name, requireActivity(), text.type,
                                    "", user.number.toString(), data, text.threadId!!, user.isGroup)
                            } else {
                                SocketEmitFunctions.sendMessage(filePhoto!!.name, requireActivity(), text.type,
                                    "", user.number.toString(), "", text.threadId!!, user.isGroup)
                            }
                        } else {
                            // Text messages are decrypted from messageValue, sskValue and text, and all
                            // three must be non-null.
                            val formattedMessage = MediaFormatter.format(
                                text.messageValue!!, text.sskValue!!, text.message!!)

                            SocketEmitFunctions.sendMessage(formattedMessage, requireActivity(), text.type, "",
                                user.number.toString(), "", text.threadId!!, user.isGroup)
                        }

                        // Wait for the send callback to set sending = true
                        while (!sending) {
                            delay(500) // Poll every 500ms
                        }

                        // Reset so that the next emit waits for its own callback instead of the
                        // one just received.
                        sending = false // Reset sending flag
                    }
                }

            } catch (e: Exception) {
                // Progress and the button state are view state, so they are updated on the main
                // thread.
                withContext(Dispatchers.Main) {
                    hideProgress()
                    sendEnabled = true
                    Log.e("ForwardMessage", "Exception occurred while sending message: ${e.message}")
                }
            }
        }

    }


    override fun onJoined() {
        requireActivity().runOnUiThread {
            Log.e("LOG", "Joined")
        }

    }

    override fun onConnected() {
        Log.e("LOG", "CONNECTED TO SOCKET")
    }

    override fun onConnectionFailed() {

        Log.e("LOG", "falied")

    }

    override fun onLeaveUserCallback(callBack: LeaveUserGroupCallBack) {

    }
    /**
     * Incoming messages are still stored and processed while this screen is shown; any error is
     * ignored.
     */
    override fun onReceiveMessage(response: IncomingMessage) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.processDeliveryOnce(
                    requireActivity(),response,kDownloader
                )
            } catch (_: Exception) {
            }
        }
    }
    /**
     * Runs on the UI thread for each send acknowledgement. A sync failure is logged but does not
     * stop the counting. When the count reaches the total (6 for 3 items to 2 users), the toast
     * shows once, the button is re-enabled at once, and after 2 seconds the screen navigates up if
     * the fragment is still added. Setting sending last releases the send loop. Before any send
     * totalCount is "", so toInt throws, the empty catch takes it and sending stays unchanged.
     */
    override fun onSendMessageCallback(callBack: SendMessageCallBack) {
        requireActivity().runOnUiThread {
            try {
                try { GroupEventHandler.syncThread(mContext,callBack,kDownloader) } catch (e: Exception) { Log.e("ForwardMessage", "Sync failed: ${e.message}") }

                sentCount++
                if (sentCount == totalCount.toInt()) {
                    if (messageSentNotified) {
                        showToast("Message Sent...")

                        messageSentNotified = false
                    }

                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isAdded) {
                            hideProgress()

                            findNavController().navigateUp()
                        }
                        AppConfig.setPendingName("")
                    }, 2000)
                    sendEnabled = true

                }
                sending = true // Mark as sent after response
            }catch (_:Exception){}
        }
    }

    override fun onCreateGroup(callBack: CreateGroupCallBack) {
    }

    override fun onOnlineUsers(callBack: OnlineUsersListCallback) {
    }

    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) {
    }

    /**
     * Group changes received on this screen are applied and acknowledged by the shared handler;
     * errors are ignored.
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
     * Call status handling gets the current call context from preferences (thread id, user id,
     * number, call type, display name) together with a "Missed Call" label and the notification
     * manager.
     */
    override fun onCallEvent(response: ResponseJoinRoom) {

        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleCallStatus(
                    requireActivity(),
                    response,
                    PrefsHelper(requireActivity()).getString("threadid", ""),
                    PrefsHelper(requireActivity()).getString("userId", ""),
                    PrefsHelper(requireActivity()).getString("number", ""),
                    PrefsHelper(requireActivity()).getString("calltype", ""),
                    notificationManager,
                    "Missed Call",
                    PrefsHelper(requireActivity()).getString("notiuserName", "")
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onBlockUserCallback(callBack: BlockUserCallBack) {
    }

    override fun onLastSeen(response: ResponseLastSeen) {
    }

    override fun onDeleteMessageResponse(response: ResponseDeleteMessage) {

    }

    override fun onAddParticipantsCallback(callBack: AddParticipantsCallBack) {
    }

    /**
     * Member-added events go to the shared group handler on the UI thread; errors are ignored.
     */
    override fun onAddParticipants(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.onMembersAdded(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onUpdateGroupCallback(callBack: UpdateGroupCallBack) {
    }

    override fun onMakeCallCallback(callBack: MakeCallCallBack) {
    }

    /**
     * User updates are handled as admin actions by the shared handler.
     */
    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleAdminAction(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }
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
    override fun onRemoveGroupUserCallback(callBack: RemoveGroupUserCallBack) {
    }
    override fun onMakeAdminCallback(callBack: MakeAdminCallBack) {
    }
    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleAdminAdded(
                    requireActivity(), callBack
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The counter is incremented on the calling thread before the status update is posted to the
     * UI thread.
     */
    override fun onAckReceived(response: ResponseAcknowledgementMessage) {
        responseCount++

        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleStatusUpdate(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }

        }
    }

    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            try {
                    GroupEventHandler.applyGroupLeave(
                        requireActivity(), response
                    )
            } catch (e: Exception) {
            }
        }
    }
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            try {

                GroupEventHandler.handleAdminRemoved(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onRemoveAdminEvent(callBack: RemoveAdminCallBack) {
    }
    override fun onScreenshot(response: ScreenshotResponse) {

        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleScreenshotEvent(
                    requireActivity(), response
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onIsOnlineCallback(callBack: IsOnlineCallBack) {
    }

    override fun onCreateGroupCallback(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.onGroupCreated(requireActivity(), response)
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Increments the shared selected count by one per call, whatever the list size. Entries whose
     * number is already selected are dropped, so the same user is never added twice.
     */
    override fun onUsersAdded(addedUserList: List<GroupUserEntry>) {
        //selected Contact plus toggle
        AppConfig.setSelectedCount((AppConfig.getSelectedCount() ?: 0) + 1)

        val uniqueUsers = addedUserList.filterNot { newUser ->
            addedUsers.any { it.number == newUser.number }
        }
        addedUsers.addAll(uniqueUsers)
        updateSelectedUsers("Add")
    }

    /**
     * Only the first entry of the list is handled. Clearing the search text makes the text watcher
     * restore the full list after the debounce. The shared count is decremented even when the
     * number is not in the selection. The adapter unchecks the row by number and group flag, and a
     * failure, including mAdapter not being set yet, is only logged.
     */
    override fun onUsersRemoved(removedUserList: List<GroupUserEntry>) {
        try {
            //Selected Contact MinusToggle
            if (removedUserList.isNotEmpty()) {
                binding!!.etSearch.setText("")
                AppConfig.setSelectedCount((AppConfig.getSelectedCount() ?: 0) - 1)
                val removedPhoneNumber = removedUserList[0].number

                // Find the user in addedUsers
                val userToRemove = addedUsers.firstOrNull { it.number == removedPhoneNumber }

                if (userToRemove != null) {
                    addedUsers.remove(userToRemove)

                    // Update adapter state
                    mAdapter.setUserChecked(removedPhoneNumber.toString(), false, removedUserList[0].isGroup)
                    updateSelectedUsers("Remove")
                }
            }
            else return
        } catch (e: Exception) {
            MessageSender.log("Error removing user: ${e.message}")
        }
    }

    override fun onOnlineStatus(response: ResponseIsOnlineMessage) {
    }

}
