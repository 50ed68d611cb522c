/*
 * Shows the forgot-PIN screen, where sign-in tears down the local session before opening
 * AuthActivity and cancel just closes the screen.
 */
package com.torvino.view.pin

import android.content.Intent
import android.os.Bundle
import app.chat.util.SharedPrefs
import app.socket2.SocketHandler
import base.BaseActivity
import com.torvino.services.SocketReconnectionService
import com.torvino.view.auth.AuthActivity
import databinding.ActivityForgotPinBinding

/**
 * Opened by "Forgot PIN?" on the PIN screen. The PIN is kept only on this device, so it is reset by
 * signing in again with number and password: "Sign in" ends the local session as a logout does
 * (socket closed, stored values cleared, socket service stopped) and opens AuthActivity, whose
 * sign-in leads to CreatePINActivity. "Cancel" returns to the PIN screen.
 */
class ForgotPinActivity : BaseActivity() {

    private lateinit var binding: ActivityForgotPinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every teardown call is issued before openActivity runs, so AuthActivity starts only
        // after closeSocket, the prefs clear and stopService have all been called.
        binding.signInButton.setOnClickListener {
            SocketHandler.getInstance().closeSocket()
            // Wipes every stored value, not only the PIN, so the next sign-in begins with empty
            // SharedPrefs.
            SharedPrefs(this).clear()
            stopService(Intent(this, SocketReconnectionService::class.java))
            openActivity(this, AuthActivity::class.java, null)
        }
        // Cancel only finishes this activity, so whatever lies beneath it in the back stack shows
        // again.
        binding.cancelButton.setOnClickListener { finish() }
    }
}
