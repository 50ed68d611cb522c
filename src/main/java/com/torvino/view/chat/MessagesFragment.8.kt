package com.torvino.view.chat

import app.chat.adapters.ChatMessageAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.h0_2
import androidx.navigation.findNavController
import base.BaseFragment
import call.CallManager
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import crypto.ContactNameResolver
import crypto.MediaFormatter
import forward.ForwardModel
import app.chat.sync.GroupEventHandler
import listener.ChatEventListener
import model.ChatMessage
import app.message.response.ResponseGroupParticipants
import app.message.response.ResponseLastSeen
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import java.util.Locale

class MessagesFragment : BaseFragment(), ChatEventListener {

    companion object

    // Thread Info
    private var threadId: String? = null
    private var receiverId: String? = null
    private var isGroup: Boolean? = null
    private var isMuted: Boolean? = null
    private var isBlocked: Boolean? = null

    // UI state
    private var currentMode: Int = 0

    private var autoScroll = true
    private var hasPendingReply = false

    private val downloadedFiles: ArrayList<String> = ArrayList()

    private var currentMessageId: String? = null
    private var draftText: String? = null
    private val blockedStatus: h0_2<Boolean> = h0_2(false)

    private lateinit var messageList: MutableList<ChatMessage>
    private lateinit var mAdaptermessage: ChatMessageAdapter
    private lateinit var filteredMessageList: MutableList<ChatMessage>
    private lateinit var handler: Handler
    private lateinit var chatTitle: String
    private lateinit var capturedKey: String
    private lateinit var forwardMessages: MutableList<ForwardModel>
    private lateinit var forwardMessages2: MutableList<ForwardModel>

    /* ---------------------------------------------------------------------- */

    private fun showResponseProfile(fragment: MessagesFragment, response: ResponseLastSeen) {
        try {
            // A null isGroup skips everything. The avatar loads only for the current receiver,
            // while handleAdminAction runs for every response in a one-to-one chat. Any exception
            // is swallowed.
            if (fragment.isGroup == false) {
                if (response.userId == fragment.receiverId) {
                    val auth = GlideUrl(
                        ChatUtils.baseUrl() + ContactNameResolver.resolve(response.profilePic),
                        LazyHeaders.Builder()
                            .addHeader("User-Agent", ConstentKeys.getUserAgent())
                            .build()
                    )
                    Glide.with(fragment.currentContext())
                        .load(auth)
                        .l(R.drawable.ic_profile)
                        .j()
                        .i(s4.j_2.a)
                        .i0(R.drawable.ic_profile)
                        .into(fragment.binding().profileImage)
                }
                GroupEventHandler.handleAdminAction(fragment.requireActivity(), response)
            }
        } catch (_: Exception) {
        }
    }

    private fun onEditOptionClick(infoSystem: Dialog, fragment: MessagesFragment, i1: Int, view: View) {
        infoSystem.dismiss()
        fragment.setupEditMessage(fragment.messageList[i1])
    }

    private fun hideTopBanner(fragment: MessagesFragment, view: View) {
        fragment.binding().banner.visibility = View.GONE
    }

    private fun ignoreDialogClick(di: DialogInterface, i1: Int) {
    }

    private fun exitSelectionMode(fragment: MessagesFragment, view: View) {
        AppConfig.setActiveChat(null)
        fragment.run {
            forwardMessages.clear()
            binding().headerLayout.visibility = View.VISIBLE
            binding().titleLayout.visibility = View.VISIBLE
            binding().actionLayout.visibility = View.VISIBLE
            binding().inputLayout.visibility = View.VISIBLE
            binding().selectionReply.visibility = View.GONE
            binding().selectionForward.visibility = View.GONE
            binding().selectionInfo.visibility = View.GONE
            mAdaptermessage.setSelectionMode(false)
        }
    }

    private fun onReplyOptionClick(infoSystem: Dialog, msgContent: String, fragment: MessagesFragment, i1: Int, view: View) {
        infoSystem.dismiss()
        // Block status notices cannot be acted on
        when (msgContent) {
            "You blocked this contact", "You blocked this contact. Tap to unblock", "You unblocked this contact" -> {
            }
            else -> fragment.replyToMessage(fragment.messageList[i1])
        }
    }

    private fun hideEmojiBanner(fragment: MessagesFragment, view: View) {
        fragment.binding().banner.visibility = View.GONE
    }

