/*
 * Shows a preview of one chosen media item (video, recorded video, document, gallery or camera
 * image) with a caption box, then uploads the file and sends a chat message pointing at it.
 * Navigation arguments fix the media type, the chat and whether it is a group chat, and
 * onViewCreated builds the preview from them. A send tap runs sendMedia, which checks size and
 * posts an upload, then uploadFile, which sends the multipart part through the view model, and on
 * success sendMessage, which encrypts the returned URL and emits it over the socket. In group
 * chats, typing "@" opens a participant list whose picks are written back into the caption as
 * colored mentions.
 */
package com.torvino.view.chat

import app.chat.adapters.ParticipantAdapter
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiServices as ApiService
import app.auth.AuthViewModel
import base.BaseFragment
import listeners.ActionListener
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import app.databinding.SendImageMediaBinding
import app.dialogs.MessageDialog
import app.chat.util.ContentUriHelper
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import json.JsonMapper
import app.socket.payload.SocketMessage
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.auth2.AuthRepository
import app.message.response.ResponseGroupParticipants
import app.crypto.AsymmetricCrypto
import app.crypto.CipherAes
import contacts.ContactNameResolver
import app.crypto.EncodingUtil
import app.chat.util.FileSizeChecker
import app.crypto.MediaFormatter
import app.crypto.RsaCipher
import app.socket2.SocketHandler
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import viewmodel.Event
import viewmodel.ViewModelFactory
import java.io.File
import java.security.PrivateKey
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * Acts as the ActionListener for the participant list, so mention picks arrive in onUserMentioned.
 */
class SendMediaFragment : BaseFragment(), ActionListener {

    private lateinit var viewModel: AuthViewModel
    /**
     * Nullable so the inflated view can be dropped, and every access goes through requireBinding,
     * which throws if it is null.
     */
    private var binding: SendImageMediaBinding? = null
    private var mediaUri: Uri? = null
    private var mediaType: String? = null
    private var phoneNumber: String? = null
    /**
     * Readable from outside but only set here: taken from the arguments, then replaced by a
     * database lookup for one-to-one chats.
     */
    var threadId: String? = null
        private set
    private var receiverId: String? = null
    private var caption: String? = null
    /**
     * Read from the arguments but not used by the send path shown here.
     */
    private var captured = false
    /**
     * Argument keys shared with whoever navigates here; renaming one breaks the handoff of that
     * value.
     */
    private val uriKey = "uri"
    private val mediaTypeKey = "media_type"
    private val imageType = "IMAGE"
    private val videoType = "VIDEO"
    private val numberKey = "number"
    private val threadIdKey = "threadid"
    private val receiverIdKey = "receiverid"
    private val captionKey = "message_caption"
    private val capturedKey = "captured"
    /**
     * Reused for every one-to-one send; cleared first so it holds exactly the one receiver.
     */
    private val selectedReceivers = ArrayList<String>()

    private val requireBinding get() = binding!!
    lateinit var notificationManager: NotificationManager
    lateinit var mContext: Context
    /**
     * Picks both the preview layout and the upload branch; only "Video", "RecordedVideo",
     * "Document", "Gallery" and "Camera" are handled, and any other value shows no preview and
     * sends nothing.
     */
    private var type: String? = ""
    /**
     * Filled when the video player is prepared; not read in the send path.
     */
    private var videoDuration = 0
    private var groupStatus: Boolean? = false
    /**
     * Caption sent in the message's extra field; stays "" when the caption box is empty.
     */
    private var messageText = ""
    /**
     * Raw "uri" argument. A missing argument becomes the string "null", because toString is
     * applied to the nullable result.
     */
    private var mediaPath = ""
    /**
     * Tap guard shared by both send buttons, so a second tap within the re-enable delay is
     * ignored.
     */
    private var isEnabled = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept for SharedPrefs lookups inside click handlers.
        mContext = inflater.context
        binding = SendImageMediaBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The view model is built with this fragment as owner, so it lives as long as the
        // fragment.
        viewModel = ViewModelProvider(this, ViewModelFactory(AuthRepository(ApiService::class.java)))
            .get(AuthViewModel::class.java)
        mediaType = requireArguments().getString(mediaTypeKey)
        type = requireArguments().getString("type")
        phoneNumber = requireArguments().getString(numberKey)
        caption = requireArguments().getString(captionKey)
        captured = requireArguments().getBoolean(capturedKey)
        receiverId = requireArguments().getString(receiverIdKey)
        // Reads the same argument a second time and gives the same value.
        captured = requireArguments().getBoolean(capturedKey)
        groupStatus = requireArguments().getBoolean("groupstatus")
        threadId = requireArguments().getString(threadIdKey)
        mediaPath = requireArguments().getString(uriKey).toString()
        // Observers are registered before any upload can start, so upload errors always reach the
        // error handler.
        observeViewModel()
        if (groupStatus == false) {
            // For one-to-one chats the thread id is looked up by phone number, which replaces any
            // id passed in the arguments.
            threadId = AppDb.getDatabase(requireActivity())!!.threadDao().getThreadId(phoneNumber.toString(), false)
        }
        // Falls back to the resolver only when the contact table has no name for this number.
        val contactName = AppDb.getDatabase(requireActivity())!!.contactDao().getNameByPhone(phoneNumber.toString())
        if (contactName == null) {
            requireBinding.displayName.text = ContactNameResolver.resolve(phoneNumber.toString())
        } else {
            requireBinding.displayName.text = contactName
        }

