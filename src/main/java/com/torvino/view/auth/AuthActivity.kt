/*
 * Hosts the login and registration navigation graph. On create it marks "appState" as
 * "outOfTheApp". Unless "status" is already "Verified", it blanks the three stored country values
 * so a new run starts without them. onStart looks up the NavHostFragment in the login container
 * and keeps its controller.
 */
package com.torvino.view.auth

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import app.chat.util.SharedPrefs
import databinding.ActivityAuthBinding
import com.torvino.R

class AuthActivity : BaseActivity() {

    private lateinit var binding: ActivityAuthBinding
    /**
     * Public lateinit fields; reading them before onStart runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SharedPrefs(this).put("appState","outOfTheApp")
        // A missing status reads as "" and so also clears the country values.
        if (SharedPrefs(this).getString("status", "") != "Verified"){
            SharedPrefs(this).put("countrycode", "")
            SharedPrefs(this).put("countrycodelength", "")
            SharedPrefs(this).put("countryname", "")
        }
    }

    override fun onStart() {
        super.onStart()
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentLoginContainer) as NavHostFragment
        navController = navHostFragment.navController
    }
}
