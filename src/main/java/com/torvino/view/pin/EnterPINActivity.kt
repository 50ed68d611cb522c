/*
 * Gates entry to the app behind a four-digit PIN checked against a value stored in SharedPrefs. On
 * creation it restores the wrong-PIN counters from prefs, starts SocketReconnectionService when it
 * is not running and may broadcast online status. A four-digit entry goes to submitPin, which on a
 * match resets the counters and navigates after a loading delay, and otherwise hands off to
 * onWrongPin. onWrongPin then shows the lockout dialog or calls requestLogout. The prefs keys
 * first_attempts, initial_attempts, retry_attempts and lockout_end_time are the state shared by
 * these steps and by onResume, which shows the max-attempts dialog again while AppSessionAccess
 * reports a lockout. Error events from AuthViewModel go to processAuthentication, which may clear
 * the session and return to AuthActivity.
 */
package com.torvino.view.pin

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthViewModel
import base.BaseActivity
import com.torvino.MainActivity
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.services.SocketReconnectionService
import com.torvino.view.auth.AuthActivity
import com.torvino.view.contacts.ContactLoadingActivity
import viewmodel.Event as Resource
import viewmodel.ViewModelFactory
import databinding.ActivityEnterPinBinding
import dialog.DialogBuilder
import dialog.DialogFactory
import app.socket.SocketEmitFunctions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import api.ApiServices
import app.auth2.AuthRepository
import contacts.ContactNameResolver
import app.socket2.SocketHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils as AppSessionAccess
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.chat.util.SharedPrefs as PrefsHelper

class EnterPINActivity : BaseActivity() {

    lateinit var binding: ActivityEnterPinBinding
    private lateinit var viewModel: AuthViewModel
    /**
     * submitPin checks the PIN only while this is false.
     */
    private var isVerifying = false
    /**
     * In-memory copies of the two round counters, written back to prefs on each wrong PIN so they
     * match the stored values.
     */
    private var initialAttemptCount = 0
    private var retryAttemptCount = 0
    /**
     * Each round allows five wrong PINs before its closing action.
     */
    private val maxAttempts = 5
    /**
     * Per instance only: after the first lockout dialog on this screen, later calls to
     * showLockoutDialog show nothing.
     */
    private var lockoutShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnterPinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewModel()
        observeViewModel()
        // Wrong PINs are counted across instances, so reopening the screen gives no fresh attempts.
        initialAttemptCount = PrefsHelper(this).getString("initial_attempts", "0").toInt()
        retryAttemptCount = PrefsHelper(this).getString("retry_attempts", "0").toInt()

        try {
            // The service start and broadcasts run only when the service is not already running,
            // and any exception is swallowed so the screen still opens.
            if (!AppSessionAccess.isServiceRunning(
                    this,
                    SocketReconnectionService::class.java
                )
            ) {
                startService(
                    Intent(
                        this@EnterPINActivity,
                        SocketReconnectionService::class.java
                    )
                )
                // Kotlin's toBoolean is true only for "true" in any case, so an empty or missing
                // pref still lets the broadcasts run.
                if (!PrefsHelper(this).getString("isBlockedByAdmin", "").toBoolean()) {
                    // Online status is sent only when message threads exist, and the online-users
                    // list only when selected users exist.
                    if (AppDb.getDatabase(this@EnterPINActivity)!!.messageDao().getThreads().size>0)
                        SocketEmitFunctions.broadcastOnlineStatus(getCurrentActivity()!!, "online")
                    if (AppDb.getDatabase(getCurrentActivity()!!)!!.userDao().getSelectedUsers().size>0)
                        SocketEmitFunctions.broadcastOnlineUsers(getCurrentActivity()!!)
                }
            }
        } catch (_: Exception) {
        }