    private fun forwardSelectedMessages(fragment: MessagesFragment, view: View) {

        if (fragment.forwardMessages.size > 0) {

            fragment.forwardMessages2.clear()
            // From here forwardMessages and forwardMessages2 refer to the same list; the clear()
            // above only emptied the list held before.
            fragment.forwardMessages2 = fragment.forwardMessages
            AppConfig.setForwardTarget(null)

            val args = Bundle().apply {
                // ArrayList(...) copies the selection into the arguments, so the clear() below
                // (which empties forwardMessages2 too, as both names now hold one list) leaves the
                // forwarded messages intact.
                putParcelableArrayList("forwardModelList", ArrayList(fragment.forwardMessages2))
            }
            fragment.requireView()
                .let { root ->
                    root.findNavController()
                        .navigate(R.id.action_messagefragment_to_forwardMessageFragment, args)
                }
            AppConfig.setActiveChat(null)
            fragment.forwardMessages.clear()
        } else {
            fragment.showInfoDialog("Select at least one message")
        }
    }


    private fun toggleEmojiKeyboard(
        fragment: MessagesFragment,
        emojiPopup: rd.l_2,
        view: View
    ) {
        // autoScroll serves as the emoji toggle: true calls o() and shows the keyboard icon, false
        // calls d() and shows the mood icon; it flips after every tap.
        if (fragment.autoScroll) {
            emojiPopup.o()
            fragment.binding().emojiButton
                .setImageResource(R.drawable.ic_keyboard)
        } else {
            emojiPopup.d()
            fragment.binding().emojiButton
                .setImageResource(R.drawable.ic_mood_24dp)
        }

        fragment.autoScroll = !fragment.autoScroll
    }

    private fun deleteThreadConfirm(fragment: MessagesFragment, di: DialogInterface, i1: Int) {


        GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)

