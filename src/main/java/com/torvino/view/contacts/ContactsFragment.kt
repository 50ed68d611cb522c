/*
 * Shows the user's synced contacts as a paged list in one of two modes chosen by the "side"
 * argument, reading rows from the local database 20 at a time and switching to a prefix search on
 * demand. A refresh reads the phone's address book, posts the numbers to the server, rewrites the
 * local contact table from the reply and restores each address-book name. Placing a call takes two
 * socket round trips: a SEND_MESSAGE carrying the call mode, whose reply supplies the thread id
 * for an INITIATE_CALL, whose reply opens the call through the shared event handler. The
 * phoneNumber, profilePic and threadId fields carry state between those steps. The fragment
 * registers itself as the socket listener and hands most socket events, on the UI thread, to the
 * shared group event handler, swallowing any exception.
 */
package com.torvino.view.contacts

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.torvino.app.AppController
import com.kdownloader.KDownloader
import com.torvino.database.AppDb
import com.torvino.R
import app.chat.adapters.CallContactAdapter as CallContactsAdapter
import app.chat.adapters.ContactsAdapter as ChatContactsAdapter
import api.ApiServices
import base.BaseFragment
import api.request.RequestContactSyncing as ContactsRequest
import app.socket.callback.MakeCallCallBack
import app.socket.callback.MakeCallCallBack as CallInitiatedCallback
import app.message.response.ResponseDeleteMessage as DeleteMessageCallback
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAcknowledgementMessage as DeliveredCallback
import app.message.response.ResponseAcknowledgementMessage as ReadCallback
import app.message.response.IncomingMessage
import app.message.response.IncomingMessage as NewMessageResponse
import app.socket.callback.UpdateGroupCallBack
import app.socket.callback.UpdateGroupCallBack as GroupUpdateCallback
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseAddParticipants as MemberUpdateCallback
import app.socket.callback.SendMessageCallBack
import app.socket.callback.SendMessageCallBack as MessageSentCallback
import app.message.response.UpdateUserModel
import app.message.response.TypingMessage as TypingCallback
import app.socket.callback.BlockUserCallBack
import viewmodel.ViewModelFactory
import viewmodel.ViewModelFactory as DaoViewModelFactory
import databinding.FragmentContactsBinding
import app.dialogs.ContactOptionsDialog as ContactProfileDialog
import app.dialogs.MessageDialog
import entity.MessageRecord as Contact
import relation.GroupMemberEntity as GroupMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ChatEventListener as SocketListener
import json.JsonMapper
import phonebook.ContactItem as PhoneContact
import org.json.JSONObject
import contacts.ContactNameResolver
import app.auth2.AuthRepository
import repository.ContactRepository
import app.socket.payload.CallPayload as CallRequest
import app.socket.payload.SocketMessage as MessageRequest
import app.socket.callback.LiveKitTokenCallBack
import app.socket.callback.LiveKitTokenCallBack as CallEndResponse
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseJoinRoom as CallResponse
import app.message.response.ResponseLastSeen as UserStatusResponse
import app.socket2.SocketHandler as SocketManager
import app.chat.util.AppConfig as AppState
import app.chat.util.MessageSender as Logger
import app.chat.util.ChatUtils
import app.chat.util.NetworkUtils as NetworkUtil
import app.chat.util.SharedPrefs as Preferences
import viewmodel.ContactViewModel as ContactListViewModel
import app.auth.AuthViewModel as ContactSyncViewModel
import app.message.response.ResponseLastSeen
import app.socket.callback.RemoveGroupUserCallBack

/** The socket events' handlers are GroupEventHandler's, reached through its one static instance. */
private val SocketEventHandler = app.chat.sync.GroupEventHandler.companion

/**
 * Implements the socket listener so that, once registerSocket hands this instance to the
 * SocketManager singleton, socket events arrive here; several callbacks are empty and the rest hop
 * to the UI thread before delegating.
 */
class ContactsFragment :BaseFragment(), SocketListener{

    /**
     * Set from the inflater's context in onCreateView; the Preferences reads in the refresh,
     * status and call paths use it, so reaching them before onCreateView throws because the
     * property is lateinit.
     */
    lateinit var mContext: Context
    /**
     * Argument key that setupList reads into tabType.
     */
    private val sideKey ="side"

    /**
     * "Chats" selects the chat adapter and shows the new-group controls; any other value, null
     * included, selects the call adapter and hides them.
     */
    var tabType: String? = null
        private set
    /**
     * Both adapters are created only when a non-empty first page loads or the search text is
     * cleared, so touching one earlier throws an uninitialized-property exception.
     */
    private lateinit var chatAdapter: ChatContactsAdapter
    private lateinit var callAdapter: CallContactsAdapter
    /**
     * One-based page index: the scroll listener raises it, and it is reset to 1 when the list
     * state is entered and after each contact insert. showContactList turns it into an offset.
     */
    private var page=1
    private val pageSize=20
    private lateinit var contactVM: ContactListViewModel
    lateinit var notificationManager: NotificationManager
    private lateinit var viewModel: ContactSyncViewModel

    private lateinit var kDownloader: KDownloader

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Holds this fragment once onCreateView runs; registerSocket passes it to the SocketManager
     * singleton.
     */
    private var socketListener: SocketListener? = null

    private var _binding: FragmentContactsBinding? = null
    /**
     * Non-null only after onCreateView inflates the layout; the !! throws on any access before
     * that.
     */
    private val binding get() = _binding!!

    private val rootView get() = binding.root

    private val numberKey = "number"

    private val convoIdKey = "convo_id"

    private val profilePhotoKey = "profile_photo"

    /**
     * Bundle keys read by the messages screen; onChatClick and onOpenChat fill the same set so
     * both routes open a chat the same way.
     */
    val displayNameKey = "display_name"

    val receiverIdKey = "receiver_id"

    val phoneNumberKey = "phonenumber"

    val threadIdKey = "threadId"

    val aboutKey = "about"

    val blockStatusKey = "blockstatus"

    /**
     * Set to empty by startCallRequest, replaced with the server's thread id in handleCallStarted,
     * and read with !! in handleCallBack when the call opens.
     */
    private var threadId:String?=""

