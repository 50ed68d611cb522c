/*
 * Runs the main screen: a two-page pager of chat and call tabs, an optional horizontal row of
 * recent online users, a toolbar with search and a side menu, and an add button that routes to
 * other destinations through the navigation controller. onViewCreated builds the view model, picks
 * the starting page from the "Type" argument, then wires the back-press, toolbar and button
 * handlers. onResume checks the session each time the screen returns. The page listener keeps
 * currentTab in step with the visible page, and showSideMenu reads it. A 401 error or a device id
 * mismatch both end in logoutOtherDevice.
 */
package com.torvino.view.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.torvino.MainActivity
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.services.SocketReconnectionService
import com.torvino.view.auth.AuthActivity
import app.chat.adapters.OnlineUserAdapter
import api.ApiServices
import base.BaseFragment
import viewmodel.ViewModelFactory
import databinding.FragmentMainBinding
import app.dialogs.MessageDialog
import entity.ContactEntity
import relation.GroupMemberEntity
import app.auth2.AuthRepository
import app.socket2.SocketHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender as MessageMapper
import app.chat.util.SharedPrefs as PrefsHelper
import app.auth.AuthViewModel
import java.util.ArrayList

class MainFragment : BaseFragment() {

    private val tag = "MainActivity"
    lateinit var mContext: Context
    /**
     * Replaced by the recent-users query result in showOnlineUserList and handed to
     * OnlineUserAdapter.
     */
    private var userList: MutableList<ContactEntity> = ArrayList()
    private var _binding: FragmentMainBinding? = null
    /**
     * Non-null view of _binding, usable only after onCreateView has inflated it; reading it while
     * _binding is null throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: AuthViewModel

    private val sideKey = "side"
    private val chatsTab = "Chats"
    private val callsTab = "Calls"
    /**
     * Holds chatsTab or callsTab, is set in onPageSelected, and decides which popup showSideMenu
     * inflates.
     */
    var currentTab = chatsTab

    /**
     * Argument keys for the bundle built in onChatClick.
     */
    private val displayNameKey = "display_name"
    private val receiverIdKey = "receiver_id"
    private val phoneNumberKey = "phonenumber"
    private val threadIdKey = "threadId"
    private val aboutKey = "about"
    private val blockStatusKey = "blockstatus"


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before observeViewModel and loadUserProfile, since both read
        // it.
        viewModel = ViewModelProvider(this, ViewModelFactory(AuthRepository(ApiServices::class.java))).get(AuthViewModel::class.java)

        observeViewModel()

        val bundle = arguments
        val type = bundle?.getString("Type")

        // The listener is registered before setupPager sets the adapter and starting item.
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
        binding.viewPager.setPagingEnabled(false)

        // Joining a call: open the Calls tab and hide the online users
        if (type == "Call") {
            MessageMapper.log("Type -- Call")


            binding.onlineUsersList.visibility = View.GONE
            binding.onlineUsersLayout.visibility = View.GONE

            // Index 1 is CallTabFragment in TabPagerAdapter's order.
            setupPager(1)

        } else {

            // Normal start: show the online users and open the Chats tab
            MessageMapper.log("Type -- Message")
            showOnlineUserList()
            // Index 0 is ChatTabFragment; any "Type" other than "Call", including a missing one,
            // lands here.
            setupPager(0)

        }