        // threadId!! above throws before the reload if no thread is set.
        fragment.loadMessages(fragment.threadId)
    }

    private fun onVideoCallClick(fragment: MessagesFragment, view: View) {

        val userId = SharedPrefs(fragment.currentContext()).getString("isBlockedByAdmin", "")
        // toBoolean() is true only for "true" in any case, so the empty default never counts as
        // blocked.
        if (userId.toBoolean()) {
            fragment.showInfoDialog(fragment.getString(R.string.you_have_been_blocked_by_admin))
            return
        }

        // Connection type 0 is taken as offline.
        if (NetworkUtils.getConnectionType(fragment.requireActivity()) == 0) {

            fragment.showInternetAlert(fragment.resources.getString(R.string.alert_internet))

            return
        }


        // A null isBlocked is treated as blocked, so no call starts until the status is known.
        if (fragment.isBlocked != false) {
            return fragment.showUnblockDialog("")
        }
        if (AppConfig.getAccountStatus() == "Inactive") {
            fragment.showInfoDialog(fragment.resources.getString(R.string.cant_place_call))
            return
        }
        // prepareForCall runs before both the message path and the call path.
        fragment.prepareForCall()
        // Without a thread yet, a "videoCall" message is sent instead of initiating the call.
        if (fragment.threadId == null) {
            fragment.sendMessage("videoCall", "videoCall", "")
            return
        }

        // isGroup and threadId are forced non-null here; an unset isGroup throws.
        CallManager.sendInitiateCall(
            fragment.requireActivity(),
            "Video",
            fragment.isGroup!!,
            fragment.threadId!!,
            fragment.downloadedFiles,
            fragment.receiverId
        )
    }

    /* ---------------------------------------------------------------------- */

    private fun openMessageInfo(infoSystem: Dialog, messageType: String, msgContent: String, messageValue: String, msSk: String, fragment: MessagesFragment, messageId: String, userId: String, view: View) {
        infoSystem.dismiss()
        // Media types only strip the sendfile tag from the content; every other type is decrypted.
        val decryptedText =
            (if (messageType == "AUDIO" || messageType == "IMAGE" || messageType == "VIDEO" || messageType == "DOCUMENT")
                ChatUtils.stripSendfileTag(msgContent)
            else
                MediaFormatter.decrypt(messageValue, msSk, msgContent))

        fragment.removeMessageListener()

        val args = Bundle().apply {
            putString("messageId", messageId)
            putString("message", decryptedText)
            putString("messageType", messageType)
            putString("userId", userId)
            putString("threadId", fragment.threadId)
        }

        fragment.requireView()
            .let { root ->
                root.findNavController()
                    .navigate(
                        R.id.action_messagesFragment_to_viewMessageUserListFragment,
                        args
                    )
            }
    }

    private fun showDeleteOptions(infoSystem: Dialog, fragment: MessagesFragment, messageType: String, msgContent: String, messageId: String, userId: String, i1: Int, messageValue: String, msSk: String, view: View) {
        infoSystem.dismiss()
        val db = AppDb.getDatabase(fragment.requireActivity())!!
        // A null threadId becomes the string "null" through toString(), so the lookup still runs.
        val isAdmin: Boolean = db.threadDao().isAdmin(fragment.threadId.toString())
        // Non-admins: media whose content is already "You deleted this message" is ignored; text
        // decrypting to that text gets a plain confirm dialog; anything else goes to
        // showDeleteMessageDialog. Admins always get the confirm dialog.
        if (!isAdmin) {
            if (messageType == "IMAGE" || messageType == "AUDIO" || messageType == "VIDEO" || messageType == "DOCUMENT") {
                if (msgContent == "You deleted this message") {
                    return
                } else {
                    fragment.showDeleteMessageDialog(fragment.requireActivity(), msgContent, messageId, userId, i1)
                }
            } else {
                val decryptedText = MediaFormatter.decrypt(messageValue, msSk, msgContent)
                if (decryptedText == "You deleted this message") {
                    val alertDialog = AlertDialog.Builder(fragment.requireActivity())
                        .setTitle("Delete Message?")
                        .setPositiveButton("OK", null)
                        .setNegativeButton("Cancel", null)
                        .create()

                    alertDialog.show()
                    // getButton() returns null until the dialog is shown, so the listener is
                    // attached after show(). A custom listener also stops the auto-dismiss, which
                    // is why both delete handlers call cancel() themselves.
                    val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    btnPositive.setOnClickListener { view -> fragment.deleteMessageEntry(fragment, i1, messageId, alertDialog, view) }
                } else {
                    fragment.showDeleteMessageDialog(fragment.requireActivity(), msgContent, messageId, userId, i1)
                }
            }
        } else {
            val alertDialog = AlertDialog.Builder(fragment.requireActivity())
                .setTitle("Delete Message?")
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .create()
            alertDialog.show()
            val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnPositive.setOnClickListener { view -> fragment.deleteMessageFromList(fragment, i1, messageId, alertDialog, view) }
        }
    }


    private fun deleteMessageFromList(fragment: MessagesFragment, position: Int, messageId: String, alertDialog: AlertDialog, view: View) {
        // With more than one message, only this row goes and the thread's last message is
        // recomputed. The DB delete must precede getLastMessage so the removed row is not picked.
        // With a single message the thread state is reset and reloaded instead.
        if (fragment.messageList.size > 1) {
            // Remove the item from the list
            fragment.messageList.removeAt(position)
            // Notify the adapter that the item at the given position has been removed
            val adapter = fragment.mAdaptermessage
            adapter.r(position)
            fragment.mAdaptermessage.n(position, fragment.messageList.size)
            val db = AppDb.getDatabase(fragment.requireActivity())!!
            db.messageDao().deleteMessage(messageId)
            val db2 = AppDb.getDatabase(fragment.requireActivity())!!
            val fcm: String = db2.messageDao().getLastMessage(fragment.threadId.toString())
            val db3 = AppDb.getDatabase(fragment.requireActivity())!!
            db3.threadDao().updateLastMessage(fcm, fragment.threadId.toString())
        } else {
            GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
            fragment.loadMessages(fragment.threadId)
        }
        alertDialog.cancel()
    }

    private fun deleteMessageEntry(fragment: MessagesFragment, position: Int, messageId: String, alertDialog: AlertDialog, view: View) {
        // Same flow as deleteMessageFromList: more than one message removes the row and refreshes
        // the thread's last message; otherwise the thread is reset and reloaded.
        if (fragment.messageList.size > 1) {
            // Remove the item from the list
            fragment.messageList.removeAt(position)
            // Notify the adapter that the item at the given position has been removed
            val adapter = fragment.mAdaptermessage
            adapter.r(position)
            fragment.mAdaptermessage.n(position, fragment.messageList.size)
            val db = AppDb.getDatabase(fragment.requireActivity())!!
            db.messageDao().deleteMessage(messageId)
            val db2 = AppDb.getDatabase(fragment.requireActivity())!!
            val fcm: String = db2.messageDao().getLastMessage(fragment.threadId.toString())

            val db3 = AppDb.getDatabase(fragment.requireActivity())!!
            db3.threadDao().updateLastMessage(fcm, fragment.threadId.toString())
        } else {
            GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
            fragment.loadMessages(fragment.threadId)
        }
        alertDialog.cancel()
    }

    private fun setupEditMessage(chatMessage: ChatMessage) {

        // The close listener is re-set on every edit; clearing also resets hasPendingReply.
        binding().closeEditButton.setOnClickListener {
            clearEditText(this@MessagesFragment, it)
        }
        // GROUP_EVENT and ADMIN_MSG are only logged and leave editLayout as it was. The !! fields
        // throw if content, value or secret is null.
        when (chatMessage.data.type) {
            "GROUP_EVENT", "ADMIN_MSG" -> MessageSender.log("Not Perform")
            else -> {
                val decryptedText = MediaFormatter.decrypt(
                    chatMessage.data.content!!,
                    chatMessage.data.value!!,
                    chatMessage.data.secret!!
                )
                // Deleted-message placeholders cannot be edited, so the edit bar is hidden for
                // them.
                if (decryptedText == "This message was deleted" || decryptedText == "You deleted this message")
                    binding().editLayout.visibility = View.GONE
                else binding().editLayout.visibility = View.VISIBLE
            }
        }

        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding().messageInput, InputMethodManager.SHOW_IMPLICIT)

        // The title is set only for the user's own message; for others it keeps its previous text.
        if (chatMessage.data.sender == SharedPrefs(currentContext()).getString("user_id", "")) binding().editTitle.text =
            "Edit Message"

        draftText = chatMessage.data.draft

        // Only TEXT messages fill the input and set hasPendingReply.
        if (chatMessage.data.type == "TEXT") {
            val decryptedText = MediaFormatter.decrypt(
                chatMessage.data.content!!,
                chatMessage.data.value!!,
                chatMessage.data.secret!!
            )
            binding().messageInput.setText(decryptedText)
            binding().messageInput.requestFocus()
            // Places the cursor after the last character, e.g. length 5 puts it at index 5.
            binding().messageInput.setSelection(binding().messageInput.text.toString().length)
            binding().editPreview.setText(decryptedText)
            hasPendingReply = true
        }
    }

    private fun clearEditText(fragment: MessagesFragment, view: View) {
        fragment.binding().editLayout.visibility = View.GONE
        fragment.binding().messageInput.setText("")
        fragment.hasPendingReply = false
    }

    private fun clearSearch(fragment: MessagesFragment, view: View) {
        // Resets to an empty string, not null.
        fragment.currentMessageId = ""
        fragment.hideReplyBar()
    }

    private fun loadParticipants(groupParticipants: List<ResponseGroupParticipants>) {
        setupParticipantsList(groupParticipants, 4, 230)
    }

    /**
     * Media rows match on data.secret, other rows on decrypted content; text rows with empty
     * content are never matched. An empty search text matches every eligible row, since
     * contains("") is true.
     */
    private fun filterMessages(text: String) {
        var msg: String
        filteredMessageList.clear()
        for (chatModel in messageList) {
            if (chatModel.data.type == "IMAGE" || chatModel.data.type == "AUDIO" || chatModel.data.type == "VIDEO" || chatModel.data.type == "DOCUMENT") {
                // toLowerCase() uses the default locale, as the search text does, so both sides
                // fold case alike.
                msg = chatModel.data.secret!!.toLowerCase()
                val searchText: String = text.lowercase(Locale.getDefault())
                if (msg.contains(searchText)) filteredMessageList.add(chatModel)
            } else {
                if (chatModel.data.content != "") {
                    msg = MediaFormatter.decrypt(chatModel.data.content!!, chatModel.data.value!!, chatModel.data.secret!!).toLowerCase()
                    val searchText: String = text.lowercase(Locale.getDefault())
                    if (msg.contains(searchText)) filteredMessageList.add(chatModel)
                }
            }
        }
        // mAdaptermessage is replaced by an adapter over filteredMessageList, so later adapter
        // calls address the filtered list.
        mAdaptermessage = ChatMessageAdapter(requireContext(), filteredMessageList, this, false)
        binding().messagesRecycler!!.adapter = mAdaptermessage
    }
}
