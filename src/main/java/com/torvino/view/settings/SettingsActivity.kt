/*
 * Hosts the settings navigation graph and drives one shared toolbar from the current destination.
 * onCreate binds the layout and builds AuthViewModel through a factory over AuthRepository. It
 * then starts logging the view model's loading and error events and connects the nav controller
 * and the toolbar back button. Each onResume calls checkLogin, which asks the server for the user
 * status using the stored token and user id. If the returned device id differs from this device's
 * Android id, the local session is wiped and AuthActivity is opened. The lateinit binding,
 * viewModel and navController are set in onCreate, before the listeners and onResume use them.
 */
package com.torvino.view.settings

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import api.ApiServices
import app.auth.AuthViewModel
import base.BaseActivity
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.services.SocketReconnectionService
import com.torvino.view.auth.AuthActivity
import app.databinding.SettingsBinding
import app.auth2.AuthRepository
import response.ResponseUserStatus as ApiResponse
import app.socket2.SocketHandler
import app.chat.util.ChatUtils
import app.chat.util.SharedPrefs
import viewmodel.ContactsViewModel
import viewmodel.Event
import viewmodel.ViewModelFactory

class SettingsActivity : BaseActivity() {

    lateinit var binding: SettingsBinding
    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavController

    private lateinit var viewModel: AuthViewModel

    private val titleKey = "title"
    private val logTag = "CheckLogin API"

    private fun onNavDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (destination.id) {
            R.id.recycleViewFragment -> {
                // recycleViewFragment takes its toolbar title from its "title" argument; without
                // arguments the toolbar keeps whatever the previous destination set.
                if (arguments != null) {
                    binding.toolbar.visibility = View.VISIBLE
                    binding.toolbar.title = arguments.getString(titleKey)
                } else {
                    return
                }
            }

            R.id.contactsFragment,
            R.id.changeGroupSubjectFragment,
            R.id.searchChatFragment,
            R.id.searchCallFragment,
            R.id.callInfoFragment,
            R.id.mainFragment,
            R.id.contactsHelpFragment,
            R.id.addParticipantsFragment,
            R.id.sendMediaFragment,
            R.id.newgroupFragment,
            R.id.messagesFragment,
            R.id.viewUserProfileFragment,
            R.id.createGroupFragment,
            R.id.viewGroupProfileFragment,
            R.id.docListFragment -> {
                // Every destination in this list hides the shared toolbar completely.
                binding.toolbar.visibility = View.GONE
            }

            else -> {
                binding.toolbar.visibility = View.VISIBLE
                // All other destinations show the toolbar with their label from the navigation
                // graph.
                binding.toolbar.title = destination.label
            }
        }
    }

    private fun onBackClicked(view: View) {
        val currentDestination = navController.currentDestination!!
        // On the settings root the back arrow closes the activity; on any deeper screen it goes up
        // one level.
        if (currentDestination.id == R.id.settingsFragment) {
            finish()
        } else {
            navController.navigateUp()
        }
    }

    private fun observeViewModel() {
        // Because AuthViewModel can be assigned to a ContactsViewModel, the observed events are
        // the ones declared on ContactsViewModel.
        val contactsViewModel: ContactsViewModel = viewModel
        contactsViewModel.loadingEvent.observe(this) {
            onSetupObserved(it)
        }
        contactsViewModel.errorEvent.observe(this) {
            onSettingsObserved(it)
        }
    }

    private fun onSetupObserved(it: Event<Pair<Boolean, String>>) {
        val setupInfo = it.getContentIfNotHandled()
        if (setupInfo != null) {
            // Only the String half of the pair is logged; null content is skipped.
            Log.e(logTag, "setupObserver1: ${setupInfo.second}")
        }
    }

    private fun onSettingsObserved(it: Event<Triple<Int, String, Boolean>>) {
        val userStatus = it.getContentIfNotHandled()
        if (userStatus != null) {
            // Only the Int part of the triple is logged.
            Log.e(logTag, "setupObserver: ${userStatus.first}")
        }
    }

    private fun checkLogin() {
        // The stored "acesstoken" value is sent with a "Bearer " prefix, together with the stored
        // "user_id".
        viewModel.doUserStatus(
            "Bearer ${SharedPrefs(this).get("acesstoken", "")}",
            SharedPrefs(this).get("user_id", "")
        ).observe(this) {
            onCheckLoginResult(it)
        }
    }

    private fun onCheckLoginResult(it: ApiResponse) {
        try {
            // Only success exactly true is acted on; false or null leaves the session as it is.
            if (it.success == true) {
                hideProgress()
                val data = it.data
                val apiDeviceId = data?.deviceId
                val androidDeviceId = ChatUtils.getAndroidId(this)
                // If data is null, apiDeviceId is null, so the session is wiped unless
                // getAndroidId also returns null.
                if (apiDeviceId != androidDeviceId) {
                    // The socket is closed first, then preferences and database are cleared, the
                    // reconnection service stopped, and the login screen opened.
                    SocketHandler.getInstance().closeSocket()
                    SharedPrefs(this).clear()
                    val db = AppDb.getInstance(this)!!
                    db.clearAllTables()
                    stopService(Intent(this@SettingsActivity, SocketReconnectionService::class.java))
                    openActivity(this, AuthActivity::class.java, null)
                    showMessage("You logged in another device")
                }
            }
        } catch (e: Exception) {
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = resources.getString(R.string.settings)
        val authRepository = AuthRepository(ApiServices::class.java)
        // The view model is scoped to this activity through the provider, so the same instance is
        // reused across configuration changes.
        viewModel = ViewModelProvider(this, ViewModelFactory(authRepository)).get(AuthViewModel::class.java)
        hideProgress()
        observeViewModel()

        // The settings container must hold a NavHostFragment, otherwise this cast throws.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentSettingsContainer) as NavHostFragment
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onNavDestinationChanged(controller, destination, arguments)
        }
        binding.toolbar.setNavigationOnClickListener { view ->
            onBackClicked(view)
        }
    }

    override fun onResume() {
        super.onResume()
        // The login is rechecked on every resume, so a login on another device is detected when
        // the user returns to this screen.
        checkLogin()
    }
}