    /**
     * Callee number stored by the call entry points; it becomes the single receiver of
     * SEND_MESSAGE and of INITIATE_CALL.
     */
    private var phoneNumber:String?=""

    /**
     * Takes the chatStatus argument in onVideoCall and onAudioCall and the token argument in
     * startCall; handleCallBack forwards it to the event handler.
     */
    private var profilePic:String?=""

    /**
     * Reused for every one-to-one request: it is cleared and refilled with one number, and the
     * request holds this same list object.
     */
    private val selectedNumbers= arrayListOf<String>()


    private val notificationChannelId: String = "i.apps.notifications"
    private val testNotificationTitle = "Test notification"


    /**
     * Keyed by the number from ContactNameResolver.encode. The set is the request body for the server
     * sync. The map restores the address-book name for each number the server returns.
     */
    private val phoneNumberSet: HashSet<String> = hashSetOf<String>()
    /**
     * Every address-book row read, duplicates included; like the set and map below it is never
     * cleared, so each refresh appends again.
     */
    private var contactList = ArrayList<PhoneContact>()
    private val nameByNumber: HashMap<String, String> = hashMapOf()

    /**
     * Starts at 0, which equals STATE_LIST, so the first toggleSearch switches to search.
     */
    private var currentState: Int = 0

    private var STATE_LIST: Int = 0
    private val STATE_SEARCH: Int = 1

    /**
     * Debounce flag for onAudioCall; re-enabled one second after a tap.
     */
    private var isClickEnabled: Boolean = true

    /**
     * Debounce flag for startCall, with the same one-second window.
     */
    private var isCallEnabled: Boolean = true


    /**
     * Rows behind the visible list: the page-1 result replaces it, later pages are appended, and
     * new adapters are built over it.
     */
    private var contacts: MutableList<Contact> = ArrayList()


    private val numbers: ArrayList<String> = arrayListOf()
    /**
     * Latest search result; setupAdapter replaces it with the list the DAO returns.
     */
    private var filteredContacts: MutableList<Contact> = ArrayList()

