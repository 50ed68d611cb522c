/*
 * Hosts the main screen: it inflates the layout, asks for missing permissions and connects a
 * NavController to a bottom bar whose tabs open the message, call, contacts and settings
 * destinations. A destination listener shows the bar only on four top-level screens and hides it
 * everywhere else. Intents that arrive at creation or through onNewIntent go to handleIntent,
 * which opens the messages screen when FRAGMENT_TO_OPEN is not zero. Lifecycle hooks share state
 * through SharedPrefs and AppConfig: onPause clears appState, onRestart reads it to decide on the
 * PIN screen, and onDestroy resets the chat and call flags.
 */
package com.torvino

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import base.BaseActivity
import com.torvino.database.AppDb
import com.torvino.view.pin.EnterPINActivity
import app.databinding.ActivityMainBinding
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.SharedPrefs

class MainActivity : BaseActivity() {

    /**
     * Bundle keys for the arguments given to the messages screen; sideKey with the value chatsKey
     * goes with the contacts tab.
     */
    private val displayNameKey = "display_name"
    private val numberKey = "number"
    private val convoIdKey = "convo_id"
    private val receiverIdKey = "receiver_id"
    private val phoneNumberKey = "phonenumber"
    private val threadIdKey = "threadId"
    private val aboutKey = "about"
    private val blockStatusKey = "blockstatus"
    private val sideKey = "side"
    private val chatsKey = "Chats"

    private lateinit var notificationManager: NotificationManager
    lateinit var mainbinding: ActivityMainBinding
    /**
     * Both navigation fields are set in onCreate and fetched again in handleIntent before any
     * navigation.
     */
    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavController
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Slides the bar over the system medium animation time, where 0 puts it back in its laid-out
     * place and its height moves it fully below; for example, a 150 px bar hides at translationY
     * 150f.
     */
    private fun animateBottomNavTranslation(
        show: Boolean,
    ) {
        val targetTranslation = if (show) 0f else mainbinding.bottomNavView.height.toFloat()
        val animationTime = resources.getInteger(android.R.integer.config_mediumAnimTime)

        ObjectAnimator
            .ofFloat(mainbinding.bottomNavView, View.TRANSLATION_Y, targetTranslation)
            .apply {
                duration = animationTime.toLong()
                start()
            }
    }

    /**
     * NewApi lint is suppressed because onCreate, the only caller, runs this only on API 34 and
     * above, where canUseFullScreenIntent exists.
     */
    @SuppressLint("NewApi")
    private fun requestFullScreenIntentPermission() {
        // Check if the app has the permission to use full-screen intents
        if (!notificationManager.canUseFullScreenIntent())
        {
            // Launch an intent to let the user grant the full-screen intent permission
            val intent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
            intent.setData(Uri.parse("package:" + packageName))
            startActivity(intent)
        }
    }