        // Drives the mention popup from every edit of the caption; it does nothing unless the chat
        // is a group.
        requireBinding.caption.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Works on the whole caption text. Examples: "Hi @" ends in "@" and shows every
            // participant; "Hi @ra" has last word "@ra", so it shows only those matching "ra"; "Hi
            // there" hides the list.
            override fun onTextChanged(editable: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    // Mentions are only offered in group chats
                    if (groupStatus == true) {
                        val text = editable.toString()
                        if (text.length >= 1) {
                            // "@ " means the user typed a space after a bare "@". The list is
                            // hidden, and the last-word check below also fails, because the last
                            // word is empty.
                            if (text == "@ ") {
                                requireBinding.groupParticipantsList.visibility = View.GONE
                            }
                            // Participants come from the local thread table with the current
                            // user's id, so the user is not offered as a mention.
                            if (text.last().toString() == "@") {
                                val participants = AppDb.getDatabase(requireContext())!!.threadDao()
                                    .getParticipants(threadId, SharedPrefs(requireActivity()).getString("user_id", ""))
                                if (participants.size > 0) {
                                    requireBinding.groupParticipantsList.visibility = View.VISIBLE
                                    showParticipants(participants)
                                    // Returns early so the list stays visible; with no
                                    // participants it falls through to hide the list.
                                    return
                                }
                                requireBinding.groupParticipantsList.visibility = View.GONE
                            } else if (text.split(' ').last().toString().contains("@")) {
                                val participants = AppDb.getDatabase(requireContext())!!.threadDao()
                                    .getParticipants(threadId, SharedPrefs(requireActivity()).getString("user_id", ""))
                                // Takes the text after the last "@" of the last space-separated
                                // word. For "Hi @ra" this is "ra"; for "a@b@c" it is "c".
                                val searchText = text.split(' ').last()
                                    .split('@').last().toString()
                                // The list is hidden when nothing matches but still rebound, so
                                // the adapter never keeps stale rows.
                                val filteredParticipants = filterParticipants(participants, searchText)
                                requireBinding.groupParticipantsList.visibility =
                                    if (filteredParticipants.isNotEmpty()) View.VISIBLE else View.GONE
                                showParticipants(filteredParticipants)
                                return
                            } else {
                                requireBinding.groupParticipantsList.visibility = View.GONE
                            }
                        } else {
                            requireBinding.groupParticipantsList.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })

        // Builds the preview for the media type. The two video cases share identical player setup,
        // and the two image cases both load mediaPath with Glide.
        when (type) {
            "Video" -> {
                requireBinding.videoLayout.visibility = View.VISIBLE
                requireBinding.documentLayout.visibility = View.GONE
                requireBinding.mediaIcon.setImageResource(R.drawable.ic_videocam_white_24dp)
                requireBinding.attachImage.visibility = View.GONE
                requireBinding.videoView.visibility = View.VISIBLE
                mediaUri = Uri.parse(mediaPath)
                requireBinding.videoView.setVideoURI(mediaUri)
                // Once the player is prepared it records the length, then starts and at once
                // pauses, so the video sits paused at its start until the user taps.
                requireBinding.videoView.setOnPreparedListener { mp ->
                    videoDuration = mp.duration
                    requireBinding.videoView.requestFocus()
                    mp.setScreenOnWhilePlaying(true)
                    mp.start()
                    mp.pause()
                }
                // Shows the play button again when playback reaches the end.
                requireBinding.videoView.setOnCompletionListener {
                    requireBinding.videoPlay.visibility = View.VISIBLE
                }
                requireBinding.videoPlay.visibility = View.VISIBLE
                // The play button and the tap on the video both toggle play and pause. The button
                // is hidden while playing and shown while paused.
                requireBinding.videoPlay.setOnClickListener {
                    if (requireBinding.videoView.isPlaying) {
                        requireBinding.videoView.pause()
                        requireBinding.videoPlay.visibility = View.VISIBLE
                    } else {
                        requireBinding.videoView.start()
                        requireBinding.videoPlay.visibility = View.INVISIBLE
                    }
                }
                // Acts only on ACTION_UP, so one tap toggles once. Returning true consumes every
                // touch event on the video.
                requireBinding.videoView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (requireBinding.videoView.isPlaying) {
                            requireBinding.videoView.pause()
                            requireBinding.videoPlay.visibility = View.VISIBLE
                        } else {
                            requireBinding.videoView.start()
                            requireBinding.videoPlay.visibility = View.INVISIBLE
                        }
                    }
                    // Consuming the event stops the VideoView's own touch handling from also
                    // running.
                    true
                }
            }
            "RecordedVideo" -> {
                requireBinding.videoLayout.visibility = View.VISIBLE
                requireBinding.documentLayout.visibility = View.GONE
                requireBinding.mediaIcon.setImageResource(R.drawable.ic_videocam_white_24dp)
                requireBinding.attachImage.visibility = View.GONE
                requireBinding.videoView.visibility = View.VISIBLE
                mediaUri = Uri.parse(mediaPath)
                requireBinding.videoView.setVideoURI(mediaUri)
                // Same prepare behaviour as the "Video" case: records duration, then leaves
                // playback paused at the start.
                requireBinding.videoView.setOnPreparedListener { mp ->
                    videoDuration = mp.duration
                    requireBinding.videoView.requestFocus()
                    mp.setScreenOnWhilePlaying(true)
                    mp.start()
                    mp.pause()
                }
                requireBinding.videoView.setOnCompletionListener {
                    requireBinding.videoPlay.visibility = View.VISIBLE
                }
                requireBinding.videoPlay.visibility = View.VISIBLE
                // Same play and pause toggle as the "Video" case.
                requireBinding.videoPlay.setOnClickListener {
                    if (requireBinding.videoView.isPlaying) {
                        requireBinding.videoView.pause()
                        requireBinding.videoPlay.visibility = View.VISIBLE
                    } else {
                        requireBinding.videoView.start()
                        requireBinding.videoPlay.visibility = View.INVISIBLE
                    }
                }
                // Same tap-to-toggle on ACTION_UP, consuming every touch.
                requireBinding.videoView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (requireBinding.videoView.isPlaying) {
                            requireBinding.videoView.pause()
                            requireBinding.videoPlay.visibility = View.VISIBLE
                        } else {
                            requireBinding.videoView.start()
                            requireBinding.videoPlay.visibility = View.INVISIBLE
                        }
                    }
                    true
                }
            }
            "Document" -> {
                requireBinding.mediaIcon.setImageResource(R.drawable.ic_baseline_attach_file_24)
                requireBinding.videoView.visibility = View.GONE
                requireBinding.videoPlay.visibility = View.GONE
                requireBinding.attachImage.visibility = View.GONE
                requireBinding.videoLayout.visibility = View.GONE
                requireBinding.documentLayout.visibility = View.VISIBLE
                mediaUri = Uri.parse(mediaPath)
                // Turns the content URI into a file path so the file name can be shown, and keeps
                // the file for the later size check.
                val filePath = ContentUriHelper(requireActivity()).getPath(mediaUri!!)
                mediaFile = File(filePath)
                requireBinding.mediaImage.visibility = View.GONE
                requireBinding.fileIcon.visibility = View.VISIBLE
                // The stored file name carries a 14 character prefix that is not shown
                requireBinding.fileName.text = mediaFile!!.name.substring(14)
            }
            "Gallery" -> {
                requireBinding.documentLayout.visibility = View.GONE
                requireBinding.mediaIcon.setImageResource(R.drawable.ic_photo_media_ic_24dp)
                requireBinding.videoView.visibility = View.GONE
                requireBinding.videoPlay.visibility = View.GONE
                requireBinding.videoLayout.visibility = View.GONE
                requireBinding.documentLayout.visibility = View.GONE
                requireBinding.attachImage.visibility = View.VISIBLE
                mediaUri = Uri.parse(mediaPath)
                // Gallery images are loaded straight from the raw argument string, not from a
                // resolved file path.
                Glide.with(requireActivity()).load(mediaPath).into(requireBinding.attachImage)
            }
            "Camera" -> {
                requireBinding.documentLayout.visibility = View.GONE
                requireBinding.videoLayout.visibility = View.GONE
                requireBinding.mediaIcon.setImageResource(R.drawable.ic_photo_media_ic_24dp)
                requireBinding.videoView.visibility = View.GONE
                requireBinding.videoPlay.visibility = View.GONE
                requireBinding.attachImage.visibility = View.VISIBLE
                mediaUri = Uri.parse(mediaPath)
                // Camera images also load from the raw argument, which here is used as a file
                // path.
                Glide.with(requireActivity()).load(mediaPath).into(requireBinding.attachImage)
            }
        }

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // does not fire on later screens.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireView().findNavController().navigateUp()
            }
        })

        requireBinding.back.setOnClickListener {
            requireView().findNavController().navigateUp()
        }

        // Blocks a second tap at once, then checks the admin block flag and connectivity before
        // sending. The flag is stored as a string, and toBoolean is true only for "true" in any
        // case.
        requireBinding.sendButton1.setOnClickListener {
            if (isEnabled) {
                isEnabled = false
                if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
                    // Any status other than 0 counts as connected.
                    if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
                        sendMedia()
                    } else {
                        val alertInternet = resources.getString(R.string.alert_internet)
                        showAlert(alertInternet)
                    }
                } else {
                    showAlert(getString(R.string.you_have_been_blocked_by_admin))
                }

                // Delay for a certain period of time before enabling again
                Handler(Looper.getMainLooper()).postDelayed({
                    isEnabled = true
                }, 1000)
            }
        }

        // Second send button with the same guard and checks as the first.
        requireBinding.sendButton2.setOnClickListener {
            if (isEnabled) {
                isEnabled = false
                if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
                    if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
                        sendMedia()
                    } else {
                        val alertInternet = resources.getString(R.string.alert_internet)
                        showAlert(alertInternet)
                    }
                } else {
                    showAlert(getString(R.string.you_have_been_blocked_by_admin))
                }

                // Delay for a certain period of time before enabling again
                Handler(Looper.getMainLooper()).postDelayed({
                    isEnabled = true
                }, 1000)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun sendMedia() {
        if (requireBinding.caption.editableText.toString().isNotEmpty()) {
            // The caption is trimmed before sending, so leading and trailing spaces never reach
            // the message.
            messageText = requireBinding.caption.editableText.toString().trim()
            if (groupStatus == true) {
                // Group captions have their mentions expanded from the trimmed text. This needs
                // threadId, which group chats get only from the arguments.
                messageText = ChatUtils.expandMentions(
                    requireActivity(),
                    threadId!!,
                    requireBinding.caption.editableText.toString().trim()
                )
            }
        }
        try {
            // Picks the file source by type: a content URI resolved to a path for Video, Document
            // and Gallery, mediaPath as a path for RecordedVideo, and the URI string as a path for
            // Camera.
            when (type) {
                "Video" -> {
                    val filePath = ContentUriHelper(requireActivity()).getPath(mediaUri!!)
                    mediaFile = File(filePath)
                    // An oversized file shows the upload alert and starts no progress, so there is
                    // nothing to dismiss.
                    if (FileSizeChecker.isAllowedSize(mediaFile!!)) {
                        showProgress()
                        Handler(Looper.getMainLooper()).postDelayed({
                            uploadVideo(filePath)
                        }, 800)
                    } else {
                        showAlert(resources.getString(R.string.file_upload_alert))
                    }
                }
                "RecordedVideo" -> {
                    // Recorded video paths are used directly, without content URI resolution.
                    mediaFile = File(mediaPath)
                    if (FileSizeChecker.isAllowedSize(mediaFile!!)) {
                        showProgress()
                        Handler(Looper.getMainLooper()).postDelayed({
                            uploadRecordedVideo()
                        }, 800)
                    } else {
                        showAlert(resources.getString(R.string.file_upload_alert))
                    }
                }
                "Document" -> {
                    val filePath = ContentUriHelper(requireActivity()).getPath(mediaUri!!)
                    mediaFile = File(filePath)
                    if (FileSizeChecker.isAllowedSize(mediaFile!!)) {
                        showProgress()
                        Handler(Looper.getMainLooper()).postDelayed({
                            uploadDocument(filePath)
                        }, 800)
                    } else {
                        showAlert(resources.getString(R.string.file_upload_alert))
                    }
                }
                "Gallery" -> {
                    val filePath = ContentUriHelper(requireActivity()).getPath(mediaUri!!)
                    mediaFile = File(filePath)
                    if (FileSizeChecker.isAllowedSize(mediaFile!!)) {
                        showProgress()
                        Handler(Looper.getMainLooper()).postDelayed({
                            uploadGalleryImage(filePath)
                        }, 800)
                    } else {
                        showAlert(resources.getString(R.string.file_upload_alert))
                    }
                }
                "Camera" -> {
                    // The camera URI string is taken as a plain file path.
                    mediaFile = File(mediaUri!!.toString())
                    if (FileSizeChecker.isAllowedSize(mediaFile!!)) {
                        showProgress()
                        Handler(Looper.getMainLooper()).postDelayed({ uploadCameraImage() }, 800)
                    } else {
                        showAlert(resources.getString(R.string.file_upload_alert))
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Last multipart part built; each upload overwrites it before sending.
     */
    private var uploadPart: MultipartBody.Part? = null
    /**
     * Set by sendMedia, or by the Document preview, and read by the upload helpers, which need it
     * already set, except uploadCameraImage, which sets it again.
     */
    private var mediaFile: File? = null

    private fun uploadCameraImage() {
        // Publishes the path to AppConfig before the upload starts.
        AppConfig.mediaPath = mediaPath
        mediaFile = File(mediaUri!!.toString())
        val fileName: String = mediaFile!!.name
        val contentType = "image/*".toMediaTypeOrNull()
        val requestFile = mediaFile!!.asRequestBody(contentType)
        val part = MultipartBody.Part.createFormData("file", fileName, requestFile)
        uploadPart = part
        uploadFile(uploadPart!!)
    }

    private fun uploadGalleryImage(filePath: String?) {
        AppConfig.mediaPath = filePath!!
        val fileName: String = mediaFile!!.name
        val contentType = "image/*".toMediaTypeOrNull()
        val requestFile = mediaFile!!.asRequestBody(contentType)
        val part = MultipartBody.Part.createFormData("file", fileName, requestFile)
        uploadPart = part
        uploadFile(uploadPart!!)
    }

    private fun uploadDocument(filePath: String?) {
        AppConfig.mediaPath = filePath!!
        val fileName: String = mediaFile!!.name
        val contentType = "*/*".toMediaTypeOrNull()
        val requestFile = mediaFile!!.asRequestBody(contentType)
        val part = MultipartBody.Part.createFormData("file", fileName, requestFile)
        uploadPart = part
        uploadFile(uploadPart!!)
    }

    private fun uploadVideo(filePath: String?) {
        AppConfig.mediaPath = filePath!!
        val fileName: String = mediaFile!!.name
        val contentType = "*/*".toMediaTypeOrNull()
        val requestFile = mediaFile!!.asRequestBody(contentType)
        val part = MultipartBody.Part.createFormData("file", fileName, requestFile)
        uploadPart = part
        uploadFile(uploadPart!!)
    }

    /**
     * Recorded videos record the raw mediaPath in AppConfig and upload the file sendMedia built
     * from it.
     */
    private fun uploadRecordedVideo() {
        AppConfig.mediaPath = mediaPath
        val fileName: String = mediaFile!!.name
        val contentType = "*/*".toMediaTypeOrNull()
        val requestFile = mediaFile!!.asRequestBody(contentType)
        val part = MultipartBody.Part.createFormData("file", fileName, requestFile)
        uploadPart = part
        uploadFile(uploadPart!!)
    }

    @SuppressLint("NewApi")
    private fun sendMessage(fileUrl: String, thumbnail: String) {
        val message = SocketMessage()
        message.setMessageId(ChatUtils.generateUuid())
        if (groupStatus == true) {
            message.setIsGroup(true)
            // Creates group keys when the group key table has no row for this thread, so the
            // lookups below find key material.
            if (AppDb.getDatabase(requireActivity())!!.groupEdDao().findThreadId(
                    threadId.toString()
                ) == null
            ) {
                GroupEventHandler.createGroupKeys(
                    requireActivity(),
                    threadId.toString()
                )
            }
            // Derive and store the group shared secret when it is missing
            if (AppDb.getDatabase(requireActivity())!!.groupEdDao()
                    .getGrSSK(threadId.toString()) == ""
            ) {
                // Saved as Base64 so the next send reads the stored secret back and skips this
                // computation.
                val currentPrivateKey: PrivateKey = RsaCipher.decodePrivateKey(
                    AppDb.getDatabase(requireActivity())!!.groupEdDao()
                        .getGrCurrentPrivateKey(
                            threadId.toString()
                        )
                )
                val sharedSecret: ByteArray = AsymmetricCrypto.computeSharedSecret(
                    currentPrivateKey,
                    RsaCipher.decodePublicKey(
                        AppDb.getDatabase(requireActivity())!!.groupEdDao()
                            .getGrReceiverPublicKey(
                                threadId.toString()
                            )
                    )
                )
                AppDb.getDatabase(requireActivity())!!.groupEdDao().setGrSSK(
                    Base64.getEncoder().encodeToString(sharedSecret),
                    threadId.toString()
                )
            }
            // Fixed constants whose bytes, as hex, give the salt used both to derive the message
            // key and to encrypt the stored secret.
            val key = listOf(
                ConstentKeys.eKey.trim(),
                ConstentKeys.eIV,
                ConstentKeys.eKey,
                ConstentKeys.eIV.trim()
            )
            // Keeps the first 32 characters of the hex string; the list must encode long enough,
            // or substring throws.
            val saltPair = EncodingUtil.toHex(EncodingUtil.toBytes(key)).substring(0, 32)
            // Reads the secret back from the table, not from the local value above, so it works
            // whether the secret was just stored or stored earlier.
            val xoredSecret = MediaFormatter.deriveKey(
                saltPair,
                AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(
                    threadId.toString()
                )
            )
            // Only the encrypted URL goes in the text field; the caption travels separately in
            // extra.
            message.setText(
                CipherAes.encrypt(
                    fileUrl,
                    xoredSecret
                )
            )
            message.setMediaUrl("")
            // The stored shared secret itself travels in the key field, encrypted with saltPair.
            message.setKey(
                CipherAes.encrypt(
                    AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(
                        threadId.toString()
                    ), saltPair
                )
            )
            // The encoded salt is sent in the sender name field.
            message.setSenderName(
                ContactNameResolver.encode(
                    saltPair
                )
            )
            // Group messages leave mediaUrl and secretKey empty; only one-to-one messages fill
            // them with public keys.
            message.setSecretKey("")
        } else {
            // Exactly one receiver: the id from the arguments, or "null" as a string if it was
            // missing.
            selectedReceivers.clear()
            selectedReceivers.add(receiverId.toString())
            message.setIsGroup(false)
            message.setReceivers(selectedReceivers)
            // Derive and store the shared secret with the receiver when it is missing
            if (AppDb.getDatabase(requireActivity())!!.edDao2().getESSK(
                    receiverId.toString()
                ) == ""
            ) {
                val currentPrivateKey: PrivateKey = RsaCipher.decodePrivateKey(
                    AppDb.getDatabase(requireActivity())!!.edDao2().getECurrentPrivateKey(
                        receiverId.toString()
                    )
                )
                val sharedSecret: ByteArray = AsymmetricCrypto.computeSharedSecret(
                    currentPrivateKey,
                    RsaCipher.decodePublicKey(
                        AppDb.getDatabase(requireActivity())!!.edDao2().getReceiverCurrentPublicKey(
                            receiverId.toString()
                        )
                    )
                )
                // Stored per receiver as Base64 and reused until the stored value is "" again.
                AppDb.getDatabase(requireActivity())!!.edDao2().setESSK(
                    Base64.getEncoder().encodeToString(sharedSecret),
                    receiverId.toString()
                )
            }
            val key = listOf(
                ConstentKeys.eKey.trim(),
                ConstentKeys.eIV,
                ConstentKeys.eKey,
                ConstentKeys.eIV.trim()
            )
            val saltPair = EncodingUtil.toHex(EncodingUtil.toBytes(key)).substring(0, 32)
            val xoredSecret = MediaFormatter.deriveKey(
                saltPair,
                AppDb.getDatabase(requireActivity())!!.edDao2().getESSK(
                    receiverId.toString()
                )
            )
            // Saves the derived message key for this receiver.
            AppDb.getDatabase(requireActivity())!!.edDao2().setEKey(
                xoredSecret,
                receiverId.toString()
            )
            message.setText(
                CipherAes.encrypt(fileUrl, xoredSecret)
            )
            // The mediaUrl field carries this user's current public key for the receiver, not a
            // media link.
            message.setMediaUrl(
                AppDb.getDatabase(requireActivity())!!
                    .edDao2().getECurrentPublicKey(
                        receiverId.toString()
                    )
            )
            message.setKey(
                CipherAes.encrypt(
                    AppDb.getDatabase(requireActivity())!!.edDao2().getESSK(
                        receiverId.toString()
                    ), saltPair
                )
            )
            message.setSenderName(
                ContactNameResolver.encode(
                    saltPair
                )
            )
            // Read before the check below, so it is "" exactly when no next public key was stored
            // yet.
            val myPublicKey = AppDb.getDatabase(requireActivity())!!.edDao2().getENextPublicKey(receiverId.toString())
            // Create this user's key pair for the receiver when none exists yet
            if (AppDb.getDatabase(requireActivity())!!.edDao2().getENextPrivateKey(
                    receiverId.toString()
                ) == "" && myPublicKey == ""
            ) {
                // A new pair is made only when both halves are missing; if just one is missing,
                // nothing is generated.
                val keys = AsymmetricCrypto.generateKeyPair()
                AppDb.getDatabase(requireActivity())!!.edDao2().setENextPrivateKey(
                    Base64.getEncoder().encodeToString(keys.private.encoded),
                    receiverId.toString()
                )
                AppDb.getDatabase(requireActivity())!!.edDao2().setENextPublicKey(
                    Base64.getEncoder().encodeToString(keys.public.encoded),
                    receiverId.toString()
                )
            }

            // Read after any generation above, so a pair created in this call is the one sent.
            message.setSecretKey(
                AppDb.getDatabase(requireActivity())!!.edDao2().getENextPublicKey(
                    receiverId.toString()
                )
            )
        }
        // Delivered is true whenever a thread id exists; with no thread the receiver id is sent as
        // "".
        if (threadId == null) {
            message.setReceiverId("")
            message.setDelivered(false)
        } else {
            message.setReceiverId(threadId)
            message.setDelivered(true)
        }
        message.setSenderId(SharedPrefs(requireActivity()).getString("user_id", ""))
        message.setReplyMsgId("")
        // The media type argument goes in the call mode field.
        message.setCallMode(mediaType)
        message.setExtra(messageText)
        message.setThumbnail(thumbnail)
        message.setIsDeleted(false)
        message.setIsSent(true)
        // Logged before the connection check, so messages are logged even when they are not
        // emitted.
        MessageSender.log(message)
        // Only a connected socket sends. Then progress closes, appState is cleared and the screen
        // pops; otherwise the message is only logged and the screen stays open.
        if (SocketHandler.getInstance().isConnected()) {
            val jsonObject = JsonMapper.toJson(message)
            SocketHandler.getInstance().sendMessage("SEND_MESSAGE", jsonObject)
            dismissProgress()
            SharedPrefs(requireActivity()).putString("appState", "")
            requireView().findNavController().popBackStack()
        }
    }

    private fun observeViewModel() {
        // Observed with the activity as owner, so these observers can outlive this fragment's
        // view.
        viewModel.loadingEvent.observe(requireActivity()) { results ->
            handleFetchResult(results)
        }

        // Error content is cast to a Triple of status code, body and success flag. Only the body
        // is shown, and each event is handled once.
        viewModel.errorEvent.observe(requireActivity()) { event ->
            val result = event.getContentIfNotHandled() as Triple<Int, String, Boolean>?
            if (result != null) {
                val (statusCode, responseBody, isSuccess) = result
                dismissProgress()
                showAlert(responseBody)
            }
        }
    }

    private fun showAlert(message: String) {
        MessageDialog(message).show(childFragmentManager, MessageDialog::class.java.simpleName)
    }

    private fun handleFetchResult(event: Event<*>) {
        // Only marks loading events as handled; the content is not used.
        event.getContentIfNotHandled() as Pair<*, *>?
    }

    private fun showParticipants(participants: List<ResponseGroupParticipants>) {
        // Shows up to 4 rows at natural height; longer lists are capped at 230 dp.
        setupParticipantsList(participants, 4, 230)
    }

    @SuppressLint("NewApi")
    private fun uploadFile(part: MultipartBody.Part) {
        if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    withTimeout(TimeUnit.MINUTES.toMillis(1)) {
                        // The access token is sent with the "Bearer " prefix; a missing token
                        // gives "Bearer " alone.
                        val token = "Bearer " + SharedPrefs(requireActivity()).getString("acesstoken", "")

                        viewModel.uploadFile(token, part).observe(viewLifecycleOwner) { result ->
                            try {
                                dismissProgress()
                                if (result.status == true) {
                                    // The file URL in the response is decoded before use, and the
                                    // thumbnail is passed through unchanged.
                                    val uploadedUrl = ContactNameResolver.decode(result.data!!.file.toString())
                                    sendMessage(uploadedUrl, result.data!!.thumbnail.toString())
                                } else {
                                    dismissProgress()
                                    // A response whose status is not true shows the same message
                                    // as a timeout.
                                    showUploadTimeout()
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    // Timing out past one minute closes progress and shows the timeout toast.
                    showUploadTimeout()
                }
            }
        } else {
            // Progress was already shown by sendMedia, so it must be dismissed here when offline.
            dismissProgress()
            showToast(resources.getString(R.string.alert_internet))
        }
    }

    private fun showUploadTimeout() {
        dismissProgress()
        showToast("Media upload timed out. Please try again later.")
    }

    @SuppressLint("RestrictedApi")
    fun setupParticipantsList(
        participantslist: List<ResponseGroupParticipants>,
        itemSize: Int,
        height: Int,
    ) {
        requireBinding.groupParticipantsRecycler.setHasFixedSize(true)
        requireBinding.groupParticipantsRecycler.layoutManager = LinearLayoutManager(
            requireActivity(), LinearLayoutManager.VERTICAL, false
        )
        val adapter = ParticipantAdapter(
            requireActivity(),
            participantslist as MutableList<ResponseGroupParticipants>,
            this
        )
        requireBinding.groupParticipantsRecycler.adapter = adapter

        val layoutParams = requireBinding.groupParticipantsRecycler.layoutParams as ViewGroup.LayoutParams

        val recyclerViewHeight = when {
            adapter.itemCount <= itemSize -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else -> {
                dpToPx(height)
            }
        }
        layoutParams.height = recyclerViewHeight
        requireBinding.groupParticipantsRecycler.layoutParams = layoutParams
    }

    /**
     * Keeps participants whose name, or whose decoded number without "+91", contains the search
     * text, ignoring case. For "ra", a participant named "Ravi" matches. A null name throws on !!.
     */
    fun filterParticipants(
        participantsList: List<ResponseGroupParticipants>,
        searchText: String,
    ): List<ResponseGroupParticipants> {
        val filteredList = ArrayList<ResponseGroupParticipants>()
        for (participant in participantsList) {
            val nameMatches = participant.name!!.contains(searchText, ignoreCase = true)
            val numberMatches = ContactNameResolver.decode(participant.phoneNumber.toString().replace("+91", ""))
                .contains(searchText, ignoreCase = true)
            if (nameMatches || numberMatches) {
                filteredList.add(participant)
            }
        }
        return filteredList
    }

    /**
     * Rounds to the nearest pixel: 230 dp at density 2.0 gives 460.5, then 460.
     */
    fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Removes the partial query after the last "@". If "userId " already appears in the caption,
     * that first occurrence is colored in place; otherwise "userName " is inserted. The list is
     * then hidden.
     */
    override fun onUserMentioned(userId: String, userName: String) {
        val mentionName = userId + ' '
        val currentText = requireBinding.caption.text.toString()
        // Everything after the last "@". For "Hi @ra" this is "ra"; with no "@", lastIndexOf gives
        // -1 and the whole text is taken.
        val query = requireBinding.caption.text.toString().substring(
            requireBinding.caption.text.toString().lastIndexOf('@') + 1,
            requireBinding.caption.text.toString().length
        )
        val text = currentText.removeSuffix(query)
        if (text.contains(mentionName)) {
            val startIndex = text.indexOf(mentionName)
            val endIndex = mentionName.length + startIndex
            val colorScheme = requireBinding.caption.text?.getSpans(
                0,
                requireBinding.caption.text.toString().length, ForegroundColorSpan::class.java
            )
            val str = SpannableString(text)
            // Copies the existing mention colors to their old positions; they remain valid because
            // only a tail was removed.
            for (i in colorScheme!!) {
                str.setSpan(
                    i,
                    requireBinding.caption.text?.getSpanStart(i)!!,
                    requireBinding.caption.text?.getSpanEnd(i)!!,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Set the color of the mention name
            val mentionColor = Color.parseColor("#448aff")
            // Colors only the first occurrence of the id, even if it appears more than once.
            str.setSpan(
                ForegroundColorSpan(mentionColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set the styled text on the caption field
            requireBinding.caption.setText(str)

            // Set the cursor to position when new mention will typed
            requireBinding.caption.setSelection(str.length)
        } else {
            insertMention(userName + ' ', Color.parseColor("#448aff"))
        }
        requireBinding.groupParticipantsList.visibility = View.GONE
    }

    private fun insertMention(name: String, color: Int) {
        val currentText = requireBinding.caption.text.toString()
        val query = requireBinding.caption.text.toString().substring(
            requireBinding.caption.text.toString().lastIndexOf('@') + 1,
            requireBinding.caption.text.toString().length
        )
        val mentionText = currentText.removeSuffix(query) + name
        val str = SpannableString(mentionText)

        val colorScheme = requireBinding.caption.text?.getSpans(
            0,
            requireBinding.caption.text.toString().length, ForegroundColorSpan::class.java
        )
        // Spans keep their old offsets, which still fit because the text before the query is
        // unchanged.
        for (i in colorScheme!!) {
            str.setSpan(
                i,
                requireBinding.caption.text?.getSpanStart(i)!!,
                requireBinding.caption.text?.getSpanEnd(i)!!,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Set the color of the mention name
        val mentionStartIndex = mentionText.length - name.length
        // The span ends at the text end and includes the trailing space of name.
        val mentionEndIndex = mentionText.length
        str.setSpan(ForegroundColorSpan(color), mentionStartIndex, mentionEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set the styled text on the caption field
        requireBinding.caption.setText(str)

        // Set the cursor to position when new mention will typed
        requireBinding.caption.setSelection(str.length)
    }
}