    /**
     * Applies a screen state; STATE_LIST also reloads page 1, and STATE_SEARCH hides the header
     * and the group controls until the list state returns.
     */
    private fun setState(nextState: Int) {
        currentState = nextState

        when (nextState) {
            STATE_LIST -> {
                binding.searchLayout.setVisibility(View.GONE)
                binding.headerLayout.setVisibility(View.VISIBLE)

                // Entering the list state always restarts paging so the reload below replaces rows
                // instead of appending them.
                page=1

                showContactList()

                // When called from onCreateView this.view is still null, so view!! throws and the
                // catch below absorbs it; the keyboard is hidden only on later calls.
                val view = this.view
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                try {
                    imm.hideSoftInputFromWindow(view!!.windowToken, 0)
                } catch (ignored: NullPointerException) {

                }
            }
            STATE_SEARCH -> {
                binding.searchLayout.setVisibility(View.VISIBLE)
                binding.headerLayout.setVisibility(View.GONE)
                binding.newGroupLayout.setVisibility(View.GONE)
                binding.newGroupButton.setVisibility(View.GONE)

                // Posting defers focus and the keyboard request until the input has been laid out,
                // so showSoftInput targets a focused, attached view.
                binding.searchInput.post {
                    binding.searchInput.requestFocus()
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }


    /**
     * Both observers use the activity as lifecycle owner, so they stay active as long as the
     * activity does; loading events are consumed and do nothing.
     */
    private fun observeViewModel() {
        viewModel.loadingEvent.observe(requireActivity()) { viewState ->
            when (val o = viewState.getContentIfNotHandled()) {

                else -> {

                }
            }

        }
        viewModel.errorEvent.observe(requireActivity()){ viewState ->
            when (val code = viewState.getContentIfNotHandled()) {

                is Triple<*, *, *> ->{

                    // The error payload is treated as a Triple of code, message and a flag, cast
                    // in that order; the flag is read but not used below.
                    val cod=code.first as Int
                    val msg=code.second as String
                    val hasToMask=code.third as Boolean


                    binding.progressBar.setVisibility(View.GONE)
                    hideProgress()
                    hideProgress()

                    // Code 429 replaces the server's message with a fixed limit text; any other
                    // code shows the server message as given.
                    if (cod==429)
                    {
                        showMessage("You have exceeded your contact limit,try after 5 minutes.")
                    }
                    else
                    {
                        showMessage(msg)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shows the text in a MessageDialog on the parent fragment manager, tagged with the dialog's
     * class name.
     */
    private fun showMessage(msg:String?) {
        val dialog: MessageDialog = MessageDialog(msg)
        dialog.show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /**
     * Loads one page from the database and binds it. Example: page 3 with pageSize 20 gives offset
     * 40, so rows 41 to 60 are requested. The observer is tied to viewLifecycleOwner, and any
     * exception thrown while starting is swallowed.
     */
    private fun showContactList() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    // Calculate the offset based on the current page and page size
                    val offset = (page - 1) * pageSize

                    // Retrieve the contacts for the current page from the database
                    contactVM.getContacts(pageSize,offset).observe(viewLifecycleOwner) { list ->

                        if (list.size > 0) {

                            binding.emptyView.setVisibility(View.GONE)
                            binding.contactsRecyclerView.setVisibility(View.VISIBLE)

                            // Runs on every non-empty emission, so the layout manager is rebuilt
                            // and the scroll listener replaced each time.
                            setupRecyclerView()
                            // Page 1 replaces the list, refreshes the user counts and builds a
                            // fresh adapter for the current tab.
                            if (page == 1) {
                                contacts.clear()
                                contacts = list as MutableList<Contact>

                                val db2 = AppDb.getInstance(requireActivity())!!.contactDao()
                                val usersList = db2.getAllUsers()

                                val db3 = AppDb.getInstance(requireActivity())!!.contactDao()
                                val usersList2 = db3.getActiveUsers()

                                // Shows the DAO's two counts, e.g. 12 users of whom 5 are active
                                // yields "12 Users | " and "5 Active".
                                binding.userCountText.setText(usersList.size.toString()+" Users | ")
                                binding.activeCountText.setVisibility(View.VISIBLE)
                                val activestatus=" Active"
                                binding.activeCountText.setText(usersList2.size.toString()+activestatus )
                                if (tabType == "Chats") {

                                    binding.newGroupLayout.setVisibility(View.VISIBLE)
                                    binding.newGroupButton.setVisibility(View.VISIBLE)
                                    // Set up the adapter with the updated list of contacts
                                    chatAdapter = ChatContactsAdapter(
                                        requireActivity(),
                                        contacts,
                                        this@ContactsFragment
                                    )

                                    binding.contactsRecyclerView.setAdapter(chatAdapter)
                                }
                                else {

                                    binding.newGroupLayout.setVisibility(View.GONE)
                                    binding.newGroupButton.setVisibility(View.GONE)

                                    // Set up the adapter with the updated list of contacts
                                    callAdapter = CallContactsAdapter(
                                        requireContext(),
                                        contacts,
                                        this@ContactsFragment
                                    )

                                    binding.contactsRecyclerView.setAdapter(callAdapter)
                                }

                            }
                            else {

                                // Later pages are appended and the existing adapter gets the whole
                                // list again instead of being rebuilt.
                                contacts.addAll(list)
                                if(tabType == "Chats") {
                                    chatAdapter.setFilteredList(contacts)
                                }
                                else {
                                    callAdapter.replaceList(contacts)
                                }

                                animateLastItems()

                                // Keeps the view near the newly loaded rows from page 3 on.
                                // Example: page 3 scrolls to (3 - 1) * 20 - (3 - 1) = 38.
                                if (page > 2) {
                                    binding.contactsRecyclerView.scrollToPosition((page - 1) * pageSize - (page - 1))
                                }

                            }
                        }
                        else
                        {

                            // An empty first page shows the empty view; an empty later page leaves
                            // the rows already shown in place.
                            if(page==1)
                            {

                                binding.contactsRecyclerView.setVisibility(View.GONE)
                                binding.emptyView.setVisibility(View.VISIBLE)

                            }

                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }


    /**
     * Reads every phone number from the address book in display-name order, normalises and encodes
     * it, then starts the server sync when a connection is available.
     */
    @SuppressLint("NewApi")
    private fun readContacts() {
        val contentResolver: ContentResolver = requireActivity().contentResolver

        val cursor: Cursor? = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            null,
            null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )

        if (cursor != null) {

            try {
                val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                // A row with a null number is skipped; a null name becomes an empty string so the
                // row still counts.
                while (cursor.moveToNext()) {
                    val name: String = cursor.getString(nameIndex) ?: ""
                    val number: String = cursor.getString(numberIndex) ?: continue

                    // Only spaces and parentheses are removed; "+44 (20) 123 4567" becomes
                    // "+44201234567", while dashes and other characters stay.
                    val num = number.replace(" ", "")
                    val num1 = num.replace("(", "")
                    val num2 = num1.replace(")", "")

                    contactList.add(PhoneContact(name, num2))

                    // The encoded form is the key for both the request set and the name map, so
                    // the server must return numbers in this form for names to be restored.
                    val phnum = ContactNameResolver.encode(num2)

                    phoneNumberSet.add(phnum)
                    nameByNumber[phnum] = name
                }

                // A status of 0 is treated as offline: the progress indicator is hidden and an
                // alert shown instead of syncing.
                if (NetworkUtil.getConnectivityStatus(requireActivity()) != 0) {

                    fetchContacts(phoneNumberSet)
                }
                else
                {
                    hideProgress()
                    binding.progressBar.setVisibility(View.GONE)
                    showMessageIfNoInternet()
                }

            } finally {
                // The cursor is closed even when the sync call or UI update above throws.
                cursor.close()
            }
        }

    }

    /**
     * Shows the shared no-internet alert text.
     */
    private fun showMessageIfNoInternet() {
        showAlert(resources.getString(R.string.alert_internet))
    }

    /**
     * Posts the encoded numbers to the server and, on a successful reply, empties the local
     * contact table and inserts a row for each user the server returns.
     */
    private fun fetchContacts(phoneNumSet: HashSet<String>) {

        hideProgress()
        val queriedContacts = ContactsRequest(phoneNumSet)
        // The access token is read from preferences and sent as "Bearer <token>"; a missing token
        // gives "Bearer " with nothing after it.
        val token = "Bearer ${
            Preferences(requireActivity())
                .getString("acesstoken", "")
        }"

        // Observed with the activity as owner, so each refresh adds another observer on the new
        // LiveData.
        viewModel.doContactSync(token, queriedContacts).observe(requireActivity()) { contactDataResponse ->

            try {
                hideProgress()

                // Only a reply whose status is exactly true changes the database; then the table
                // is emptied first, so contacts missing from this reply disappear locally.
                if (contactDataResponse.status == true) {
                    val db = AppDb.getInstance(requireActivity())!!
                    val contactDao = db.contactDao()

                    // Clearing the local storage before insertion
                    contactDao.deleteAll()

                    hideProgress()
                    // A null data or availableUsers throws inside the try, and the reply is
                    // dropped without any message.
                    if (contactDataResponse.data?.availableUsers!!.size > 0) {
                        binding.emptyView.setVisibility(View.GONE)
                        Logger.log("AvailableUsers " + contactDataResponse.data?.availableUsers)

                        for (users_response in contactDataResponse.data?.availableUsers!!) {

                            binding.progressBar.setVisibility(View.GONE)
                            val contact = Contact()

                            contact.userId = users_response!!.userid

                            // The name comes from the address book through the server's phone
                            // number; a number that was not read locally leaves the name null.
                            val givenname: String? =
                                nameByNumber.get(users_response.phoneNumber)

                            if (givenname != null) {
                                contact.name = givenname
                            } else {
                                contact.name = givenname
                            }

                            contact.phoneNumber = users_response.phoneNumber //user phone num
                            contact.profilePicture = users_response.profilePicture //user pic
                            contact.about = users_response.about

                            contact.status = users_response.status //user status
                            contact.deviceId = users_response.deviceId //Device id

                            // A publicKey equal to "123" is replaced by this device's stored
                            // user_public_key; any other value is kept as sent.
                            var userpublickey = users_response.publicKey
                            if (userpublickey.equals("123")) {
                                userpublickey = Preferences(
                                    requireActivity()
                                )
                                    .getString(
                                        "user_public_key",
                                        ""
                                    )
                            } else {
                                userpublickey = users_response.publicKey
                            }

                            contact.publicKey = userpublickey

                            // This device's own public and private keys from preferences are
                            // copied into every contact row.
                            val userPublickey = Preferences(requireActivity())
                                .getString(
                                    "user_public_key",
                                    ""
                                )

                            contact.ownPublicKey = userPublickey

                            val usersidekey = Preferences(requireActivity())
                                .getString(
                                    "user_private_key",
                                    ""
                                )

                            contact.ownPrivateKey = usersidekey

                            contact.pushNotificationToken = users_response.pushNotificationToken //user pushid

                            // Each row gets its own millisecond timestamp as it is built.
                            val timestamp = System.currentTimeMillis()

                            contact.lastSyncTime = timestamp

                            contact.lastSeen = users_response.lastSeen
                            contact.isDeleted = users_response.isDeleted

                            // A missing blockBy is stored as "unblocked".
                            contact.blockBy = users_response.blockBy ?: "unblocked"

                            val db2 = AppDb.getInstance(requireActivity())!!
                            val existingDao = db2.contactDao()
                            val obj = existingDao.getUser(users_response.userid)


                            // Only users that getUser returns null for get their keys saved and a
                            // row inserted.
                            if (obj == null) {


                                SocketEventHandler.saveReceiverKeys(
                                    requireActivity(),
                                    users_response.userid.toString(),
                                    users_response.publicKey.toString()
                                )

                                // Inserting the new contacts info to the database
                                val db3 = AppDb.getInstance(requireActivity())!!
                                db3.contactDao().insertUsers(contact)

                                // The list is reloaded from page 1 after each insert, so rows
                                // appear as they are written.
                                page=1
                                showContactList()

                            }
                        }
                    } else {
                        // An empty user list shows the empty view and hides the list.
                        binding.emptyView.setVisibility(View.VISIBLE)
                        binding.progressBar.setVisibility(View.GONE)
                        binding.contactsRecyclerView.setVisibility(View.GONE)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Fades in the rows for the last 10 positions of contacts. Example: 45 contacts animate
     * positions 35 to 44, but only positions with a bound view holder animate, and all share one
     * 800 ms animation.
     */
    private fun animateLastItems() {
        val ANIMATION_DURATION: Long = 800;
        val LIMIT: Int = 10;

        val fadeIn = AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(ANIMATION_DURATION);

        val nodes = contacts.size - LIMIT;

        for (i in nodes ..contacts.size-1) {
            binding.contactsRecyclerView.findViewHolderForAdapterPosition(i)?.itemView?.startAnimation(fadeIn)
        }
    }




    /**
     * The inner RecyclerView has nested scrolling off, so the surrounding NestedScrollView does
     * the scrolling and its listener drives paging.
     */
    private fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(requireActivity())

        binding.contactsRecyclerView?.setHasFixedSize(true)
        binding.contactsRecyclerView?.setLayoutManager(layoutManager)
        binding.contactsRecyclerView?.setNestedScrollingEnabled(false)

        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener

        { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // Loads the next page when the bottom is reached while moving down. Example:
                // content 2000 px tall in an 800 px view triggers once scrollY reaches 1200 with
                // scrollY greater than oldScrollY.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight -
                    v.measuredHeight
                    &&
                    scrollY > oldScrollY
                ) {

                    page++
                    showContactList()
                }
            }
        })

    }

    /**
     * Hands the stored listener to the SocketManager singleton; it is called again before each
     * call request so events reach this fragment.
     */
    private fun registerSocket() {
        SocketManager.getInstance().setListener(socketListener)
    }
    /**
     * Registers for socket events, reads the tab mode and wires the controls; runs from
     * onViewCreated after onCreateView has set socketListener.
     */
    private fun setupList() {

        registerSocket()

        tabType = requireArguments().getString(sideKey)

        // Back press on this screen finishes every activity in the task, tied to the view's
        // lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finishAffinity()
                }
            }
        )

        // Set up click listeners
        binding.searchButton.setOnClickListener { onChatsClick(it) }

        binding.newGroupLayout.setOnClickListener { onGroupClick(it) }

        binding.newGroupButton.setOnClickListener { onNewGroupClick(it) }

        binding.addContactButton.setOnClickListener { onAddContactClick(it) }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {



            }

            // Non-empty text starts a database search off the main thread and binds the result on
            // Main; each keystroke launches its own search.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (s.toString().length > 0) {
                        GlobalScope.launch(Dispatchers.IO) {
                            try {
                                val db = AppDb.getInstance(requireActivity())!!.contactDao()
                                // The typed text gets a trailing "%" before it reaches the DAO,
                                // e.g. "An" is passed as "An%".
                                val contactitem = db.searchUsers(s.toString() + "%")
                                withContext(Dispatchers.Main) {
                                    setupAdapter(contactitem)
                                }
                            }
                            catch (e: java.lang.Exception)
                            {

                            }
                        }


                    } else {
                        // Clearing the text rebinds a fresh adapter over the full contacts list
                        // for the current tab.
                        if (tabType == "Chats") {
                            chatAdapter = ChatContactsAdapter(requireContext(), contacts, this@ContactsFragment)
                            binding.contactsRecyclerView.setAdapter(chatAdapter)
                        } else {
                            callAdapter = CallContactsAdapter(requireContext(), contacts, this@ContactsFragment)
                            binding.contactsRecyclerView.setAdapter(callAdapter)
                        }
                    }
                } catch (re: Exception) {

                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        binding.toolbar.setNavigationOnClickListener { onNavigateBack(it) }

        binding.toolbar.setOnMenuItemClickListener { onMenuItemSelected(it) }

    }
    /**
     * Binds a new adapter of the tab's type over the search result; the list is cast, not copied.
     */
    private fun setupAdapter(contactitem: List<Contact>) {
        filteredContacts.clear()
        filteredContacts = contactitem as MutableList<Contact>
        val adapter: RecyclerView.Adapter<*>
        if (tabType == "Chats") {
            adapter = ChatContactsAdapter(requireContext(), filteredContacts, this)
        } else {
            adapter = CallContactsAdapter(requireContext(), filteredContacts, this)
        }

        binding.contactsRecyclerView.setAdapter(adapter)

    }
    /**
     * Builds the INITIATE_CALL payload for the thread the server returned and emits it on the
     * "CALL" event.
     */
    private fun sendCallRequest(type: String, threadId: String?, phoneNumber: String?) {
        val request = CallRequest()

        request.event = "INITIATE_CALL"

        val db = AppDb.getInstance(requireActivity())!!
        val threadDao = db.threadDao()
        // Group threads take their participants from the "grouplist" argument; one-to-one threads
        // use selectedNumbers holding just the callee number.
        val type_ = threadDao.isGroupThread(threadId.toString())

        val participants_ = if (type_) {
            requireArguments().getStringArrayList("grouplist")
        } else {
            selectedNumbers.clear()
            selectedNumbers.add(phoneNumber.toString())

            selectedNumbers
        }

        request.users = participants_

        // A null thread id is sent as an empty string.
        if (threadId == null) {
            request.threadId = ""
        } else {
            request.threadId = threadId
        }
        // userId and senderId both hold the stored user_id, and profilePic and phone come from
        // preferences.
        request.userId = Preferences(requireActivity()).getString("user_id", "")
        request.senderId = Preferences(requireActivity()).getString("user_id", "")
        request.callMode = type

        request.profilePic = Preferences(mContext).getString("profile_pic", "")
        request.isActive = true
        request.phone = Preferences(requireActivity()).getString("phone", "")

        val socketManager = SocketManager
        // The payload is sent only while the socket is connected; otherwise nothing is sent and
        // nothing is shown.
        if (socketManager.getInstance().isConnected()) {
            socketManager.getInstance().makeCall("CALL", JsonMapper.toJson(request))
        }
    }

    /**
     * Builds the SEND_MESSAGE that opens a call, with empty text and callType as the call mode;
     * the reply arrives in onSendMessageResponse.
     */
    private fun startCallRequest(callType: String, CallStatus: String) {
        val request = MessageRequest()

        val db = AppDb.getInstance(requireActivity())!!
        val threadDao = db.threadDao()
        // threadId is reset to empty before the group lookup, and that empty id is the one passed
        // to isGroupThread.
        threadId = ""
        val type_ = threadDao.isGroupThread(threadId)

        var participants_: ArrayList<String>? = null

        // A group request sets only the flag; the one-to-one branch also lists the callee as the
        // single receiver.
        if (type_) {
            request.isGroup = true
        } else {
            selectedNumbers.clear()
            selectedNumbers.add(phoneNumber.toString())

            participants_ = selectedNumbers

            request.isGroup = false

            request.receivers = participants_;
        }



        var isthread=true
        // With an empty thread id, receiverId is empty and delivered is false; otherwise
        // receiverId is the thread id and delivered is true.
        if (threadId.equals("")) {
            request.receiverId = ""
            isthread=false
        } else {
            request.receiverId = threadId
        }
        request.delivered = isthread

        request.senderId = Preferences(requireActivity()).getString("user_id", "")


        request.callMode = callType

        request.text = ""


        Logger.log(request)
        val socketManager = SocketManager
        if (socketManager.getInstance().isConnected()) {
            socketManager.getInstance().sendMessage("SEND_MESSAGE", JsonMapper.toJson(request))
        }

    }
    /**
     * Opens the system insert-contact screen pre-filled with the name and number; nothing happens
     * if either is null.
     */
    fun addContact(name: String?, phoneNumber: String?) {
        if (name != null && phoneNumber != null) {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = ContactsContract.Contacts.CONTENT_TYPE
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
            startActivity(intent)
        }
    }

    /**
     * Runs only from the refresh menu item, so the address-book sync happens on demand; each run
     * adds new observers.
     */
    private fun loadContacts() {
        // Load contacts from the phone's contacts provider and update the contacts list UI
        initViewModel()
        observeViewModel()

        showProgress()
        binding.progressBar.setVisibility(View.VISIBLE)
        loadPhoneContacts()
    }

    /**
     * The view model is scoped to this fragment and built with an AuthRepository over the
     * ApiServices class.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this, ViewModelFactory(AuthRepository(ApiServices::class.java)))
            .get(ContactSyncViewModel::class.java)
    }

    private fun loadPhoneContacts() {

        readContacts()
    }

    /**
     * Any state other than STATE_LIST goes back to the list.
     */
    private fun toggleSearch() {
        when (currentState) {
            STATE_LIST -> setState(STATE_SEARCH)
            else -> setState(STATE_LIST)
        }
    }

    private fun onChatsClick(view: View) {
        toggleSearch()
    }

    /**
     * Unless the stored isBlockedByAdmin string reads "true" in any case, clears every contact's
     * selected flag and opens the new-group screen; onNewGroupClick does the same.
     */
    private fun onGroupClick(view: View) {
        if (!Preferences(requireActivity()).getString("isBlockedByAdmin", "").toBoolean()) {
            val db = AppDb.getInstance(requireActivity())!!
            db.contactDao().updateSelectedUserstatus(false)
            Navigation.findNavController(requireView()).navigate(R.id.action_contactsFragment_to_newgroupFragment)
        } else {
            showMessage(getString(R.string.you_have_been_blocked_by_admin))
        }
    }

    private fun onNewGroupClick(view: View) {
        if (!Preferences(requireActivity()).getString("isBlockedByAdmin", "").toBoolean()) {
            val db = AppDb.getInstance(requireActivity())!!
            db.contactDao().updateSelectedUserstatus(false)
            Navigation.findNavController(requireView()).navigate(R.id.action_contactsFragment_to_newgroupFragment)
        } else {
            showMessage(getString(R.string.you_have_been_blocked_by_admin))
        }
    }

    /**
     * Passes empty strings, which pass the null check, so the insert screen opens with blank
     * fields.
     */
    private fun onAddContactClick(view: View) {
        addContact("", "")
    }

    private fun onNavigateBack(view: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Refresh requires a connection and an account not blocked by the admin; help and search are
     * always handled, and other items return false.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_contacts_help -> {
                Navigation.findNavController(requireView()).navigate(R.id.action_contactsFragment_to_contactsHelpFragment)
                true
            }
            R.id.menu_contacts_refresh -> {
                if (NetworkUtil.getConnectivityStatus(requireActivity()) != 0) {
                    if (!Preferences(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
                        loadContacts()
                    } else {
                        showMessage(getString(R.string.you_have_been_blocked_by_admin))
                    }
                } else {
                   showAlert(resources.getString(R.string.alert_internet))
                }
                true
            }
                R.id.menu_search -> {
                    toggleSearch()
                    true
                }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUserUpdated(callBack: UpdateUserModel) {

    }

    override fun onMessageDeleted(callBack: DeleteMessageCallback) {

    }

    /**
     * Opens a one-to-one chat: marks the user as the current chat, sets the chat type to P2P and
     * passes the contact through a bundle.
     */
    override fun onChatClick(
        name: String?,
        receiverId: String?,
        phonenumber: String?,
        userId: String?,
        about: String?,
        blockStatus: Boolean?,
        b: Boolean?,
        threadId: String?,
        arrayusers: List<GroupMember>,
        publicKey: String?
    ) {

        AppState.setCurrentChat(userId.toString())

        val bundle: Bundle = Bundle()

        bundle.putString(displayNameKey, name)
        bundle.putString(receiverIdKey, receiverId)
        bundle.putString(phoneNumberKey, phonenumber)

        val db = AppDb.getInstance(requireActivity())
        val threadDao = db!!.threadDao()
        // The thread id is looked up by receiverId with the false flag; a missing thread leaves
        // the key with whatever getThreadId returns.
        bundle.putString(threadIdKey, threadDao.getThreadId(receiverId.toString(), false))
        bundle.putString(aboutKey, about)
        // A null blockStatus throws here before navigation.
        bundle.putBoolean(blockStatusKey, blockStatus!!)

        AppState.setChatType("P2P")

        bundle.putBoolean("chatType", false)
        bundle.putString("publicKey", publicKey)

        Navigation.findNavController(requireView()).navigate(
            R.id.action_mainFragment_to_messagesFragment,
            bundle
        )
    }

    /**
     * Read and delivery acknowledgements both go to the handler's status update on the UI thread.
     */
    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {
       requireActivity().runOnUiThread{
           handleResponseJ(response)
       }

    }

    private fun handleResponseJ(response: ReadCallback) {
        try {
            SocketEventHandler.handleStatusUpdate(requireActivity(),response)

        }
        catch (e: Exception)
        {

        }
    }

    override fun onBlockUserResponse(callBack: BlockUserCallBack) {

    }

    /**
     * Status broadcasts are applied on the UI thread because handleResponseL changes adapter rows.
     */
    override fun onOnlineBroadcast(response: ResponseLastSeen) {

        requireActivity().runOnUiThread{
           handleResponseL(response)
       }
    }

    /**
     * The adapter status update runs only while the account is not blocked by the admin. Before
     * the first page binds an adapter,
     * the lateinit access throws and the catch swallows it.
     */
    private fun handleResponseL( response: UserStatusResponse) {
        try {
            if(!Preferences(mContext).getString("isBlockedByAdmin","").toBoolean())
            {
                if (tabType == "Chats") {

                    chatAdapter.updateContact(response.senderId.toString(), response.status.toString(),response.lastSeen.toString());

                } else {

                    callAdapter.updateContactInfo(response.senderId.toString(), response.status.toString(),response.lastSeen.toString());

                }
            }
        }
        catch (e: Exception)
        {

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Group changes are passed to the handler, which applies them and acknowledges.
     */
    override fun onGroupUpdated(callBack: GroupUpdateCallback) {

        requireActivity().runOnUiThread{
            handleResponseG(callBack)
        }
    }

    private fun handleResponseG(callBack: GroupUpdateCallback) {
        try {
            SocketEventHandler.handleGroupEventAndAck(requireActivity(),callBack)

        } catch (e: Exception) {

        }
    }

    /**
     * Takes the downloader from the application object before setupList so incoming media can use
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        kDownloader = (requireActivity().applicationContext as AppController).downloader
        setupList()
    }

    override fun onConnected() {

    }

    override fun onConnectionFailed() {

    }

    /**
     * Opens the contact options dialog in the child fragment manager, wired to callListener for
     * the actions it offers.
     */
    override fun onChatSelected(
        profile_pic: String?,
        name: String?,
        username: String?,
        receiverId: String?,
        phonenumber: String?,
        lastseen: String?,
        b: Boolean?,
        blockstatus: Boolean?,
        about: String?,
        arrayusers: List<GroupMember>,
        publicKey: String?
    ) {

        val alertDialog3: ContactProfileDialog =
            ContactProfileDialog(    profile_pic,name,username,receiverId,phonenumber,lastseen,b,blockstatus,about,arrayusers,publicKey)
        alertDialog3.setListener(callListener)
        alertDialog3.show(childFragmentManager, ContactProfileDialog::class.java.simpleName)
    }

    /**
     * Handles the dialog's actions; the call entries check admin block, connectivity, account
     * status and the block list before starting a call.
     */
    private val callListener: ContactProfileDialog.ContactActionListener = object : ContactProfileDialog.ContactActionListener {
        // The thread id here is looked up by phone number, not by receiverId; group profiles skip
        // the block flag.
        override fun onViewProfile(profilePhoto: String?,
                       name: String?,
                       receiverId: String?,
                       number: String?,
                       about: String?,
                       isGroup: Boolean?,
                       userId: String?,
                       blockStatus: Boolean?
        ) {

            AppState.setCurrentChat(userId.toString())

            val bundle: Bundle = Bundle()

            bundle.putString("name", name)
            bundle.putString("profilePhoto", profilePhoto)
            bundle.putString("number", number)
            bundle.putString("lastseen", "")
            bundle.putString("about", about)

            val db =
                AppDb.getInstance(requireActivity())
            val threadDao = db!!.threadDao()
            val threadid = threadDao.getThreadId(number.toString(),false)
            bundle.putString("threadid", threadid)
            bundle.putString(receiverIdKey, receiverId)

            if (isGroup == true) {

                Navigation.findNavController(requireView()).navigate(
                    R.id.action_mainFragment_to_viewGroupProfileFragment,
                    bundle
                )
            } else {
                // A one-to-one profile needs a non-null blockStatus; null throws.
                bundle.putBoolean("blockStatus", blockStatus!!)

                Navigation.findNavController(requireView()).navigate(
                    R.id.action_mainFragment_to_viewuserProfileFragment,
                    bundle
                )
            }

        }

        // Opens a one-to-one chat with the same keys as onChatClick, but the public key is always
        // sent empty.
        override fun onOpenChat(profilePhoto: String?,
                       name: String?,
                       receiverId: String?,
                       phoneNumber: String?,
                       userId: String?,
                       about: String?,
                       blocked: Boolean?,
                       admin: Boolean?,
                       grouppic: String?,
                       arrayusers: List<GroupMember>
        ) {

            AppState.setCurrentChat(userId.toString())

            val bundle: Bundle = Bundle()

            bundle.putString(displayNameKey, name)
            bundle.putString(receiverIdKey, receiverId)
            bundle.putString(phoneNumberKey, phoneNumber)

            val db =
                AppDb.getInstance(requireActivity())
            val threadDao = db!!.threadDao()
            val threadid = threadDao.getThreadId(receiverId.toString(),false)

            bundle.putString(threadIdKey, threadid)
            bundle.putString(aboutKey, about)

            bundle.putBoolean(blockStatusKey, blocked!!)


            AppState.setChatType("P2P")

            bundle.putBoolean("chatType", false)

            bundle.putString("publicKey","");
            Navigation.findNavController(requireView()).navigate(
                R.id.action_mainFragment_to_messagesFragment,
                bundle
            )

        }

        // The photo path is the shared image directory plus the name ContactNameResolver.resolve
        // derives from chatName; the threadId key carries the phone number.
        override fun onViewPhoto(chatName: String?, chatStatus: Boolean?, contactPhone: String?, chatType: Boolean?, recevier_Id: String) {

            val bundle: Bundle = Bundle()

            bundle.putString("mediaPath", ChatUtils.imagePath + ContactNameResolver.resolve(chatName))
            bundle.putString("threadId", contactPhone)

            bundle.putString("receiverId", recevier_Id)

            Navigation.findNavController(requireView()).navigate(
                R.id.action_mainFragment_to_viewProfilePictureFragment,
                bundle
            )
        }

        // Checks run in order: admin block, then connectivity, then account status "Inactive",
        // then the block list; the first failure shows its message and no call starts.
        override fun onVideoCall(
            contactPhone: String?,
            chatName: String?,
            chatStatus: String?,
            chatType: Boolean?,
            arrayUsers: String?
        ) {

            if (!Preferences(mContext).getString("isBlockedByAdmin", "").toBoolean()) {

                val db =
                    AppDb.getInstance(requireActivity())
                val blockedDao = db!!.blockedDao()
                // The callee counts as blocked when the blocked-number lookup returns the same
                // number.
                val number = blockedDao.getBlockedNumber(contactPhone.toString())

                phoneNumber = contactPhone
                profilePic = chatStatus

                if (NetworkUtil.getConnectivityStatus(requireActivity()) != 0) {

                    if (AppState.getAccountStatus() != "Inactive") {
                        if (number != contactPhone.toString()) {

                            registerSocket()
                            startCallRequest(
                                "videoCall",
                                "videoCall"
                            )
                        } else {
                            showMessage(
                                resources.getString(R.string.unblock_callcontentmsg)
                            )
                        }
                    } else {
                        showMessage(
                            resources.getString(R.string.cant_place_call)
                        )
                    }
                } else {
                    showAlert(resources.getString(R.string.alert_internet))
                }
            } else {
                showMessage(getString(R.string.you_have_been_blocked_by_admin))
            }
        }

        override fun onAudioCall(
            contactPhone: String?,
            chatName: String?,
            chatStatus: String?,
            chatType: Boolean?,
            arrayUsers: String?
        ) {

            // Taps within one second of an accepted tap are ignored; the flag is restored by a
            // main-looper callback 1000 ms later whatever the outcome.
            if (isClickEnabled) {

                isClickEnabled = false
                if (!Preferences(mContext).getString("isBlockedByAdmin", "").toBoolean()) {

                    val db = AppDb.getInstance(requireActivity())
                    val blockedDao = db!!.blockedDao()
                    val number = blockedDao.getBlockedNumber(contactPhone.toString())

                    phoneNumber = contactPhone
                    profilePic = chatStatus

                    if (NetworkUtil.getConnectivityStatus(requireActivity()) != 0) {
                        if (AppState.getAccountStatus() != "Inactive") {
                            if (number != contactPhone.toString()) {
                                registerSocket()
                                startCallRequest(
                                    "audioCall",
                                    "audioCall"
                                )
                            } else {
                                showMessage(
                                    resources.getString(R.string.unblock_callcontentmsg)
                                )
                            }
                        } else {
                            showMessage(
                                resources.getString(R.string.cant_place_call)
                            )
                        }
                    } else {
                        showAlert(resources.getString(R.string.alert_internet))
                    }

                } else {
                    showMessage(getString(R.string.you_have_been_blocked_by_admin))
                }

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ isClickEnabled = true }, 1000) // Delay for 1 second
            }
        }

    }

    override fun onParticipantRemoved(callBack: RemoveGroupUserCallBack) {

    }

    /**
     * Same checks as the dialog entries, with a one-second debounce; a callType other than "Audio"
     * or "Video" passes the checks but sends nothing.
     */
    override fun startCall(
        type: String?,
        chatitem: String?,
        callType: String?,
        token: String?,
        isvideo: Boolean?,
        chatfileuri: String?
    ) {
        if(isCallEnabled) {
            isCallEnabled = false
            if (!Preferences(mContext).getString("isBlockedByAdmin", "").toBoolean()) {

                val db =
                    AppDb.getInstance(requireActivity())
                val blockedDao = db!!.blockedDao()
                val number = blockedDao.getBlockedNumber(chatitem.toString())

                phoneNumber = chatitem
                profilePic = token

                if (NetworkUtil.getConnectivityStatus(requireActivity()) != 0) {
                    if (AppState.getAccountStatus() != "Inactive") {
                        if (number != chatitem.toString()) {
                            registerSocket()
                            if (callType == "Audio") {
                                startCallRequest(
                                    "audioCall",
                                    "audioCall"
                                )
                            } else if (callType == "Video") {
                                startCallRequest(
                                    "videoCall",
                                    "videoCall"
                                )
                            }
                        } else {
                            showMessage(
                                resources.getString(R.string.unblock_callcontentmsg)
                            )
                        }
                    } else {
                        showMessage(
                            resources.getString(R.string.cant_place_call)
                        )
                    }
                } else {
                    showAlert(resources.getString(R.string.alert_internet))
                }

            } else {
                showMessage(getString(R.string.you_have_been_blocked_by_admin))
            }

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ isCallEnabled = true }, 1000) // Delay for 1 second
        }
    }

    /**
     * Only hops to the UI thread; the handler does nothing with the reply.
     */
    override fun onCallResponse(response: LiveKitTokenCallBack) {

        requireActivity().runOnUiThread{
            handleResponseC(response)
        }

    }

    private fun handleResponseC(
        response: CallEndResponse
    ) {
        try {
            // The call screens act on ANSWER_CALL, REJECT_CALL and END_CALL: nothing to do here.
        } catch (e: Exception) {

        }
    }

    override fun onUpdateGroupResponse(callBack: UpdateGroupCallBack) {

    }

    /**
     * Added members are passed to the handler on the UI thread.
     */
    override fun onParticipantsAdded(response: ResponseAddParticipants) {

        requireActivity().runOnUiThread{
            handleResponseM(response)
        }

    }

    private fun handleResponseM(
        response: MemberUpdateCallback
    ) {
        try {
            SocketEventHandler.onMembersAdded(requireActivity(),response)
        } catch (e: Exception) {

        }
    }

    /**
     * Delivery updates use the same status handler as acknowledgements.
     */
    fun onMessageDelivered(response: ResponseAcknowledgementMessage) {

        requireActivity().runOnUiThread{
            handleResponseF(response)
        }


    }

    private fun handleResponseF(
        response: DeliveredCallback
    ) {
        try {
            SocketEventHandler.handleStatusUpdate(requireActivity(),response)
        } catch (e: Exception) {

        }
    }

    override fun onSocketJoined() {

    }

    /**
     * New messages go to the handler's delivery processing on the UI thread.
     */
    fun onNewMessage(response: IncomingMessage) {

        requireActivity().runOnUiThread{
            handleSocketResponse(response)
        }

    }

    private fun handleSocketResponse(
        response: NewMessageResponse
    ) {
        try {
            SocketEventHandler.processDelivery(requireActivity(),response)
        } catch (e: Exception) {

        }
    }

    /**
     * Logs the event, then passes it to the call-status handler with the stored thread, user,
     * number, call type and name plus the notification manager.
     */
    override fun onCallEvent(response: ResponseJoinRoom) {

        Logger.log("Call Response -- $response")
        requireActivity().runOnUiThread{
            handleMissedCall(response)
        }


    }

    private fun handleMissedCall(
       response: CallResponse
    ) {
        try {
            // The call details come from preferences under "threadid", "userId", "number",
            // "calltype" and "notiuserName", and the notification title is "Missed Call".
            SocketEventHandler.handleCallStatus(requireActivity(),response,
                Preferences(requireActivity()).getString("threadid", ""),
                Preferences(requireActivity()).getString("userId", ""),
                Preferences(requireActivity()).getString("number", ""),
                Preferences(requireActivity()).getString("calltype", ""),


                notificationManager,"Missed Call",Preferences(requireActivity()).getString("notiuserName", "")
            )
        } catch (e: Exception) {

        }
    }

    override fun onTyping(callBack: TypingCallback) {

    }

    /**
     * Third step of placing a call: the server's reply to INITIATE_CALL opens the call.
     */
    override fun onMakeCallResponse(callBack: MakeCallCallBack) {

        requireActivity().runOnUiThread{
            handleCallBack(callBack)
        }

    }

    private fun handleCallBack(
        callBack: CallInitiatedCallback
    ) {
        try {
            // threadId must be non-null here; it holds the id set in handleCallStarted.
            SocketEventHandler.startCall(requireActivity(),callBack,
                threadId!!,profilePic,phoneNumber,""
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Second step of placing a call: the SEND_MESSAGE reply carries the thread.
     */
    override fun onSendMessageResponse(callBack: SendMessageCallBack) {

        requireActivity().runOnUiThread{
            handleCallStarted(callBack)
        }
    }

    /**
     * Stores the thread id and sends INITIATE_CALL for the mode echoed back; a null thread becomes
     * the string "null", and other types send nothing.
     */
    private fun handleCallStarted(
        callBack: MessageSentCallback
    ) {
        threadId = callBack.thread?.id.toString()
        // Already on the UI thread here, so runOnUiThread runs the block at once.
        requireActivity().runOnUiThread{
            val type = callBack.type
            if (type == "audioCall") {

                registerSocket()
                sendCallRequest("Audio", callBack.thread?.id.toString(), phoneNumber.toString())
            } else if (type == "videoCall") {

                registerSocket()
                sendCallRequest("Video", callBack.thread?.id.toString(), phoneNumber.toString())
            }
        }
    }

    /**
     * Received messages go to the handler with the downloader so attached media can be fetched.
     */
    override fun onMessageReceived(response: IncomingMessage) {

        requireActivity().runOnUiThread{
            handleDownloadResponse(response)
        }

    }

    private fun handleDownloadResponse(
        response: NewMessageResponse
    ) {
        try {
            SocketEventHandler.onReceiver(requireActivity(),response,
                kDownloader)
        } catch (e: Exception) {

        }
    }

    /**
     * Order matters: the binding and contact view model must exist before setState reloads the
     * list, and socketListener is set here so registerSocket in onViewCreated has a listener.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = inflater.context
        _binding = FragmentContactsBinding.inflate(inflater, container, false)


        val db = AppDb.getInstance(requireContext())!!
        val contactDao = db.contactDao()

        contactVM = ViewModelProvider(this, DaoViewModelFactory(ContactRepository(contactDao)))
            .get(ContactListViewModel::class.java)

        notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        setState(STATE_LIST)

        // Sets the shared sync flag to "Yes" each time the view is created.
        AppState.setSyncFlag("Yes")

        socketListener = this

        return rootView
    }

    companion object {
        /**
         * Contact id, display name and number columns of the phone data table; readContacts reads
         * only the name and number.
         */
        private val projection = arrayOf("contact_id", "display_name", "data1")
    }

}
