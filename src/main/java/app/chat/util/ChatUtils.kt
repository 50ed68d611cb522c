/*
 * Collects app-wide helpers in one singleton: waking the screen, per-user colors, consent and
 * mention text styling, permission requests, key generation, file and folder handling, and small
 * string and time formatters. Most methods stand alone and keep no state. The shared state is the
 * two color maps, which keep one color per user id for the life of the process, and the values in
 * SharedPrefs. Those values include the phone number, user id, token, lockout time and the Base64
 * keys; the keys exist only after generateAndStoreKeys has run. Methods that open screens or
 * dialogs need a Context, and requestMissingPermissions needs an Activity.
 */
package app.chat.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.toColorInt
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import api.AuthListener as ConsentListener
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.crypto.AsymmetricCrypto
import contacts.ContactNameResolver

@SuppressLint("SimpleDateFormat")
object ChatUtils {
    /** Java reaches the object also through this static field. */
    @JvmField
    val AppSessionAccess = this


    /**
     * A getter rather than a stored copy, so each read returns the current ConstentKeys.imagePath.
     */
    val imagePath: String get() = ConstentKeys.imagePath
    private var scale = 1.0f

    /**
     * Acts only while the screen is off. The full wake lock with ACQUIRE_CAUSES_WAKEUP turns the
     * display on, and ON_AFTER_RELEASE keeps it lit briefly after the lock ends. The partial lock
     * keeps the CPU running. Both locks get a 60000 ms timeout, so the system releases them after
     * one minute without any release call.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Suppress("DEPRECATION")
    fun wakeScreen(context: Context){
        val powerManager:PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!powerManager.isInteractive) {
            val lock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or
                        PowerManager.ON_AFTER_RELEASE,
                "MH24_SCREENLOCK"
            )
            lock.acquire(60000);
            val wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK")
            wl.acquire(60000);
        }
    }
    /**
     * Caches one avatar color per user id, so a user keeps the same color on every redraw until
     * the process ends.
     */
    private val userAvatarColors = HashMap<String, Int>()
    /**
     * Each RGB channel is drawn from 0..127, which keeps colors dark enough for light text or a
     * light stroke. The cached color fills an oval with a 1 px light grey border, and the result
     * replaces the view's whole background.
     */
    fun setUserAvatarBackground(view: View, userId: String) {
        val color = userAvatarColors.getOrPut(userId) {
            Random().let { rnd ->
                Color.rgb(rnd.nextInt(128), rnd.nextInt(128), rnd.nextInt(128))
            }
        }
        val strokeColor = "#E6E6E7".toColorInt() // Stroke color
        val strokeWidth = 1 // Stroke width in pixels

        with(view) {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                cornerRadius = 100f
                setColor(color)

                // Set the stroke color and width
                setStroke(strokeWidth, strokeColor)
            }
            background = drawable
        }
    }
    /**
     * A separate map from the avatar colors, so a user's name color and avatar color are chosen
     * independently.
     */
    val userNameColors: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Redraws until the color differs from every name color already handed out, so no two users
     * share one. There are 128^3 = 2,097,152 possible colors, so the loop ends quickly for any
     * realistic number of users. A repeat user id returns its stored color without drawing.
     */
    fun setUserNameColor(view: TextView, userId: String) {
        fun randomColor(): Int {
            val rnd = Random()
            return Color.rgb(rnd.nextInt(128), rnd.nextInt(128), rnd.nextInt(128))
        }
        val color = userNameColors.getOrPut(userId) {
            var randomColor: Int
            do {
                randomColor = randomColor()
            } while (userNameColors.values.contains(randomColor))
            randomColor
        }

        view.setTextColor(color)
    }
    /**
     * Each phrase is found with indexOf, so it must appear verbatim in the sentence; a missing
     * phrase would give a start of -1 and an invalid span. Each phrase gets three spans: a click
     * span that calls the listener, the link color and an underline. The TextView needs a link
     * movement method for the clicks to reach the spans.
     */
    fun makeConsentText(listener: ConsentListener): SpannableString {
        val consentText = "By joining, I accept Torvino's privacy policy and terms of service."
        val spannableString = SpannableString(consentText)
        val privacyPolicySpan: ClickableSpan = PrivacyPolicySpan(listener)
        val termsOfServiceSpan: ClickableSpan = TermsOfServiceSpan(listener)
        val linkColor = Color.parseColor("#24A1DD")

        // Set privacy policy span
        spannableString.setSpan(
            privacyPolicySpan,
            consentText.indexOf("privacy policy"),
            consentText.indexOf("privacy policy") + "privacy policy".length,
            0
        )
        // Set privacy policy text color
        spannableString.setSpan(
            ForegroundColorSpan(linkColor),
            consentText.indexOf("privacy policy"),
            consentText.indexOf("privacy policy") + "privacy policy".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Underline privacy policy text
        spannableString.setSpan(
            UnderlineSpan(),
            consentText.indexOf("privacy policy"),
            consentText.indexOf("privacy policy") + "privacy policy".length,
            0
        )

        // Set terms of service span
        spannableString.setSpan(
            termsOfServiceSpan,
            consentText.indexOf("terms of service"),
            consentText.indexOf("terms of service") + "terms of service".length,
            0
        )
        // Set terms of service text color
        spannableString.setSpan(
            ForegroundColorSpan(linkColor),
            consentText.indexOf("terms of service"),
            consentText.indexOf("terms of service") + "terms of service".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Underline terms of service text
        spannableString.setSpan(
            UnderlineSpan(),
            consentText.indexOf("terms of service"),
            consentText.indexOf("terms of service") + "terms of service".length,
            0
        )
        return spannableString
    }

    /**
     * Forwards a tap on the privacy phrase to the listener.
     */
    private class PrivacyPolicySpan(private val listener: ConsentListener) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onPrivacyPolicyClick()
        }
    }

    /**
     * Forwards a tap on the terms phrase to the listener.
     */
    private class TermsOfServiceSpan(private val listener: ConsentListener) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onTermsOfServiceClick()
        }
    }
    /**
     * Wraps the number in a fixed invitation text and offers it through the system share chooser
     * as plain text. Any failure to start the chooser is caught and printed instead of crashing.
     */
    fun shareTorvinoNumber(context: Context,torvinoNumber:String) {
        try {
            val shareText = """
        Hi, add my Torvino private number for confidential correspondence and calls.
        
        
        $torvinoNumber
        """.trimIndent()
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }
            context.startActivity(Intent.createChooser(intent, "Share with Friends"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True while less than 60000 ms have passed since the stored lockout time. For example, a
     * stored 1,000,000 and a current time of 1,030,000 give 30,000 < 60,000, so the user is still
     * locked out.
     */
    fun isLockedOut(context: Context): Boolean {
        val preferences2:SharedPrefs = SharedPrefs(context)
        val lockoutEndStr = preferences2.getString("lockout_end_time","")
        val lockoutEnd = lockoutEndStr.toLong()
        val currentTime = System.currentTimeMillis()
        return currentTime - lockoutEnd < 60000
    }
    /**
     * The dialog ignores back presses and outside taps, so the OK button is the only way to close
     * it. AlertDialog dismisses itself after a button click, so the handler needs no code.
     */
    fun showMessageDialog(context: Context, title: String, message:String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK") { dialogInterface, i -> onDialogOkClicked(dialogInterface, i) }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    private fun onDialogOkClicked(dialogInterface: DialogInterface, i: Int) {
        // Nothing to do; the button only closes the dialog
    }
    /**
     * Checks each permission, collects the ones not yet granted and asks for all of them in one
     * request with request code 1. Returns true only when nothing was missing. When a request was
     * made it returns false at once, because the user's answer comes later through the Activity's
     * permission result callback. A Context that is not an Activity fails the cast, and the
     * exception is printed.
     */
    fun requestMissingPermissions(context: Context): Boolean {
        var result=false
        // Check if the necessary permissions are granted, and request them if not
        val locationPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarsePermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        val readContacts =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
        val writeContacts =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
        val cameraPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        val writeStorage =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readStorage =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val recordAudio =
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        val postNotifications =
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        val phoneState =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        val audioSettings =
            ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        val dndPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NOTIFICATION_POLICY)
        val bluetoothPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
        val bluetoothConnectPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
        val permissionsToRequest = ArrayList<String>()
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (readContacts != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_CONTACTS)
        }
        if (writeContacts != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_CONTACTS)
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.RECORD_AUDIO)
        }
        if (postNotifications != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (audioSettings != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }
        if (dndPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY)
        }
        if (bluetoothPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.BLUETOOTH)
        }
        if (bluetoothConnectPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.BLUETOOTH_CONNECT)
        }

        if (permissionsToRequest.isNotEmpty()) {
            try {
                ActivityCompat.requestPermissions(context as Activity, permissionsToRequest.toTypedArray(), 1)
            }catch (e: Exception){
                e.printStackTrace()
            }
        } else {
            result=true

        }
        return result
    }

    /**
     * NotificationManagerCompat does nothing here on API levels before notification channels
     * existed.
     */
    fun deleteNotificationChannel(context: Context,channelId:String) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.deleteNotificationChannel(channelId)
    }
    /**
     * The suffix is appended with no separator, so "abc" becomes "abcSent", a sibling folder
     * rather than a subfolder. Returns null only when the folder is missing and creating it fails.
     */
    fun getMessageFolder(context: Context, folderName:String, messageType: String): File? {
        // Sent messages get a folder with a "Sent" suffix
        val suffix = if (messageType == "Sent") "Sent" else ""
        val threadIdFolder = File(context.filesDir, folderName + suffix)
        // Create the folder if it doesn't exist
        if (!threadIdFolder.exists() && !threadIdFolder.mkdirs()) {
            // Folder creation failed
            return null
        }
        return threadIdFolder
    }
    /**
     * The clip label "Copied Text" is the description the clipboard shows; a short toast confirms
     * the copy.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
    }
    /**
     * Finds the first "sendfile" (plain letters, so no regex specials) and returns everything
     * after it, dropping any text before it as well. For example, "x sendfile/a/b.jpg" becomes
     * "/a/b.jpg". Input without the tag is returned unchanged.
     */
    fun removeSendfilePrefix(inputString: String): String {
        val sendFile = "sendfile"
        val index = sendFile.toRegex().find(inputString)
        return if (index != null) {
            val endIndex = index.range.last + 1
            inputString.substring(endIndex).ifEmpty { "" }
        } else {
            inputString
        }
    }
    /**
     * Input that starts with "_17" loses its first 14 characters; any other input is returned as
     * is.
     */
    fun removeFixedPrefix(inputString: String): String {
        val fix="_17"
        if (inputString.startsWith(fix)) {
            return inputString.substring(14)
        }
        return inputString
    }
    /**
     * java.util.Base64 needs API 26, which the NewApi suppression covers. Each call makes a new
     * pair and overwrites the stored keys. The same public key is written under both the user and
     * the group key names, so the two entries are equal right after this runs.
     */
    @SuppressLint("NewApi")
    fun generateAndStoreKeys(context: Context) {
        val keyPair = AsymmetricCrypto.generateKeyPair()

        val sharedPrefs:SharedPrefs = SharedPrefs(context)
        // Store private key in SharedPreferences
        sharedPrefs.putString("user_private_key",
            Base64.getEncoder().encodeToString(keyPair.private.encoded))

        // Store public key in SharedPreferences
        sharedPrefs.putString("group_public_key",
            Base64.getEncoder().encodeToString(keyPair.public.encoded))

        sharedPrefs.putString("user_public_key",
            Base64.getEncoder().encodeToString(keyPair.public.encoded))
    }
    /**
     * Hashes a fresh UUID with SHA-1, renders the 20-byte digest as 40 lowercase hex characters
     * and keeps the first 24. The result is 96 bits of the hash.
     */
    fun generateRandomId(): String {
        // Generate a UUID and hash it to create a random ID
        val randomUUID = UUID.randomUUID().toString()
        val digest = MessageDigest.getInstance("SHA-1").digest(
            randomUUID.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }.substring(0, 24)
    }
    /**
     * Reads the Settings.Secure ANDROID_ID value for this app and device.
     */
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
    /**
     * Returns one "Label: value" pair per line. Brand is listed twice, and "Base" is always the
     * constant 1.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceInfo(): String {
        val deviceBrand = Build.BRAND // Get the device brand
        val deviceModel = Build.MODEL // Get the device model number
        val buildVersion = Build.ID // Get the build ID
        val sdk = Build.VERSION.SDK_INT // Get the device SDK number
        val manufacturer = Build.MANUFACTURER // Get the device manufacturer name
        val brand = Build.BRAND // Get the brand name as known to customer
        val user = Build.USER // Get the build user
        val type = Build.TYPE // Get the type of build
        val base = 1 // For device Base Information
        val incremental = Build.VERSION.INCREMENTAL
        val board = Build.BOARD
        val host = Build.HOST
        val fingerprint = Build.FINGERPRINT
        val version = Build.VERSION.RELEASE
        return "Brand: " + deviceBrand + " \n" + "Model: " + deviceModel + " \n" + "ID: " + buildVersion +
                " \n" + "SDK: " + sdk + " \n" + "Manufacture: " + manufacturer + " \n" + "Brand: " + brand +
                " \n" + "User: " + user + " \n" + "Type: " + type + " \n" + "Base: " + base + " \n" +
                "Incremental: " + incremental + " \n" + "Board: " + board + " \n" + "Host: " + host + " \n" +
                "FingerPrint: " + fingerprint + " \n" + "Version Code: " + version
    }
    /**
     * Returns the last path segment, e.g. "/a/b/c.pdf" gives "c.pdf". No file access takes place.
     */
    fun getFileName(filePath: String): String {
        val file = File(filePath)
        return file.name
    }
    /**
     * Seconds are whole seconds minus the full minutes. For example, 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, shown as "02:05". Minutes are not capped at 59, so 3725000 ms gives
     * "62:05".
     */
    fun formatDuration(durationInMillis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMillis)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(durationInMillis) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }
    /**
     * Splits on single spaces and takes the first letter of the first and last parts. For example,
     * "ada mae lin" gives "AL". Two spaces, as in "a  b", leave an empty middle part but still
     * give "AB". A trailing space makes the last part empty, so "ann " gives "A", and "" gives "".
     */
    fun getInitials(fullName: String): String {
        val nameArray = fullName.split(" ")
        val initial = StringBuilder()

        // Extract the first initial
        if (nameArray.isNotEmpty() && nameArray[0].isNotEmpty()) {
            initial.append(nameArray[0][0])
        }
        // Extract the last initial if available
        if (nameArray.size > 1 && nameArray.last().isNotEmpty()) {
            initial.append(nameArray.last()[0])
        }
        return initial.toString().uppercase(Locale.getDefault())
    }
    /**
     * Returns a random 36-character UUID string with hyphens.
     */
    fun generateUuid():String{
        return UUID.randomUUID().toString()
    }
    /**
     * Only checks that something exists at the path; a directory also counts.
     */
    fun fileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }
    /**
     * Parses as Int, so "-12" is numeric but "1.5" and values beyond the Int range, such as
     * "3000000000", are not.
     */
    fun isNumeric(input: String): Boolean {
        return try {
            input.toInt()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }
    /**
     * Integer division drops partial hours, so a gap of 24 h 59 min counts as 24 and passes, while
     * 25 h fails. A timestamp in the future gives a negative gap and also passes.
     */
    fun isWithin24Hours(timestamp: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val diffInMillis = currentTime - timestamp
        val diffInHours = diffInMillis / (1000 * 60 * 60)

        return diffInHours <= 24
    }
    /**
     * Compares fully qualified class names against each running service the ActivityManager
     * reports.
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
    /**
     * Finishes the Activity first, then kills this app's own process, so no code after this call
     * runs.
     */
    fun exitApp(context: Activity) {
        context.finish()
        Process.killProcess(Process.myPid())
    }
    /**
     * The MIME type comes from the first branch whose extension appears anywhere in the path, so
     * order decides overlaps. For example, "report.docx" already matches ".doc". Names listed in
     * both the audio and video tests take the earlier audio branch. The FileProvider authority is
     * the package name plus ".provider" and must match the provider the app declares. The read
     * grant lets the viewer open the content URI. NEW_TASK allows starting from a non-Activity
     * context. Any failure is passed to MessageSender.log.
     */
    fun openFile(context: Context, filePath: String) {
        try {
            val mimeType = when {
                filePath.contains(".doc") || filePath.contains(".docx")-> {
                    // Word document
                    "application/msword"
                }
                filePath.contains(".pdf") -> {
                    // PDF file
                    "application/pdf"
                }
                filePath.contains(".ppt") || filePath.contains(".pptx") -> {
                    // Powerpoint file
                    "application/vnd.ms-powerpoint"
                }
                filePath.contains(".xls") || filePath.contains(".xlsx") -> {
                    // Excel file
                    "application/vnd.ms-excel"
                }
                filePath.contains(".zip") -> {
                    // ZIP file
                    "application/zip"
                }
                filePath.contains(".csv") -> {
                    // CSV file
                    "text/csv"
                }
                filePath.contains(".rar") -> {
                    // RAR file
                    "application/x-rar-compressed"
                }
                filePath.contains(".rtf") -> {
                    // RTF file
                    "application/rtf"
                }
                filePath.contains(".wav") || filePath.contains(".mp3") || filePath.contains(".awb") || filePath.contains(".mp4") ||
                        filePath.contains(".m4r") || filePath.contains(".aav") || filePath.contains(".wma") || filePath.contains(".alac") ||
                        filePath.contains(".flac") || filePath.contains(".pcm") || filePath.contains("aiff") || filePath.contains("caf") || filePath.contains("m4a")-> {

                    // Audio file
                    "audio/x-wav"
                }
                filePath.contains(".gif") -> {
                    // GIF file
                    "image/gif"
                }
                filePath.contains(".jpg") || filePath.contains(".jpeg") || filePath.contains(".png") || filePath.contains(".bmp")|| filePath.contains(".tiff")|| filePath.contains(".HEIC")-> {
                    // Image file
                    "image/jpeg"
                }
                filePath.contains(".txt") -> {
                    // Text file
                    "text/plain"
                }
                filePath.contains(".3gp") || filePath.contains(".mpg") ||
                        filePath.contains(".mpeg") || filePath.contains(".mpe") || filePath.contains(".mp4") || filePath.contains(".avi")|| filePath.contains(".mkv")|| filePath.contains(".flv")
                              || filePath.contains(".mov")|| filePath.contains(".mov")|| filePath.contains("wmv") || filePath.contains("avi") -> {
                    // Video file
                    "video/*"
                }
                else -> {
                    "*/*"
                }
            }
            val path = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider", File(filePath)
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(path, mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            MessageSender.log("openDocument" + e.message)
        }
    }
    /**
     * Input without the separator comes back whole. Otherwise the first non-blank piece is
     * returned, e.g. ("|x|y", "|") gives "x". If every piece is blank, the join of the empty list
     * gives "".
     */
    fun extractSegment(inputString: String, substring: String): String {
        val segments = inputString.split(substring)

        return if (segments.size == 1) {
            inputString
        } else {
            val nonEmptySegments = segments.filter { it.isNotBlank() }
            val firstNonEmptySegment = nonEmptySegments.firstOrNull() ?: nonEmptySegments.joinToString(substring)
            if (firstNonEmptySegment.startsWith(substring)) {
                firstNonEmptySegment.substring(substring.length)
            } else {
                firstNonEmptySegment
            }
        }
    }
    /**
     * Removes every run from "sendfile" to the end of its line, since "." stops at line breaks.
     * For example, "hi sendfile/a.jpg" becomes "hi ".
     */
    fun stripSendfileTag(inputString: String): String {
        val regex = Regex("sendfile.*")
        return regex.replace(inputString, "")
    }

    @SuppressLint("NewApi")
    fun highlightMentions(context: Context,threadId:String, inputString: String,mentionColor:String): SpannableStringBuilder {
        val phone: String = SharedPrefs(context).getString("phone","")
        val appDb = AppDb.getInstance(context)?.messageDao()!!
        val mention = appDb.getParticipants(threadId, "")
        val spannableStringBuilder = SpannableStringBuilder(inputString)
        mention?.forEach {
            val name= ContactNameResolver.resolveName(it.phoneNumber)
            var contactName: Any? = it.name
            val mentionText = "@$name"

            // contains reads the original input, but indexOf reads the builder, which earlier
            // replacements may have changed. The -1 check covers a mention that is no longer
            // there.
            if (inputString.contains(mentionText)) {
                val startIndex = spannableStringBuilder.indexOf(mentionText)
                if (startIndex != -1) {
                    val mentionColorInt: Int = mentionColor.toColorInt()
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(mentionColorInt),
                        startIndex,
                        startIndex + (mentionText.length),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    contactName = if (name == ContactNameResolver.resolveName(phone)) {
                        "You"
                    } else {
                        // A member without a stored name is shown by their number
                        contactName ?: name
                    }
                    spannableStringBuilder.replace(startIndex, startIndex + (mentionText.length), "@$contactName")
                }
            }
        }
        return spannableStringBuilder
    }

    @SuppressLint("NewApi")
    fun expandMentions(context: Context,threadId:String, inputString: String):String {
        var result = inputString
        val appDb = AppDb.getInstance(context)!!
        val userId: String = SharedPrefs(context).getString("user_id","")
        // Replace each "@name" mention with "@" and the member's resolved contact name
        for (member in appDb.messageDao().getParticipants(threadId, userId)) {
            val mentionText = "@${member.name}"

            if (result.indexOf(mentionText) != -1) {
                val resolvedText = "@${ContactNameResolver.resolveName(member.phoneNumber)}"
                result = result.replace(mentionText, resolvedText)
            }
        }
        return result
    }

    /** The signed-in user's id, for code that has no context at hand. */
    fun getUserId(): String = SharedPrefs(AppController.getInstance()).getString("user_id", "")

    /** The signed-in user's access token, as socket payloads carry it. */
    fun getToken(): String = SharedPrefs(AppController.getInstance()).getString("acesstoken", "")

    /** True while a Bluetooth headset is connected. */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun isBluetoothConnected(): Boolean =
        BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED

    /** The folder for media, e.g. "Torvino Media/IMAGE" with "/Sent", inside filesDir; made when missing. */
    fun getMediaDirectory(context: Context, folderName: String, subFolder: String): File {
        // The names are joined with no separator, so subFolder must start with "/" to give a
        // nested folder, e.g. "Media/IMAGE" + "/Sent". The result of mkdirs is not checked, so the
        // File is returned even if it could not be created.
        val directory = File(context.filesDir, folderName + subFolder)
        directory.mkdirs()
        return directory
    }

    /** A local path as it follows the "sendfile" tag in a message's content. */
    fun encodePath(path: String): String = Uri.encode(path, "/")
}
