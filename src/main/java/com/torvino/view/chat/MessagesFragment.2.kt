package com.torvino.view.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import com.torvino.R
import com.torvino.database.AppDb
import com.bumptech.glide.Glide
import app.chat.adapters.ChatMessageAdapter
import base.BaseFragment
import call.CallHelper
import app.databinding.FragmentMessagesBinding
import download.MediaDownloader
import entity.MessageTable
import forward.ForwardMessage
import json.JsonMapper
import listener.ChatEventListener
import message.MessageRules
import model.ChatMessage
import request.BlockUserRequest
import app.message.response.ResponseLastSeen
import service.CallService
import app.socket2.SocketHandler
import upload.UploadRequest
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import util.NetworkUtils
import app.chat.util.SharedPrefs
import app.chat.util.TimeFormatter
import yg.y_2
import org.json.JSONObject
import java.io.File

// Chat screen fragment: its state, the initial values set up at construction,
// and the click, menu and dialog handlers. Members called here and declared
// elsewhere in this class:
//   fun onDeleteMessageClicked(fragment: MessagesFragment, position: Int, messageTable: MessageTable, mAlertDialog: AlertDialog, view: View)
//   fun showDefaultLayout()
//   fun sendMessage(s1: String, s2: String, s3: String)
//   fun toggleInputMode()
//   fun resetTyping(fragment: MessagesFragment)
//   fun openProfile()
//   fun openDocumentList()
//   fun checkNetwork()
//   fun showInfoDialog(message: String)
//   fun removeMessageListener()
//   fun showClearChatDialog()
//   val binding: FragmentMessagesBinding
class MessagesFragment : BaseFragment(), ChatEventListener {

    companion object {
        private val REQUEST_CODE = 1000
    }

    lateinit var mContext: Context
    private var callInfo: y_2.c_2? = null
    private var uploadRequest: UploadRequest? = null
    private var receiverId: String? = null
    private var displayName: String? = null
    private var contactName: String? = null
    private var threadId: String? = null
    private var phoneNumber: String? = null
    private var about: String? = null
    private lateinit var mAdaptermessage: ChatMessageAdapter
    private var isSearchMode = false
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    lateinit var notificationManager: NotificationManager
    private var unreadCount = 0
    private var lastVisiblePosition = 0
    private var mediaDownloader: MediaDownloader? = null
    private var receiver: BroadcastReceiver? = null
    private var _binding: FragmentMessagesBinding? = null
    private var listener: ChatEventListener? = null
    private var mediaDir: File? = null

    // Keys passed along with a conversation
    private val nameKey = "display_name"
    private val receiverIdKey = "receiver_id"
    private val phoneNumberKey = "phonenumber"
    private val threadIdKey = "threadId"
    private val aboutKey = "about"
    private val blockStatusKey = "blockstatus"

    /**
     * These flags are nullable. Checks such as `isBlocked != false` treat null as true, and
     * `isGroup == false` treats null as a group.
     */
    private var isGroup: Boolean? = false
    private var isMuted: Boolean? = false
    private var isBlocked: Boolean? = false
    private var searchText = ""
    private var receiverIds = ArrayList<String>()
    private var messageList: List<ChatMessage> = ArrayList()
    private var filteredList: List<ChatMessage> = ArrayList()
    private var currentMessageId: String? = ""
    private var typedText = ""
    /**
     * Bound to the main looper, so posted work runs on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Writes go through _isLoading. Observers see only the read-only isLoading.
     */
    private val _isLoading = MutableLiveData(false)
    private val isLoading: LiveData<Boolean> = _isLoading

    // Outgoing file parameters
    private val fileKey = "uri"
    private val mediaTypeKey = "media_type"
    private val imageType = "IMAGE"
    private val videoType = "VIDEO"
    private val captionKey = "message_caption"
    private val capturedKey = "captured"
    private val publicKeyKey = "publicKey"