        binding.pinView.keyTextColor = resources.getColor(R.color.white)
        binding.pinView.setOnTextChangeListener { text ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Only an entry of exactly four characters is submitted; typing the first
                    // three digits does nothing.
                    if (text.length == 4) {
                        submitPin(text)
                    }
                } catch (_: Exception) {
                }
            }
        }

        binding.forgotPinButton.setOnClickListener {
            // The button is disabled for the 200 ms before navigation, so a double tap opens
            // ForgotPinActivity once.
            binding.forgotPinButton.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed({
                binding.forgotPinButton.isEnabled = true
                openActivity(this, ForgotPinActivity::class.java, null)
            }, 200)
        }

        // The same extras handling runs from onNewIntent, so a fresh launch and a reused instance
        // behave alike.
        handleOpenIntent(intent)
    }

    private fun submitPin(pin: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isVerifying) {
                // The stored value, empty when none is saved, is passed through
                // ContactNameResolver.resolve, and the result is compared with the typed text.
                val mPin = PrefsHelper(this).getString("newmpin", "")
                if (ContactNameResolver.resolve(mPin) == pin) {
                    binding.pinView.setDigitLength(4)
                    AppConfig.setPinEnabled("Yes")
                    // The right PIN ends the wrong-PIN rounds, so later typos start again from the
                    // first round.
                    PrefsHelper(this).putString("first_attempts", "")
                    PrefsHelper(this).putString("initial_attempts", "0")
                    PrefsHelper(this).putString("retry_attempts", "0")
                    // Marks the app state in prefs before leaving; onDestroy later resets it
                    // through AppConfig.
                    PrefsHelper(this).putString("appState", "outOfTheApp")

                    // The loading view stays up for 2000 ms before the screen moves on.
                    binding.loadingView.visibility = View.VISIBLE

                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.loadingView.visibility = View.GONE

                        // A null database or DAO counts as zero users. With three selected users
                        // the target is MainActivity, and with none it is ContactLoadingActivity.
                        val userCount = AppDb.getDatabase(this)?.userDao()?.getSelectedUsers()?.size ?: 0

                        val target = if (userCount > 0) {
                            MainActivity::class.java
                        } else {
                            ContactLoadingActivity::class.java
                        }

                        navigateTo(this, target, null)
                    }, 2000)

                } else {
                    // isVerifying is cleared after the wrong-PIN handling, so the next four digits
                    // are checked.
                    onWrongPin()
                    isVerifying = false
                }
            }
        }, 200)
    }

    /**
     * Wrong PINs are counted in two rounds of maxAttempts, and the "first_attempts" pref says
     * which round applies. Empty means the first round, which ends in the lockout dialog. "First
     * Attempt" means a lockout already happened, and that round ends in a logout request. The
     * counters and the round survive in prefs until the right PIN is entered.
     */
    fun onWrongPin() {
        if (PrefsHelper(this).getString("first_attempts", "") == "") {
            initialAttemptCount++
            PrefsHelper(this).putString("initial_attempts", initialAttemptCount.toString())
            showAttemptsLeft(maxAttempts - initialAttemptCount)
            if (initialAttemptCount >= maxAttempts) {
                showLockoutDialog()
            }
        } else if (PrefsHelper(this).getString("first_attempts", "") == "First Attempt") {
            // After a lockout, running out of attempts again logs the user out
            retryAttemptCount++
            PrefsHelper(this).putString("retry_attempts", retryAttemptCount.toString())
            showAttemptsLeft(maxAttempts - retryAttemptCount)
            if (retryAttemptCount >= maxAttempts) {
                // A connection type of 0 gets the internet alert and a lockout instead of a logout request. The
                // counter stays at or above max, so each further wrong PIN tries again.
                if (NetworkUtils.getConnectivityStatus(this@EnterPINActivity) != 0) {
                    requestLogout()
                } else {
                    showMessage(resources.getString(R.string.alert_internet))
                    showLockoutDialog()
                }
            }
        }
    }

    private fun showAttemptsLeft(attempts: Int) {
        binding.attemptsText.visibility = View.VISIBLE
        // With maxAttempts 5 and three wrong PINs, this shows "You have 2 attempts left." At zero
        // or below, the text keeps its previous value.
        if (attempts>0) {
            binding.attemptsText.text = "You have $attempts attempts left."
        }
        // Clearing the field means the next entry again has to reach four digits before it is
        // submitted.
        binding.pinView.clearText()
    }

    /**
     * Unlike showLockoutDialog, this changes no prefs and has no once-per-instance guard, so each
     * resume during a lockout shows the dialog again.
     */
    private fun showLockout() {
        showMaxAttemptsDialog()
        binding.attemptsText.visibility = View.GONE
    }

    private fun requestLogout() {
        showProgress()
        hideProgress()
        // Sends doDeleteAccount with the stored access token as a Bearer header, and observes the
        // result for as long as this activity's lifecycle lasts.
        viewModel.doDeleteAccount("Bearer ${SharedPrefs(this).getString("acesstoken", "")}")
            .observe(this@EnterPINActivity) { result ->
                try {
                    // On success the socket is closed, all prefs are cleared, the reconnection
                    // service is stopped and the user is sent to AuthActivity. Otherwise the
                    // server's message is shown.
                    val msg: String = if (result.success == true) {
                        hideProgress()
                        hideProgress()
                        SocketHandler.getInstance().closeSocket()
                        // Clearing prefs also erases the round marker and both counters, so the
                        // next PIN session starts in the first round.
                        PrefsHelper(this).clear()
                        stopService(
                            Intent(
                                this@EnterPINActivity,
                                SocketReconnectionService::class.java
                            )
                        )
                        navigateTo(this, AuthActivity::class.java, null)
                        resources.getString(R.string.logoutmsg)
                    } else {
                        result.message.toString()
                    }
                    showMessage(msg)
                } catch (_: Exception) {
                }
            }
    }

    private fun showLockoutDialog() {
        try {
            if (!lockoutShown) {
                val lockoutMessage = "You have reached the maximum number of PIN attempts.\nTry after 1 min."
                binding.attemptsText.visibility = View.GONE
                // Switches the round, so the next wrong PIN is counted in retry_attempts instead
                // of initial_attempts.
                PrefsHelper(this).putString("first_attempts", "First Attempt")
                // Stores the current time. onResume calls AppSessionAccess.isLockedOut only when
                // this key is non-empty.
                PrefsHelper(this).putString("lockout_end_time", System.currentTimeMillis().toString())
                DialogBuilder.show(
                    DialogBuilder.icon(
                        DialogBuilder.message(
                            DialogBuilder.title(
                                DialogFactory.create(
                                    this,
                                ),
                                "Security Alert",
                                textColor = ContextCompat.getColor(this, android.R.color.black)
                            ),
                            lockoutMessage,
                            textColor = ContextCompat.getColor(this, android.R.color.black)
                        ),
                        R.drawable.ic_logo
                    ),
                    "Close App",
                    R.drawable.bg_app,
                    ContextCompat.getColor(this, android.R.color.white)
                ) {
                    // The dialog's only button closes every activity in the task. Cancel and
                    // outside touches are turned off below, so this is the only way out.
                    finishAffinity()
                }.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.show()
                lockoutShown = true
            }
        } catch (_: Exception) {
        }
    }

    private fun showMaxAttemptsDialog() {
        try {
            val lockoutMessage = "You have reached the maximum number of PIN attempts.\nTry after 1 min."
            DialogBuilder.show(
                DialogBuilder.icon(
                    DialogBuilder.message(
                        DialogBuilder.title(
                            DialogFactory.create(
                                this,

                                ),
                            "Security Alert",
                            textColor = ContextCompat.getColor(this, android.R.color.black)
                        ),
                        lockoutMessage,
                        textColor = ContextCompat.getColor(this, android.R.color.black)
                    ),
                    R.drawable.ic_logo
                ),
                "Close App",
                R.drawable.bg_app,
                ContextCompat.getColor(this, android.R.color.white)
            ) {
                finishAffinity()
            }.apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }.show()
        } catch (_: Exception) {
        }
    }

    private fun initViewModel() {
        // The factory builds the view model on an AuthRepository created from the ApiServices
        // class.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(AuthRepository(ApiServices::class.java))
        )[AuthViewModel::class.java]
    }

    private fun observeViewModel() {
        viewModel.loadingEvent.observe(this) { result ->
            result.getContentIfNotHandled() as Pair<*, *>?
        }
        // Error events are routed to processAuthentication, which may end the session.
        viewModel.errorEvent.observe(this) { result ->
            processAuthentication(result)
        }
    }

    private fun processAuthentication(result: Resource<*>) {
        // The event content is expected as a Triple of code, message and flag. Null content, for
        // example an already handled event, returns early.
        val authData = result.getContentIfNotHandled() as Triple<*, *, *>? ?: return
        val errorCode = (authData.first as Int)
        val errorMessage = authData.second as String
        val isBiometric = authData.third as Boolean

        hideProgress()
        hideProgress()

        val message = when (errorCode) {
            // Codes 400 and 429 do the same teardown as a successful requestLogout. Code 401 only
            // shows the unauthorized message, and any other code shows the server alert.
            400, 429 -> {
                SocketHandler.getInstance().closeSocket()
                PrefsHelper(this).clear()
                stopService(Intent(this@EnterPINActivity, SocketReconnectionService::class.java))
                navigateTo(this, AuthActivity::class.java, null)
                resources.getString(R.string.logoutmsg)
            }

            401 -> getString(R.string.unauthorized_user)
            else -> resources.getString(R.string.server_alert)
        }

        showMessage(message)
    }

    override fun onResume() {
        super.onResume()
        // The lockout check runs only after a lockout has stored its timestamp.
        if (PrefsHelper(this).getString("lockout_end_time", "") != "") {
            if (AppSessionAccess.isLockedOut(this@EnterPINActivity)) {
                showLockout()
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance receiving a new intent applies the same "pinView" handling as
        // onCreate.
        handleOpenIntent(intent)
    }

    override fun onDestroy() {
        // Resets the app state through AppConfig when the screen goes away.
        AppConfig.setAppState("")
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, finishAffinity closes every activity in the task, so
        // back never returns past the PIN screen.
        finishAffinity()
    }

    private fun handleOpenIntent(intent: Intent?) {
        // Only an intent whose extras carry "pinView" set to "open" restarts the service,
        // broadcasts status and updates the pin flags.
        if (intent?.extras?.getString("pinView") == "open") {
            try {
                if (!AppSessionAccess.isServiceRunning(
                        this,
                        SocketReconnectionService::class.java
                    )
                ) {
                    startService(
                        Intent(
                            this@EnterPINActivity,
                            SocketReconnectionService::class.java
                        )
                    )
                    if (!PrefsHelper(this).getString("isBlockedByAdmin", "").toBoolean()) {
                        if (AppDb.getDatabase(this@EnterPINActivity)!!.messageDao().getThreads().size>0)
                            SocketEmitFunctions.broadcastOnlineStatus(getCurrentActivity()!!, "online")
                        if (AppDb.getDatabase(getCurrentActivity()!!)!!.userDao().getSelectedUsers().size>0)
                            SocketEmitFunctions.broadcastOnlineUsers(getCurrentActivity()!!)
                    }
                }
            } catch (_: Exception) {
            }

            PrefsHelper(this).putString("appState", "outOfTheApp")
            // "deselectsecuritypin" becomes "No" only when the PIN is disabled and no
            // "securitypin" is stored. For example, a stored "securitypin" gives "Yes" even while
            // the PIN is disabled.
            if (AppConfig.getPinEnabled() == "No" && PrefsHelper(this).getString("securitypin", "") == "") {
                PrefsHelper(this).putString("deselectsecuritypin", "No")
            } else {
                PrefsHelper(this).putString("deselectsecuritypin", "Yes")
            }
        }
    }
}
