package com.torvino.view.chat

import app.chat.adapters.ChatMessageAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.h0_2
import base.BaseFragment
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.network.response.DataFile
import entity.MessageTable
import format.ContactNameResolver
import format.MediaFormatter
import app.chat.sync.GroupEventHandler
import json.JsonMapper
import listener.ChatEventListener
import model.ChatMessage
import request.TypingRequest
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseGroupParticipants
import app.message.response.ResponseJoinRoom
import result.UploadResponse
import s1.x_2
import app.socket2.SocketHandler
import app.chat.util.MessageSender
import app.chat.util.SharedPrefs
import app.auth.AuthViewModel
import yg.y_2

/**
 * Chat screen for one thread. It also receives chat events through ChatEventListener.
 */
class MessagesFragment : BaseFragment(), ChatEventListener {
    private var callInfo: y_2.c_2? = null
    private lateinit var viewModel: AuthViewModel
    private var receiverId: String? = null
    private var displayName: String? = null
    private var threadId: String? = null
    private var phoneNumber: String? = null
    private var aboutText: String? = null
    private lateinit var mAdaptermessage: ChatMessageAdapter
    lateinit var notificationManager: NotificationManager
    private var defaultMode: Int = 0
    private var currentMode: Int = 0
    private val receiverIdKey: String
    private var isGroup: Boolean? = null
    private var isMuted: Boolean? = null
    private var isBlocked: Boolean? = null
    private var blockUserIds: ArrayList<String>
    private var messageList: MutableList<ChatMessage>
    private var pendingMessage: String? = null
    private val handler: Handler
    private val blockedStatus: h0_2<Boolean>
    private val argumentKey: String
    private val keyboardMode: Int
    private var userStatus: String? = null
    private var attachmentPath: String? = null