    private val callParticipants = ArrayList<String>()
    private val defaultCount = 1
    private var pendingMessage = ""
    private var pendingMediaPath = ""
    private var blockReason = ""

    // Debounce flags for repeated clicks
    private var isCallClickable = true
    private var isVideoCallClickable = true
    private var isMenuClickable = true
    private var lastSeenText = ""
    private val typingRunnable = Runnable { resetTyping(this) }
    private val logTag = "Message Fragment"
    private var forwardMessages: List<ForwardMessage> = ArrayList()
    private var selectedForwardMessages: List<ForwardMessage> = ArrayList()

    private fun onBackClick(fragment: MessagesFragment, view: View) {
        fragment.showDefaultLayout()
        // requireView throws once the view is destroyed, and navigate throws if the action is not
        // valid from the current destination. Both are swallowed, so a repeated tap leaves the
        // user here instead of crashing.
        try {
            Navigation.findNavController(fragment.requireView())
                .navigate(R.id.action_messagesFragment_to_mainfragment)
        } catch (_: Exception) {
        }
    }

    private fun focusMessageInput(fragment: MessagesFragment) {
        fragment.binding.messageEditText.requestFocus()
    }

    private fun hideReplyLayout() {
        binding.replyLayout.visibility = View.GONE
    }

    private fun onBackIconClick(fragment: MessagesFragment, view: View) {
        fragment.showDefaultLayout()
        // Same swallowed navigation failure as onBackClick.
        try {
            Navigation.findNavController(fragment.requireView())
                .navigate(R.id.action_messagesFragment_to_mainfragment)
        } catch (_: Exception) {
        }
    }

