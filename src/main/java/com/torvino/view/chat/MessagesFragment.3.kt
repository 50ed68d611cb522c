package com.torvino.view.chat

import app.chat.sync.GroupEventHandler
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import c3.ChatMessage
import com.torvino.R
import com.torvino.database.AppDb
import d3.MessageItem
import org.json.JSONObject
import p3.JsonMapper
import app.socket2.SocketHandler
import r3.AckRequest
import r3.DeleteMessageRequest
import app.message.response.ScreenshotResponse
import t3.ChatEventListener
import app.chat.util.AckTracker
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.SharedPrefs
import app.chat.adapters.ChatMessageAdapter
import y2.BaseFragment
import z2.MediaFormatter

class MessagesFragment : BaseFragment(), ChatEventListener {
    private var receiverId: String? = null
    private var threadId: String? = null
    private lateinit var messageAdapter: ChatMessageAdapter
    private var hasPendingReply: Boolean = false
    private var currentMode = 0
    private var isGroup: Boolean? = null
    private var isBlocked: Boolean? = null
    private var blockUserIds: ArrayList<String> = arrayListOf()
    private var messageList: MutableList<MessageItem> = mutableListOf()
    private var currentMessageId: String? = null
    private var draftText: String? = null
    private lateinit var handler: Handler
    private val downloadedFiles = ArrayList<String>()
    private lateinit var focusRunnable: Runnable

    companion object {

        private fun sendTextMessage(fragment: MessagesFragment) {
            var msg = fragment.requireBinding().messageInput.text.toString().trim()

            // Mentions are expanded before the emptiness check; in a group, threadId must not be
            // null.
            if (fragment.isGroup == true) {
                msg = ChatUtils.expandMentions(fragment.requireActivity(), fragment.threadId!!, msg)
            }

            // Blank or whitespace-only input is ignored and the reply state is kept.
            if (msg.isNotEmpty()) {
                fragment.removeMessageListener()
                fragment.sendMessage(msg, "TEXT", "")
                fragment.requireBinding().replyLayout.visibility = View.GONE
                // Reply and draft state are reset only after a message was actually sent.
                fragment.currentMessageId = ""
                fragment.draftText = ""
                fragment.hasPendingReply = false
                fragment.requireBinding().messageInput.text!!.clear()
                // Request focus for the input box
                Handler(Looper.getMainLooper()).postDelayed({
                focusInput2(fragment)
               }, 100)
                fragment.hideReplyBar()
            }

        }

        private fun onDeleteMessageClicked(
            fragment: MessagesFragment,
            position: Int,
            messageTable: ChatMessage,
            alertDialog: AlertDialog,
            view: View,
        ) {
            // Same local removal as in deleteMessage, but nothing is sent over the socket.
            if (fragment.messageList.size > 1) {
                fragment.messageList.removeAt(position)
                fragment.messageAdapter.notifyItemRemoved(position)
                fragment.messageAdapter.notifyItemRangeChanged(position, fragment.messageList.size)
                val db = AppDb.getDatabase(fragment.requireActivity())!!
                db.chatDao().deleteById(messageTable.messageId!!)
                val m = AppDb.getDatabase(fragment.requireActivity())!!.chatDao()
                    .getMessage(fragment.threadId.toString())
                AppDb.getDatabase(fragment.requireActivity())!!.messageDao()
                    .deleteByKey(m, fragment.threadId.toString())
            } else {
                GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
                fragment.loadMessages(fragment.threadId)
            }
            alertDialog.cancel()
        }

        private fun focusInput2(fragment: MessagesFragment) {
           fragment.requireBinding().messageInput.requestFocus()
        }

        private fun handleScreenshotNotice(
            fragment: MessagesFragment,
            response: ScreenshotResponse
        ) {
            // Any failure here, including a detached fragment, is swallowed and the notice is
            // dropped.
            try {
                val db = AppDb.getDatabase(fragment.requireActivity())!!
                val displayName = db.messageDao().getName(response.senderId.toString())

                fragment.showInfoDialog("$displayName tried to take your chat screenshot.")
                GroupEventHandler.handleScreenshotEvent(
                    fragment.requireActivity(),
                    response
                )
                // The open thread is reloaded only if the notice belongs to it.
                if (fragment.threadId == response.threadId) {
                    fragment.loadMessages(fragment.threadId)
                }
            } catch (e: Exception) {
            }
        }

        private fun onUserClicked(
            infoMsgSystem: Dialog,
            fragment: MessagesFragment,
            position: Int,
            view: View
        ) {
            infoMsgSystem.dismiss()
           fragment.setupEditMessage(fragment.messageList[position])
        }

        private fun onCopyMessageClicked(
            messageTable: ChatMessage,
            fragment: MessagesFragment,
            infoMsgSystem: Dialog,
            view: View
        ) {
            val msg = MediaFormatter.format(
                messageTable.mentionIds!!, messageTable.mentionNames!!, messageTable.message!!
            )

            // The preference stores the mention-formatted text, while the clipboard receives the
            // raw message.
            SharedPrefs(fragment.requireActivity()).putString("clipboardtext", msg)

            ChatUtils.copyToClipboard(fragment.requireActivity(), messageTable.message!!)
            infoMsgSystem.dismiss()
        }

        private fun onBlockActionClicked(
            infoMsgSystem: Dialog,
            messageTable: ChatMessage,
            fragment: MessagesFragment,
            position: Int,
            view: View
        ) {
            infoMsgSystem.dismiss()
            // Block and unblock notices are not bound for further handling.
            when (messageTable.message) {
                "You unblocked this contact", "You blocked this contact", "You blocked this contact. Tap to unblock" -> {}
                else -> fragment.bindMessageView(fragment.messageList[position])
            }
        }

        private fun onMessageInfoClicked(
            infoMsgSystem: Dialog,
            messageTable: ChatMessage,
            fragment: MessagesFragment,
            view: View
        ) {
            infoMsgSystem.dismiss()
            // Media messages are shown with the send-file tag stripped; other types get their
            // mentions formatted, which requires mentionIds and mentionNames to be non-null.
            val msg = if (messageTable.type == "IMAGE" || messageTable.type == "AUDIO" || messageTable.type == "VIDEO" || messageTable.type == "DOCUMENT") {
                ChatUtils.stripSendfileTag(messageTable.message!!)
            } else {
                MediaFormatter.format(
                    messageTable.mentionIds!!, messageTable.mentionNames!!, messageTable.message!!
                )
            }

            // The default layout is restored before navigating away from this screen.
            fragment.showDefaultLayout()
            val bundle = Bundle().apply {
                putString("messageId", messageTable.messageId)
                putString("message", msg)
                putString("messageType", messageTable.type)
                putString("userId", messageTable.userId)
                putString("threadId", fragment.threadId)
            }
            Navigation.findNavController(fragment.requireView()).navigate(
                R.id.action_messagesFragment_to_viewMessageUserListFragment, bundle
            )
        }
    }