    /**
     * These helpers take the fragment as an argument so callers and callbacks can read and write
     * its private state.
     */
    companion object {
        fun getChatRequest(chatService: MessagesFragment): y_2.c_2? {
            return chatService.callInfo
        }

        fun setChatRequest(chatService: MessagesFragment, request: y_2.c_2?) {
            chatService.callInfo = request
        }

        fun getMessageAdapter(chatService: MessagesFragment): ChatMessageAdapter? {
            return chatService.mAdaptermessage
        }

        fun setMessageAdapter(chatService: MessagesFragment, adapter: ChatMessageAdapter) {
            chatService.mAdaptermessage = adapter
        }

        fun getMessages(chatService: MessagesFragment): MutableList<ChatMessage>? {
            return chatService.messageList
        }

        fun getRecipientId(chatService: MessagesFragment): String? {
            return chatService.receiverId
        }

        fun updateMessages(
            chatService: MessagesFragment,
            groupParticipants: List<ResponseGroupParticipants>
        ) {
            chatService.loadParticipants(groupParticipants)
        }

        fun refreshChat(chatService: MessagesFragment) {
            chatService.showDefaultLayout()
        }

        /**
         * This sends a "not typing" status and clears isMuted. Exceptions are caught, so this can
         * run after the view is gone.
         */
        private fun resetTyping(chatService: MessagesFragment) {
            try {
                chatService.blockedStatus.o(false)
                chatService.sendTypingStatus(false)
                chatService.isMuted = false
            } catch (e: Exception) {
            }
        }

        /**
         * The layout is reset before leaving for the main screen. The dialog is cancelled even if
         * navigation throws.
         */
        private fun onWipeDialogOk(
            chatService: MessagesFragment,
            mAlertDialog: androidx.appcompat.app.b_2,
            view: View?
        ) {
            chatService.showDefaultLayout()
            try {
                x_2.b(chatService.requireView())
                    .L(R.id.action_messagesFragment_to_mainfragment)
            } catch (e: Exception) {
            }
            mAlertDialog.cancel()
        }

        /**
         * Each value is read from SharedPrefs at call time. Missing keys come back as "".
         */
        fun showMissedCall(chatService: MessagesFragment, response: ResponseJoinRoom) {
            try {
                GroupEventHandler.showMissedCallNotification(
                    chatService.requireActivity(),
                    response,
                    SharedPrefs(chatService.requireActivity()).getString("threadid", ""),
                    SharedPrefs(chatService.requireActivity()).getString("userId", ""),
                    SharedPrefs(chatService.requireActivity()).getString("number", ""),
                    SharedPrefs(chatService.requireActivity()).getString("calltype", ""),
                    chatService.notificationManager, "Missed Call",
                    SharedPrefs(chatService.requireActivity()).getString("notiuserName", "")
                )
            } catch (e: Exception) {
            }
        }

        /**
         * If isGroup is still null, the exception is caught, and both the header update and the
         * reload are skipped.
         */
        private fun updateHeader(chatService: MessagesFragment, response: ResponseAddParticipants) {
            try {
                GroupEventHandler.updateParticipantViews(
                    chatService.requireActivity(),
                    response,
                    chatService.isGroup!!,
                    chatService.getBinding().onlineStatusTv,
                    chatService.getBinding().messageContainer,
                    chatService.getBinding().sendMicBtn,
                    chatService.getBinding().layotlevaegroupuser,
                    chatService.getBinding().videoCallIv,
                    chatService.getBinding().callIv
                )
                // The event may belong to another thread, so the open thread is reloaded only when
                // the ids match.
                if (chatService.threadId == response.threadId.toString()) {
                    chatService.loadMessages(response.threadId.toString())
                }
            } catch (e: Exception) {
            }
        }

        /**
         * n must be the message's index in both messageList and the adapter. When only one message
         * is left, the whole thread is deleted instead of that row, and the screen reloads.
         */
        private fun deleteMessage(
            chatService: MessagesFragment,
            n: Int,
            messageTable: MessageTable,
            mAlertDialog: androidx.appcompat.app.b_2,
            view: View?
        ) {
            if (chatService.messageList.size > 1) {
                chatService.messageList.removeAt(n)
                chatService.mAdaptermessage.r(n)
                chatService.mAdaptermessage.n(n, chatService.messageList.size)
                // After the row is deleted, the thread's last message is read again so the chat
                // list stores the new latest message.
                AppDb.getDatabase(chatService.requireActivity())!!.messageDao()
                    .deleteMessage(messageTable.messageId)
                val chat = AppDb.getDatabase(chatService.requireActivity())!!.messageDao()
                    .getLastMessage(chatService.threadId.toString())
                AppDb.getDatabase(chatService.requireActivity())!!.chatDao()
                    .updateLastMessage(chat, chatService.threadId.toString())
            } else {
                GroupEventHandler.deleteThread(chatService.requireActivity(), chatService.threadId!!)
                chatService.loadMessages(chatService.threadId)
            }
            mAlertDialog.cancel()
        }

        /**
         * This does the same as deleteMessage but takes the message id as a string rather than a
         * MessageTable.
         */
        private fun deleteMessageById(
            chatService: MessagesFragment,
            n: Int,
            str: String,
            mAlertDialog: androidx.appcompat.app.b_2,
            view: View?
        ) {
            if (chatService.messageList.size > 1) {
                chatService.messageList.removeAt(n)
                chatService.mAdaptermessage.r(n)
                chatService.mAdaptermessage.n(n, chatService.messageList.size)
                AppDb.getDatabase(chatService.requireActivity())!!.messageDao().deleteMessage(str)
                val chat = AppDb.getDatabase(chatService.requireActivity())!!.messageDao()
                    .getLastMessage(chatService.threadId.toString())
                AppDb.getDatabase(chatService.requireActivity())!!.chatDao()
                    .updateLastMessage(chat, chatService.threadId.toString())
            } else {
                GroupEventHandler.deleteThread(chatService.requireActivity(), chatService.threadId!!)
                chatService.loadMessages(chatService.threadId)
            }
            mAlertDialog.cancel()
        }

        /**
         * This searches the thread's stored messages one by one for messageId. If no message
         * matches, nothing is added. A match is appended at the end. For example, with 4 items
         * already shown, it lands at index 4.
         */
        private fun appendMessageFromDb(
            mContext: Context,
            threadId: String,
            messageId: String,
            chatService: MessagesFragment
        ) {
            var chatMessage: ChatMessage? = null
            val chatMessageList =
                AppDb.getDatabase(mContext)!!.messageDao().getMessages(threadId)
            var _iterator: Iterator<ChatMessage>?
            _iterator = chatMessageList.iterator()
            while (_iterator.hasNext()) {
                val next: ChatMessage = _iterator.next()
                if (next.message.messageId == messageId) {
                    chatMessage = next
                    break
                }
            }
            if (chatMessage != null) {
                chatService.messageList.add(chatMessage)
                chatService.mAdaptermessage.l(chatService.messageList.size - 1)
                chatService.getBinding().messagesRv.l1(chatService.messageList.size - 1)
            }
        }

        /**
         * The attachment is only cleared and a message sent when status is true. A false or null
         * status leaves the preview in place. If fileType is null, the exception is caught and no
         * message is sent.
         */
        private fun onFileUploaded(
            chatService: MessagesFragment,
            fileType: String?,
            response: UploadResponse
        ) {
            try {
                chatService.hideKeyboard()
                chatService.hideProgress()
                if (response.status == true) {
                    chatService.clearAttachmentPreview()
                    chatService.attachmentPath = ""
                    val file: DataFile = response.data!!
                    val fileUrl = ContactNameResolver.resolve(file.file.toString())
                    val uploaded: DataFile = response.data!!
                    chatService.sendMediaMessage(fileUrl, fileType!!, uploaded.thumbnail.toString())
                    SharedPrefs(chatService.requireActivity()).putString("appState", "")
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Non-media messages are compared by their formatted text, and media messages by their raw
         * data. For media already marked as deleted, no dialog is shown. For non-media, a plain
         * confirm dialog is shown.
         */
        private fun handleMessageOption(
            infoMsgSystem: Dialog,
            messageTable: MessageTable,
            chatService: MessagesFragment,
            position: Int,
            view: View?
        ) {
            infoMsgSystem.dismiss()
            if (messageTable.type != "IMAGE" && messageTable.type != "AUDIO" && messageTable.type != "VIDEO" && messageTable.type != "DOCUMENT") {
                if (MediaFormatter.formatText(messageTable.contentFormat!!, messageTable.contentExtra!!, messageTable.data!!) != "You deleted this message") {
                    chatService.showDeleteMessageDialog(
                        chatService.requireActivity(),
                        MediaFormatter.formatText(messageTable.contentFormat!!, messageTable.contentExtra!!, messageTable.data!!),
                        messageTable.messageId, messageTable.userId!!, position
                    )
                } else {
                    val create = androidx.appcompat.app.b_2.a_2(chatService.requireActivity())
                        .setTitle("Delete Message?")
                        .l("OK", null).g("Cancel", null).create()
                    create.show()
                    create.l(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener({ clickedView ->
                            deleteMessage(
                                chatService,
                                position,
                                messageTable,
                                create,
                                clickedView
                            )
                        })
                }
            } else if (messageTable.data != "You deleted this message") {
                chatService.showDeleteMessageDialog(
                    chatService.requireActivity(),
                    messageTable.data!!, messageTable.messageId, messageTable.userId!!, position
                )
            }
        }
    }

    /**
     * Any mode other than defaultMode switches back to defaultMode.
     */
    private fun toggleInputMode() {
        if (currentMode == defaultMode) {
            setInputMode(keyboardMode)
        } else {
            setInputMode(defaultMode)
        }
    }

    /**
     * The request always goes through MessageSender. The socket copy is sent only while connected
     * and when isBlocked is exactly false, so a null isBlocked sends nothing there.
     */
    private fun sendTypingStatus(isTyping: Boolean) {
        val typingRequest = TypingRequest()
        typingRequest.typing = isTyping
        val str: String? = SharedPrefs(requireActivity()).getString("user_id", "")
        typingRequest.userId = str
        typingRequest.threadId = threadId
        // Receivers are set only when isGroup is false. A null isGroup is handled like a group.
        if (isGroup == false) {
            // The same list is reused, so it is cleared first to hold only the current receiver.
            blockUserIds.clear()
            blockUserIds.add(receiverId.toString())
            typingRequest.receiverIds = blockUserIds
        }
        MessageSender.send(typingRequest)
        if (SocketHandler.get()
                .isConnected() && isBlocked == false
        ) {
            SocketHandler.get()
                .typing("TYPING", JsonMapper.toJson(typingRequest))
        }
    }

    // Switches between the default layout and the text input layout with the keyboard shown.
    private fun setInputMode(mode: Int) {
        // currentMode is updated for any value. The layout changes only for defaultMode or
        // keyboardMode.
        currentMode = mode
        if (mode == defaultMode) {
            getBinding().inputLayout.setVisibility(View.GONE)
            getBinding().actionLayout.setVisibility(View.VISIBLE)
            try {
                // With no threadId, the mark-as-read step is skipped, but loadMessages still runs.
                if (threadId != null) {
                    AppDb.getDatabase(requireActivity())!!.chatDao()
                        .markAsRead(threadId.toString())
                }
                loadMessages(threadId)
            } catch (e: Exception) {
            }
            val currentView = view
            val manager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                // Once the view is gone, the NullPointerException is caught and no keyboard hide
                // is attempted.
                manager.hideSoftInputFromWindow(currentView!!.windowToken, 0)
            } catch (e: NullPointerException) {
            }
        } else if (mode == keyboardMode) {
            getBinding().inputLayout.setVisibility(View.VISIBLE)
            getBinding().actionLayout.setVisibility(View.GONE)
            // Focus moves to messageEt before the keyboard is forced open (flag 2 is SHOW_FORCED),
            // so typed text goes to that field.
            getBinding().messageEt.requestFocus()
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .toggleSoftInput(2, 0)
        }
    }

    /**
     * The photo is looked up by phone number when displayName equals the resolved number.
     * Otherwise it is looked up by receiverId in the user table.
     */
    @SuppressLint("NewApi")
    private fun openProfile() {
        val bundle = Bundle()
        bundle.putString("name", displayName)
        if (displayName == ContactNameResolver.resolve(phoneNumber)) {
            bundle.putString(
                "profilePhoto", AppDb.getDatabase(requireActivity())!!.chatDao()
                    .getProfilePhotoByNumber(phoneNumber.toString())
            )
        } else {
            bundle.putString(
                "profilePhoto", AppDb.getDatabase(requireActivity())!!.userDao()
                    .getProfilePhoto(receiverId.toString())
            )
        }
        bundle.putString("number", phoneNumber)
        bundle.putString("lastseen", getBinding().onlineStatusTv.getText().toString())
        bundle.putString("about", aboutText)
        bundle.putString("threadid", threadId)
        bundle.putString(receiverIdKey, receiverId)
        // A null isGroup opens the user profile, which then needs isBlocked to be non-null.
        val isGroupChat = isGroup == true
        // The screen returns to the default layout before navigating, whichever profile is opened.
        showDefaultLayout()
        if (isGroupChat) {
            x_2.b(requireView())
                .M(
                    R.id.action_messagefragment_to_viewGroupProfileFragment,
                    bundle
                )
        } else {
            bundle.putBoolean("blockStatus", isBlocked!!)
            x_2.b(requireView())
                .M(R.id.action_mainFragment_to_viewuserProfileFragment, bundle)
        }
    }

    /**
     * The stored token is sent with a "Bearer " prefix. fileType is carried through unchanged to
     * onFileUploaded.
     */
    @SuppressLint("NewApi")
    private fun uploadAttachment(part: y_2.c_2, fileType: String?) {
        showProgress()
        hideKeyboard()
        // The upload result is delivered with the activity as owner, not the fragment.
        viewModel.uploadFile("Bearer " + SharedPrefs(requireActivity()).getString("acesstoken", ""), part)
            .i(requireActivity()) { response -> onFileUploaded(this, fileType, response) }
    }

    /**
     * The document list needs a thread id to open.
     */
    private fun openDocumentList() {
        if (threadId != null) {
            showDefaultLayout()
            val bundle = Bundle()
            bundle.putString("threadId", threadId)
            x_2.b(requireView())
                .M(R.id.action_messagefragment_to_viewdocListFragment, bundle)
        } else {
            loadMessages("No Attachment found.")
        }
    }

    /**
     * This marks the user as "nolonger" and hides every compose and call control, leaving only the
     * wiped-name header.
     */
    private fun showUserWipedDialog() {
        userStatus = "nolonger"
        val create = androidx.appcompat.app.b_2.a_2(requireActivity())
            .setTitle("User data wiped-off")
            .l("OK", null).create()
        create.show()
        create.l(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener({ view -> onWipeDialogOk(this, create, view) })
        getBinding().messageContainer.setVisibility(View.GONE)
        getBinding().sendMicBtn.setVisibility(View.GONE)
        getBinding().layotlevaegroupuser.setVisibility(View.GONE)
        getBinding().optionsLayout.setVisibility(View.GONE)
        getBinding().videoCallIv.setVisibility(View.GONE)
        getBinding().callIv.setVisibility(View.GONE)
        getBinding().composeLayout.setVisibility(View.GONE)
        // The name is copied before userNameTv is hidden. Only its text is read, so the order
        // keeps the same name on screen.
        getBinding().wipedNameTv.setText(getBinding().userNameTv.getText())
        getBinding().wipedNameTv.setVisibility(View.VISIBLE)
        getBinding().userNameTv.setVisibility(View.GONE)
        getBinding().onlineStatusTv.setVisibility(View.GONE)
    }
}