    private fun setupBottomNavigation() {
        // This listener replaces the item handler that setupWithNavController installs, so tab
        // taps follow these routes; true selects the tab and false leaves it unselected.
        mainbinding.bottomNavView.setOnNavigationItemSelectedListener { it ->
            when (it.itemId) {
                // Chats and Calls both open main_navigation and differ only by the Type argument,
                // Message or Call.
                R.id.chatsFragment -> {
                    val mainArgs = Bundle()
                    mainArgs.putString("Type", "Message")
                    navController.navigate(R.id.main_navigation, mainArgs)
                    true
                }
                R.id.callTabFragment -> {
                    val callArgs = Bundle()
                    callArgs.putString("Type", "Call")
                    navController.navigate(R.id.main_navigation, callArgs)
                    true
                }
                R.id.contactsFragment -> {
                    val mainArgs = Bundle()
                    mainArgs.putString(sideKey, chatsKey)
                    navController.navigate(R.id.action_maintomain_to_contactsFragment, mainArgs)
                    true
                }
                R.id.settingsFragment -> {
                    navController.navigate(R.id.action_maintomain_to_settingsOptionFragment)
                    true
                }
                else -> false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainbinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mainbinding.root)

        ChatUtils.requestMissingPermissions(this)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The full-screen intent permission only exists from API 34, so older devices skip the
        // check.
        if (Build.VERSION.SDK_INT >= 34)
        {
            requestFullScreenIntentPermission()
        }

        // The container must hold a NavHostFragment, or the cast throws.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentMainContainer) as NavHostFragment
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener { _, destination, _ ->

            if (destination.id == R.id.contactsFragment || destination.id == R.id.mainFragment || destination.id == R.id.settingsOptionFragment || destination.id == R.id.callTabFragment)
            {
                mainbinding.bottomNavView.visibility = View.VISIBLE
                animateBottomNavTranslation(true)
                Log.e("DestinationChanged", "Showing Bottom Navigation")
            }
            else
            {
                // Hiding sets GONE at once, so the slide-down is not visible; showing makes the
                // bar visible before it slides up.
                mainbinding.bottomNavView.visibility = View.GONE
                animateBottomNavTranslation(false)
                Log.e("DestinationChanged", "Hiding Bottom Navigation")
            }

            // mainFragment is already shown above; this also checks the first menu item so the
            // highlight matches when it is reached without a tab tap.
            if (destination.id == R.id.mainFragment) {
                mainbinding.bottomNavView.visibility = View.VISIBLE
                animateBottomNavTranslation(true)
                mainbinding.bottomNavView.menu.getItem(0).isChecked = true
            }
        }
        // Must run before setupBottomNavigation so that the custom listener set there stays in
        // effect.
        mainbinding.bottomNavView.setupWithNavController(navController)

        setupBottomNavigation()

        // Notification launch intents are handled here; later ones arrive through onNewIntent.
        handleIntent(intent)
    }

    override fun onDestroy() {
        // Resets the shared chat and call state in AppConfig to its idle values before the
        // activity is destroyed.
        AppConfig.setCurrentChat("")
        AppConfig.setChatOpen("No")
        AppConfig.setCallInProgress("No")
        AppConfig.setGroupChat("No")
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        // Because this clears appState on every pause, onRestart asks for the PIN unless appState
        // is set to outOfTheApp afterwards.
        SharedPrefs(this).put("appState", "")
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        if(SharedPrefs(this).get("securitypin", "") == "")
            SharedPrefs(this).put("deselectsecuritypin", "Yes")

        // Any other appState, including the empty value written by onPause, opens EnterPINActivity
        // and finishes this activity.
        if (SharedPrefs(this).get("appState", "") != "outOfTheApp")
        {
            startActivity(Intent(this, EnterPINActivity::class.java))
            this.finish()
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // Fetched again so that this also works when called from onNewIntent.
            navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentMainContainer) as NavHostFragment
            navController = navHostFragment.navController
            // FRAGMENT_TO_OPEN defaults to 0 when absent, and 0 means there is nothing to open.
            val openFragment = intent.getIntExtra("FRAGMENT_TO_OPEN", 0)

            when (openFragment)
            {
                0 -> return
                else -> {
                    // A non-zero FRAGMENT_TO_OPEN shows that extras exist, so the assertion holds,
                    // though each string read below may still be null.
                    val extras = intent.extras!!
                    val threadId = extras.getString("threadId")
                    val receiverId = extras.getString("receiverId")
                    val phoneNumber = extras.getString("phoneNumber")

                    openMessagesFromNotification(openFragment, threadId, receiverId, phoneNumber)
                }
            }
        }
    }

    private fun openMessagesFromNotification(id: Int, threadId: String?, receiverId: String?, phoneNumber: String?) {
        val args = Bundle()
        // toString turns a null id or phone number into the text "null" before the lookup.
        args.putString(displayNameKey, AppDb.getInstance(this)!!.userDao().getNameByUserId(receiverId.toString()))
        args.putString(receiverIdKey, receiverId)
        args.putString(phoneNumberKey, phoneNumber)
        args.putString(threadIdKey, threadId)
        args.putString(aboutKey, AppDb.getInstance(this)!!.userDao().getAboutByPhone(phoneNumber.toString()))
        args.putBoolean(blockStatusKey, false)

        // The chat type is stored both in AppConfig and in the chatType argument: true and Group
        // for a group thread, false and P2P otherwise.
        if (AppDb.getInstance(this)!!.messageDao().isGroupThread(threadId.toString()))
        {
            AppConfig.setChatType("Group")
            args.putBoolean("chatType", true)
        }
        else
        {
            args.putBoolean("chatType", false)
            AppConfig.setChatType("P2P")
        }

        args.putString("publicKey", "")

        // Navigate to destination
        navController.navigate(R.id.action_notification_to_messagesFragment, args)

        // Remove arguments
        args.remove("threadId")
        args.remove("receiverId")
        args.remove("phoneNumber")
    }

    /**
     * Public copy of animateBottomNavTranslation with the same logic, so code outside this class
     * can slide the bar.
     */
    fun animateBottomNavVisibility(show: Boolean) {
        val targetTranslation = if (show) 0f else mainbinding.bottomNavView.height.toFloat()
        val animationTime = resources.getInteger(android.R.integer.config_mediumAnimTime)

        ObjectAnimator
            .ofFloat(mainbinding.bottomNavView, View.TRANSLATION_Y, targetTranslation)
            .apply {
                duration = animationTime.toLong()
                start()
            }
    }

    companion object
}