    private fun setupHighlightedMessage(
        messageTable: ChatMessage,
    ) {
        // Non-media bodies are decrypted through MessageRules before being compared with the
        // deletion placeholders. Media bodies hold a file path and are compared as stored. Each
        // `!!` throws if that field is null.
        if (messageTable.message.messageType != "IMAGE" &&
            messageTable.message.messageType != "AUDIO" &&
            messageTable.message.messageType != "VIDEO" &&
            messageTable.message.messageType != "DOCUMENT"
        ) {
            when (messageTable.message.messageType) {
                "GROUP_EVENT", "ADMIN_MSG" -> {
                    MessageSender.log("Not Perform")
                }

                else -> {
                    val message = MessageRules.getMessageText(
                        messageTable.message.encryptionKey!!,
                        messageTable.message.timestamp!!,
                        messageTable.message.messageBody!!
                    )
                    // A deleted message hides the reply bar, but the steps below still fill the
                    // quote fields and set currentMessageId.
                    if (message == "This message was deleted" || message == "You deleted this message") {
                        binding.replyLayout.visibility = View.GONE
                    } else {
                        binding.replyLayout.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            val body = messageTable.message.messageBody!!
            if (body == "This message was deleted" || body == "You deleted this message") {
                binding.replyLayout.visibility = View.GONE
            } else {
                binding.replyLayout.visibility = View.VISIBLE
            }
        }
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the input method may still
        // not show.
        binding.messageEditText.requestFocus()
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(
            binding.messageEditText,
            InputMethodManager.SHOW_IMPLICIT
        )
        // The sender's id is compared with the stored user id, and the user's own messages are
        // labelled "You".
        if (messageTable.message.senderId == SharedPrefs(mContext).getString("user_id", "")) {
            binding.tvChatUserName.text = "You"
        } else {
            binding.tvChatUserName.text =
                messageTable.user.name
        }
        // Records which message the reply refers to.
        currentMessageId = messageTable.message.messageId
        // A type not listed here keeps the quote text, icon and previews left from the previous
        // call.
        when (messageTable.message.messageType) {
            "TEXT" -> {
                binding.textQuotedMessage.text =
                    MessageRules.getMessageText(
                        messageTable.message.encryptionKey!!,
                        messageTable.message.timestamp!!,
                        messageTable.message.messageBody!!
                    )
                binding.imageView.visibility = View.GONE
                binding.videoLayout.visibility = View.GONE
            }

            "AUDIO" -> {
                binding.imageView.visibility = View.VISIBLE
                binding.videoLayout.visibility = View.GONE
                val filePath = messageTable.message.messageBody!!
                val file = File(filePath)
                binding.textQuotedMessage.text =
                    "Audio - ${ChatUtils.formatFileName(file.name.substring(14))}"
                // The icon goes on the left edge. The TEXT branch does not change it.
                binding.textQuotedMessage.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.ic_reply_audio),
                    null, null, null
                )
            }

            "IMAGE" -> {
                binding.textQuotedMessage.text = "Photo"
                binding.imageView.visibility = View.VISIBLE
                binding.videoLayout.visibility = View.GONE
                val filePath = messageTable.message.messageBody!!
                // Loads a preview from the local file path stored in the message body.
                Glide.with(mContext)
                    .load(Uri.fromFile(File(filePath)))
                    .i(s4.j_2.a)
                    .into(binding.imageView)
                binding.textQuotedMessage.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.ic_photo_media_grey),
                    null, null, null
                )
            }

            "VIDEO" -> {
                binding.textQuotedMessage.text = "Video"
                binding.imageView.visibility = View.GONE
                binding.videoLayout.visibility = View.VISIBLE
                val filePath = messageTable.message.messageBody!!
                Glide.with(mContext)
                    .load(Uri.fromFile(File(filePath)))
                    .i(s4.j_2.a)
                    .into(binding.senderVideoView)
                binding.textQuotedMessage.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.ic_video_grey),
                    null, null, null
                )
            }

            "DOCUMENT" -> {
                binding.imageView.visibility = View.VISIBLE
                binding.videoLayout.visibility = View.GONE
                val filePath = messageTable.message.messageBody!!
                val file = File(filePath)
                binding.textQuotedMessage.text =
                    "Document - ${ChatUtils.formatFileName(file.name.substring(14))}"
                binding.textQuotedMessage.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.ic_reply_document),
                    null, null, null
                )
            }
        }
    }

    private fun onProfileImageClick(fragment: MessagesFragment, view: View) {
        fragment.openProfile()
    }

    /**
     * Suppresses lint's API-level check for this method only.
     */
    @SuppressLint("NewApi")
    private fun showUnblockDialog(key: String) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(
            resources.getString(R.string.unblock) + " " + displayName + " " +
                    resources.getString(R.string.unblock_content)
        )
        builder.setPositiveButton(resources.getString(R.string.alert_confirmation_unblock)) { dialog, which ->
            onUnblockConfirmed(this, dialog, which)
        }
        builder.setNegativeButton(resources.getString(R.string.alert_confirmation_cancel)) { dialog, which ->
            onUnblockCancelled(dialog, which)
        }
        val dialog: Dialog = builder.create()
        // The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
        // must be pressed.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun onHeaderClick(fragment: MessagesFragment, view: View) {
        // Only a blockReason of "nolonger" leaves the chat. Any other value opens the profile.
        if (fragment.blockReason != "nolonger") {
            fragment.openProfile()
        } else {
            fragment.showDefaultLayout()
            // Same swallowed navigation failure as onBackClick.
            try {
                Navigation.findNavController(fragment.requireView())
                    .navigate(R.id.action_messagesFragment_to_mainfragment)
            } catch (_: Exception) {
            }
        }
    }

    private fun onUnblockConfirmed(fragment: MessagesFragment, dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        // A status of 0 is treated as no connection.
        if (NetworkUtils.getConnectivityStatus(context) != 0) {
            fragment.removeMessageListener()
            fragment.hideKeyboard()
            fragment.receiverIds.clear()
            // toString() turns a null receiverId into the text "null".
            fragment.receiverIds.add(fragment.receiverId.toString())
            val request = BlockUserRequest()
            request.threadId = fragment.threadId
            request.receiverId = fragment.receiverId
            request.userId = SharedPrefs(fragment.requireActivity()).getString("user_id", "")
            request.receiverIds = fragment.receiverIds
            request.isBlocked = true
            MessageSender.log(request)
            // The socket emit and all local updates happen only while the socket is connected.
            // Otherwise nothing changes and no message is shown.
            if (SocketHandler.getInstance().isConnected()) {
                val json: JSONObject = JsonMapper.toJson(request)
                // The event is emitted before the layout and the stored block status change.
                SocketHandler.getInstance().emit("BLOCK_USER", json)
                fragment.binding.blockedLayout.visibility = View.GONE
                fragment.binding.messageLayout.visibility = View.VISIBLE
                fragment.binding.onlineStatusTv.visibility = View.VISIBLE
                // `!!` throws if AppDb.getInstance returns null.
                val db = AppDb.getInstance(fragment.requireActivity())!!
                db.chatDao().updateBlockStatus("Yes", fragment.threadId.toString())
            }
        } else {
            fragment.showToast(fragment.resources.getString(R.string.alert_internet))
        }
    }

    private fun scrollToHighlightedMessage(fragment: MessagesFragment, position: Int) {
        fragment.binding.rvChat.l1(position)
        // The adapter stores the highlight position before its k call with the same position.
        fragment.mAdaptermessage.setHighlightPosition(position)
        fragment.mAdaptermessage.k(position)
    }

    private fun onContactNameClick(fragment: MessagesFragment, view: View) {
        fragment.openProfile()
    }

    private fun onUnblockCancelled(dialog: DialogInterface, which: Int) {
    }

    private fun onAudioCallClick(fragment: MessagesFragment, view: View) {
        // Debounce: the flag is cleared at once and set back one second later on every path, so
        // taps within that second are ignored.
        if (fragment.isCallClickable) {
            fragment.isCallClickable = false
            // parseBoolean is true only for "true" in any case. A missing or other stored value
            // lets the call proceed.
            if (!java.lang.Boolean.parseBoolean(
                    SharedPrefs(fragment.mContext).getString("isBlockedByAdmin", "")
                )
            ) {
                if (NetworkUtils.getConnectivityStatus(fragment.requireActivity()) == 0) {
                    fragment.showToast(fragment.resources.getString(R.string.alert_internet))
                } else if (fragment.isBlocked != false) {
                    fragment.showUnblockDialog("")
                } else if (AppConfig.getStatus() != "Inactive") {
                    fragment.removeMessageListener()
                    // With no threadId, sendMessage is called with "audioCall" instead of
                    // CallHelper. `isGroup!!` throws if isGroup is null.
                    if (fragment.threadId == null) {
                        fragment.sendMessage("audioCall", "audioCall", "")
                    } else {
                        CallHelper.startCall(
                            fragment.requireActivity(),
                            "Audio",
                            fragment.isGroup!!,
                            fragment.threadId!!,
                            fragment.callParticipants,
                            fragment.receiverId
                        )
                    }
                } else {
                    fragment.showInfoDialog(fragment.resources.getString(R.string.cant_place_call))
                }
            } else {
                fragment.showInfoDialog(fragment.getString(R.string.you_have_been_blocked_by_admin))
            }
            // The posted lambda only sets a flag, so running it after the view is gone touches no
            // views.
            Handler(Looper.getMainLooper()).postDelayed({ enableCallClick(fragment) }, 1000L)
        }
    }

    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menuInflater.inflate(R.menu.menu_main_message_fragment, popupMenu.menu)
        val blockItem = popupMenu.menu.findItem(R.id.menu_main_block)
        val unblockItem = popupMenu.menu.findItem(R.id.menu_main_unblock)
        val groupInfoItem = popupMenu.menu.findItem(R.id.menu_main_view_group_info)
        val groupMediaItem = popupMenu.menu.findItem(R.id.menu_main_view_group_media)
        val viewContactItem = popupMenu.menu.findItem(R.id.menu_main_view_contact)
        val mediaLinksDocsItem = popupMenu.menu.findItem(R.id.menu_main_medialinksdocs)
        // Only isGroup == false gives the one-to-one items. A null isGroup gets the group items.
        if (isGroup == false) {
            groupInfoItem.isVisible = false
            groupMediaItem.isVisible = false
            viewContactItem.isVisible = true
            mediaLinksDocsItem.isVisible = true
            isBlocked == false
            blockItem.isVisible = false
            unblockItem.isVisible = false
        } else {
            blockItem.isVisible = false
            unblockItem.isVisible = false
            groupInfoItem.isVisible = true
            groupMediaItem.isVisible = true
            viewContactItem.isVisible = false
            mediaLinksDocsItem.isVisible = false
        }
        popupMenu.setOnMenuItemClickListener { item -> onMenuItemClick(this, item) }
        popupMenu.show()
    }

    private fun onReplyOptionClick(
        infoSystemGroup: Dialog,
        messageTable: MessageTable,
        fragment: MessagesFragment,
        position: Int,
        view: View
    ) {
        infoSystemGroup.dismiss()
        // Block and unblock notices cannot be quoted. The dialog is already dismissed either way.
        if (messageTable.messageBody != "You unblocked this contact" &&
            messageTable.messageBody != "You blocked this contact" &&
            messageTable.messageBody != "You blocked this contact. Tap to unblock"
        ) {
            // The quoted message is taken from messageList by position, so position must index
            // messageList, not just the row that was clicked.
            fragment.setupHighlightedMessage(fragment.messageList[position])
        }
    }

    private fun enableCallClick(fragment: MessagesFragment) {
        fragment.isCallClickable = true
    }

    private fun onMenuItemClick(fragment: MessagesFragment, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_main_block -> fragment.checkNetwork()
            R.id.menu_main_clearchat -> fragment.showClearChatDialog()
            R.id.menu_main_medialinksdocs, R.id.menu_main_view_group_media -> fragment.openDocumentList()
            R.id.menu_main_search -> fragment.toggleInputMode()
            R.id.menu_main_unblock -> fragment.showUnblockDialog("")
            R.id.menu_main_view_contact, R.id.menu_main_view_group_info -> fragment.openProfile()
        }
        // Every click is reported as handled, including ids not listed above.
        return true
    }

    private fun onDeleteOptionClick(
        infoSystemGroup: Dialog,
        fragment: MessagesFragment,
        position: Int,
        messageTable: MessageTable,
        view: View
    ) {
        // The options dialog is closed before the confirmation dialog opens.
        infoSystemGroup.dismiss()
        val mBuilder = AlertDialog.Builder(fragment.requireActivity())
            .setTitle("Delete Message?")
            .setPositiveButton("OK", null)
            .setNegativeButton("Cancel", null)
        val mAlertDialog = mBuilder.create()
        mAlertDialog.show()
        // The listener is attached after show() because getButton returns null until the dialog is
        // shown. Replacing the button's own click handler also stops the automatic dismiss, so
        // onDeleteMessageClicked receives mAlertDialog to close it itself.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onDeleteMessageClicked(fragment, position, messageTable, mAlertDialog, it)
        }
    }

    private fun updateLastSeen(fragment: MessagesFragment, response: ResponseLastSeen) {
        try {
            // Updates are skipped during an active call, for other users and for groups.
            // requireActivity throws once the fragment is detached. A null or non-numeric lastSeen
            // throws in toLong(). Both exceptions are swallowed and the status text stays as it
            // was.
            if (!CallService.isCallActive(fragment.requireActivity()) &&
                response.userId == fragment.receiverId &&
                fragment.isGroup == false
            ) {
                if (response.status == "online") {
                    fragment.binding.onlineStatusTv.text = "Online"
                } else {
                    fragment.binding.onlineStatusTv.text =
                        TimeFormatter.formatLastSeen(response.lastSeen!!.toLong())
                }
            }
        } catch (_: Exception) {
        }
    }

}