    @SuppressLint("NewApi")
    private fun sendTypedMessage() {
        // sendTextMessage reads and changes views, so it must run on the main thread.
        requireActivity().runOnUiThread {
            sendTextMessage(this)
        }
    }

    private fun removePendingCallbacks() {
        handler.removeCallbacks(focusRunnable)
    }

    /**
     * Tracking happens before the connection check, so an acknowledgement is recorded even when it
     * is not emitted.
     */
    private fun sendAcknowledgement(type: String, messageId: String?, chatId: String?, receiver: String?) {
        val ackRequest = AckRequest()
        // The message id is only attached to delivery acknowledgements
        if (type == "DELIVER") {
            ackRequest.messageId = messageId
        }
        ackRequest.status = type
        ackRequest.senderId = SharedPrefs(requireActivity()).getString("user_id", "")
        // blockUserIds is reused as scratch storage, so it is cleared to hold only this receiver;
        // a null receiver becomes the string "null".
        blockUserIds.clear()
        blockUserIds.add(receiver.toString())
        ackRequest.users = blockUserIds
        ackRequest.threadId = chatId
        AckTracker.track(ackRequest)

        // Nothing is emitted while the socket is disconnected.
        if (SocketHandler.get().isConnected()) {
            val acknowledgement: JSONObject = JsonMapper.ackToJson(ackRequest)
            SocketHandler.get().emitAck("ACKNOWLEDGEMENT", acknowledgement)
        }
    }

    @SuppressLint("NewApi")
    private fun deleteMessage(messageId: String, position: Int) {
        val deleteMessageReq = DeleteMessageRequest()
        deleteMessageReq.messageId = messageId
        deleteMessageReq.threadId = threadId
        deleteMessageReq.userId = SharedPrefs(requireActivity()).getString("user_id", "")
        val db = AppDb.getDatabase(requireActivity())!!

        // If the thread has stored messages, the delete goes to the ids returned by getSharedIds
        // for this thread and the current user; otherwise it goes only to receiverId.
        val userIds = if (db.messageDao().hasMessages(threadId.toString())) {
            // downloadedFiles is reused as the recipient list, so earlier contents are dropped
            // first.
            downloadedFiles.clear()
            val sharedFiles: List<String> = AppDb.getDatabase(requireActivity())!!.messageDao().getSharedIds(
                threadId.toString(), SharedPrefs(requireActivity()).getString("user_id", "")
            )

            for (element in sharedFiles) {
                downloadedFiles.add(element)
            }
            downloadedFiles
        } else {
            blockUserIds.clear()
            blockUserIds.add(receiverId.toString())
            blockUserIds
        }

        deleteMessageReq.users = userIds

        if (SocketHandler.get().isConnected()) {
            val deleteMessage: JSONObject = JsonMapper.toJson(deleteMessageReq)

            SocketHandler.get().deleteMessage("DELETE_MESSAGE", deleteMessage)

            // The local copy is removed only after the delete was emitted; with no connection,
            // list and database stay as they are.
            if (messageList.size > 1) {
                messageList.removeAt(position)
                // After a removal every later row shifts up one position, so the rest of the range
                // is rebound to keep positions current.
                messageAdapter.notifyItemRemoved(position)
                messageAdapter.notifyItemRangeChanged(position, messageList.size)
                AppDb.getDatabase(requireActivity())!!.chatDao().deleteById(messageId)
                val m = AppDb.getDatabase(requireActivity())!!.chatDao().getMessage(threadId.toString())
                AppDb.getDatabase(requireActivity())!!.messageDao()
                    .deleteByKey(m, threadId.toString())
            } else {
                GroupEventHandler.updateThreadState(requireActivity(), threadId!!)
                loadMessages(threadId)
            }
        }
    }

    private fun showDefaultLayout() {
        // Make the default layout visible
        requireBinding().defaultLayout.visibility = View.VISIBLE
        requireBinding().inputLayout.visibility = View.VISIBLE
        requireBinding().selectionLayout.visibility = View.GONE
        requireBinding().editLayout.visibility = View.GONE
        requireBinding().searchLayout.visibility = View.GONE
        AppConfig.setLastOpenedThread("-1")
    }
}
