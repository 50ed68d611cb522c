/*
 * Matches the phone's contacts against registered users and then opens MainActivity. onCreate
 * starts SocketReconnectionService when it is not running and, once READ_CONTACTS is granted,
 * creates the view model, reads the contacts and registers the observers in that order.
 * readPhoneContacts cleans each number, passes it through ContactNameResolver.encode into a set
 * and a name map, and syncContacts sends the set to the server. handleSyncResponse stores each
 * returned user not yet saved, with key material, and navigates on; an error event also navigates.
 */
package com.torvino.view.contacts

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import api.ApiServices as ApiService
import base.BaseActivity
import com.torvino.MainActivity
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.network.response.AvailableUsersItem
import com.torvino.network.response.ContactData
import com.torvino.services.SocketReconnectionService
import viewmodel.Event
import viewmodel.ViewModelFactory
import app.databinding.ActivityContactsyncBinding
import entity.MessageRecord
import contacts.ContactNameResolver
import phonebook.ContactItem
import app.auth2.AuthRepository
import api.request.RequestContactSyncing
import response.ResponseContactSyncing
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.ChatUtils
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.auth.AuthViewModel

class ContactLoadingActivity : BaseActivity() {

    companion object {
        /**
         * Only the contact id, display name and number columns are read from the phone table.
         */
        private val PROJECTION = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
    }

    private lateinit var viewModel: AuthViewModel
    private var contacts = ArrayList<ContactItem>()
    /**
     * A set, so a number saved under two contacts is sent once.
     */
    private val normalizedNumbers = HashSet<String>()
    /**
     * Maps each encoded number to a name; a later contact with the same number replaces the
     * earlier name.
     */
    private val contactNames = HashMap<String, String>()
    private val logTag = "ContactsTag"

