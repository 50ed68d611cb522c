/*
 * Shows the settings screen, with the user's name, status and picture, a menu of settings rows and
 * buttons for sharing the user's own number, and runs the chat backup flow. A backup tap checks an
 * admin-block flag and a one-second tap guard, clears the contact table and admin thread, and
 * writes a local JSON backup. It uploads that file, then reads the device phonebook and syncs its
 * numbers with the server. Each server-matched user that is not yet stored is inserted as a
 * contact. Results come back through the view model's LiveData, and the `hasShownAlert` and
 * `canBackup` flags tie the separate callbacks together.
 */
package com.torvino.view.settings

import app.chat.sync.FileStore
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import entity.MessageRecord
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.network.response.AvailableUsersItem
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import app.databinding.SettingsBinding2 as SettingsBinding
import app.dialogs.MessageDialog as AlertDialogFragment
import app.auth.AuthViewModel
import api.ApiServices
import phonebook.ContactItem
import settings.SettingModel as MenuItem
import app.auth2.AuthRepository
import api.request.RequestContactSyncing
import java.io.File
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashSet
import viewmodel.Event
import viewmodel.ViewModelFactory
import kotlinx.coroutines.TimeoutCancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.chat.util.ChatUtils
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.chat.adapters.SettingsAdapter
import base.BaseFragment
import listeners.ActionListener
import contacts.ContactNameResolver

/**
 * Settings screen fragment, passed to `SettingsAdapter` as the `ActionListener`, so each row tap
 * arrives in `onSettingSelected`.
 */
class SettingsOptionFragment : BaseFragment(), ActionListener {
    private lateinit var binding: SettingsBinding
    /**
     * Assigned in `onCreateView` from the inflater's context, so it is ready before
     * `onViewCreated` calls `loadProfileInfo`.
     */
    lateinit var mContext: Context
    private lateinit var viewModel: AuthViewModel
    /**
     * Holds the multipart part built for the latest backup upload; each backup tap that reaches
     * the upload step replaces it.
     */
    private var backupAttachment: MultipartBody.Part? = null


    /**
     * Encoded phonebook numbers sent to the sync endpoint; as a set, a number that appears on
     * several contact rows is sent once.
     */
    private val phoneNumbers = HashSet<String>()
    private var contacts = ArrayList<ContactItem>()
    /**
     * Maps each encoded number to its phonebook display name, and a later row with the same number
     * overwrites the earlier name; the sync callback looks names up here by the server's phone
     * number.
     */
    private val phoneToName = hashMapOf<String, String>()
    private val menuItems = ArrayList<MenuItem>()
    private val titleKey = "title"
    private var canBackup = true // Blocks repeated backup requests until it is reset

    /**
     * Called from a main-thread `Handler` one second after each backup tap, whether or not that
     * backup has finished.
     */
    private fun resetBackupFlag() {
        canBackup = true
    }