        // Handle back press: close the app on the "Chats" tab, otherwise go back to "Chats"
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.viewPager.currentItem == 0) { // If on "Chats" tab, exit app
                    requireActivity().finishAffinity()
                } else {
                    binding.viewPager.currentItem = 0  // Ensure we go back to "Chats" tab
                }
            }
        })


        binding.toolbar.setOnMenuItemClickListener { menuItem ->

            when (menuItem.itemId) {
                R.id.menu_search -> {

                    // Position 0 opens chat search and 1 opens call search; other positions
                    // navigate nowhere but still return true, which consumes the click.
                    when (binding.viewPager.currentItem) {
                        0 -> Navigation.findNavController(requireView()).navigate(R.id.action_mainFragment_to_searchChatFragment)

                        1 -> Navigation.findNavController(requireView()).navigate(R.id.action_mainFragment_to_searchcallFragment)
                    }

                    true
                }

                R.id.menu_sidemenu -> {
                    // Anchors the popup to the toolbar item's view, looked up in the activity's
                    // hierarchy.
                    val view = requireActivity().findViewById<View>(R.id.menu_sidemenu)
                    showSideMenu(view)
                    true
                }

                else -> false
            }
        }

        binding.addButton.setOnClickListener {
            val bundle = Bundle()
            // The "side" argument tells the contacts screen which tab started it, e.g. page 1
            // sends "Calls"; any other position returns without navigating.
            when (binding.viewPager.currentItem) {
                0 -> bundle.putString(sideKey, chatsTab)
                1 -> bundle.putString(sideKey, callsTab)
                else -> return@setOnClickListener
            }
            Navigation.findNavController(requireView()).navigate(R.id.action_mainFragment_to_contactsFragment, bundle)
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a session that now belongs to another device is caught whenever
        // the user comes back here.
        loadUserProfile()

    }

    // Observes call history and status events
    private fun observeViewModel() {
        // Loading events are consumed here with no visible effect.
        viewModel.loadingEvent.observe(requireActivity()) {
            it.getContentIfNotHandled()
        }

        viewModel.errorEvent.observe(requireActivity()) {
            val status = it.getContentIfNotHandled()
            if (status != null) {
                // Only the first part of the status is used; HTTP 401 (unauthorized) triggers the
                // full logout.
                val (code, _, _) = status
                MessageMapper.log("Code --$code")
                if (code == 401) {
                    logoutOtherDevice()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mContext = inflater.context
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupPager(tabPosition: Int) {
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
        // visible tab reaches the resumed state.
        val adapter = TabPagerAdapter(childFragmentManager, 1)
        // With two pages, a limit of 1 keeps the other page alive while one is shown.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = tabPosition
        binding.tabIndicator.show()
        // setupWithViewPager rebuilds the tabs from the adapter, so setupTabs has to run after it
        // to attach the custom tab views.
        binding.tabs.setupWithViewPager(binding.viewPager)
        setupTabs(binding.tabs.tabCount)
    }

    /**
     * Two fixed pages: 0 is chats and 1 is calls. The fragments are built in init, so each
     * setupPager call creates fresh instances.
     */
    class TabPagerAdapter(fm: FragmentManager, behavior: Int) :
        FragmentPagerAdapter(fm, behavior) {
        private val fragments: ArrayList<Fragment> = ArrayList()

        init {
            fragments.add(ChatTabFragment())
            fragments.add(CallTabFragment())
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // Hard-coded to match the two fragments added in init.
            return 2
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupTabs(tabCount: Int) {
        for (i in 0 until tabCount) {
            val tab = binding.tabs.getTabAt(i)
            val customTab = LayoutInflater.from(requireContext()).inflate(R.layout.customtab, null)

            val tabIcon = customTab.findViewById<ImageView>(R.id.tabIcon)
            val tabCounter = customTab.findViewById<TextView>(R.id.tabCounter)

            when (i) {
                0 -> {
                    tabIcon.setImageResource(R.drawable.ic_tab_chat)
                    // Reads the unread count from the database on the calling thread and sets it
                    // as text when it is nonzero. The counter view is then hidden whatever the
                    // count.
                    val unReadCount =
                        AppDb.getInstance(requireContext())!!.chatDao().getUnreadCount()
                    if (unReadCount != 0) {
                        tabCounter.text =
                            AppDb.getInstance(requireContext())!!.chatDao().getUnreadCount()
                                .toString()

                    }

                    tabCounter.visibility = View.GONE

                }

                1 -> {
                    tabIcon.setImageResource(R.drawable.ic_tab_call)
                    tabCounter.visibility = View.GONE

                }

            }

            // getTabAt can return null, and the safe call skips that tab.
            tab?.customView = customTab
        }
    }

    private fun showSideMenu(view: View) {

        // These branches match the literal values of chatsTab and callsTab.
        when (currentTab) {
            "Chats" -> {

                val popupMenu = PopupMenu(requireActivity(), view)
                popupMenu.menuInflater.inflate(R.menu.menu_main_activity_side_options, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener({ item ->
                    if (item.itemId == R.id.menu_main_new_group) {
                        // The flag is stored as a string. parseBoolean is true only for "true" in
                        // any case, so a missing or empty value counts as not blocked.
                        if (java.lang.Boolean.parseBoolean(PrefsHelper(requireActivity()).get("isBlockedByAdmin", ""))) {
                            showMessage(getString(R.string.you_have_been_blocked_by_admin))
                        } else {
                            openNewGroup()
                        }
                    }
                    true
                })
                popupMenu.show()
            }

            "Calls" -> {

                val popupMenu = PopupMenu(requireActivity(), view)
                popupMenu.menuInflater.inflate(R.menu.menu_main_activity_calls, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener({ item ->
                    if (item.itemId == R.id.menu_main_clear_call_log) {

                        if (java.lang.Boolean.parseBoolean(PrefsHelper(requireActivity()).get("isBlockedByAdmin", ""))) {
                            showMessage(getString(R.string.you_have_been_blocked_by_admin))
                        } else {

                            // Deletes only when at least one row exists, then rebuilds the pager
                            // on page 1 so the calls tab and the custom tab views are recreated.
                            if(AppDb.getInstance(requireActivity())!!.callLogDao().getAll().isNotEmpty()) {
                                AppDb.getInstance(requireActivity())!!.callLogDao().deleteAll()
                                showToast("Call log deleted")
                                setupPager(1)
                            }else{
                                showToast("No Call log found")
                            }

                        }
                    }
                    true
                })
                popupMenu.show()
            }
        }
    }

    /**
     * API call to check user profile. Logs out if the session belongs to another device.
     */


    private fun loadUserProfile() {

        // User id and access token come from preferences and fall back to empty strings when
        // absent.
        val userId = PrefsHelper(requireActivity()).get("user_id", "")

        // Each resume starts and observes a new request, with this fragment as the lifecycle
        // owner.
        viewModel.doUserStatus("Bearer ${PrefsHelper(requireActivity()).getString("acesstoken", "")}", userId)
            .observe(this) { result ->

                try {
                    if (result.success == true) {
                        hideProgress()

                        // A null data or deviceId also differs from this device's Android id, so a
                        // successful response without a device id logs out as well.
                        if (result.data?.deviceId != ChatUtils.getAndroidId(requireActivity())) {
                            logoutOtherDevice()
                        }
                    }
                } catch (e: Exception) {

                }
            }

    }

    /**
     * Handles user logout from other device or session mismatch.
     */
    private fun logoutOtherDevice() {
        // Closes the socket, wipes preferences and every table, stops the reconnection service,
        // and only then opens the auth screen.
        SocketHandler.getInstance().closeSocket()
        PrefsHelper(requireActivity()).clear()
        AppDb.getInstance(requireActivity())!!.clearAllTables()
        requireActivity().stopService(Intent(requireActivity(), SocketReconnectionService::class.java))
        openActivity(requireActivity(), AuthActivity::class.java, null)
        showToast("You logged in another device")

    }

    private fun openNewGroup() {

        // Passes false to the contact DAO's selected-status update before the new-group screen
        // opens.
        AppDb.getInstance(requireActivity())!!.contactDao().updateSelectedUserstatus(false)

        Navigation.findNavController(requireView()).navigate(R.id.action_mainFragment_to_newgroupFragment)

    }


    private fun showMessage(message: String) {
        // The dialog is shown in the child fragment manager, tagged with its simple class name.
        MessageDialog(message).show(childFragmentManager, MessageDialog::class.java.simpleName)

    }

    private fun showOnlineUserList() {

        try {
            // The body switches to the main dispatcher because it touches views, so the query also
            // runs on the main thread.
            GlobalScope.launch {

                withContext(Dispatchers.Main) {

                    val singleList = AppDb.getInstance(requireActivity())!!.onlineUserDao().getRecentUsers()

                    // With an empty result only the list is hidden; onlineUsersLayout keeps
                    // whatever visibility it had.
                    if (singleList.size > 0) {// If list is not empty, show RecyclerView
                        binding.onlineUsersLayout.visibility = View.VISIBLE
                        binding.onlineUsersList.visibility = View.VISIBLE
                        userList.clear()
                        // After this assignment userList refers to the query's own list, so the
                        // clear above only empties the previous list.
                        userList = singleList as MutableList<ContactEntity>


                        binding.onlineUsersList.setHasFixedSize(true)
                        binding.onlineUsersList.isNestedScrollingEnabled = false
                        binding.onlineUsersList.layoutManager =
                            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)

                        val onlineUserListAdapter =
                            OnlineUserAdapter(requireActivity(), userList, this@MainFragment)
                        binding.onlineUsersList.adapter = onlineUserListAdapter


                    } else {

                        binding.onlineUsersList.visibility = View.GONE

                    }
                }
            }

        } catch (ex: Exception) {
        }
    }

    /**
     * Opens a one-to-one chat. The thread id is looked up by phone number with false as the second
     * argument; a null number becomes the string "null" through toString.
     */
    override fun onChatClick(
        displayname: String?,
        recevierid: String?,
        number: String?,
        userPicture: String?,
        aboutMe: String?,
        isSelected: Boolean?,
        isGroup: Boolean?,
        groupId: String?,
        arrayusers: List<GroupMemberEntity>,
        contactPublicKey: String?
    ) {
        val bundle3 = Bundle().apply {
            putString(displayNameKey, displayname)  // Display Name
            putString(receiverIdKey, recevierid)  // Receiver ID
            putString(phoneNumberKey, number)  // Phone Number
            putString(
                threadIdKey,
                AppDb.getInstance(requireActivity())!!.chatDao().getThreadId(
                    number.toString(),
                    false
                )
            )  // Thread ID
            putString(aboutKey, aboutMe)
            // A null isSelected throws here.
            putBoolean(blockStatusKey, isSelected!!)
            // The chat type is set globally while the bundle is built, and "chatType" false is
            // passed along with it.
            AppConfig.setChatType("P2P")
            putBoolean("chatType", false)
            putString("publicKey", contactPublicKey)
        }
        Navigation.findNavController(requireView()).navigate(R.id.action_mainFragment_to_messagesFragment, bundle3)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }


        override fun onPageScrollStateChanged(i: Int) {
            // Once scrolling settles, the pager is moved to the tab strip's selected position, so
            // the pager follows the tabs.
            if (i == ViewPager.SCROLL_STATE_IDLE) {
                binding.viewPager.setCurrentItem(binding.tabs.selectedTabPosition, true)
            }
            Log.d(logTag, "onPageScrollStateChanged: State: $i")
        }


        // Page 0 shows the add button with the chat icon; page 1 swaps only the icon and leaves
        // the button's visibility unchanged.
        override fun onPageSelected(i: Int) {
            when (i) {
                0 -> {
                    setMainBarVisible(true)
                    binding.addButton.show()
                    binding.tabIndicator.show()
                    binding.addButton.setImageDrawable(
                        requireActivity().getDrawable(R.drawable.ic_comment_white_24dp)
                    )
                    currentTab = chatsTab
                }

                1 -> {
                    setMainBarVisible(true)
                    binding.addButton.setImageDrawable(
                        requireActivity().getDrawable(R.drawable.ic_add_ic_call_white_24dp)
                    )
                    binding.tabIndicator.show()
                    currentTab = callsTab
                }
            }
        }

    }


    /**
     * The safe cast makes this do nothing when the host is not MainActivity.
     */
    fun setMainBarVisible(show: Boolean) {
        (activity as? MainActivity)?.animateBottomNavVisibility(show)
    }

    /**
     * Exposes tag for logging, as the scroll-state callback does.
     */
    val logTag: String
        get() {
            return tag
        }
}