    private lateinit var binding: ActivityContactsyncBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactsyncBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // Started only when ChatUtils.isServiceRunning reports it is not running; errors while
            // checking or starting are ignored.
            if (!ChatUtils.isServiceRunning(this, SocketReconnectionService::class.java)) {
                startService(Intent(this, SocketReconnectionService::class.java))
            }
        } catch (e: Exception) {
        }
        // initViewModel must precede loadContacts, because the sync started while reading contacts
        // uses viewModel.
        if (hasContactsPermission()) {
            initViewModel()
            loadContacts()
            observeViewModel()
        } else {
            requestContactsPermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 100 is the code passed in requestContactsPermission; a denial leaves the user on this
        // screen with a message.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViewModel()
                loadContacts()
                observeViewModel()
            } else {
                showMessage("Contact permission is required to display names.")
            }
        }
    }


    private fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED


    private fun requestContactsPermission() {
        // When a rationale is due, the message is shown before the request is made.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            showMessage("Contact permission is required to display names.")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS),
                100
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS),
                100
            )
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            loadingEvent.observe(this@ContactLoadingActivity, ::observeSetup)
            errorEvent.observe(this@ContactLoadingActivity, ::observeNavigation)
        }
    }

    /**
     * Logs the first value of a loading event; an already handled event gives null and returns.
     */
    private fun observeSetup(event: Event<out Pair<*, *>?>) {
        val result = event.getContentIfNotHandled() ?: return
        Log.d(logTag, "setupObserver: ${result.first}")
    }

    /**
     * Any unhandled error event hides progress and opens MainActivity.
     */
    private fun observeNavigation(event: Event<Triple<Int, String, Boolean>?>) {
        val nav = event.getContentIfNotHandled() ?: return
        val (status, phone, verified) = nav
        hideProgress()
        navigateTo(this, MainActivity::class.java, null)

    }

    private fun loadContacts() {
        fetchContacts()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(
            this, ViewModelFactory(
                AuthRepository(ApiService::class.java)
            )
        )[AuthViewModel::class.java]
    }


    @SuppressLint("NewApi")
    private fun readPhoneContacts() {
        // Sorted by display name; a null cursor skips everything, including the navigation.
        val cursor: Cursor? = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            PROJECTION,
            null,
            null,
            "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
        )

        cursor?.use {
            val nameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val phoneIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            while (it.moveToNext()) {
                val name: String = it.getString(nameIndex) ?: ""
                // A row without a number is skipped.
                var number: String = it.getString(phoneIndex) ?: continue

                // Example: "(022) 555 0100" becomes "0225550100"; dashes and plus signs stay.
                number = number.replace(" ", "")
                    .replace("(", "")
                    .replace(")", "")

                contacts.add(ContactItem(name, number))
                val normalized = ContactNameResolver.encode(number)
                normalizedNumbers.add(normalized)
                contactNames[normalized] = name
            }
            // With no numbers at all MainActivity opens without a sync.
            if (normalizedNumbers.size == 0)
                navigateTo(this, MainActivity::class.java, null)
            else {
                // Without network a message is shown and the screen stays open.
                if (NetworkUtils.isNetworkAvailable(this))
                    syncContacts(normalizedNumbers)
                else
                    showMessage(resources.getString(R.string.alert_internet))
            }
        }
    }

    private fun fetchContacts() {
        readPhoneContacts()
    }

    /**
     * Shows the loader, hides the other progress and posts the set with the stored access token as
     * a Bearer header; the response reaches handleSyncResponse.
     */
    private fun syncContacts(numbers: HashSet<String>) {
        binding.loader.visibility = View.VISIBLE
        hideProgress()

        val request = RequestContactSyncing(numbers)

        viewModel
            .doContactSync("Bearer ${SharedPrefs(this).getString("acesstoken", "")}", request)
            .observe(this) { response -> handleSyncResponse(response) }
    }

    /**
     * Acts only on a true status: each returned user not yet stored is saved with its keys, then
     * MainActivity opens. A false status or an exception keeps the screen open.
     */
    private fun handleSyncResponse(response: ResponseContactSyncing) {
        try {
            hideProgress()
            if (response.status == true) {
                // A null data object or user list throws, and the catch keeps the screen open.
                val user = response.data?.availableUsers
                if (user!!.size > 0) {
                    (response.data?.availableUsers as MutableList<AvailableUsersItem>).forEach { c ->
                        binding.loader.visibility = View.GONE

                        val contact = MessageRecord().apply {
                            userId = c.userid
                            // The name is found only when the server returns the number in the
                            // same encoded form used as key in contactNames; otherwise it is null.
                            name = contactNames[c.phoneNumber]
                            phoneNumber = c.phoneNumber
                            profilePicture = c.profilePicture
                            about = c.about
                            status = c.status
                            deviceId = c.deviceId
                            // The literal "123" as public key is replaced by the user's own stored
                            // public key.
                            publicKey = if (c.publicKey != "123")  c.publicKey else SharedPrefs(this@ContactLoadingActivity).getString("user_public_key", "")
                            ownPublicKey = SharedPrefs(this@ContactLoadingActivity).getString("user_public_key", "")
                            ownPrivateKey = SharedPrefs(this@ContactLoadingActivity).getString("user_private_key", "")
                            pushNotificationToken = c.pushNotificationToken
                            lastSyncTime = System.currentTimeMillis()
                            lastSeen = c.lastSeen
                            isDeleted = c.isDeleted
                            blockBy = if (c.blockBy == null)
                                "unblocked"
                            else
                                c.blockBy
                        }
                        // Users already in the contact table are left untouched, keys included.
                        if (AppDb.getDatabase(this)!!.contactDao().getUser(c.userid.toString()) == null) {
                            GroupEventHandler.saveReceiverKeys(
                                this@ContactLoadingActivity,
                                c.userid.toString(),
                                c.publicKey.toString()
                            )
                            AppDb.getDatabase(this)!!.contactDao().insertUsers(contact)
                        }
                    }
                } else {
                    // With no available users nothing is stored, and the navigation below still
                    // runs.
                    val notAvailableUsers = response.data?.notAvailableUsers
                    notAvailableUsers!!.size
                }
                navigateTo(this, MainActivity::class.java, null)
            }
        } catch (e: Exception) {
        }
    }
}