    private fun loadProfileInfo() {
        // Everything here is in one try block, so any exception stops the header where it is, with
        // no message shown.
        try {
            // An empty or null stored name shows the literal "Add Name" instead.
            binding.profileName.text = SharedPrefs(mContext).getString(
                "full_name",
                ""
            ).takeUnless { it.isNullOrEmpty() } ?: "Add Name"
            binding.profileStatus.text =
                SharedPrefs(mContext).getString("about", "")

            // Profile Pic of User
            val imagePath = ChatUtils.imagePath
            // The picture URL is `ChatUtils.imagePath` plus the decoded stored `profile_pic`
            // value; an empty stored value gives just the base path.
            val profileImageUrl = imagePath + ContactNameResolver.decode(
                SharedPrefs(requireContext()).getString(
                    "profile_pic",
                    ""
                )
            )

            // Sends the app's own User-Agent header with the image request.
            val headers = LazyHeaders.Builder()
                .addHeader("User-Agent", ConstentKeys.userAgent)
                .build()
            val glideUrl = GlideUrl(profileImageUrl, headers)


            // Both the placeholder and the error image are the default profile icon, so a missing
            // or failed picture shows that icon; `DiskCacheStrategy.ALL` caches the source and the
            // resized result.
            Glide.with(requireActivity())
                .load(glideUrl)
                .placeholder(R.drawable.ic_profile)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_profile)
                .into(binding.profilePicture)
        } catch (_: Exception) {
        }
    }

    private fun setupRecyclerView() {
        // Cleared first so that recreating the view does not append a second copy of the rows.
        menuItems.clear()
        menuItems.add(    MenuItem(R.string.account, R.string.privacy_security_change_number, R.drawable.ic_account))
        menuItems.add(MenuItem(R.string.help, R.string.faq_contact_us_privacy_policy, R.drawable.ic_help))
        // For this row the description string id is `chat_backup_content`, which is also the id
        // `onSettingSelected` matches to start a backup.
        menuItems.add(MenuItem(R.string.storage_date, R.string.chat_backup_content, R.drawable.ic_syncdata))

        menuItems.add(    MenuItem(R.string.invite_friend, R.string.invite_friend_details, R.drawable.ic_share_friends))
        // The chats row (theme) has no description; onSettingSelected opens ChatsFragment for it.
        menuItems.add(MenuItem(R.string.chats, 0, R.drawable.ic_tab_chat))

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireActivity())
        binding.recyclerView.setNestedScrollingEnabled(false);
        val adapter: SettingsAdapter? =
            SettingsAdapter(requireActivity(), menuItems, this)
        binding.recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        // Loading events are only handed to `onStatusChanged`, which consumes them.
        viewModel.loadingEvent
            .observe(viewLifecycleOwner) {
                onStatusChanged(it)
            }
        viewModel.errorEvent.observe(viewLifecycleOwner)
        { event ->
            val result = event.getContentIfNotHandled() as Triple<Int, String, Boolean>?
            result?.let {
                val (code, message, isUploaded) = it
                Log.d(logTag, "setupObserver: $code --- $message")
                hideKeyboard()
                hideProgress()
                // Only 400 and 429 show the server's own message, and every other code shows the
                // generic `server_alert` text; for example, a 500 with message "x" shows
                // `server_alert`.
                if (code == HttpURLConnection.HTTP_BAD_REQUEST || code == 429) {
                    showErrorDialog(message)
                } else {
                    val s = resources.getString(R.string.server_alert)
                    showErrorDialog(s)
                }
                hasShownAlert = false  // Allow the next contact sync to show its alert
            }
        }
    }

    /**
     * Reads the event content only so that it is marked as handled.
     */
    private fun onStatusChanged(event: Event<*>) {
        val status = event.getContentIfNotHandled() as Pair<*, *>?
    }

    /**
     * The dialog is shown on the parent fragment manager, tagged with the dialog class's simple
     * name.
     */
    private fun showErrorDialog(message: String?) {
        AlertDialogFragment(
            message
        )
            .show(parentFragmentManager, AlertDialogFragment::class.java.simpleName)

    }

    /**
     * Reads all phonebook phone rows into `contacts`, `phoneNumbers` and `phoneToName`, then syncs
     * the number set if a network is present. `fileUrl` is only passed through as the text to show
     * once a new contact is saved.
     */
    @SuppressLint("NewApi")
    private fun loadContacts(fileUrl: String?) {
        val contentResolver: ContentResolver = requireActivity().getContentResolver()
        // No selection is given, so every phone row is returned, sorted by display name ascending.
        val cursor = contentResolver.query(
            CommonDataKinds.Phone.CONTENT_URI,
            PHONE_PROJECTION,
            null,
            null,
            CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )
        cursor?.use {
            val nameIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)
            val numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)
            while (cursor.moveToNext()) {
                // A null name becomes empty, while a row with a null number is skipped entirely.
                val name: String = cursor.getString(nameIndex) ?: ""
                val number: String = cursor.getString(numberIndex) ?: continue
                // Only spaces and round brackets are removed, so "(020) 555 0100" becomes
                // "0205550100", but "555-0100" keeps its hyphen.
                val clistpojo =
                    number.replace(" ", "").replace("(", "").replace(")", "")
                contacts.add(ContactItem(name, clistpojo))
                // Stored numbers and map keys are the encoded form, which the server's
                // `phoneNumber` must match for the name lookup to succeed.
                val phoneNo = ContactNameResolver.encode(clistpojo)
                phoneNumbers.add(phoneNo)
                phoneToName[phoneNo] = name

            }

            // Any connection type other than 0 counts as online; offline hides the progress and
            // shows the no-internet message instead of syncing.
            if (NetworkUtils.getConnectionType(requireActivity()) != 0) {
                uploadContacts(phoneNumbers, fileUrl)
            } else {
                hideProgress()
                val s = resources.getString(R.string.alert_internet)
                showMessage(s)
            }
        }
    }

    private var hasShownAlert = false
    private val logTag = "Message Fragment"
    /**
     * Sends the encoded numbers with the stored bearer token and, on a successful response, stores
     * each returned user not already in the contact table.
     */
    private fun uploadContacts(phones: HashSet<String>, fileUrl: String?) {
        hideKeyboard()
        // The request carries the whole accumulated set, including numbers read on earlier runs,
        // because the set is never cleared.
        val contacts = RequestContactSyncing(phones)
        // The observer is bound to the activity's lifecycle rather than to this fragment's view
        // lifecycle.
        viewModel.doContactSync(
            "Bearer ${SharedPrefs(requireActivity()).getString(
                "acesstoken",
                ""
            )}", contacts
        )
            .observe(requireActivity()) { result ->
                try {
                    hideKeyboard()
                    when (result.status) {
                        true -> {
                            hideProgress()
                            // Nothing is stored unless `availableUsers` is non-null and has at
                            // least one entry; a failed status is ignored apart from hiding the
                            // keyboard.
                            result.data?.availableUsers?.size?.let { it2 ->
                                if (it2 > 0) {
                                    val list =
                                        result.data?.availableUsers as MutableList<AvailableUsersItem>
                                    list.forEach {
                                        val phoneNo = it.phoneNumber
                                        val nn = phoneToName[phoneNo] ?: it.name
                                        val messageRecord = MessageRecord().apply {
                                            userId = it.userid
                                            // The name comes only from the local phonebook map, so
                                            // it is null when the server's number has no matching
                                            // encoded local number.
                                            name = phoneToName[it.phoneNumber]
                                            phoneNumber = it.phoneNumber
                                            profilePicture = it.profilePicture
                                            about = it.about
                                            status = it.status
                                            deviceId = it.deviceId
                                            // When the server sends the literal "123" as the
                                            // public key, the user's own stored public key is put
                                            // in its place.
                                            publicKey =
                                                if (it.publicKey != "123") it.publicKey else SharedPrefs(
                                                    requireActivity()
                                                ).getString(
                                                    "user_public_key",
                                                    ""
                                                )
                                            // Every stored contact record also carries copies of
                                            // this user's own public and private keys from
                                            // preferences.
                                            ownPublicKey =
                                                SharedPrefs(
                                                    requireActivity()
                                                ).getString(
                                                    "user_public_key",
                                                    ""
                                                )
                                            ownPrivateKey =
                                                SharedPrefs(
                                                    requireActivity()
                                                ).getString(
                                                    "user_private_key",
                                                    ""
                                                )
                                            pushNotificationToken = it.pushNotificationToken
                                            lastSyncTime = System.currentTimeMillis()
                                            lastSeen = it.lastSeen
                                            isDeleted = it.isDeleted
                                            // A null `blockBy` is stored as "unblocked".
                                            blockBy =
                                                if (it.blockBy != null) it.blockBy else "unblocked"
                                        }
                                        val db = AppDb.getDatabase(requireActivity())!!
                                        // Only users with no existing row are handled: their keys
                                        // are saved first and then the record is inserted, while
                                        // existing rows are left unchanged.
                                        if (db.contactDao().getUser(it.userid) == null) {
                                            GroupEventHandler.saveReceiverKeys(
                                                requireActivity(),
                                                it.userid.toString(),
                                                it.publicKey.toString()
                                            )
                                            AppDb.getDatabase(requireActivity())!!
                                                .contactDao()
                                                .insertUsers(messageRecord)

                                            // Shows `fileUrl` once per sync, however many new
                                            // users are inserted; the flag is cleared again only
                                            // by the error observer.
                                            if (!hasShownAlert) {
                                                hasShownAlert = true
                                                showMessage(fileUrl)
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                } catch (_: Exception) {
                }

            }
    }

    /**
     * Uploads the backup part when online. Success or failure, it then runs `loadContacts` with
     * the server's message, so the contact table emptied before the backup gets refilled.
     */
    private fun uploadBackupFile(attachment: MultipartBody.Part) {
        if (NetworkUtils.getConnectionType(requireActivity()) != 0) {
            try {
                viewModel.doUploadDBFile(
                    "Bearer ${
                        SharedPrefs(requireActivity()).getString(
                            "acesstoken",
                            ""
                        )
                    }",
                    attachment
                ).observe(viewLifecycleOwner) { data ->
                    try {
                        hideKeyboard()
                        when (data.status) {
                            true -> {
                                hideProgress()
                                // The path must match the one built in `onSettingSelected`:
                                // `filesDir/APPDBFolderName/<user_id>.json`.
                                val file = File(
                                    File(requireContext().filesDir, ConstentKeys.APPDBFolderName),
                                    SharedPrefs(
                                        requireContext()
                                    ).getString(
                                        "user_id",
                                        ""
                                    ) + ".json"
                                )
                                // The local backup file is deleted only after a successful upload;
                                // on failure it stays on disk.
                                FileStore.deleteFile(file)
                                loadContacts(data.message)
                            }

                            else -> {
                                hideKeyboard()
                                hideProgress()
                                loadContacts(data.message)
                            }

                        }
                    } catch (_: Exception) {
                    }
                }
            } catch (e: TimeoutCancellationException) {
            }
        } else {
            // When offline, the upload is not attempted and no contact sync follows.
            hideProgress()

            val s = resources.getString(R.string.alert_internet)
            showMessage(s)
        }
    }

    /**
     * Wires the screen. `viewModel` is created before `observeViewModel` because that method reads
     * the lateinit field.
     */
    override fun onViewCreated(view: View, savedInstancesScreenState: Bundle?) {
        super.onViewCreated(view, savedInstancesScreenState)
        // Back press calls `finishAffinity`, which closes this activity and the ones below it with
        // the same affinity instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finishAffinity();
                }
            })


        loadProfileInfo()
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(AuthRepository(ApiServices::class.java))
        )[AuthViewModel::class.java]
        observeViewModel()
        setupRecyclerView()
        // The version label is a fixed string, not read from package info.
        binding.versionText.text = "App Version - 0.0.1"

        // Tapping the header opens the profile screen.
        binding.headerLayout.setOnClickListener {
            findNavController(requireView()).navigate(
                R.id.action_settingsFragment_to_viewprofileFragment
            )
        }

        // Shares the user's own phone number, decoded from preferences.
        binding.shareButton.setOnClickListener {
            ChatUtils.shareTorvinoNumber(
                requireActivity(),
                ContactNameResolver.decode(
                    SharedPrefs(requireActivity()).getString(
                        "phone",
                        ""
                    )
                )
            )
        }

    }

    @SuppressLint("NewApi")
    override fun onSettingSelected(position: Int?) {
        when (position) {
            R.string.account -> findNavController(requireView()).navigate(
                R.id.action_settingsFragment_to_recycleViewFragment,
                Bundle().apply { putString(titleKey, getString(R.string.account)) }
            )

            R.string.help -> findNavController(requireView()).navigate(
                R.id.action_settingsFragment_to_helpFragment
            )

            R.string.invite_friend -> ChatUtils.shareTorvinoNumber(
                requireActivity(),
                ContactNameResolver.decode(
                    SharedPrefs(requireActivity()).getString(
                        "phone",
                        ""
                    )
                )
            )

            // Backup branch. Each step must stay in this order: block check, tap guard, chat
            // check, clearing, file creation, upload, then contact sync.
            R.string.chat_backup_content -> {
                // `parseBoolean` is true only for "true" in any letter case, so an empty or
                // missing flag means not blocked.
                val academicTask =
                    java.lang.Boolean.parseBoolean(
                        SharedPrefs(mContext).getString(
                            "isBlockedByAdmin",
                            ""
                        )
                    )

                // A blocked user gets a dialog and the method returns before `canBackup` is
                // changed or the reset is posted.
                if (academicTask) {
                    val s = getString(R.string.you_have_been_blocked_by_admin)
                    showErrorDialog(s)
                    return
                }

                // Only the first tap in each one-second window runs the backup; later taps skip
                // this block but still post another reset.
                if (canBackup) {
                    canBackup = false

                    // With no message threads, nothing is deleted or written and only "No chats
                    // found for Backup" is shown.
                    if (AppDb.getDatabase(requireContext())!!
                            .messageDao()
                            .getThreads().isNotEmpty()
                    ) {
                        showProgress()
                        // This runs before createBackupFile, so the file is written after the
                        // contact rows and admin thread are gone. The contact table is refilled by
                        // the contact sync that follows a successful upload.
                        // A failed backup or upload runs the same sync.
                        AppDb.getDatabase(requireContext())!!
                            .contactDao().deleteAll()
                            .apply {
                                // These calls sit in `apply` on the value returned by `deleteAll`,
                                // so they run right after it, in order.
                                AppDb.getDatabase(requireContext())!!
                                    .messageDao().deleteThread(
                                        ConstentKeys.adminThreadId
                                    )
                                AppDb.getDatabase(requireContext())!!
                                    .chatDao().clearChat(
                                        ConstentKeys.adminThreadId
                                    )
                            }


                        // Returns whether the local backup file was written.
                        val isSuccess = FileStore.createBackupFile(requireActivity())
                        if (!isSuccess) {
                            hideKeyboard()
                            hideProgress()
                            Toast.makeText(requireContext(), "Backup failed", Toast.LENGTH_SHORT)
                                .show()
                            // The "Backup failed" text is passed on as the message the contact
                            // sync shows once for a newly saved contact.
                            loadContacts("Backup failed")
                        } else if (NetworkUtils.getConnectionType(requireContext()) != 0) {
                            val file = File(
                                File(requireActivity().filesDir, ConstentKeys.APPDBFolderName),
                                SharedPrefs(
                                    requireContext()
                                ).getString("user_id", "") + ".json"
                            )


                            backupAttachment = MultipartBody.Part.createFormData(
                                "file",
                                file.name,
                                file.asRequestBody("*/*".toMediaTypeOrNull())
                            )

                            backupAttachment?.let { uploadBackupFile(it) }
                        } else {
                            hideProgress()
                            val s = resources.getString(R.string.alert_internet)
                            showMessage(s)
                        }
                    } else {
                        val s = "No chats found for Backup"
                        showMessage(s)
                    }


                }

                // Reset the flag after 1 second
                Handler(Looper.getMainLooper()).postDelayed({
                    // Runs one second after the tap, whether the backup succeeded, failed or is
                    // still uploading.
                    resetBackupFlag()
                }, 1000)

            }

            // Opens the chat theme screen for the chats row, which has no description text.
            R.string.chats -> findNavController(requireView()).navigate(
                R.id.action_settingsFragment_to_setChatThemeFragment
            )
        }

    }

    companion object {

        /**
         * Columns requested from the phonebook; `loadContacts` reads only the name and number
         * columns.
         */
        private val PHONE_PROJECTION = arrayOf(
            CommonDataKinds.Phone.CONTACT_ID,
            CommonDataKinds.Phone.DISPLAY_NAME,
            CommonDataKinds.Phone.NUMBER
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stores the inflater's context for the preference reads in `loadProfileInfo` and the
        // backup branch.
        mContext = inflater.context
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }
}
