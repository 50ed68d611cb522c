/*
 * Offers a user the choice to restore a chat backup or skip it. Restore checks connectivity, shows
 * progress and closes the database. It then downloads the backup through AuthViewModel with a
 * bearer token. On success the text is written to filesDir/APPDBFolderName/<user_id>.json on an IO
 * coroutine. If sync is enabled, FileStore restores from that same file on the main thread. Each
 * finished path clears "dbbackupstatus" and opens ContactLoadingActivity, and the back key leaves
 * the whole task.
 */
package com.torvino.view.auth

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import app.auth.AuthViewModel
import base.BaseActivity
import app.chat.sync.FileStore
import app.chat.sync.FileStore as ChatSync
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.databinding.RestoreBackupBinding
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.torvino.view.contacts.ContactLoadingActivity
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestoreBackupActivity : BaseActivity() {

    private lateinit var binding: RestoreBackupBinding

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also finishes the activities below this one in the same task.
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RestoreBackupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // "No" marks the backup as pending while this screen is shown; skipping, a 429 error and
        // both restore outcomes set it back to "".
        SharedPrefs(this).put("dbbackupstatus","No")
        binding.restoreButton.setOnClickListener {
            // A connectivity status of 0 is treated as offline.
            if (NetworkUtils.getConnectivityStatus(this) != 0) {
                showProgress()
                val appDatabase = AppDb.getInstance(this)!!
                // Closed before the download starts; later steps fetch it again through
                // AppDb.getInstance.
                appDatabase.close()
                downloadBackupWithToken()
            } else {
                showMessage(resources.getString(R.string.alert_internet))
            }
        }
        binding.skipButton.setOnClickListener {
            SharedPrefs(this).put("dbbackupstatus","")
            openActivity(this, ContactLoadingActivity::class.java, null)
        }
    }

    private val viewModel: AuthViewModel by viewModels()
    private fun downloadBackup(accessToken: String) {
        // The try only covers the synchronous part of performRestoreBackup; the work inside its
        // coroutine runs later, outside this catch.
        viewModel.download(accessToken, onSuccess = { fileContent ->
            try {
                performRestoreBackup(fileContent)
            } catch (e: Exception) {
            }
        }, onError = { errorCode, errorMessage ->
            hideProgress()
            if (errorCode==429){
                val appDatabase = AppDb.getInstance(this)!!
                if (appDatabase.threadDao().getThreads().isNotEmpty()){
                    val appDatabase = AppDb.getInstance(this)!!
                    appDatabase.chatDao().resetDownloadStatus("No")
                }
                SharedPrefs(this).put("dbbackupstatus","")
                openActivity(this, ContactLoadingActivity::class.java, null)
                showMessage(errorMessage)
            }
            Log.e("YourActivity", "Error Code: $errorCode, Message: $errorMessage")
        }
        )
    }

    private fun downloadBackupWithToken(){
        // A missing token reads as "", which gives the header "Bearer ".
        val authToken = "Bearer ${SharedPrefs(this).getString("acesstoken", "")}"
        downloadBackup(authToken)
    }

    private fun performRestoreBackup(response: String) {
        // The file write runs off the main thread; UI, restore and database steps switch back to
        // Main.
        CoroutineScope(Dispatchers.IO).launch {
            // False when the folder cannot be created or the write fails; restore is then skipped
            // and the flow still continues.
            if (saveBackupToFile(response)) {
                val syncEnabled = ChatSync.isSyncEnabled(this@RestoreBackupActivity)
                withContext(Dispatchers.Main) {
                    if (syncEnabled) {
                        // Rebuilds the same path saveBackupToFile wrote, so "user_id" must not
                        // change in between.
                        FileStore.restoreFrom(File(File(this@RestoreBackupActivity.filesDir,  ConstentKeys.APPDBFolderName), SharedPrefs(this@RestoreBackupActivity).getString("user_id", "") + ".json"))
                        Toast.makeText(this@RestoreBackupActivity, "Chat restored successfully", Toast.LENGTH_SHORT).show()
                        val appDatabase = AppDb.getInstance(this@RestoreBackupActivity)!!
                        // Both branches reset the download status to "No", and only when at least
                        // one thread exists.
                        if (appDatabase.threadDao().getThreads().isNotEmpty()){
                            val appDatabase = AppDb.getInstance(this@RestoreBackupActivity)!!
                            appDatabase.chatDao().resetDownloadStatus("No")
                        }
                        this@RestoreBackupActivity.hideProgress()
                    } else {
                        this@RestoreBackupActivity.hideProgress()
                        val appDatabase = AppDb.getInstance(this@RestoreBackupActivity)!!
                        if (appDatabase.threadDao().getThreads().isNotEmpty()){
                            val appDatabase = AppDb.getInstance(this@RestoreBackupActivity)!!
                            appDatabase.chatDao().resetDownloadStatus("No")
                        }
                    }
                    SharedPrefs(this@RestoreBackupActivity).put("dbbackupstatus","")
                    openActivity(this@RestoreBackupActivity, ContactLoadingActivity::class.java, null)
                }
            } else {
                withContext(Dispatchers.Main) {
                    this@RestoreBackupActivity.hideProgress()
                    SharedPrefs(this@RestoreBackupActivity).put("dbbackupstatus","")
                    openActivity(this@RestoreBackupActivity, ContactLoadingActivity::class.java, null)
                }
            }
        }

    }

    /**
     * Returns true only after the text is written; writeText replaces any earlier file contents.
     * With user_id "42" the file is <filesDir>/<APPDBFolderName>/42.json.
     */
    private fun saveBackupToFile(response: String): Boolean {
        return try {
            // Get the directory for saving files
            val directory = File(filesDir, ConstentKeys.APPDBFolderName)

            // Create the directory if it doesn't exist
            if (!directory.exists()) {
                // mkdirs reports failure with false rather than an exception, so it is checked
                // separately.
                if (!directory.mkdirs()) {
                    return false
                }
            }
            // Create the file in the directory
            val file = File(directory, SharedPrefs(this).getString("user_id","") + ".json")
            // Write content to the file
            file.writeText(response)
            true
        } catch (e: IOException) {
            Log.e("YourActivity", "Error saving file to directory: ${e.message}")
            false
        }
    }
}
