package com.torvino.view.chat

import android.view.View
import android.widget.ProgressBar
import com.torvino.database.AppDb
import com.kdownloader.KDownloader
import com.kdownloader.KDownloader as DownloadManager
import com.kdownloader.KDownloader as MediaDownloader
import kotlin.jvm.internal.Ref
import entity.ChatMessage
import entity.ChatMessage as MessageTable
import app.chat.util.MessageSender
import app.chat.util.MessageSender as SendMessageEmitter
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
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import com.torvino.R
import com.bumptech.glide.Glide
import app.chat.adapters.ChatMessageAdapter
import base.BaseFragment
import app.socket.SocketEmitFunctions
import app.socket.SocketEmitFunctions as CallHelper
import app.socket.SocketEmitFunctions as CallManager
import app.databinding.FragmentMessagesBinding
import app.chat.forward.ForwardItem
import app.chat.forward.ForwardItem as ChatFilterItem
import json.JsonMapper
import listener.ChatEventListener
import app.crypto.MediaFormatter
import app.crypto.MediaFormatter as MessageRules
import request.BlockUserRequest
import app.message.response.ResponseLastSeen
import service.CallService
import app.socket2.SocketHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.ChatUtils as AppUtils
import app.chat.util.SharedPrefs
import app.chat.util.SharedPrefs as PrefManager
import app.chat.util.SharedPrefs as AppPreferences
import app.chat.util.TimeFormatter
import org.json.JSONObject
import java.io.File
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import android.os.Bundle
import app.chat.model.ChatMessage as MessageItem
import request.AckRequest
import app.socket.payload.DeleteMessageRequest
import app.message.response.ScreenshotResponse
import android.util.Log
import entity.ContactEntity2
import entity.ThreadEntity
import com.torvino.utils.ConstentKeys
import com.braver.tool.picker.CameraActivity
import relation.GroupMemberEntity
import java.util.ArrayList
import java.util.Base64
import app.socket.payload.SocketMessage
import app.crypto.AsymmetricCrypto
import app.crypto.CipherAes
import app.crypto.EncodingUtil
import app.crypto.RsaCipher
import com.torvino.network.response.DataFile
import request.TypingRequest
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseGroupParticipants
import app.message.response.ResponseGroupParticipants as Participant
import app.message.response.ResponseJoinRoom
import response.ResponseUploadFile as UploadResponse
import app.auth.AuthViewModel
import app.auth.AuthViewModel as MessagesViewModel
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.FragmentActivity
import app.socket.callback.BlockUserCallBack
import app.socket.callback.IsOnlineCallBack
import app.socket.callback.MakeCallCallBack
import app.socket.callback.MakeCallCallBack as UserDetailsCallBack
import app.dialogs.MessageDialog
import entity.BlockedUserEntry
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.chat.util.NetworkUtils
import viewmodel.Event
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.MediaStore
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack
import app.message.response.IncomingMessage
import app.message.response.TypingMessage
import app.message.response.TypingMessage as OnlineStatusResponse
import androidx.navigation.findNavController
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.vanniktech.emoji.EmojiPopup
import java.util.Locale
import android.app.Activity
import android.content.IntentFilter
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.message.response.UpdateUserModel
import app.socket.callback.OnlineUsersListCallback
import app.socket.callback.CreateGroupCallBack
import app.socket.callback.LiveKitTokenCallBack
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import api.ApiServices
import com.torvino.app.AppController
import com.torvino.utils.CustomEditText
import com.google.firebase.messaging.FirebaseMessaging
import contacts.ContactNameResolver
import viewmodel.ViewModelFactory
import app.chat.util.ContentUriHelper
import app.chat.util.ContentUriHelper as FileUtils
import helpers.RecyclerTouchListener
import listeners.ActionListener
import app.auth2.AuthRepository
import android.util.TypedValue
import android.view.LayoutInflater
import app.chat.adapters.ParticipantAdapter
import app.socket.callback.AddParticipantsCallBack
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout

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
        // Request code for the image picker
        private val RESULT_LOAD_IMG = 1001

        /**
         * Sends what is in the input box as a TEXT message, then resets the compose state.
         * Whitespace-only input trims to empty and sends nothing, leaving the reply bar, the edit
         * flag and the typed text untouched.
         */
        private fun sendTextMessage(fragment: MessagesFragment) {
            var msg = fragment.binding.messageEditText.text.toString().trim()

            // isGroup is compared with true, so a null value takes the one-to-one path and
            // mentions are not expanded.
            if (fragment.isGroup == true) {
                // ChatUtils.expandMentions needs the thread, so a group chat must have a non-null
                // threadId at this point.
                msg = ChatUtils.expandMentions(fragment.requireActivity(), fragment.threadId!!, msg)
            }

            if (msg.isNotEmpty()) {
                // Hands the fragment to SocketHandler as its listener before sending, so the
                // sendMessageCallBack for this message comes back to this screen.
                fragment.removeMessageListener()
                // sendMessage reads currentMessageId, draftText and hasPendingReply, so they are
                // cleared only after it has run.
                fragment.sendMessage(msg, "TEXT", "")
                fragment.binding.replyLayout.visibility = View.GONE
                // currentMessageId is the message being replied to, while draftText and
                // hasPendingReply mark an edit; blanking them makes the next send a new, plain
                // message.
                fragment.currentMessageId = ""
                fragment.draftText = ""
                fragment.hasPendingReply = false
                fragment.binding.messageEditText.text!!.clear()
                // Request focus for the input box
                Handler(Looper.getMainLooper()).postDelayed({
                fragment.focusMessageInput(fragment)
               }, 100)
                fragment.hideReplyLayout()
            }

        }

        /**
         * Local-only deletion for the "Delete Message?" confirm. The row leaves the list and the
         * adapter, the stored message is removed by id, and the thread's last-message pointer
         * moves to the newest remaining message. When the list has one row or none, the thread is
         * reset through GroupEventHandler.updateThreadState and reloaded instead.
         */
        private fun onDeleteMessageClicked(
            fragment: MessagesFragment,
            position: Int,
            messageTable: ChatMessage,
            alertDialog: AlertDialog,
            view: View,
        ) {
            // Example: with 3 rows and position 1, row 1 is removed, the adapter animates the
            // removal and rows from 1 onward are rebound so their positions are current.
            if (fragment.messageList.size > 1) {
                fragment.messageList.removeAt(position)
                fragment.mAdaptermessage.notifyItemRemoved(position)
                fragment.mAdaptermessage.notifyItemRangeChanged(position, fragment.messageList.size)
                val db = AppDb.getDatabase(fragment.requireActivity())!!
                // messageId is asserted non-null; a row without an id throws before anything is
                // written.
                db.chatDao().deleteById(messageTable.messageId!!)
                // Read after the delete so the last-message id belongs to a message that still
                // exists in the thread.
                val m = AppDb.getDatabase(fragment.requireActivity())!!.chatDao()
                    .getLastMessageId(fragment.threadId.toString())
                AppDb.getDatabase(fragment.requireActivity())!!.messageDao()
                    .updateLastMessage(m, fragment.threadId.toString())
            } else {
                GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
                fragment.loadMessages(fragment.threadId)
            }
            // Runs in both branches, so the confirm dialog closes whether the row was removed or
            // the whole thread was reset.
            alertDialog.cancel()
        }

        /**
         * Reacts to a screenshot notice from the other side: shows a dialog naming the sender,
         * lets GroupEventHandler.handleScreenshotEvent record it, and reloads the chat only when
         * the notice belongs to the open thread. Any exception, such as the fragment no longer
         * having an activity, ends the handler silently.
         */
        private fun handleScreenshotNotice(
            fragment: MessagesFragment,
            response: ScreenshotResponse
        ) {
            try {
                val db = AppDb.getDatabase(fragment.requireActivity())!!
                // The name is read from the local message store by sender id, so it is whatever
                // this device has saved for that user.
                val displayName = db.messageDao().getUserName(response.senderId.toString())

                fragment.showInfoDialog("$displayName tried to take your chat screenshot.")
                GroupEventHandler.handleScreenshotEvent(
                    fragment.requireActivity(),
                    response
                )
                // Notices for other threads are still recorded above but do not reload this list.
                if (fragment.threadId == response.threadId) {
                    fragment.loadMessages(fragment.threadId)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Closes the popup after copying. messageValue, sskValue and content are all asserted
         * non-null, and showMessageMenu shows the Copy entry only for TEXT rows.
         */
        private fun onCopyMessageClicked(
            messageTable: ChatMessage,
            fragment: MessagesFragment,
            infoMsgSystem: Dialog,
            view: View
        ) {
            val msg = MediaFormatter.format(
                messageTable.messageValue!!, messageTable.sskValue!!, messageTable.content!!
            )

            // The preference and the clipboard both receive the decrypted text.
            SharedPrefs(fragment.requireActivity()).putString("clipboardtext", msg)

            ChatUtils.copyToClipboard(fragment.requireActivity(), msg)
            infoMsgSystem.dismiss()
        }

        /**
         * Opens the per-user message info screen for a message the user sent. The popup is
         * dismissed first, the shown text is built, the layout is reset and the bundle is handed
         * to the navigation action.
         */
        private fun onMessageInfoClicked(
            infoMsgSystem: Dialog,
            messageTable: ChatMessage,
            fragment: MessagesFragment,
            view: View
        ) {
            infoMsgSystem.dismiss()
            // Media rows keep a file reference in content, so only the sendfile tag is stripped;
            // other rows show the text MediaFormatter.format returns from the two key fields and
            // content.
            val msg = if (messageTable.type == "IMAGE" || messageTable.type == "AUDIO" || messageTable.type == "VIDEO" || messageTable.type == "DOCUMENT") {
                ChatUtils.stripSendfileTag(messageTable.content!!)
            } else {
                MediaFormatter.format(
                    messageTable.messageValue!!, messageTable.sskValue!!, messageTable.content!!
                )
            }

            // showDefaultLayout also sets the selected position to -1, so no highlighted row is
            // left behind when navigating away.
            fragment.showDefaultLayout()
            // The destination reads these five keys; threadId may be null for a chat that has no
            // thread yet.
            val bundle = Bundle().apply {
                putString("messageId", messageTable.messageId)
                putString("message", msg)
                putString("messageType", messageTable.messageType)
                putString("userId", messageTable.senderId)
                putString("threadId", fragment.threadId)
            }
            Navigation.findNavController(fragment.requireView()).navigate(
                R.id.action_messagesFragment_to_viewMessageUserListFragment, bundle
            )
        }

        /**
         * These companion accessors take the fragment as an argument to reach its private fields;
         * the keyboard image-commit listener in onViewCreated stores the upload part with
         * setChatRequest and reads it back with getChatRequest.
         */
        fun getChatRequest(chatService: MessagesFragment): MultipartBody.Part? {
            return chatService.callInfo
        }

        fun setChatRequest(chatService: MessagesFragment, request: MultipartBody.Part?) {
            chatService.callInfo = request
        }

        /**
         * mAdaptermessage is lateinit, so this throws UninitializedPropertyAccessException when
         * neither loadMessages nor filterMessages has assigned it yet, even though the return type
         * is nullable.
         */
        fun getMessageAdapter(chatService: MessagesFragment): ChatMessageAdapter? {
            return chatService.mAdaptermessage
        }

        /**
         * Only swaps the field; the caller in the search watcher attaches mAdaptermessage to
         * rvChat afterwards.
         */
        fun setMessageAdapter(chatService: MessagesFragment, adapter: ChatMessageAdapter) {
            chatService.mAdaptermessage = adapter
        }

        /**
         * Returns the live list the adapter also holds, not a copy. loadMessages replaces the list
         * object, so a reference kept by a caller stops tracking the screen after the next reload.
         */
        fun getMessages(chatService: MessagesFragment): MutableList<MessageItem>? {
            return chatService.messageList
        }

        /**
         * receiverId is the other user's id in a one-to-one chat, taken from the fragment
         * arguments.
         */
        fun getRecipientId(chatService: MessagesFragment): String? {
            return chatService.receiverId
        }

        /**
         * Feeds the @-mention suggestions: the text watcher passes the matching participants, and
         * loadParticipants rebuilds rvGroupParticipants from them.
         */
        fun updateMessages(
            chatService: MessagesFragment,
            groupParticipants: List<ResponseGroupParticipants>
        ) {
            chatService.loadParticipants(groupParticipants)
        }

        /**
         * Only resets the toolbars and selection through showDefaultLayout; the back-press
         * callback calls it before navigating to the main screen.
         */
        fun refreshChat(chatService: MessagesFragment) {
            chatService.showDefaultLayout()
        }

        /**
         * Body of typingRunnable, which setTypingState posts 3 seconds after announcing typing. It
         * sends typing=false and clears isMuted, so the next keystroke announces typing again. If
         * the fragment has left its activity when the runnable fires, requireActivity throws and
         * the catch drops it.
         */
        private fun resetTyping(chatService: MessagesFragment) {
            try {
                chatService.blockedStatus.value = false
                chatService.sendTypingStatus(false)
                chatService.isMuted = false
            } catch (e: Exception) {
            }
        }

        /**
         * Positive button of the "User data wiped-off" dialog: resets the layout, leaves for the
         * main screen and closes the dialog. A navigation failure, for example when the current
         * destination has already changed, is ignored and the dialog is still cancelled.
         */
        private fun onWipeDialogOk(
            chatService: MessagesFragment,
            mAlertDialog: AlertDialog,
            view: View?
        ) {
            chatService.showDefaultLayout()
            try {
                Navigation.findNavController(chatService.requireView())
                    .navigate(R.id.action_messagesFragment_to_mainfragment)
            } catch (e: Exception) {
            }
            mAlertDialog.cancel()
        }

        /**
         * Only the response comes from the socket; the thread, user id, number, call type and
         * caller name are read from stored preferences, each defaulting to an empty string when
         * absent, and go with the label "Missed Call" and the notification manager to
         * GroupEventHandler.handleCallStatus.
         */
        fun showMissedCall(chatService: MessagesFragment, response: ResponseJoinRoom) {
            try {
                GroupEventHandler.handleCallStatus(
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
         * Handles participants added to a group: GroupEventHandler.applyGroupAddWithViews updates
         * the header and input views, then the list reloads if the event is for the open thread.
         * isGroup is asserted non-null; a failure there falls into the empty catch.
         */
        private fun updateHeader(chatService: MessagesFragment, response: ResponseAddParticipants) {
            try {
                GroupEventHandler.applyGroupAddWithViews(
                    chatService.requireActivity(),
                    response,
                    chatService.isGroup!!,
                    chatService.getBinding().onlineStatusTv,
                    chatService.getBinding().messageContainer,
                    chatService.getBinding().sendMicBtn,
                    chatService.binding.layoutGroupUser,
                    chatService.getBinding().videoCallIv,
                    chatService.getBinding().callIv
                )
                // response.threadId.toString() turns a null id into the text "null", which is then
                // compared with threadId.
                if (chatService.threadId == response.threadId.toString()) {
                    chatService.loadMessages(response.threadId.toString())
                }
            } catch (e: Exception) {
            }
        }


        /**
         * Appends a single stored message to the list without a full reload. It loads every row of
         * the thread, keeps the first whose id matches, adds it at the end and scrolls to it. When
         * no row matches, the list and adapter stay as they were.
         */
        private fun appendMessageFromDb(
            mContext: Context,
            threadId: String,
            messageId: String,
            chatService: MessagesFragment
        ) {
            var chatMessage: MessageItem? = null
            val chatMessageList =
                AppDb.getDatabase(mContext)!!.messageDao().getMessages(threadId)
            var _iterator: Iterator<MessageItem>?
            _iterator = chatMessageList.iterator()
            while (_iterator.hasNext()) {
                val next: MessageItem = _iterator.next()
                if (next.message.messageId == messageId) {
                    chatMessage = next
                    break
                }
            }
            if (chatMessage != null) {
                // The new row goes last, matching the newest-last order loadMessages shows, and
                // notifyItemInserted animates only that row.
                chatService.messageList.add(chatMessage)
                chatService.mAdaptermessage.notifyItemInserted(chatService.messageList.size - 1)
                chatService.binding.rvChat.scrollToPosition(chatService.messageList.size - 1)
            }
        }

        /**
         * Observer for the upload started by uploadAttachment. On a true status the attachment
         * sheet closes, attachmentPath is blanked, and the uploaded file path and its thumbnail
         * are sent as a message of fileType. A false or null status only hides the keyboard and
         * progress; exceptions are dropped.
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
                    // The path returned by the server goes through ContactNameResolver.resolve
                    // before it becomes the message content.
                    val fileUrl = ContactNameResolver.resolve(file.file.toString())
                    val uploaded: DataFile = response.data!!
                    // The thumbnail is passed as the third argument, which sendMessage stores in
                    // the SocketMessage thumbnail field; fileType is asserted non-null.
                    chatService.sendMessage(fileUrl, fileType!!, uploaded.thumbnail.toString())
                    // Clearing "appState" undoes the "outOfTheApp" value that the picker and
                    // camera result handlers write.
                    SharedPrefs(chatService.requireActivity()).putString("appState", "")
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Delete entry of the one-to-one action popup. A text row whose formatted text is not the
         * own-deletion notice gets the three-way dialog from showDeleteMessageDialog; a row
         * already showing "You deleted this message" only gets a local confirm. A media row uses
         * its raw content, and a media row that already reads that notice gets no dialog at all.
         */
        private fun handleMessageOption(
            infoMsgSystem: Dialog,
            messageTable: ChatMessage,
            chatService: MessagesFragment,
            position: Int,
            view: View?
        ) {
            infoMsgSystem.dismiss()
            if (messageTable.type != "IMAGE" && messageTable.type != "AUDIO" && messageTable.type != "VIDEO" && messageTable.type != "DOCUMENT") {
                // The formatted text is computed once for the check and again for the dialog
                // argument, from the same three inputs.
                if (MediaFormatter.format(messageTable.messageValue!!, messageTable.sskValue!!, messageTable.content!!) != "You deleted this message") {
                    chatService.showDeleteMessageDialog(
                        chatService.requireActivity(),
                        MediaFormatter.format(messageTable.messageValue!!, messageTable.sskValue!!, messageTable.content!!),
                        messageTable.messageId, messageTable.senderId!!, position
                    )
                } else {
                    // This branch offers only local removal, because the message already reads as
                    // deleted on this device.
                    val create = AlertDialog.Builder(chatService.requireActivity())
                        .setTitle("Delete Message?")
                        .setPositiveButton("OK", null).setNegativeButton("Cancel", null).create()
                    create.show()
                    create.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener({ clickedView ->
                            onDeleteMessageClicked(
                                chatService,
                                position,
                                messageTable,
                                create,
                                clickedView
                            )
                        })
                }
            } else if (messageTable.content != "You deleted this message") {
                chatService.showDeleteMessageDialog(
                    chatService.requireActivity(),
                    messageTable.content!!, messageTable.messageId, messageTable.senderId!!, position
                )
            }
        }

        /**
         * Same result as onMessageInfoClicked, built from loose strings. token and chatColor are
         * the first two arguments to MediaFormatter.format, in the places messageValue and
         * sskValue take elsewhere; showMessageInfoPopup passes messageValue and Msk,
         * showMessageOptions passes fileUrl and fileExtension.
         */
        private fun openMessageDetails(
            infoMsgSystem: Dialog,
            messageType: String?,
            message: String?,
            token: String?,
            chatColor: String?,
            fragment: MessagesFragment,
            messageId: String?,
            userId: String,
            view: View?
        ) {
            infoMsgSystem.dismiss()
            // A null messageType counts as a non-media row, so token, chatColor and message must
            // then all be non-null.
            val resolvedMessage = if (messageType != null && (messageType == "AUDIO" || messageType == "IMAGE" || messageType == "VIDEO" || messageType == "DOCUMENT"))
                ChatUtils.stripSendfileTag(message!!) else MediaFormatter.format(token!!, chatColor!!, message!!)

            fragment.showDefaultLayout()
            val args = Bundle().apply {
                putString("messageId", messageId)
                putString("message", resolvedMessage)
                putString("messageType", messageType)
                putString("userId", userId)
                putString("threadId", fragment.threadId)
            }
            Navigation.findNavController(fragment.requireView())
                .navigate(R.id.action_messagesFragment_to_viewMessageUserListFragment, args)
        }

        /**
         * Used by the Forward entries: after the popup closes, showEmptyState hides the input
         * controls and puts the adapter into selection mode so messages can be picked.
         */
        private fun onInfoOptionClick(infoMsgSystem: Dialog, fragment: MessagesFragment, view: View?) {
            infoMsgSystem.dismiss()
            fragment.showEmptyState()
        }

        /**
         * Delete entry of the popup built in showMessageOptions. It follows the same rules as
         * handleMessageOption on loose strings: a text row whose formatted text is the
         * own-deletion notice gets a local confirm, a media row with that notice is skipped, and
         * anything else gets the three-way dialog.
         */
        private fun handleMessageClick(
            infoMsgSystem: Dialog,
            messageType: String?,
            message: String?,
            fragment: MessagesFragment,
            messageId: String?,
            userId: String,
            position: Int,
            token: String?,
            chatColor: String?,
            view: View?
        ) {
            infoMsgSystem.dismiss()
            val activity: FragmentActivity
            val body: String?
            if (messageType != "IMAGE" && messageType != "AUDIO" && messageType != "VIDEO" && messageType != "DOCUMENT") {
                // token, chatColor and message are asserted non-null for text rows; a null among
                // them throws out of the click handler.
                if (MediaFormatter.format(token!!, chatColor!!, message!!) == "You deleted this message") {
                    val builder7 = AlertDialog.Builder(fragment.requireActivity())
                        .setTitle("Delete Message?").setPositiveButton("OK", null).setNegativeButton("Cancel", null).create()
                    builder7.show()
                    // -1 is the positive button
                    builder7.getButton(-1).setOnClickListener { deleteMessage(fragment, position, messageId, builder7, it) }
                    return
                }
                activity = fragment.requireActivity()
                body = MediaFormatter.format(token, chatColor, message)
            } else {
                // Media rows compare the raw message, since their content is a file reference and
                // is not formatted.
                if (message == "You deleted this message") {
                    return
                }
                activity = fragment.requireActivity()
                body = message
            }
            // messageId is asserted non-null here; body can only be null on the media path, when
            // message was null.
            fragment.showDeleteMessageDialog(activity, body, messageId!!, userId, position)
        }

        /**
         * Local removal used by the confirm dialogs in handleMessageClick, showDeleteOptions and
         * showMessageOptions. Same flow as onDeleteMessageClicked, except that the thread's
         * last-message pointer is written through threadDao.
         */
        private fun deleteMessage(
            fragment: MessagesFragment,
            position: Int,
            msgId: String?,
            alertDialog: AlertDialog,
            it: View?
        ) {
            // With one row or none left, the thread is reset and reloaded rather than edited in
            // place.
            if (fragment.messageList.size > 1) {
                fragment.messageList.removeAt(position)
                fragment.mAdaptermessage.notifyItemRemoved(position)
                fragment.mAdaptermessage.notifyItemRangeChanged(position, fragment.messageList.size)
                val db = AppDb.getDatabase(fragment.requireActivity())!!
                db.chatDao().deleteById(msgId)
                val db1 = AppDb.getDatabase(fragment.requireActivity())!!
                val messages = db1.chatDao().getLastMessageId(fragment.threadId.toString())
                AppDb.getDatabase(fragment.requireActivity())!!.threadDao()
                    .updateLastMessage(messages, fragment.threadId.toString())
            } else {
                GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
                fragment.loadMessages(fragment.threadId)
            }
            alertDialog.cancel()
        }

        /**
         * Observer of loadingEvent: the content is taken out of the event and nothing further is
         * done with it, so loading events have no visible effect on this screen.
         */
        private fun onDataChanged(token: Event<*>) {
            val data = token.getContentIfNotHandled() as Pair<*, *>?
        }

        /**
         * Nothing is shown here; the created-group response is passed on to
         * GroupEventHandler.onGroupCreated.
         */
        private fun showResponseDialog(fragment: MessagesFragment, gRes: ResponseCreateGroup) {
            GroupEventHandler.onGroupCreated(fragment.requireActivity(), gRes)
        }

        /**
         * Observer of errorEvent. The content is cast to a Triple of code, message and flag; the
         * message is shown in a MessageDialog after the loading indicator is hidden. An already
         * handled event yields null and is skipped.
         */
        private fun onThreadLoaded(fragment: MessagesFragment, resource: Event<*>) {
            val data = resource.getContentIfNotHandled() as Triple<Int, String, Boolean>?
            if (data != null) {
                val (code, message, flag) = data
                fragment.hideLoading()
                fragment.showInfoDialog(message)
            }
        }

        /**
         * Applies a block or unblock answer from the server. GroupEventHandler.setBlockState
         * returns the new state, which becomes isBlocked. Blocking stores a BlockedUserEntry and
         * records the own user id as blocker; unblocking deletes the entry, writes "unblocked" as
         * blocker and shows the wiped-data dialog. Afterwards threadId is taken from the callback
         * and the chat reloads.
         */
        private fun handleBlockCallback(fragment: MessagesFragment, callBack: BlockUserCallBack) {
            try {
                fragment.isBlocked = GroupEventHandler.setBlockState(
                    fragment.requireActivity(),
                    callBack,
                    fragment.displayName,
                    fragment.phoneNumber,
                    fragment.threadId
                )
                // isBlocked is compared with true, so a null result takes the unblock branch.
                if (fragment.isBlocked == true) {
                    val entity = BlockedUserEntry().apply {
                        userId = fragment.receiverId.toString()
                        phoneNumber = fragment.phoneNumber.toString()
                        isUnblocked = false
                    }
                    AppDb.getDatabase(fragment.requireActivity())!!.blockedUserDao()
                        .insertBlockedUser(entity)
                    AppDb.getDatabase(fragment.mContext)!!.userDao().setBlockBy(
                        SharedPrefs(fragment.mContext).getString("user_id", ""),
                        fragment.receiverId.toString()
                    )
                } else {
                    AppDb.getDatabase(fragment.requireActivity())!!.blockedUserDao()
                        .deleteBlockedUser(fragment.receiverId!!)
                    AppDb.getDatabase(fragment.mContext)!!.userDao().setBlockBy(
                        "unblocked",
                        fragment.receiverId.toString()
                    )
                    fragment.showUserWipedDialog()
                }
                // A callback without a receiver user carries the id inside its thread object;
                // otherwise getThreadId supplies it directly.
                val tId = if (callBack.getReceiverUser() == null) {
                    callBack.getThreadObj()?.threadid
                } else {
                    callBack.getThreadId()
                }
                // Any exception in this block is swallowed, so a failure before hideProgress
                // leaves the loader showing.
                fragment.threadId = tId
                fragment.loadMessages(tId)
                fragment.hideLoading()
            } catch (e: Exception) {

            }
        }

        /**
         * Handles a delete event from the server: GroupEventHandler.onParticipantLeft records it
         * for the event's thread and the list reloads when that thread is open. The thread id and
         * receiverId are asserted non-null; a missing one ends the handler in the catch.
         */
        private fun handleMessageResponse(fragment: MessagesFragment, response: ResponseDeleteMessage) {
            try {
                GroupEventHandler.onParticipantLeft(
                    fragment.requireActivity(),
                    response.getThreadId()!!,
                    response,
                    fragment.receiverId!!
                )
                if (fragment.threadId == response.getThreadId()) {
                    fragment.loadMessages(response.getThreadId())
                }
            } catch (ex: Exception) {

            }
        }

        /**
         * Applies an online-state callback in one of three cases. When lastActive and the online
         * flag are both null, or lastActive is "0", only the plain name is shown. A real
         * lastActive value stores the thread as not blocked and the user status as "No", and shows
         * the name with status text. The rest, where lastActive is null but the online flag is
         * set, show the plain name and default avatar and store the thread as blocked with status
         * "Yes".
         */
        private fun updateOnlineStatus(txt: IsOnlineCallBack, fragment: MessagesFragment) {
            try {
                // Example: lastActive "0" takes this first branch whatever the online flag is;
                // lastActive null with the online flag null also does.
                if ((txt.getLastActive() == null && txt.isOnline() == null) || txt.getLastActive() == "0") {
                    fragment.binding.offlineDisplayNameTv.text = fragment.displayName
                    fragment.binding.offlineDisplayNameTv.visibility = View.VISIBLE
                    fragment.binding.onlineDisplayNameTv.visibility = View.GONE
                    fragment.binding.onlineStatusTv.visibility = View.GONE

                } else if (txt.getLastActive() != null) {
                    // Without a thread yet only the user row is updated, since the thread flag
                    // needs a thread id.
                    if (fragment.threadId != null) {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.threadDao().setBlockUserStatus(false, fragment.threadId.toString())
                        val db2 = AppDb.getDatabase(fragment.getMContext())!!
                        db2.userDao().setStatus("No", fragment.receiverId.toString())

                    } else {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.userDao()
                            .setStatus("No", fragment.receiverId.toString())
                    }
                    fragment.binding.offlineDisplayNameTv.visibility = View.GONE
                    fragment.binding.onlineDisplayNameTv.visibility = View.VISIBLE
                    fragment.binding.onlineStatusTv.visibility = View.VISIBLE

                    // The status text is written only when the callback is about this chat's peer;
                    // the visibility changes above apply to any callback reaching this branch.
                    if (txt.getReceiverId() == fragment.receiverId) {
                        GroupEventHandler.updateOnlineStatus(
                            txt,
                            fragment.isGroup!!,
                            fragment.binding.onlineStatusTv
                        )
                    }
                } else {
                    fragment.binding.offlineDisplayNameTv.text = fragment.displayName
                    fragment.binding.offlineDisplayNameTv.visibility = View.VISIBLE
                    fragment.binding.onlineDisplayNameTv.visibility = View.GONE
                    fragment.binding.onlineStatusTv.visibility = View.GONE
                    fragment.binding.proPicIv.setImageResource(R.drawable.ic_userprofile)
                    if (fragment.threadId != null) {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.threadDao().setBlockUserStatus(true, fragment.threadId.toString())
                        val db2 = AppDb.getDatabase(fragment.getMContext())!!
                        db2.userDao()
                            .setStatus("Yes", fragment.receiverId.toString())

                    } else {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.userDao()
                            .setStatus("Yes", fragment.receiverId.toString())
                    }
                }
            } catch (ex: Exception) {

            }
        }

        private fun handleThreadResponse(
            fragment: MessagesFragment,
            response: ResponseAcknowledgementMessage
        ) {
            try {
                // For one-to-one chats, threadId is re-read from the database by the receiver
                // before each comparison, and for groups the current value is used.
                // Acknowledgements for any other thread are ignored.
                if (fragment.isGroup == false) {
                    // The lookup result is written to threadId itself, so later handlers and sends
                    // also see the re-read value, including null when no thread is stored for the
                    // receiver.
                    fragment.threadId =
                        AppDb.getDatabase(fragment.requireActivity())!!.threadDao()
                            .getThreadId(fragment.receiverId.toString(), false)
                    // Acknowledgements for other threads stop here before anything is written.
                    if (fragment.threadId != response.getThreadId()) return
                    GroupEventHandler.handleStatusUpdate(fragment.requireActivity(), response)
                } else {
                    if (fragment.threadId != response.getThreadId()) return
                    GroupEventHandler.handleStatusUpdate(fragment.requireActivity(), response)
                }
                // Reloading shows the delivery or read status that handleStatusUpdate stored.
                fragment.loadMessages(response.getThreadId())
            } catch (ex: Exception) {

            }
        }

        /**
         * Target of removeGroupCallBack, which therefore has no effect on this screen.
         */
        private fun noOp() {
        }

        /**
         * Updates the status line only when the device has network and the response concerns this
         * chat's peer; isGroup is asserted non-null.
         */
        private fun handleOnlineResponse(fragment: MessagesFragment, resp: ResponseIsOnlineMessage) {
            try {
                if (NetworkUtils.isNetworkAvailable(fragment.requireActivity()) && resp.getReceiverId() == fragment.receiverId) {
                    GroupEventHandler.updateOnlineStatus(
                        resp,
                        fragment.isGroup!!,
                        fragment.binding.onlineStatusTv,
                        fragment.receiverId
                    )
                }
            } catch (ex: Exception) {

            }
        }

        /**
         * Target of makeCallCallBack. The thread, peer id, phone number, header name view and
         * currentUserName, which onViewCreated fills with a picture path, go to
         * GroupEventHandler.startOnlineCall; exceptions are dropped.
         */
        private fun handleUserDetails(fragment: MessagesFragment, callBack: UserDetailsCallBack) {
            try {
                GroupEventHandler.startOnlineCall(
                    fragment.requireActivity(),
                    callBack,
                    fragment.threadId,
                    fragment.receiverId,
                    fragment.phoneNumber,
                    fragment.binding.onlineDisplayNameTv,
                    fragment.currentUserName
                )
            } catch (e: Exception) {

            }
        }

        /**
         * Target of onSocketJoined; it only writes a log line.
         */
        private fun logJoined() {
            Log.e("LOG", "Joined")
        }

        /**
         * Gallery button handler: opens the image picker, whose result returns to onActivityResult
         * with RESULT_LOAD_IMG.
         */
        private fun onInfoClick(fragment: MessagesFragment, call: View) {
            fragment.openImagePicker()
        }
    }

    /**
     * Set in onCreateView from the inflater's context; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    /** The pieces' helpers read the context and the binding through these. */
    fun getMContext(): Context = mContext

    /**
     * Renamed on the JVM so it does not clash with the getter generated for the private binding
     * property, which has the same name and signature.
     */
    @JvmName("piecesBinding")
    fun getBinding(): FragmentMessagesBinding = binding
    /**
     * Multipart file part waiting for upload, set by the audio picker result and by images
     * committed from the keyboard.
     */
    private var callInfo: MultipartBody.Part? = null
    private var receiverId: String? = null
    private var displayName: String? = null
    private var contactName: String? = null
    private var threadId: String? = null
    private var phoneNumber: String? = null
    /**
     * Assigned by loadMessages, filterMessages and setMessageAdapter; any access before the first
     * of these has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdaptermessage: ChatMessageAdapter
    private var isSearchMode = false
    /**
     * Registered at the end of onViewCreated, before the fragment is started; launchCamera
     * launches it and onMediaPicked receives the result.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    /**
     * Set in onViewCreated and passed to GroupEventHandler.handleCallStatus for missed calls.
     */
    lateinit var notificationManager: NotificationManager
    private var unreadCount = 0
    private var lastVisiblePosition = 0
    /**
     * Set in onCreateView; the binding getter asserts it non-null.
     */
    private var _binding: FragmentMessagesBinding? = null
    /**
     * Set to this fragment in onResume, then handed to SocketHandler by removeMessageListener.
     */
    private var listener: ChatEventListener? = null

    // Keys passed along with a conversation
    private val nameKey = "display_name"
    private val receiverIdKey = "receiver_id"
    private val phoneNumberKey = "phonenumber"
    private val threadIdKey = "threadId"
    private val aboutKey = "about"
    private val blockStatusKey = "blockstatus"

    /**
     * Read from the "chatType" argument with Bundle.getBoolean, which gives false when the key is
     * missing, so after onViewCreated it is not null.
     */
    private var isGroup: Boolean? = null
    /**
     * Tracks whether typing=true has been announced: setTypingState sets it and resetTyping clears
     * it. handleOnlineStatusResponse also overwrites it with the peer's typing flag, and
     * updateChatStatusView skips the online-status request while it is true.
     */
    private var isMuted: Boolean? = false
    /**
     * True when the block table holds receiverId, checked in onViewCreated and replaced by
     * handleBlockCallback. Several actions test it with "!= false", so a null value is treated as
     * blocked there.
     */
    private var isBlocked: Boolean? = false
    private var searchText = ""
    /**
     * Receiver list for the unblock request, cleared and refilled with receiverId before each use.
     */
    private var receiverIds = ArrayList<String>()
    /**
     * Replaced, not copied, by loadMessages with the rows read from the database; the adapter
     * holds the same list, so in-place edits elsewhere are followed by adapter notify calls.
     */
    private var messageList: MutableList<MessageItem> = mutableListOf()
    /**
     * Id of the message being replied to; sendMessage sends it as replyMsgId, and an empty string
     * means no reply.
     */
    private var currentMessageId: String? = ""
    private var typedText = ""
    /**
     * Main-looper handler used only for posting and cancelling typingRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())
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
    /**
     * Set to "nolonger" by showUserWipedDialog; onHeaderClick then leaves for the main screen
     * instead of opening the profile.
     */
    private var blockReason = ""

    // Debounce flags for repeated clicks
    private var isCallClickable = true
    private var isVideoCallClickable = true
    private var isMenuClickable = true
    private var lastSeenText = ""
    /**
     * Posted 3000 ms after the first keystroke announces typing, and cancelled when the input is
     * emptied before then.
     */
    private val typingRunnable = Runnable { resetTyping(this) }
    private val logTag = "Message Fragment"
    /**
     * Replaced by the adapter's list in onSelectionChanged; while it is non-empty, each
     * loadMessages puts the screen back into selection mode.
     */
    private var forwardMessages: MutableList<ForwardItem> = ArrayList()
    /**
     * True while an existing message is being edited, set by setupEditMessage; sendMessage then
     * reuses draftText as the message id and marks the message as edited.
     */
    private var hasPendingReply: Boolean = false
    /**
     * Either defaultMode (0) or keyboardMode (1); toggleInputMode flips between them through
     * setInputMode.
     */
    private var currentMode = 0
    /**
     * Shared one-element receiver list: before each use it is cleared and refilled with
     * receiverId, and the request holding it is serialized to JSON straight away.
     */
    private var blockUserIds: ArrayList<String> = arrayListOf()
    /**
     * Id of the message being edited, set by setupEditMessage and blanked after a send.
     */
    private var draftText: String? = null
    /**
     * Holds user ids: deleteMessage fills it with the thread's member ids, and it is passed as the
     * participant list to GroupEventHandler.dispatchCall and to the video call.
     */
    private val downloadedFiles = ArrayList<String>()
    /**
     * Shared downloader taken from the application object in onViewCreated; used for media
     * downloads and for media files of offline messages.
     */
    private lateinit var kDownloader: MediaDownloader
    private var aboutText: String? = null
    /**
     * Holds a profile picture path, the peer's or the group's, set in onViewCreated;
     * saveAndSendMessage stores it as the contact's profile picture.
     */
    private var currentUserName: String? = null
    private lateinit var viewModel: AuthViewModel
    private var defaultMode: Int = 0
    private val keyboardMode: Int = 1
    /**
     * "Yes" once a picker has been opened, so onDestroy can mark the app state; blanked after a
     * successful upload or after the document result.
     */
    private var attachmentPath: String? = null
    private var autoScroll = true
    /**
     * Mirrors the typing announcement: true after typing=true is sent, false after typing=false.
     */
    private val blockedStatus: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Holds the search matches; the long-press handler maps a position in it back to messageList.
     */
    private var filteredMessageList: MutableList<MessageItem> = ArrayList()
    private var forwardMessages2: MutableList<ForwardItem> = ArrayList()
    private var currentUserPhone: String? = null
    /**
     * Cleared by onReplyClick and set again by enableSend 1000 ms later, so quick repeated taps on
     * send are ignored.
     */
    private var canSend: Boolean = true
    /**
     * Same 1000 ms guard for the "Delete for Everyone" button, through retryDeleteDialog and
     * enableDelete.
     */
    private var canDelete: Boolean = true
    /**
     * Throws NullPointerException when read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated, registered for two actions in onResume and unregistered in onPause
     * and onDestroy; the non-null assertions there need onViewCreated to have run.
     */
    private var messageReceiver: BroadcastReceiver? = null
    private var pageIndex = 0
    /**
     * File for an image committed from the keyboard or a picked audio file; the setter is private,
     * so outside code goes through setTempFile.
     */
    var mediaDir: File? = null
        private set

    /**
     * Back arrow in the header: resets the layout and navigates to the main screen, ignoring a
     * failure to navigate.
     */
    private fun onBackClick(fragment: MessagesFragment, view: View) {
        fragment.showDefaultLayout()
        try {
            Navigation.findNavController(fragment.requireView())
                .navigate(R.id.action_messagesFragment_to_mainfragment)
        } catch (_: Exception) {
        }
    }

    /**
     * Moves focus to the input box; loadMessages and sendTextMessage post it 100 ms later.
     */
    private fun focusMessageInput(fragment: MessagesFragment) {
        fragment.binding.messageEditText.requestFocus()
    }

    private fun hideReplyLayout() {
        binding.replyLayout.visibility = View.GONE
    }

    /**
     * Prepares the reply bar for a chosen message. The bar is shown unless the message is a
     * deletion notice, the keyboard is opened, the author is labelled "You" or with the contact
     * name, currentMessageId is set, and the quote area is filled for the message type.
     */
    private fun setupHighlightedMessage(
        messageTable: MessageItem,
    ) {
        if (messageTable.message.messageType != "IMAGE" &&
            messageTable.message.messageType != "AUDIO" &&
            messageTable.message.messageType != "VIDEO" &&
            messageTable.message.messageType != "DOCUMENT"
        ) {
            // GROUP_EVENT and ADMIN_MSG rows only log and leave the bar as it was; the code after
            // this block still runs for them and sets currentMessageId.
            when (messageTable.message.messageType) {
                "GROUP_EVENT", "ADMIN_MSG" -> {
                    MessageSender.log("Not Perform")
                }

                else -> {
                    val message = MediaFormatter.format(
                        messageTable.message.messageValue!!,
                        messageTable.message.sskValue!!,
                        messageTable.message.messageBody!!
                    )
                    // Both the other side's and the own deletion notice hide the bar, so a deleted
                    // message is not quoted visibly.
                    if (message == "This message was deleted" || message == "You deleted this message") {
                        binding.replyLayout.visibility = View.GONE
                    } else {
                        binding.replyLayout.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Media rows compare their raw body, since it holds a file path rather than formatted
            // text.
            val body = messageTable.message.messageBody!!
            if (body == "This message was deleted" || body == "You deleted this message") {
                binding.replyLayout.visibility = View.GONE
            } else {
                binding.replyLayout.visibility = View.VISIBLE
            }
        }
        binding.messageEditText.requestFocus()
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(
            binding.messageEditText,
            InputMethodManager.SHOW_IMPLICIT
        )
        // Compared with the stored "user_id", so the user's own messages are labelled "You".
        if (messageTable.message.senderId == SharedPrefs(mContext).getString("user_id", "")) {
            binding.tvChatUserName.text = "You"
        } else {
            binding.tvChatUserName.text =
                messageTable.contact?.name
        }
        currentMessageId = messageTable.message.messageId
        when (messageTable.message.messageType) {
            "TEXT" -> {
                binding.textQuotedMessage.text =
                    MediaFormatter.format(
                        messageTable.message.messageValue!!,
                        messageTable.message.sskValue!!,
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
                // The first 14 characters of the file name are dropped before the sendfile tag is
                // stripped; for example a 20-character name leaves its last 6 characters. A name
                // shorter than 14 characters makes substring throw.
                binding.textQuotedMessage.text =
                    "Audio - ${ChatUtils.stripSendfileTag(file.name.substring(14))}"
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
                // Glide loads the local image file into the small preview, caching both the source
                // data and the decoded result on disk.
                Glide.with(mContext)
                    .load(Uri.fromFile(File(filePath)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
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
                // Glide decodes a frame from the local video file into senderVideoView as the
                // preview.
                Glide.with(mContext)
                    .load(Uri.fromFile(File(filePath)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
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
                    "Document - ${ChatUtils.stripSendfileTag(file.name.substring(14))}"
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
     * Confirms unblocking. setCancelable(false) means neither a tap outside nor the back key
     * closes it, so the user must pick one of the two buttons.
     */
    @SuppressLint("NewApi")
    private fun showUnblockDialog(key: String) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(
            resources.getString(R.string.unblock) + " " + displayName + " " +
                    resources.getString(R.string.unblock_content)
        )
        // Confirm hands the choice to onUnblockConfirmed; Cancel goes to ignoreDialog, which does
        // nothing, and the dialog closes by itself.
        builder.setPositiveButton(resources.getString(R.string.alert_confirmation_unblock)) { dialog, which ->
            onUnblockConfirmed(this, dialog, which)
        }
        builder.setNegativeButton(resources.getString(R.string.alert_confirmation_cancel)) { dialog, which ->
            ignoreDialog(dialog, which)
        }
        val dialog: Dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * While blockReason is "nolonger" the header leads back to the main screen instead of the
     * profile.
     */
    private fun onHeaderClick(fragment: MessagesFragment, view: View) {
        if (fragment.blockReason != "nolonger") {
            fragment.openProfile()
        } else {
            fragment.showDefaultLayout()
            try {
                Navigation.findNavController(fragment.requireView())
                    .navigate(R.id.action_messagesFragment_to_mainfragment)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Sends the unblock request when there is connectivity. The request carries isUnblock=true,
     * the thread and both user ids; it is emitted as BLOCK_USER only while the socket is
     * connected, and only then are the input views restored and the click status stored. isBlocked
     * is not changed here; blockUserCallBack sets it when the server answers.
     */
    private fun onUnblockConfirmed(fragment: MessagesFragment, dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        // Connectivity status 0 means no connection, which shows a toast instead.
        if (NetworkUtils.getConnectivityStatus(context) != 0) {
            fragment.removeMessageListener()
            fragment.hideKeyboard()
            fragment.receiverIds.clear()
            fragment.receiverIds.add(fragment.receiverId.toString())
            val request = BlockUserRequest()
            request.threadId = fragment.threadId
            request.receiverId = fragment.receiverId
            request.userId = SharedPrefs(fragment.requireActivity()).getString("user_id", "")
            request.receiverIds = fragment.receiverIds
            request.isUnblock = true
            MessageSender.log(request)
            // With connectivity but no socket connection nothing is sent and nothing is shown.
            if (SocketHandler.getInstance().isConnected()) {
                val json: JSONObject = JsonMapper.toJson(request)
                SocketHandler.getInstance().blockUser("BLOCK_USER", json)
                fragment.binding.layoutUnauthorisedUser.visibility = View.GONE
                fragment.binding.messageContainer.visibility = View.VISIBLE
                fragment.binding.onlineStatusTv.visibility = View.VISIBLE
                val db = AppDb.getInstance(fragment.requireActivity())!!
                db.chatDao().setUnblockClickStatus("Yes", fragment.threadId.toString())
            }
        } else {
            fragment.showToast(fragment.resources.getString(R.string.alert_internet))
        }
    }

    /**
     * Runs 200 ms after onScrollRequest, posted by scrollToPosition, so rvChat has laid out its
     * rows first.
     */
    private fun scrollToHighlightedMessage(fragment: MessagesFragment, position: Int) {
        fragment.binding.rvChat.scrollToPosition(position)
        // The adapter stores the highlight position before it rebinds that same position.
        fragment.mAdaptermessage.setHighlightPosition(position)
        fragment.mAdaptermessage.notifyItemChanged(position)
    }

    /**
     * Audio call button, guarded by isCallClickable against repeated taps. Checks run in order:
     * admin block, connectivity, block state, status, then the call starts. Without a thread the
     * request goes out as a message with "audioCall" as both content and type; with a thread
     * CallManager.sendInitiateCall is used.
     */
    private fun onAudioCallClick(fragment: MessagesFragment, view: View) {
        if (fragment.isCallClickable) {
            fragment.isCallClickable = false
            // Boolean.parseBoolean yields false for an empty or missing value, so only the text
            // "true", in any case, counts as blocked by the admin.
            if (!java.lang.Boolean.parseBoolean(
                    SharedPrefs(fragment.mContext).getString("isBlockedByAdmin", "")
                )
            ) {
                if (NetworkUtils.getConnectivityStatus(fragment.requireActivity()) == 0) {
                    fragment.showToast(fragment.resources.getString(R.string.alert_internet))
                } else if (fragment.isBlocked != false) {
                    // Reached when isBlocked is not false, so a null isBlocked also leads to the
                    // unblock dialog.
                    fragment.showUnblockDialog("")
                } else if (AppConfig.getStatus() != "Inactive") {
                    fragment.removeMessageListener()
                    if (fragment.threadId == null) {
                        fragment.sendMessage("audioCall", "audioCall", "")
                    } else {
                        CallManager.sendInitiateCall(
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
            // Posted whatever branch ran, so the button accepts taps again after 1000 ms.
            Handler(Looper.getMainLooper()).postDelayed({ enableCallClick(fragment) }, 1000L)
        }
    }

    /**
     * Builds the header menu. One-to-one chats show the contact and media entries and at most one
     * of Block or Unblock according to isBlocked; groups show the group info and media entries and
     * neither block entry. With a null isBlocked in a one-to-one chat both block entries are
     * hidden.
     */
    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menuInflater.inflate(R.menu.menu_main_message_fragment, popupMenu.menu)
        val blockItem = popupMenu.menu.findItem(R.id.menu_main_block)
        val unblockItem = popupMenu.menu.findItem(R.id.menu_main_unblock)
        val groupInfoItem = popupMenu.menu.findItem(R.id.menu_main_view_group_info)
        val groupMediaItem = popupMenu.menu.findItem(R.id.menu_main_view_group_media)
        val viewContactItem = popupMenu.menu.findItem(R.id.menu_main_view_contact)
        val mediaLinksDocsItem = popupMenu.menu.findItem(R.id.menu_main_medialinksdocs)
        if (isGroup == false) {
            groupInfoItem.isVisible = false
            groupMediaItem.isVisible = false
            viewContactItem.isVisible = true
            mediaLinksDocsItem.isVisible = true
            blockItem.isVisible = isBlocked == false
            unblockItem.isVisible = isBlocked == true
        } else {
            blockItem.isVisible = false
            unblockItem.isVisible = false
            groupInfoItem.isVisible = true
            groupMediaItem.isVisible = true
            viewContactItem.isVisible = false
            mediaLinksDocsItem.isVisible = false
        }
        // onMenuItemClick returns true for any item, so each click counts as handled.
        popupMenu.setOnMenuItemClickListener { item -> onMenuItemClick(this, item) }
        popupMenu.show()
    }

    /**
     * Reply entry of the group popup for another member's message. Block notices are skipped;
     * otherwise the row at position in messageList, rather than messageTable, is prepared as the
     * reply.
     */
    private fun onReplyOptionClick(
        infoSystemGroup: Dialog,
        messageTable: ChatMessage,
        fragment: MessagesFragment,
        position: Int,
        view: View
    ) {
        infoSystemGroup.dismiss()
        if (messageTable.messageBody != "You unblocked this contact" &&
            messageTable.messageBody != "You blocked this contact" &&
            messageTable.messageBody != "You blocked this contact. Tap to unblock"
        ) {
            fragment.setupHighlightedMessage(fragment.messageList[position])
        }
    }

    private fun enableCallClick(fragment: MessagesFragment) {
        fragment.isCallClickable = true
    }

    /**
     * Block goes through checkNetwork, which opens the block dialog only with a connection; Search
     * switches the input mode to show the search toolbar; ids not listed fall through and are
     * still reported as handled.
     */
    private fun onMenuItemClick(fragment: MessagesFragment, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_main_block -> fragment.checkNetwork()
            R.id.menu_main_clearchat -> fragment.showClearChatDialog()
            R.id.menu_main_medialinksdocs, R.id.menu_main_view_group_media -> fragment.openDocumentList()
            R.id.menu_main_search -> fragment.toggleInputMode()
            R.id.menu_main_unblock -> fragment.showUnblockDialog("")
            R.id.menu_main_view_contact, R.id.menu_main_view_group_info -> fragment.openProfile()
        }
        return true
    }

    /**
     * Delete entry of the group popup for another member's message: only a local-removal confirm
     * is offered, with the positive listener attached after show() so onDeleteMessageClicked can
     * close the dialog.
     */
    private fun onDeleteOptionClick(
        infoSystemGroup: Dialog,
        fragment: MessagesFragment,
        position: Int,
        messageTable: ChatMessage,
        view: View
    ) {
        infoSystemGroup.dismiss()
        val mBuilder = AlertDialog.Builder(fragment.requireActivity())
            .setTitle("Delete Message?")
            .setPositiveButton("OK", null)
            .setNegativeButton("Cancel", null)
        val mAlertDialog = mBuilder.create()
        mAlertDialog.show()
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onDeleteMessageClicked(fragment, position, messageTable, mAlertDialog, it)
        }
    }

    /**
     * Shows "Online" or a formatted last-seen time, only for this peer in a one-to-one chat and
     * only while no call is active. lastSeen is asserted non-null and parsed as a Long; a missing
     * or non-numeric value ends in the catch and the text stays as it was.
     */
    private fun updateLastSeen(fragment: MessagesFragment, response: ResponseLastSeen) {
        try {
            if (!CallService.isCallActive(fragment.requireActivity()) &&
                response.senderId == fragment.receiverId &&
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

    /**
     * Wraps sendTextMessage in runOnUiThread; Activity.runOnUiThread runs the block at once when
     * the caller is already on the UI thread, as the send button is.
     */
    @SuppressLint("NewApi")
    private fun sendTypedMessage() {
        requireActivity().runOnUiThread {
            sendTextMessage(this)
        }
    }

    /**
     * Cancels a pending typingRunnable so typing=false is not sent a second time after the input
     * was emptied.
     */
    private fun removePendingCallbacks() {
        handler.removeCallbacks(typingRunnable)
    }

    /**
     * Sends a DELIVER or READ acknowledgement for one thread to one receiver. Only DELIVER carries
     * the message id; for example READ with messageId "" leaves the id unset. Nothing is queued
     * when the socket is not connected.
     */
    private fun sendAcknowledgement(type: String, messageId: String?, chatId: String?, receiver: String?) {
        val ackRequest = AckRequest()
        // The message id is only attached to delivery acknowledgements
        if (type == "DELIVER") {
            ackRequest.messageId = messageId
        }
        ackRequest.status = type
        ackRequest.userId = SharedPrefs(requireActivity()).getString("user_id", "")
        blockUserIds.clear()
        // receiver.toString() turns a null receiver into the text "null".
        blockUserIds.add(receiver.toString())
        ackRequest.receiverIds = blockUserIds
        ackRequest.threadId = chatId
        MessageSender.log(ackRequest)

        if (SocketHandler.getInstance().isConnected()) {
            SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", JsonMapper.toJson(ackRequest))
        }
    }

    /**
     * "Delete for Everyone": asks the server to delete the message for the thread's users and,
     * only when the socket is connected, removes it locally as well. With no socket connection
     * nothing is sent and the list is untouched.
     */
    @SuppressLint("NewApi")
    private fun deleteMessage(messageId: String, position: Int) {
        val deleteMessageReq = DeleteMessageRequest()
        deleteMessageReq.messageId = messageId
        deleteMessageReq.threadId = threadId
        deleteMessageReq.userId = SharedPrefs(requireActivity()).getString("user_id", "")
        val db = AppDb.getDatabase(requireActivity())!!

        // When the thread has stored messages, the target users are the thread's member ids looked
        // up with this user's id, copied into downloadedFiles; otherwise the single receiverId is
        // used.
        val userIds = if (db.messageDao().hasMessages(threadId.toString())) {
            downloadedFiles.clear()
            val sharedFiles: List<String> = AppDb.getDatabase(requireActivity())!!.messageDao().getMemberIds(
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

        if (SocketHandler.getInstance().isConnected()) {
            val deleteMessage: JSONObject = JsonMapper.toJson(deleteMessageReq)

            SocketHandler.get().deleteMessage("DELETE_MESSAGE", deleteMessage)

            // Same local removal as the delete-for-me paths: in place with more than one row,
            // otherwise the thread is reset and reloaded.
            if (messageList.size > 1) {
                messageList.removeAt(position)
                mAdaptermessage.notifyItemRemoved(position)
                mAdaptermessage.notifyItemRangeChanged(position, messageList.size)
                AppDb.getDatabase(requireActivity())!!.chatDao().deleteById(messageId)
                val lastMessageId = AppDb.getDatabase(requireActivity())!!.chatDao().getLastMessageId(threadId.toString())
                AppDb.getDatabase(requireActivity())!!.messageDao()
                    .updateLastMessage(lastMessageId, threadId.toString())
            } else {
                GroupEventHandler.updateThreadState(requireActivity(), threadId!!)
                loadMessages(threadId)
            }
        }
    }

    /**
     * Puts the screen back to its normal layout: app bar and input shown, group action, edit and
     * search bars hidden, and AppConfig's selected position set to -1. Called before navigating
     * away and in onPause.
     */
    private fun showDefaultLayout() {
        // Make the default layout visible
        binding.appBar.visibility = View.VISIBLE
        binding.messageContainer.visibility = View.VISIBLE
        binding.groupActionLayout.visibility = View.GONE
        binding.editMessageLayout.visibility = View.GONE
        binding.searchToolbar.visibility = View.GONE
        AppConfig.setSelectedPosition(-1)
    }

    /**
     * Builds a SocketMessage and either emits it or stores it offline. The id is draftText during
     * an edit and a new UUID otherwise. Group messages are encrypted with a key derived from the
     * group's stored shared value; one-to-one messages derive a key from the peer's stored values,
     * except call requests, which go as plain text. Thread, sender, reply, type and edit fields
     * follow. With a connected socket it is emitted as SEND_MESSAGE; otherwise saveAndSendMessage
     * stores it locally.
     */
    @SuppressLint("NewApi")
    private fun sendMessage(
        content: String,
        type: String,
        subType: String
    ) {
        SocketMessage().also {
            // hasPendingReply is true only while editing, so the edited message keeps its original
            // id.
            it.messageId =
                when (hasPendingReply) {
                    true -> draftText
                    else -> ChatUtils.generateUuid()
                }
            when (isGroup) {
                true -> {
                    it.isGroup = true

                    // The group key row is created first when none exists for the thread, so the
                    // reads below have data.
                    if (AppDb.getDatabase(requireActivity())!!.groupEdDao().findThreadId(threadId.toString()) == null) {
                        GroupEventHandler.createGroupKeys(requireActivity(), threadId.toString())
                    }

                    // An empty stored value triggers derivation: the own current private key and
                    // the group's receiver public key are decoded and combined by
                    // AsymmetricCrypto.computeSharedSecret, and the result is stored
                    // Base64-encoded. Later sends reuse the stored value.
                    if (AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(threadId.toString()) == "") {
                        val privateKey = RsaCipher.decodePrivateKey(
                            AppDb.getDatabase(requireActivity())!!.groupEdDao()
                                .getGrCurrentPrivateKey(threadId.toString())
                        )
                        val encodedData =
                            AppDb.getDatabase(requireActivity())!!.groupEdDao()
                                .getGrReceiverPublicKey(threadId.toString())
                        val receiverPublicKey = RsaCipher.decodePublicKey(encodedData)
                        val sharedSecret = AsymmetricCrypto.computeSharedSecret(privateKey, receiverPublicKey)

                        AppDb.getDatabase(requireActivity())!!.groupEdDao().setGrSSK(
                            Base64.getEncoder().encodeToString(sharedSecret),
                            threadId.toString()
                        )
                    }

                    // Derived from the app's constant key and IV
                    val groupSecretKey = ConstentKeys.run {
                        // The four strings are turned into bytes by EncodingUtil.toBytes and into
                        // hex by toHex, and the first 32 hex characters are kept; the value is
                        // recomputed on every send.
                        EncodingUtil.toHex(
                            EncodingUtil.toBytes(
                                mutableListOf(
                                    eKey.reversed().toString(),
                                    eIV,
                                    eKey,
                                    eIV.reversed().toString()
                                )
                            )
                        ).substring(0, 32)
                    }
                    // The message key comes from MediaFormatter.deriveKey with that value and the
                    // stored group shared value.
                    val key =
                        MediaFormatter.deriveKey(
                            groupSecretKey,
                            AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(threadId.toString())
                        )
                    it.text = CipherAes.encrypt(content, key)
                    it.mediaUrl = ""
                    // The key field carries the stored shared value encrypted with the value built
                    // above, and senderName carries that value passed through
                    // ContactNameResolver.encode; secretKey stays empty for groups.
                    it.key = CipherAes.encrypt(
                        AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(threadId.toString()),
                        groupSecretKey
                    )
                    it.senderName =
                        ContactNameResolver.encode(groupSecretKey)
                    it.secretKey = ""

                }

                else -> {
                    blockUserIds.clear()
                    blockUserIds.add(receiverId.toString())
                    it.isGroup = false
                    // One-to-one messages name exactly one receiver, the peer.
                    it.receivers = blockUserIds
                    when (type) {
                        "audioCall", "videoCall" -> {
                            // Call requests send their content, "audioCall" or "videoCall",
                            // without encryption or key fields.
                            it.text = content
                        }

                        else -> {

                            // Same derive-once rule as for groups, keyed by receiverId in edDao2.
                            if (AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getESSK(receiverId.toString()) == ""
                            ) {
                                val privateKey = RsaCipher.decodePrivateKey(
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getECurrentPrivateKey(receiverId.toString())
                                )
                                val publicKey =
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getReceiverCurrentPublicKey(receiverId.toString())

                                // A missing public key, an empty one or the literal "123" is
                                // replaced by the public half of a freshly generated pair, and
                                // only that public half is stored before derivation.
                                when (publicKey) {
                                    null, "", "123" -> {
                                        val newKeys =
                                            AsymmetricCrypto.generateKeyPair()
                                        AppDb.getDatabase(requireActivity())!!.edDao2()
                                            .setReceiverCurrentPublicKey(
                                                Base64.getEncoder()
                                                    .encodeToString(newKeys.public.encoded),
                                                receiverId.toString()
                                            )
                                    }
                                }
                                val encodedData =
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getReceiverCurrentPublicKey(receiverId.toString())
                                val receiverPublicKey = RsaCipher.decodePublicKey(encodedData)
                                val sharedSecret = AsymmetricCrypto.computeSharedSecret(privateKey, receiverPublicKey)

                                AppDb.getDatabase(requireActivity())!!.edDao2().setESSK(
                                    Base64.getEncoder().encodeToString(sharedSecret),
                                    receiverId.toString()
                                )
                            }
                            val groupSecretKey =
                                ConstentKeys.run {
                                    EncodingUtil.toHex(
                                        EncodingUtil.toBytes(
                                            mutableListOf(
                                                ConstentKeys.eKey.reversed().toString(),
                                                ConstentKeys.eIV,
                                                ConstentKeys.eKey,
                                                ConstentKeys.eIV.reversed().toString()
                                            )
                                        )
                                    ).substring(0, 32)
                                }
                            // The stored shared secret is passed through deriveKey with the value
                            // built above, and the result is also stored with setEKey for the
                            // peer.
                            var key =
                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getSharedSecret(receiverId.toString())
                            key =
                                MediaFormatter.deriveKey(groupSecretKey, key)
                            AppDb.getDatabase(requireActivity())!!.edDao2().setEKey(
                                key,
                                receiverId.toString()
                            )
                            it.text = CipherAes.encrypt(content, key)
                            // mediaUrl carries this device's current public key for the peer.
                            it.mediaUrl =
                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getECurrentPublicKey(receiverId.toString())
                            it.key =
                                CipherAes.encrypt(
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getESSK(receiverId.toString()), groupSecretKey
                                )
                            it.senderName =
                                ContactNameResolver.encode(groupSecretKey)
                            // A next key pair is created only when both the next private key and
                            // the next public key are empty; any other combination leaves them as
                            // they are.
                            AppDb.getDatabase(requireActivity())!!.edDao2().let {
                                it.getENextPublicKey(receiverId.toString())
                            }.also { latestKey ->

                                when (AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getENextPrivateKey(receiverId.toString())) {
                                    "" -> {
                                        when (latestKey) {
                                            "" -> {
                                                val newKeys =
                                                    AsymmetricCrypto.generateKeyPair()

                                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                                    .setENextPrivateKey(
                                                        Base64.getEncoder()
                                                            .encodeToString(newKeys.private.encoded),
                                                        receiverId.toString()
                                                    )
                                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                                    .setENextPublicKey(
                                                        Base64.getEncoder()
                                                            .encodeToString(newKeys.public.encoded),
                                                        receiverId.toString()
                                                    )
                                            }

                                        }

                                    }

                                    else -> {}
                                }
                            }
                            // Read again after the possible creation above, so secretKey carries
                            // the next public key that is now stored.
                            AppDb.getDatabase(requireActivity())!!.edDao2().let {
                                it.getENextPublicKey(receiverId.toString())
                            }.also { latestKey ->
                                it.secretKey = latestKey
                            }
                        }

                    }

                }

            }

            // threadId goes into the message's receiverId field: a null thread sends an empty
            // value with delivered false, an existing one sends the thread id with delivered true.
            when (val currentThreadId = threadId) {
                null -> {
                    it.receiverId = ""
                    it.delivered = false
                }

                else -> {
                    it.receiverId = currentThreadId
                    it.delivered = true
                }

            }
            it.senderId = SharedPrefs(requireActivity())
                .getString("user_id", "")
            // currentMessageId marks the reply target; an empty string means the message is no
            // reply.
            it.replyMsgId = currentMessageId
            it.callMode = type
            it.thumbnail = subType
            it.isEdited = hasPendingReply
            it.isSent = true
            Log.e("Send Message", "" + it.messageId)
            when (SocketHandler.getInstance().isConnected()) {
                true -> {
                    val json = JsonMapper.toJson(it)
                    Log.e("Send Message Connected", "Emitting message: ${it.messageId}")
                    SocketHandler.getInstance().sendMessage("SEND_MESSAGE", json)
                }

                else -> {
                    // Offline: a new thread gets a random id before the message is stored locally
                    if (threadId == null) {
                        threadId = ChatUtils.generateRandomId()
                    }
                    // Offline storage uses a new UUID rather than the id built above, and passes
                    // the encrypted text, it.key as the key argument and it.senderName as the iv
                    // argument. aboutText, isGroup and receiverId are asserted non-null.
                    saveAndSendMessage(
                        requireActivity(),
                        threadId.toString(),
                        isGroup!!,
                        receiverId!!,
                        ChatUtils.generateUuid(),
                        System.currentTimeMillis(),
                        currentMessageId,
                        phoneNumber,
                        type,
                        hasPendingReply,
                        it.text.toString(),
                        it.key,
                        it.senderName,
                        currentUserName,
                        aboutText!!,
                        contactName,
                        kDownloader
                    )
                }

            }

        }
    }

    /**
     * Opens CameraActivity through cameraLauncher; the captured image or video path comes back to
     * onMediaPicked. Any exception, including an unassigned launcher, is dropped.
     */
    private fun launchCamera() {
        try {
            val intent = Intent(requireActivity(), CameraActivity::class.java)
            cameraLauncher!!.launch(intent)
        } catch (e: Exception) {
        }
    }


    /**
     * Stores a message sent while the socket is down and updates the list. It writes the thread
     * row, the contact and member rows, and a ChatMessage with status OFFLINE, adds a date header
     * when needed, enqueues a download of media into the sent folder, then inserts the row or
     * updates it for an edit. Finally the list is reloaded when empty, otherwise the new row is
     * appended.
     */
    private fun saveAndSendMessage(
        context: Context,
        threadId: String,
        isGroup: Boolean?,
        receiverId: String,
        messageId: String,
        timestamp: Long,
        currentMessageId: String?,
        phoneNumber: String?,
        type: String?,
        hasPendingReply: Boolean,
        content: String,
        key: String?,
        iv: String?,
        currentUserName: String?,
        aboutText: String,
        contactName: String?,
        appRepository: KDownloader
    ) {
        Log.e("ThreadId Random -- ", "" + threadId)
        val thread = ThreadEntity().apply {
            this.threadId = threadId
        }
        when (isGroup) {
            true -> {
                val appDb = AppDb.getDatabase(context)!!
                // Group name and picture are read from the existing thread row before insertThread
                // writes the new one, so they carry over.
                thread.groupProfilePic = appDb.threadDao().getGroupProfilePic(threadId)
                val groupName = appDb.threadDao().getGroupName(threadId)
                thread.groupName = groupName
                thread.isGroup = true
                thread.userId = SharedPrefs(context).getString("user_id", "")
            }

            else -> {
                // A one-to-one thread row is keyed to the peer's id, while a group thread row gets
                // the user's own id.
                thread.userId = receiverId
            }
        }
        thread.apply {
            lastMessageId = messageId
            timestamp.also { this.timestamp = it }
        }
        AppDb.getDatabase(context)!!.threadDao().insertThread(thread)
        when (isGroup) {
            true -> {
                AppDb.getDatabase(context)!!.threadDao().getParticipants(
                    threadId,
                    SharedPrefs(context).getString("user_id", "")
                ).forEach { member ->

                    val scanned = AppDb.getDatabase(context)!!.contactDao()
                        .getNameByUserId(member.userId.toString())

                    ContactEntity2().apply {
                        this.phoneNumber = member.phoneNumber.toString()
                        this.profilePicture = member.profilePicture
                        this.userId = member.userId.toString()
                        // Without a saved contact name, the member's user id passed through
                        // ContactNameResolver.resolve is used as the name.
                        if (scanned == null) {
                            this.name = ContactNameResolver.resolve(member.userId)
                        } else {
                            this.name = scanned
                        }

                        this.about = member.about
                        this.publicKey = member.publicKey
                    }.also {
                        AppDb.getDatabase(context)!!.threadDao().insertContact(it)
                    }
                    val groupMember = GroupMemberEntity(
                        threadId,
                        member.userId.toString(),
                        member.isAdmin!!
                    )
                    AppDb.getDatabase(context)!!.threadDao().insertGroupMember(groupMember)
                }
            }

            else -> {

                val scanned = AppDb.getDatabase(context)!!.contactDao()
                    .getNameByPhone(phoneNumber.toString())


                ContactEntity2().apply {
                    this.userId = receiverId
                    // profilePicture comes from currentUserName, which holds the peer's picture
                    // path, and publicKey from contactName, which onViewCreated reads from the
                    // "publicKey" argument.
                    this.profilePicture = currentUserName
                    this.phoneNumber = phoneNumber
                    if (scanned == null) {
                        this.name = ContactNameResolver.resolve(phoneNumber)
                    } else {
                        this.name = scanned
                    }
                    this.about = aboutText
                    this.publicKey = contactName
                }.also {
                    AppDb.getDatabase(context)!!.threadDao().insertContact(it)
                }
                val receiverMember = GroupMemberEntity(threadId, receiverId, false)
                ContactEntity2().apply {
                    this.userId = SharedPrefs(context).getString("user_id", "")
                    this.profilePicture = SharedPrefs(context).getString("profile_pic", "")
                    this.phoneNumber = SharedPrefs(context).getString("phone", "")
                    this.name = SharedPrefs(context).getString("full_name", "")
                    this.about = SharedPrefs(context).getString("about", "")
                    this.publicKey = SharedPrefs(context).getString("user_public_key", "")
                }
                val ownMember = GroupMemberEntity(
                    threadId,
                    SharedPrefs(context).getString("user_id", ""),
                    false
                )
                // Both the peer and the user are stored as non-admin members of the one-to-one
                // thread.
                AppDb.getDatabase(context)!!.threadDao().insertGroupMember(receiverMember)
                AppDb.getDatabase(context)!!.threadDao().insertGroupMember(ownMember)
            }

        }

        val message = ChatMessage().apply {
            this.messageId = messageId
            this.createdAt = timestamp.toString()
            this.replyOf = currentMessageId
            this.threadId = threadId
            this.senderId = SharedPrefs(context).getString("user_id", "")
            this.phoneNumber = phoneNumber
            this.messageType = type
            this.status = "OFFLINE"
            this.caption = ""
            // Two people for a one-to-one chat; otherwise the stored participant count for the
            // thread, which also applies when isGroup is null.
            this.userCount = (
                when (isGroup) {
                    false -> 2
                    else -> AppDb.getDatabase(context)!!.threadDao().getParticipants(
                        threadId,
                        SharedPrefs(context).getString("user_id", "")
                    ).size
                }
            )
            this.downloadStatus = "Yes"
            this.isEdited = hasPendingReply
        }

        // The date header is only set when the thread has no summary for today yet
        val chatDao = AppDb.getDatabase(context)?.chatDao()
        if (chatDao == null || chatDao.getMessagesByDate(threadId, TimeFormatter.getCurrentDate()).isEmpty()) {
            message.dateHeader = TimeFormatter.formatDate(timestamp)
        }

        when (type) {
            "AUDIO", "IMAGE", "VIDEO", "DOCUMENT" -> {
                // Media messages: the file name is the text MediaFormatter.format returns from iv,
                // key and content, and the downloader fetches that file from imagePath into the
                // sent folder for the type. The callbacks are empty, so progress and errors are
                // not shown.
                val audioFile = "Torvino Media/$type"
                val fDir = ChatUtils.getMessageFolder(context, audioFile, "Sent")
                    .toString()
                val mediaFolder = MediaFormatter.format(iv!!, key!!, content)
                val isFile = ChatUtils.imagePath + mediaFolder
                appRepository.enqueue(
                    appRepository.newRequestBuilder(isFile, fDir, "/$mediaFolder")
                        .userAgent(ConstentKeys.userAgent)
                        .build(),
                    object : KDownloader.DownloadCallback {
                        override fun onComplete() {
                        }

                        override fun onProgress(progress: Int) {
                        }

                        override fun onError(error: String) {
                        }
                    }
                )
                message.sskValue = key
                message.messageValue = iv
                // content is set only when AppConfig.mediaPath is not empty;
                // handleSendMessageResponse clears that path after each server answer.
                val baseUrl = AppConfig.mediaPath
                if (baseUrl != "") {
                    message.content = baseUrl.plus("sendfile")
                        .plus(ChatUtils.getFileName("$fDir/$mediaFolder"))
                }
            }

            else -> {
                message.sskValue = key
                message.messageValue = iv
                message.content = content
            }

        }

        // During an edit the existing row is updated with the new type, text, key and iv instead
        // of inserting a new one.
        when (hasPendingReply) {
            true -> {
                AppDb.getDatabase(context)!!.chatDao().updateEditedMessage(
                    type!!, content, key!!, iv!!, true, messageId
                )
            }

            else -> AppDb.getDatabase(context)!!.chatDao().insertChats(message)
        }
        // An empty list needs loadMessages to create the adapter; otherwise the single new row is
        // appended on the main looper.
        when (messageList.isEmpty()) {
            true -> loadMessages(threadId)
            else -> Handler(Looper.getMainLooper()).post {
                appendMessageFromDb(context, threadId, messageId, this)
            }
        }
    }


    /**
     * Flips between the normal header and the search toolbar; both the Cancel button and the
     * Search menu entry use it.
     */
    private fun toggleInputMode() {
        if (currentMode == defaultMode) {
            setInputMode(keyboardMode)
        } else {
            setInputMode(defaultMode)
        }
    }

    /**
     * Announces typing state for the thread. The receiver list is set only for one-to-one chats.
     * MessageSender.send receives every request, while the socket emit happens only when connected
     * and isBlocked is exactly false.
     */
    private fun sendTypingStatus(isTyping: Boolean) {
        val typingRequest = TypingRequest()
        typingRequest.typing = isTyping
        val str: String? = SharedPrefs(requireActivity()).getString("user_id", "")
        typingRequest.userId = str
        typingRequest.threadId = threadId
        if (isGroup == false) {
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
        currentMode = mode
        if (mode == defaultMode) {
            binding.searchToolbar.setVisibility(View.GONE)
            binding.appBar.setVisibility(View.VISIBLE)
            // In default mode the thread is marked read and reloaded; exceptions there are dropped
            // so the keyboard is still hidden.
            try {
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
                // view is null once the view is destroyed; the NullPointerException from the
                // assertion is caught.
                manager.hideSoftInputFromWindow(currentView!!.windowToken, 0)
            } catch (e: NullPointerException) {
            }
        } else if (mode == keyboardMode) {
            binding.searchToolbar.setVisibility(View.VISIBLE)
            binding.appBar.setVisibility(View.GONE)
            // Focus moves to etSearch before the keyboard is forced open (flag 2 is SHOW_FORCED),
            // so typed text goes to that field.
            binding.etSearch.requestFocus()
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .toggleSoftInput(2, 0)
        }
    }

    /**
     * Opens the profile of the peer or the group with name, picture, number, current status text,
     * about, thread and receiver id. The picture is looked up by phone when displayName equals
     * ContactNameResolver.resolve(phoneNumber), and by user id otherwise. Only the one-to-one
     * screen gets blockStatus, with isBlocked asserted non-null.
     */
    @SuppressLint("NewApi")
    private fun openProfile() {
        val bundle = Bundle()
        bundle.putString("name", displayName)
        if (displayName == ContactNameResolver.resolve(phoneNumber)) {
            bundle.putString(
                "profilePhoto", AppDb.getDatabase(requireActivity())!!.userDao()
                    .getPictureByPhone(phoneNumber.toString())
            )
        } else {
            bundle.putString(
                "profilePhoto", AppDb.getDatabase(requireActivity())!!.userDao()
                    .getPictureByUserId(receiverId.toString())
            )
        }
        bundle.putString("number", phoneNumber)
        bundle.putString("lastseen", binding.onlineStatusTv.getText().toString())
        bundle.putString("about", aboutText)
        bundle.putString("threadid", threadId)
        bundle.putString(receiverIdKey, receiverId)
        val isGroupChat = isGroup == true
        showDefaultLayout()
        if (isGroupChat) {
            Navigation.findNavController(requireView())
                .navigate(
                    R.id.action_messagefragment_to_viewGroupProfileFragment,
                    bundle
                )
        } else {
            bundle.putBoolean("blockStatus", isBlocked!!)
            Navigation.findNavController(requireView())
                .navigate(R.id.action_mainFragment_to_viewuserProfileFragment, bundle)
        }
    }

    /**
     * Shows progress, hides the keyboard and starts the upload with the stored access token as a
     * Bearer header. The returned LiveData is observed with the activity as lifecycle owner, and
     * onFileUploaded handles each response.
     */
    @SuppressLint("NewApi")
    private fun uploadAttachment(part: MultipartBody.Part, fileType: String?) {
        showProgress()
        hideKeyboard()
        viewModel.uploadFile("Bearer " + SharedPrefs(requireActivity()).getString("acesstoken", ""), part)
            .observe(requireActivity()) { response -> onFileUploaded(this, fileType, response) }
    }

    /**
     * Opens the document and media list for the current thread after resetting the layout.
     */
    private fun openDocumentList() {
        if (threadId != null) {
            showDefaultLayout()
            val bundle = Bundle()
            bundle.putString("threadId", threadId)
            Navigation.findNavController(requireView())
                .navigate(R.id.action_messagefragment_to_viewdocListFragment, bundle)
        } else {
            loadMessages("No Attachment found.")
        }
    }

    /**
     * Marks the peer as gone: blockReason becomes "nolonger", a dialog whose OK leaves for the
     * main screen is shown, the input, call, menu and editor controls are hidden, and the header
     * switches to the plain name.
     */
    private fun showUserWipedDialog() {
        blockReason = "nolonger"
        val create = AlertDialog.Builder(requireActivity())
            .setTitle("User data wiped-off")
            .setPositiveButton("OK", null).create()
        create.show()
        create.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener({ view -> onWipeDialogOk(this, create, view) })
        binding.messageContainer.setVisibility(View.GONE)
        binding.sendMicBtn.setVisibility(View.GONE)
        binding.layoutGroupUser.setVisibility(View.GONE)
        binding.menuIv.setVisibility(View.GONE)
        binding.videoCallIv.setVisibility(View.GONE)
        binding.callIv.setVisibility(View.GONE)
        binding.editorLayout.setVisibility(View.GONE)
        // The name is copied before onlineDisplayNameTv is hidden. Only its text is read, so the
        // order keeps the same name on screen.
        binding.offlineDisplayNameTv.setText(binding.onlineDisplayNameTv.getText())
        binding.offlineDisplayNameTv.setVisibility(View.VISIBLE)
        binding.onlineDisplayNameTv.setVisibility(View.GONE)
        binding.onlineStatusTv.setVisibility(View.GONE)
    }

    /**
     * Opens the media sending screen for a camera result. "Image" selects the image type with
     * source "Camera"; any other value is treated as a recorded video. The caption is whatever is
     * in the input box, and isGroup is asserted non-null.
     */
    private fun openSendMedia(mediaType: String?, filePath: String?) {
        AppPreferences(requireActivity()).putString("appState", "outOfTheApp")
        val bundleValues: Bundle
        val number: String?
        if (mediaType == "Image") {
            bundleValues = Bundle()
            bundleValues.putString(fileKey, filePath)
            bundleValues.putString(mediaTypeKey, imageType)
            bundleValues.putString("type", "Camera")
            number = phoneNumber.toString()
        } else {
            bundleValues = Bundle()
            bundleValues.putString(fileKey, filePath.toString())
            bundleValues.putString(mediaTypeKey, videoType)
            bundleValues.putString("type", "RecordedVideo")
            number = phoneNumber
        }
        bundleValues.putString("number", number)
        bundleValues.putString("threadid", threadId.toString())
        bundleValues.putString("receiverid", receiverId.toString())
        bundleValues.putString(
            captionKey,
            binding.messageEditText.editableText.toString()
        )
        bundleValues.putBoolean(capturedKey, false)
        bundleValues.putBoolean("groupstatus", isGroup!!)

        showDefaultLayout()
        Navigation.findNavController(requireView())
            .navigate(R.id.action_messagesFragment_to_sendMediaFragment, bundleValues)
    }

    /**
     * Both events are observed with the activity as owner: loading events are consumed without
     * effect and error events show their message.
     */
    private fun observeViewModel() {
        viewModel.loadingEvent.observe(requireActivity()) { onDataChanged(it) }
        viewModel.errorEvent.observe(requireActivity()) { onThreadLoaded(this, it) }
    }

    // Replaces the text typed after '@' with the chosen name and colours the name.
    private fun addMention(name: String, color: Int) {
        try {
            val fullText = binding.messageEditText.text.toString()
            val typed = binding.messageEditText.text.toString()
                .substring(binding.messageEditText.text.toString().lastIndexOf('@') + 1, binding.messageEditText.text.toString().length)
            // Only the fragment after the last '@' is removed, so earlier mentions stay; the
            // chosen name is then appended at the end. For "hi @jo" the fragment is "jo", so the
            // new text is "hi @" plus the name.
            val newText = fullText.removeSuffix(typed) + name
            val string = SpannableString(newText)
            // Existing colour spans are copied to the new text at their old offsets; only text
            // after the last '@' changed, so earlier mentions keep their places.
            val spans = binding.messageEditText.text
                ?.getSpans(0, binding.messageEditText.text.toString().length, ForegroundColorSpan::class.java)
            for (span in spans!!) {
                val start = binding.messageEditText.text?.getSpanStart(span)
                val end = binding.messageEditText.text?.getSpanEnd(span)
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed right before or after
                // a mention is not coloured.
                string.setSpan(span, start!!, end!!, 33)
            }
            // The new span covers just the inserted name; for "hi @" plus "Ana " the text is 8
            // characters and the span runs from 4 to 8.
            string.setSpan(ForegroundColorSpan(color), newText.length - name.length, newText.length, 33)
            binding.messageEditText.setText(string)
            binding.messageEditText.setSelection(string.length)
        } catch (e: Exception) {
        }
    }

    /**
     * NetworkUtils.checkNetwork returning 0 means no connection, which only shows a message.
     */
    private fun checkNetwork() {
        if (NetworkUtils.checkNetwork(requireActivity()) != 0) {
            showBlockUserDialog()
        } else {
            showMessage(requireContext().getString(R.string.alert_internet))
        }
    }

    /**
     * Shows the text in a MessageDialog added to parentFragmentManager.
     */
    private fun showInfoDialog(s: String) {
        MessageDialog(s).show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /** After an upload the attachment sheet is closed. */
    private fun clearAttachmentPreview() {
        binding.attachmentLayout.visibility = View.GONE
    }

    /** Empties the message being typed. */
    private fun clearMessages() {
        binding.messageEditText.text?.clear()
    }

    /**
     * Shows the attachment sheet and attaches its five listeners again on each call: camera,
     * gallery, document, audio and video.
     */
    private fun showAttachmentOptions() {
        binding.attachmentLayout.visibility = View.VISIBLE
        binding.rlOpenCamera.setOnClickListener { onSearchClick(this, it) }
        binding.rlOpenGallery.setOnClickListener { onInfoClick(this, it) }
        binding.rlOpenDoc.setOnClickListener { onFileClick(it) }
        binding.rlOpenAudio.setOnClickListener { onAudioClick(it) }
        binding.rlOpenVideo.setOnClickListener { onVideoClick(it) }
    }

    /**
     * threadId is asserted non-null for text messages; sendMessageCallBack sets it before posting
     * this. Then the list reloads for the callback's thread and AppConfig.mediaPath is cleared,
     * the value saveAndSendMessage checks for media content.
     */
    private fun handleSendMessageResponse(callBack: SendMessageCallBack) {
        // Text messages and media messages are stored by different handlers
        if (callBack.type != "IMAGE" && callBack.type != "VIDEO" && callBack.type != "DOCUMENT") {
            GroupEventHandler.dispatchCall(
                requireActivity(), callBack, isGroup, threadId!!, downloadedFiles, receiverId, kDownloader
            )
        } else {
            GroupEventHandler.syncThread(mContext, callBack, kDownloader)
        }
        // A callback without a thread reloads with the text "null" as thread id.
        loadMessages(callBack.thread?.id.toString())
        AppConfig.mediaPath = ""
    }

    /**
     * Acts only when the device has network. If checkNetwork is non-zero and the group key table
     * does not return receiverId for it, the online status is requested (only while nothing is
     * typed and isMuted is false) and the online views show. In the other cases the plain name
     * shows instead.
     */
    private fun updateChatStatusView()
    {
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            if (NetworkUtils.checkNetwork(requireActivity()) != 0) {
                val groupKey = AppDb.getDatabase(requireActivity())!!.groupEdDao()
                val GKey = groupKey.findThreadId(receiverId.toString())
                if (GKey != receiverId.toString()) {
                    if (binding.messageEditText.text.toString().length < 1 && isMuted == false) {
                        SocketEmitFunctions.sendOnlineStatus(requireActivity(), receiverId)
                    }
                    binding.offlineDisplayNameTv.visibility = View.GONE
                    binding.onlineDisplayNameTv.visibility = View.VISIBLE
                    binding.onlineStatusTv.visibility = View.VISIBLE
                    return
                }
            }
            binding.offlineDisplayNameTv.text = displayName
            binding.offlineDisplayNameTv.visibility = View.VISIBLE
            binding.onlineDisplayNameTv.visibility = View.GONE
            binding.onlineStatusTv.visibility = View.GONE
        }
    }

    /**
     * Handles a member leaving a group: GroupEventHandler updates storage, and for the open thread
     * the participant count in the header is recomputed from storage and the list reloads.
     */
    private fun handleParticipantsResponse(response: LeaveUserGroupCallBack) {
        try {
            GroupEventHandler.applyGroupLeaveWithViews(requireActivity(), response, isGroup!!)

            if (threadId == response.threadId.toString()) {
                val db = AppDb.getDatabase(requireContext())!!
                val senderId = SharedPrefs(requireActivity()).getString("user_id", "")
                val messages = db.messageDao().getParticipants(threadId, senderId)
                binding.onlineStatusTv.text = "${messages.size} participants"
                loadMessages(response.threadId.toString())

            }
        } catch (err: Exception) {
        }
    }

    /**
     * Handles an admin removal in a group and reloads the open thread; isGroup is asserted
     * non-null and failures are dropped.
     */
    private fun handleDeliveryResponse(response: RemoveAdminCallBack) {
        try {
            GroupEventHandler.handleAdminRemovalNotice(requireActivity(), response, isGroup!!)
            if (threadId == response.threadId.toString()) {
                loadMessages(response.threadId.toString())
            }
        } catch (_: Exception) { }
    }

    /**
     * Handles an admin being added, with the same pattern as handleDeliveryResponse.
     */
    private fun handleAckResponse(response: MakeAdminCallBack) {
        try {
            GroupEventHandler.handleAdminAddedIfFlag(requireActivity(), response, isGroup!!)
            if (threadId == response.threadId.toString()) {
                loadMessages(response.threadId.toString())
            }
        } catch (_: Exception) { }
    }

    /**
     * Typing notice from the other side. The flag is written to isMuted, the same field
     * setTypingState uses for its own announcement, and GroupEventHandler.updateTypingStatus
     * updates the status line only when the device has network. isBlocked, threadId and isGroup
     * are asserted non-null, so in a chat without a thread the status line is not updated.
     */
    private fun handleOnlineStatusResponse(response: OnlineStatusResponse) {
        try {
            this@MessagesFragment.isMuted = response.typing
            if (NetworkUtils.isNetworkAvailable(requireActivity())){
                GroupEventHandler.updateTypingStatus(
                    requireActivity(),
                    response,
                    isBlocked!!,
                    threadId!!,
                    isGroup!!,
                    binding.onlineStatusTv,
                    receiverId
                )
            }
        } catch (_: Exception) { }
    }

    private fun handleMessageResponse(response: IncomingMessage) {
        try {
            // GroupEventHandler.onReceiverLite takes the message and the downloader first; the
            // numbered steps below then acknowledge delivery and update the stored status.
            GroupEventHandler.onReceiverLite(requireActivity(), response, kDownloader)

// 1) Send delivery acknowledgement
            sendAcknowledgement(
                "DELIVER",
                response.message?.id.toString(),
                response.thread?.id.toString(),
                response.message?.sender_id.toString()
            )

// 2) Mark message as delivered in DB
            val db = AppDb.getDatabase(requireActivity())!!
            val messageDao = db.chatDao()
            val deliveredAt = System.currentTimeMillis().toString()
            messageDao.updateMessageStatus("DELIVER", deliveredAt, response.message?.id.toString())

// 3) If we don't yet have a threadId but the message is from this receiver, adopt the thread
            if (threadId == null) {
                if (receiverId == response.message!!.sender_id) {
                    threadId = response.thread?.id
                    val messageDao1 = AppDb.getDatabase(requireActivity())!!.messageDao()
                    messageDao1.resetUnreadCount(response.thread?.id.toString())
                    if (NetworkUtils.isNetworkAvailable(requireActivity())) {
                        sendAcknowledgement("READ", "", response.thread?.id.toString(), response.message?.sender_id.toString())
                    }
                    loadMessages(response.thread?.id.toString())
                }
            }

// 4) If this message belongs to the currently open thread, reload the chat
            if (threadId == response.thread?.id) {
                // Example: for a first message from the peer in a new chat, step 3 adopts the
                // thread, so this check matches too and the unread reset, READ acknowledgement and
                // reload run a second time.
                val messageDao2 = AppDb.getDatabase(requireActivity())!!.messageDao()
                messageDao2.resetUnreadCount(response.thread?.id.toString())
                if (NetworkUtils.isNetworkAvailable(requireActivity())) {
                    sendAcknowledgement("READ", "", response.thread?.id.toString(), response.message?.sender_id.toString())
                }
                loadMessages(response.thread?.id.toString())
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Handles removal of users from a group, letting GroupEventHandler update the header and input
     * views, and reloads the open thread.
     */
    private fun handleProfileHeaderResponse(response: RemoveGroupUserCallBack) {
        try {

            GroupEventHandler.handleGroupUsersRemovedWithUi(
                requireActivity(), response, isGroup!!,
                binding.onlineStatusTv,
                binding.messageContainer,
                binding.sendMicBtn,
                binding.layoutGroupUser,
                binding.videoCallIv,
                binding.callIv
            )
            if (threadId == response.threadId.toString()) {
            loadMessages(response.threadId.toString())
        }
        } catch (e: Exception) {

        }
    }

    /**
     * Handles a group name or picture change, updating the avatar and title views, and reloads the
     * open thread.
     */
    private fun handleProfileResponse(response: UpdateGroupCallBack) {
        try {

            GroupEventHandler.showGroupEventView(
                requireActivity(), response, isGroup!!,
                binding.proPicIv, binding.onlineDisplayNameTv
            )
            if (threadId == response.threadId.toString()) {
                loadMessages(response.threadId.toString())
            }
        } catch (e: Exception) {

        }
    }

    private fun onAudioClick(view: View) {
        openAudioPicker()
    }

    private fun onVideoClick(view: View) {
        openVideoPicker()
    }

    private fun onFileClick(view: View) {
        openFilePicker()
    }

    /**
     * Opens a document picker for audio files with request code 1004. The action is set twice and
     * ACTION_OPEN_DOCUMENT is the one that stays. attachmentPath "Yes" records that the app was
     * left for a picker.
     */
    private fun openAudioPicker() {
        try {
            attachmentPath = "Yes"
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").apply {
                action = Intent.ACTION_GET_CONTENT
                action = Intent.ACTION_OPEN_DOCUMENT
            }
            startActivityForResult(intent, 1004)
        } catch (e: Exception) {
            MessageSender.log("openAttachments" + e.message)
        }
    }

    /**
     * Same as the audio picker for any MIME type, with request code 1003.
     */
    private fun openFilePicker() {
        try {
            attachmentPath = "Yes"
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").apply {
                action = Intent.ACTION_GET_CONTENT
                action = Intent.ACTION_OPEN_DOCUMENT
            }
            startActivityForResult(intent, 1003)
        } catch (e: Exception) {
            MessageSender.log("openAttachments" + e.message)
        }
    }

    /**
     * Confirms blocking the peer. With connectivity the typed text is cleared and a BLOCK_USER
     * request with isUnblock=false is emitted if the socket is connected, after which the header
     * switches to the plain name. isBlocked changes only when blockUserCallBack arrives.
     */
    private fun showBlockUserDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("${getString(R.string.block)} $displayName?")
        builder.setMessage(getString(R.string.block_content))
        builder.setPositiveButton(getString(R.string.alert_confirmation_block)) { _, _ ->
            if (NetworkUtils.getConnectivityStatus(requireContext()) != 0) {
                removeMessageListener()
                clearMessages()
                blockUserIds.clear()
                blockUserIds.add(receiverId.toString())
                val blockUserRequest = BlockUserRequest()
                blockUserRequest.threadId = threadId
                blockUserRequest.receiverId = receiverId
                blockUserRequest.userId = SharedPrefs(requireActivity()).getString("user_id", "")
                blockUserRequest.receiverIds = blockUserIds
                blockUserRequest.isUnblock = false

                MessageSender.log(blockUserRequest)
                if (SocketHandler.getInstance().isConnected()) {
                    val messageData = JsonMapper.toJson(blockUserRequest)
                    SocketHandler.getInstance().blockUser("BLOCK_USER", messageData)
                    binding.offlineDisplayNameTv.text = displayName
                    binding.offlineDisplayNameTv.visibility = View.VISIBLE
                    binding.onlineDisplayNameTv.visibility = View.GONE
                    binding.onlineStatusTv.visibility = View.GONE
                }
            } else {
                showMessage(resources.getString(R.string.alert_internet))
            }
        }
        builder.setNegativeButton(getString(R.string.alert_confirmation_cancel)) { _, _ -> Unit }
        val alert = builder.create()
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * Uses MediaStore.ACTION_PICK_IMAGES, the system photo picker, from API 33 on (SDK_INT > 32)
     * and ACTION_PICK on older versions; the result comes back as RESULT_LOAD_IMG.
     */
    private fun openImagePicker() {
        try {
            attachmentPath = "Yes"
            val intent: Intent
            if (Build.VERSION.SDK_INT > 32) {
                intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                intent.type = "image/*"
            } else {
                intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
            }
            startActivityForResult(intent, Companion.RESULT_LOAD_IMG)
        } catch (e: Exception) {
        }
    }

    private fun openVideoPicker() {
        try {
            attachmentPath = "Yes"
            val intent: Intent
            if (Build.VERSION.SDK_INT > 32) {
                intent = Intent(MediaStore.ACTION_PICK_IMAGES)
            } else intent = Intent(Intent.ACTION_PICK)
            intent.type = "video/*"
            startActivityForResult(intent, 1002)
        } catch (e: Exception) {
        }
    }


    /**
     * Registers listener, which is this fragment after onResume, with SocketHandler, so socket
     * events reach the ChatEventListener methods here. Exceptions are dropped.
     */
    private fun removeMessageListener() {
        try {
            SocketHandler.getInstance().setListener(listener)
        } catch (e: Exception) {
        }
    }

    /**
     * Popup for the user's own message in a group, or in a known thread from showMessageOptions:
     * edit, reply, info and delete are wired. messageValue and Msk are handed on as the two key
     * strings for MediaFormatter.format.
     */
    private fun showMessageInfoPopup(
        context: Context,
        id: String, userId: String, position: Int, msgContent: String, messageValue:String,Msk:String, messageType: String
    ) {
        val dialog = Dialog(requireActivity())
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_messageinfo)

        val messageinfo = dialog.findViewById<TextView>(R.id.tvMessageInfo)
        val delete = dialog.findViewById<TextView>(R.id.tvDeleteMessage)
        val edit = dialog.findViewById<TextView>(R.id.tvMessageEdit)
        val reply = dialog.findViewById<TextView>(R.id.tvMessageReply)
         edit.setOnClickListener { view ->
             onEditOptionClick(dialog, this, position, view) }
        reply.setOnClickListener { view ->
             onReplyOptionClick(dialog,msgContent, this, position, view) }
        messageinfo.setOnClickListener { view ->
             openMessageDetails(dialog,messageType,msgContent,messageValue,Msk, this, id, userId, view) }
        delete.setOnClickListener { view ->
             showDeleteOptions(dialog, this, messageType,msgContent, id, userId, position,messageValue,Msk, view)
        }
        val win = dialog.window
        win!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()

    }

    /**
     * Asks before clearing the chat, only when a thread exists and the list has rows; otherwise
     * "No chat found." is shown.
     */
    private fun showClearChatDialog() {
        if (threadId != null) {
            if (messageList.size>0) {
                val dialog = AlertDialog.Builder(mContext)
                dialog.setTitle(mContext.resources.getString(R.string.clearchat))
                dialog.setMessage(mContext.resources.getString(R.string.clearChatMsg))
                dialog.setPositiveButton("Clear chat") { di, i1 ->
                    deleteThreadConfirm(this, di, i1)
                }
                dialog.setNegativeButton("Cancel") { _, _ ->

                }
                val alert = dialog.create()
                alert.setCancelable(false)
                alert.show()
            } else {
                showMessage("No chat found.")
            }
        }else{
            showMessage("No chat found.")
        }
    }

    /* ---------------------------------------------------------------------- */

    private fun showResponseProfile(fragment: MessagesFragment, response: UpdateUserModel) {
        try {
            if (fragment.isGroup == false) {
                if (response.userId == fragment.receiverId) {
                    val auth = GlideUrl(
                        ChatUtils.imagePath + ContactNameResolver.resolve(response.avatar),
                        LazyHeaders.Builder()
                            .addHeader("User-Agent", ConstentKeys.userAgent)
                            .build()
                    )
                    Glide.with(fragment.mContext)
                        .load(auth)
                        .error(R.drawable.ic_profile)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_profile)
                        .into(fragment.binding.proPicIv)
                }
                GroupEventHandler.handleAdminAction(fragment.requireActivity(), response)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Edit entry: closes the popup and loads the row at position into the edit bar.
     */
    private fun onEditOptionClick(infoSystem: Dialog, fragment: MessagesFragment, i1: Int, view: View) {
        infoSystem.dismiss()
        fragment.setupEditMessage(fragment.messageList[i1])
    }

    /**
     * Taps on the root layout or on the input box close the attachment sheet.
     */
    private fun hideTopBanner(fragment: MessagesFragment, view: View) {
        fragment.binding.attachmentLayout.visibility = View.GONE
    }

    /**
     * Leaves message selection: the selected position is cleared, forwardMessages emptied, header
     * and input controls shown again, forward bars hidden and the adapter leaves selection mode.
     */
    private fun exitSelectionMode(fragment: MessagesFragment, view: View) {
        AppConfig.setSelectedPosition(null)
        fragment.run {
            forwardMessages.clear()
            binding.callIv.visibility = View.VISIBLE
            binding.menuIv.visibility = View.VISIBLE
            binding.messageContainer.visibility = View.VISIBLE
            binding.sendMicBtn.visibility = View.VISIBLE
            binding.layoutForward.visibility = View.GONE
            binding.groupActionLayout.visibility = View.GONE
            binding.tvSelectMsg.visibility = View.GONE
            mAdaptermessage.setSelectionMode(false)
        }
    }

    /**
     * Reply entry of showMessageInfoPopup; block notices are matched on the raw content and
     * ignored.
     */
    private fun onReplyOptionClick(infoSystem: Dialog, msgContent: String, fragment: MessagesFragment, i1: Int, view: View) {
        infoSystem.dismiss()
        // Block status notices cannot be acted on
        when (msgContent) {
            "You blocked this contact", "You blocked this contact. Tap to unblock", "You unblocked this contact" -> {
            }
            else -> fragment.setupHighlightedMessage(fragment.messageList[i1])
        }
    }

    /**
     * Needs at least one selected message. ArrayList(...) copies the items into the bundle before
     * forwardMessages.clear(); forwardMessages2 points at that same list afterwards, so it is
     * emptied too, while the destination keeps its copy.
     */
    private fun forwardSelectedMessages(fragment: MessagesFragment, view: View) {

        if (fragment.forwardMessages.size > 0) {

            fragment.forwardMessages2.clear()
            fragment.forwardMessages2 = fragment.forwardMessages
            AppConfig.setSelectedPosition(null)

            val args = Bundle().apply {
                putParcelableArrayList("forwardModelList", ArrayList(fragment.forwardMessages2))
            }
            fragment.requireView()
                .let { root ->
                    root.findNavController()
                        .navigate(R.id.action_messagefragment_to_forwardMessageFragment, args)
                }
            AppConfig.setSelectedPosition(null)
            fragment.forwardMessages.clear()
        } else {
            fragment.showInfoDialog("Select at least one message")
        }
    }


    private fun toggleEmojiKeyboard(
        fragment: MessagesFragment,
        emojiPopup: EmojiPopup,
        view: View
    ) {
        // autoScroll serves as the emoji toggle: true calls toggle() and shows the keyboard icon,
        // false calls dismiss() and shows the mood icon; it flips after every tap.
        if (fragment.autoScroll) {
            emojiPopup.toggle()
            fragment.binding.emojiIc
                .setImageResource(R.drawable.ic_keyboard)
        } else {
            emojiPopup.dismiss()
            fragment.binding.emojiIc
                .setImageResource(R.drawable.ic_mood_24dp)
        }

        fragment.autoScroll = !fragment.autoScroll
    }

    /**
     * "Clear chat" confirm: GroupEventHandler.updateThreadState resets the thread, then the list
     * reloads. threadId is non-null here because showClearChatDialog checks it first.
     */
    private fun deleteThreadConfirm(fragment: MessagesFragment, di: DialogInterface, i1: Int) {


        GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)

        fragment.loadMessages(fragment.threadId)
    }

    /**
     * Video call button, with checks in the order admin block, connectivity, block state, status.
     * Unlike the audio button it has no tap guard and passes downloadedFiles as the participants.
     * Without a thread the request goes out as a "videoCall" message.
     */
    private fun onVideoCallClick(fragment: MessagesFragment, view: View) {

        val userId = SharedPrefs(fragment.mContext).getString("isBlockedByAdmin", "")
        if (userId.toBoolean()) {
            fragment.showInfoDialog(fragment.getString(R.string.you_have_been_blocked_by_admin))
            return
        }

        if (NetworkUtils.getConnectivityStatus(fragment.requireActivity()) == 0) {

            fragment.showToast(fragment.resources.getString(R.string.alert_internet))

            return
        }


        if (fragment.isBlocked != false) {
            return fragment.showUnblockDialog("")
        }
        if (AppConfig.getAccountStatus() == "Inactive") {
            fragment.showInfoDialog(fragment.resources.getString(R.string.cant_place_call))
            return
        }
        fragment.removeMessageListener()
        if (fragment.threadId == null) {
            fragment.sendMessage("videoCall", "videoCall", "")
            return
        }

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


    private fun showDeleteOptions(infoSystem: Dialog, fragment: MessagesFragment, messageType: String, msgContent: String, messageId: String, userId: String, i1: Int, messageValue: String, msSk: String, view: View) {
        // Delete entry of showMessageInfoPopup. A thread admin gets the local-removal confirm for
        // any message. Others get nothing for a media row that already reads "You deleted this
        // message", a local confirm for a text row whose formatted text reads so, and the
        // three-way dialog otherwise.
        infoSystem.dismiss()
        val db = AppDb.getDatabase(fragment.requireActivity())!!
        val isAdmin: Boolean = db.threadDao().isAdmin(fragment.threadId.toString(), SharedPrefs(fragment.requireActivity()).getString("user_id", ""))
        if (!isAdmin) {
            if (messageType == "IMAGE" || messageType == "AUDIO" || messageType == "VIDEO" || messageType == "DOCUMENT") {
                if (msgContent == "You deleted this message") {
                    return
                } else {
                    fragment.showDeleteMessageDialog(fragment.requireActivity(), msgContent, messageId, userId, i1)
                }
            } else {
                val decryptedText = MediaFormatter.format(messageValue, msSk, msgContent)
                if (decryptedText == "You deleted this message") {
                    val alertDialog = AlertDialog.Builder(fragment.requireActivity())
                        .setTitle("Delete Message?")
                        .setPositiveButton("OK", null)
                        .setNegativeButton("Cancel", null)
                        .create()

                    alertDialog.show()
                    val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    btnPositive.setOnClickListener { view -> deleteMessage(fragment, i1, messageId, alertDialog, view) }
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
            btnPositive.setOnClickListener { view -> deleteMessage(fragment, i1, messageId, alertDialog, view) }
        }
    }


    /**
     * Loads a message into the edit bar. The bar is shown unless the row is a deletion notice, the
     * keyboard is requested, and draftText takes the message id. Only TEXT rows fill the input and
     * set hasPendingReply; for other types draftText is set but the next send is not an edit.
     */
    private fun setupEditMessage(chatMessage: MessageItem) {

        binding.cancelMessageEditButton.setOnClickListener {
            clearEditText(this@MessagesFragment, it)
        }
        when (chatMessage.message.messageType) {
            "GROUP_EVENT", "ADMIN_MSG" -> MessageSender.log("Not Perform")
            else -> {
                // GROUP_EVENT and ADMIN_MSG rows only log; the code after this block still runs
                // for them.
                val decryptedText = MediaFormatter.format(
                    chatMessage.message.messageValue!!,
                    chatMessage.message.sskValue!!,
                    chatMessage.message.content!!
                )
                if (decryptedText == "This message was deleted" || decryptedText == "You deleted this message")
                    binding.editMessageLayout.visibility = View.GONE
                else binding.editMessageLayout.visibility = View.VISIBLE
            }
        }

        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.messageEditText, InputMethodManager.SHOW_IMPLICIT)

        if (chatMessage.message.senderId == SharedPrefs(mContext).getString("user_id", "")) binding.tvEditMessage.text =
            "Edit Message"

        draftText = chatMessage.message.messageId

        if (chatMessage.message.messageType == "TEXT") {
            val decryptedText = MediaFormatter.format(
                chatMessage.message.messageValue!!,
                chatMessage.message.sskValue!!,
                chatMessage.message.content!!
            )
            binding.messageEditText.setText(decryptedText)
            binding.messageEditText.requestFocus()
            binding.messageEditText.setSelection(binding.messageEditText.text.toString().length)
            binding.textEditMessageText.setText(decryptedText)
            hasPendingReply = true
        }
    }

    /**
     * Cancels editing: hides the bar, empties the input and clears hasPendingReply; draftText
     * keeps the old id but sendMessage reads it only while hasPendingReply is true.
     */
    private fun clearEditText(fragment: MessagesFragment, view: View) {
        fragment.binding.editMessageLayout.visibility = View.GONE
        fragment.binding.messageEditText.setText("")
        fragment.hasPendingReply = false
    }

    /**
     * Clears the reply target and hides the reply bar.
     */
    private fun clearSearch(fragment: MessagesFragment, view: View) {
        fragment.currentMessageId = ""
        fragment.hideReplyLayout()
    }

    /**
     * Up to 4 participants the list wraps its content; with more it is fixed at 230 dp.
     */
    private fun loadParticipants(groupParticipants: List<ResponseGroupParticipants>) {
        setupParticipantsList(groupParticipants, 4, 230)
    }

    /**
     * Media rows match on their content, other rows on decrypted content; text rows with empty
     * content are never matched. An empty search text matches every eligible row, since
     * contains("") is true.
     */
    private fun filterMessages(text: String) {
        var msg: String
        filteredMessageList.clear()
        for (chatModel in messageList) {
            if (chatModel.message.messageType == "IMAGE" || chatModel.message.messageType == "AUDIO" || chatModel.message.messageType == "VIDEO" || chatModel.message.messageType == "DOCUMENT") {
                // lowercase(Locale.getDefault()) is used, as the search text does, so both sides
                // fold case alike.
                msg = chatModel.message.content!!.lowercase(Locale.getDefault())
                val searchText: String = text.lowercase(Locale.getDefault())
                if (msg.contains(searchText)) filteredMessageList.add(chatModel)
            } else {
                if (chatModel.message.content != "") {
                    // a notice row (a block, a screenshot) carries plain text and no key material
                    msg = (if (chatModel.message.messageValue == null) chatModel.message.content!! else MediaFormatter.format(chatModel.message.messageValue!!, chatModel.message.sskValue!!, chatModel.message.content!!)).lowercase(Locale.getDefault())
                    val searchText: String = text.lowercase(Locale.getDefault())
                    if (msg.contains(searchText)) filteredMessageList.add(chatModel)
                }
            }
        }
        // A new adapter over the filtered list replaces the current one, so mAdaptermessage points
        // at the search results until the search text is cleared.
        mAdaptermessage = ChatMessageAdapter(requireContext(), filteredMessageList, this, false)
        binding.rvChat.adapter = mAdaptermessage
    }

    /**
     * "Delete for Me": removes the message only from this device. Same list handling as the other
     * local paths, with the delete and last-message lookup going through messageDao and the update
     * through threadDao; exceptions are dropped.
     */
    private fun deleteMessageAt(
        fragment: MessagesFragment,
        position: Int,
        selectedMessageId: String,
        dialogInterface: DialogInterface?,
        which: Int
    ) {
        try {
            if (fragment.messageList.size > 1) {
                fragment.messageList.removeAt(position)
                fragment.mAdaptermessage.notifyItemRemoved(position)
                fragment.mAdaptermessage.notifyItemRangeChanged(
                    position,
                    fragment.messageList.size
                )
                val database = AppDb.getInstance(fragment.requireActivity())!!
                val messageDao = database.messageDao()
                messageDao.deleteById(selectedMessageId)
                val db = AppDb.getInstance(fragment.requireActivity())!!
                val messageLastId = db.messageDao().getLastMessageId(fragment.threadId.toString())
                val dbLastUpdateUpdate = AppDb.getInstance(fragment.requireActivity())!!
                dbLastUpdateUpdate.threadDao().updateLastMessage(
                    messageLastId,
                    fragment.threadId.toString()
                )
            } else {
                // last message of the thread: the whole thread is cleared
                GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
                fragment.loadMessages(fragment.threadId)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Negative-button target that does nothing; the dialog closes by itself.
     */
    private fun ignoreDialog(dialogInterface: DialogInterface?, which: Int) {}

    /**
     * "Delete for Everyone", guarded by canDelete for 1000 ms. With a connection deleteMessage
     * asks the server and removes locally; without one a dialog reports the missing connection.
     */
    private fun retryDeleteDialog(
        fragment: MessagesFragment,
        selectedMessageId: String,
        position: Int,
        dialogInterface: DialogInterface?,
        which: Int
    ) {
        if (fragment.canDelete) {
            fragment.canDelete = false
            if (NetworkUtils.checkNetwork(fragment.requireActivity()) != 0) {
                fragment.removeMessageListener()
                fragment.deleteMessage(selectedMessageId, position)
            } else {
                val message = fragment.resources.getString(R.string.alert_internet)
                fragment.showInfoDialog(message)
            }
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ enableDelete(fragment) }, 1000L)
        }
    }


    override fun onOnlineUsersListResponse(callBack: OnlineUsersListCallback) {

    }

    override fun onCreateGroupResponse(callBack: CreateGroupCallBack) {

    }

    /**
     * Attach button: users blocked by the admin get a dialog, a chat whose isBlocked is not false
     * gets the unblock dialog, and otherwise the attachment sheet opens.
     */
    private fun onInviteClick(fragment: MessagesFragment, it: View) {
        if (SharedPrefs(fragment.getMContext()).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = fragment.getString(R.string.you_have_been_blocked_by_admin)
            fragment.showInfoDialog(message)
        } else {
            if (fragment.isBlocked == false) {
                fragment.showAttachmentOptions()
            } else {
                fragment.showUnblockDialog("")
            }
        }
    }

    override fun onCallResponse(callBack: LiveKitTokenCallBack) {

    }

    private fun onCancelClick(fragment: MessagesFragment, it: View) {
        fragment.toggleInputMode()
    }

    /**
     * Camera button with the same checks; an unblocked chat launches the camera.
     */
    private fun onSearchClick(fragment: MessagesFragment, it: View) {
        if (SharedPrefs(fragment.getMContext()).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = fragment.getString(R.string.you_have_been_blocked_by_admin)
            fragment.showInfoDialog(message)
        } else {
            if (fragment.isBlocked == false) {
                fragment.launchCamera()
            } else {
                fragment.showUnblockDialog("")
            }
        }
    }

    private fun enableSend(fragment: MessagesFragment) {
        fragment.canSend = true
    }

    private fun enableDelete(fragment: MessagesFragment) {
        fragment.canDelete = true
    }

    /**
     * Send button: canSend is cleared on the first tap and restored 1000 ms later, so quick
     * repeats are ignored. The same admin and block checks as the other buttons then decide
     * between sending and the unblock dialog.
     */
    private fun onReplyClick(fragment: MessagesFragment, it: View) {
        try {
            // ignores repeated taps until the send button is re-enabled
            if (fragment.canSend) {
                fragment.canSend = false
                if (SharedPrefs(fragment.getMContext()).getString("isBlockedByAdmin", "").toBoolean()) {
                    val message = fragment.getString(R.string.you_have_been_blocked_by_admin)
                    fragment.showInfoDialog(message)
                } else {
                    if (fragment.isBlocked == false) {
                        fragment.sendTypedMessage()
                    } else {
                        fragment.showUnblockDialog("")
                    }
                }
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ enableSend(fragment) }, 1000L)
            }
        } catch (_: Exception) {}
    }

    /**
     * Header menu button; the popup is anchored to the menu_iv view found in the activity.
     */
    private fun onMenuClick(fragment: MessagesFragment, it: View) {
        if (SharedPrefs(fragment.getMContext()).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = fragment.getString(R.string.you_have_been_blocked_by_admin)
            fragment.showInfoDialog(message)
        } else {
            val viewToAnchor: View = fragment.requireActivity().findViewById(R.id.menu_iv)
            fragment.showPopupMenu(viewToAnchor)
        }
    }

    /**
     * Result of CameraActivity. The "is_image_file" extra picks the image or video path, and
     * currentUserPhone stores "Image" or "Video" for openSendMedia. A cancelled result or a
     * missing intent does nothing beyond setting appState.
     */
    private fun onMediaPicked(fragment: MessagesFragment, result: ActivityResult) {
        SharedPrefs(fragment.requireActivity()).putString("appState", "outOfTheApp")
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            try {
                val filePath: String?
                if (result.data!!.getBooleanExtra("is_image_file", false)) {
                    filePath = result.data!!.getStringExtra("image_path")
                    fragment.currentUserPhone = "Image"
                } else {
                    filePath = result.data!!.getStringExtra("video_path")
                    fragment.currentUserPhone = "Video"
                }
                fragment.openSendMedia(fragment.currentUserPhone, filePath)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Reloads the list; the argument is a thread id. It reads all stored rows, makes them the new
     * messageList, builds a fresh layout manager and adapter, and scrolls to the last row.
     * Selection mode returns when forwardMessages still has items. Focus moves to the input 100 ms
     * later; exceptions are dropped.
     */
    @SuppressLint("SuspiciousIndentation", "NewApi")
    private fun loadMessages(receiverId: String?) {
        binding.messageEditText.isCursorVisible = true
        Handler(Looper.getMainLooper()).postDelayed({ focusMessageInput(this@MessagesFragment) }, 100)
        try {
            val db = AppDb.getInstance(requireActivity())!!
            val messageTableDao = db.messageDao()
            val messageTables: List<MessageItem> = messageTableDao.getMessages(receiverId.toString())
            if (messageTables.isNotEmpty() || messageTables != null) {
                messageList.clear()
                // The DAO result is cast and kept as the list itself; the clear above empties the
                // old list, which the previous adapter held.
                messageList = messageTables as MutableList<MessageItem>
                binding.rvChat.setHasFixedSize(true)
                binding.rvChat.isNestedScrollingEnabled = false
                binding.rvChat.layoutManager = LinearLayoutManager(requireActivity())
                mAdaptermessage = ChatMessageAdapter(
                    requireActivity(), messageList, this,
                    false
                )
                binding.rvChat.adapter = mAdaptermessage
                binding.rvChat.scrollToPosition(messageTables.size - 1)
                if (forwardMessages.size > 0) {
                    showEmptyState()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Enters forward selection mode: call, menu and input controls hide, the forward bar shows and
     * the adapter lets rows be selected. Requires mAdaptermessage to be assigned.
     */
    private fun showEmptyState() {
        binding.callIv.visibility = View.GONE
        binding.menuIv.visibility = View.GONE
        binding.messageContainer.visibility = View.GONE
        binding.sendMicBtn.visibility = View.GONE
        binding.layoutGroupUser.visibility = View.GONE
        binding.layoutUnauthorisedUser.visibility = View.GONE
        binding.layoutForward.visibility = View.VISIBLE
        mAdaptermessage.setSelectionMode(true)
    }


    /**
     * Socket events can arrive off the UI thread, so the handler is posted to it.
     */
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            handleDeliveryResponse(response)
        }

    }

    override fun onAdminAdded(response: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            handleAckResponse(response)
        }
    }

    @SuppressLint("NewApi")
    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread {
            showResponseProfile(this@MessagesFragment, response)
        }
    }

    fun setTempFile(file: File?) {
        mediaDir = file
    }

    /**
     * Sends typing state only on changes. Example: the first non-empty text sends typing=true,
     * sets isMuted and posts the reset for 3000 ms; further keystrokes send nothing. Emptying the
     * input first cancels the reset and sends typing=false. If the 3 s pass first, resetTyping
     * sends false and clears the flag, so the next keystroke sends true again.
     */
    fun setTypingState(msg: String) {
        if (msg.isEmpty()) {
            if (isMuted!!) {
                removePendingCallbacks()
                sendTypingStatus(false)
                blockedStatus.value = false
            }
            isMuted = false
        } else {
            if (!isMuted!!) {
                blockedStatus.value = true
                sendTypingStatus(true)
                isMuted = true
                handler.postDelayed(typingRunnable, 3000)
            }
        }
    }

    override fun onScrollRequest(position: Int) {
        scrollToPosition(position)
    }

    /**
     * The scroll waits 200 ms in rvChat's queue; a failure to post is ignored.
     */
    fun scrollToPosition(position: Int) {
        try {
            binding.rvChat.postDelayed({ scrollToHighlightedMessage(this, position) }, 200)
        }catch (e: java.lang.Exception){
        }

    }

    /**
     * Long-press menu for a row. Users blocked by the admin get a dialog. In groups, the user's
     * own messages open showMessageInfoPopup, and others' messages get a popup with info and edit
     * hidden and reply and delete wired. In one-to-one chats copy shows only for TEXT rows, info
     * only for own messages, and edit only for own TEXT messages that ChatUtils.isWithin24Hours
     * accepts.
     */
    fun showMessageMenu(mContext: Context, messageTable: ChatMessage, position: Int) {
        if (SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = getString(R.string.you_have_been_blocked_by_admin)
            showInfoDialog(message)
        } else {
            val db = AppDb.getInstance(mContext)!!
            // Group or not is read from storage here, not from isGroup.
            val isGroup = db.threadDao().isGroupThread(threadId.toString())
            if (isGroup) {
                if (SharedPrefs(mContext).getString("user_id", "") == messageTable.senderId ) {
                    showMessageInfoPopup(
                        requireActivity(),
                        messageTable.messageId!!,
                        messageTable.senderId!!,
                        position,
                        messageTable.content!!,
                        messageTable.messageValue!!,
                        messageTable.sskValue!!,
                        messageTable.messageType!!
                    )
                } else {
                    val dialog = Dialog(requireActivity())
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.popup_messageinfo)
                    val tvMessageInfo = dialog.findViewById<TextView>(R.id.tvMessageInfo)
                    val tvDeleteMessage = dialog.findViewById<TextView>(R.id.tvDeleteMessage)
                    val tvMessageEdit = dialog.findViewById<TextView>(R.id.tvMessageEdit)
                    val tvMessageReply = dialog.findViewById<TextView>(R.id.tvMessageReply)
                    tvMessageInfo.setVisibility(View.GONE)
                    tvMessageEdit.setVisibility(View.GONE)
                    tvMessageReply.setOnClickListener {
                        onReplyOptionClick(
                            dialog,
                            messageTable,
                            this@MessagesFragment,
                            position,
                            it
                        )
                    }
                    tvDeleteMessage.setOnClickListener {
                        onDeleteOptionClick(
                            dialog,
                            this@MessagesFragment,
                            position,
                            messageTable,
                            it
                        )
                    }
                    dialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    dialog.show()
                }
            } else {
                val dialog = Dialog(requireActivity())
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.popup_message_action)
                val tvMessageforward = dialog.findViewById<TextView>(R.id.tvMessageforward)
                val tvMessageInfo = dialog.findViewById<TextView>(R.id.tvMessageInfo)
                val tvDeleteMessage = dialog.findViewById<TextView>(R.id.tvDeleteMessage)
                val tvMessageCopy = dialog.findViewById<TextView>(R.id.tvMessageCopy)
                val tvMessageEdit = dialog.findViewById<TextView>(R.id.tvMessageEdit)
                val tvMessageReply = dialog.findViewById<TextView>(R.id.tvMessageReply)
                tvMessageCopy.setOnClickListener {
                    onCopyMessageClicked(messageTable, this, dialog, it)
                }

                tvMessageEdit.setOnClickListener {
                    onEditOptionClick(dialog, this, position, it)
                }
                tvMessageReply.setOnClickListener {
                    onReplyOptionClick(dialog, messageTable, this, position, it)

                }
                if (SharedPrefs(mContext).getString("user_id", "") == messageTable.senderId  ) {
                    tvMessageInfo.visibility = View.VISIBLE
                    if (messageTable.messageType == "TEXT") {
                        tvMessageCopy.visibility = View.VISIBLE
                        // createdAt is asserted non-null and parsed as a Long.
                        if (ChatUtils.isWithin24Hours(messageTable.createdAt!!.toLong())) {
                            tvMessageEdit.visibility = View.VISIBLE
                        } else {
                            tvMessageEdit.visibility = View.GONE
                        }
                    } else {
                        tvMessageEdit.visibility = View.GONE
                        tvMessageCopy.visibility = View.GONE
                    }

                    tvMessageInfo.setOnClickListener {
                        onMessageInfoClicked(
                            dialog,
                            messageTable,
                            this@MessagesFragment,
                            it
                        )
                    }
                } else {
                    if (messageTable.messageType == "TEXT") {
                        tvMessageCopy.visibility = View.VISIBLE
                    } else {
                        tvMessageCopy.visibility = View.GONE
                    }
                    tvMessageInfo.visibility = View.GONE
                    tvMessageEdit.visibility = View.GONE
                }
                tvMessageforward.setOnClickListener { onInfoOptionClick(dialog, this, it) }
                tvDeleteMessage.setOnClickListener {
                    handleMessageOption(
                        dialog,
                        messageTable,
                        this@MessagesFragment,
                        position,
                        it
                    ) }
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dialog.show()
            }
        }
    }

    /**
     * Unblock link in a row: with a connection the unblock dialog opens, with message asserted
     * non-null; otherwise a toast reports the missing connection.
     */
    override fun onUnblockClicked(response: String?, message: String?) {
        if (NetworkUtils.checkNetwork(requireActivity()) != 0) {
            showUnblockDialog(message!!)
        } else {
            showToast(resources.getString(R.string.alert_internet))
        }
    }


    /**
     * Registers the broadcast receiver for both actions, hands this fragment to SocketHandler,
     * resets to default mode (which marks read and reloads), then for one-to-one chats picks the
     * header variant: not blocked with a connection shows the live name and status, otherwise
     * blockDisplayNameTv shows the plain name.
     */
    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()
        // The same receiver is registered with two filters;
        // LocalBroadcastManager.unregisterReceiver removes both at once in onPause.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            messageReceiver!!, IntentFilter(
                "registrationComplete"
            )
        )

        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            messageReceiver!!, IntentFilter(
                "pushNotification"
            )
        )
        listener = this
        removeMessageListener()
        setInputMode(defaultMode)
        if (!SharedPrefs(mContext).getString(
                "isBlockedByAdmin",
                ""
            ).toBoolean()
        ) {
            if (isGroup == false) {
                if (isBlocked == false && NetworkUtils.checkNetwork(requireActivity()) != 0) {
                    updateChatStatusView()
                    binding.blockDisplayNameTv.visibility = View.GONE
                    binding.onlineDisplayNameTv.visibility = View.VISIBLE
                    binding.onlineStatusTv.visibility = View.VISIBLE
                    return
                }
                binding.blockDisplayNameTv.text = displayName
                binding.blockDisplayNameTv.visibility = View.VISIBLE
                binding.onlineDisplayNameTv.visibility = View.GONE
                binding.onlineStatusTv.visibility = View.GONE
            }
        }
    }


    /**
     * Marks appState when a picker was opened, then unregisters the receiver again;
     * LocalBroadcastManager ignores an unregister for a receiver that onPause already removed.
     */
    override fun onDestroy() {
        if (attachmentPath == "Yes") {
            SharedPrefs(requireActivity()).putString(
                "appState",
                "outOfTheApp"
            )
        }
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(messageReceiver!!)
        super.onDestroy()
    }



    /**
     * Returns threadId; the mention lookup in the text watcher passes this to getOtherParticipants
     * as the thread.
     */
    fun getReceiverId(): String? {
        return threadId
    }

    fun getBlocked(): Boolean? {

        return isGroup
    }

    /**
     * Sets up the screen from its arguments. It fetches the downloader, notification manager and
     * view model, reads name, key, thread, about and chat type, works out the block state and
     * thread, fills the header for a group or a person, creates the broadcast receiver and
     * attaches the listeners. Afterwards it decides which input controls show and registers the
     * camera launcher.
     */
    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A permit-all thread policy keeps StrictMode from flagging disk and network work on the
        // main thread, such as the database reads below.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        kDownloader = (requireActivity().applicationContext as AppController).getDownloader()

        this.notificationManager = (requireActivity().getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager

        viewModel= ViewModelProvider(this,
            ViewModelFactory(
                AuthRepository(ApiServices::class.java)
            )
        ).get(MessagesViewModel::class.java)

        observeViewModel()

        displayName = requireArguments().getString(nameKey)
        contactName = requireArguments().getString(publicKeyKey)
        threadId = requireArguments().getString(threadIdKey)
        aboutText = requireArguments().getString(aboutKey)
        isGroup = requireArguments().getBoolean("chatType")
        val sharedValue = AppConfig
        sharedValue.setChatOpen("Yes")
        // Read while threadId still holds the argument value, before the one-to-one branch may
        // replace it; used for the group participant count.
        val participants = AppDb.getInstance(requireContext())!!.messageDao().getParticipants(threadId.toString(), SharedPrefs(requireActivity()).getString("user_id", ""))
        receiverId = requireArguments().getString(receiverIdKey)
        // Blocked exactly when the block table returns receiverId for it.
        isBlocked = if (AppDb.getInstance(requireActivity())!!.blockDao().getBlockedId(receiverId.toString()) == receiverId.toString()) {
            (true)
        } else {
            (false)
        }


        PrefManager(requireActivity()).putString("receiver_id", receiverId)
        phoneNumber = requireArguments().getString(phoneNumberKey)
        // Group header: AppConfig's current chat is the thread id, title and picture come from
        // storage, the status line shows the participant count and a READ acknowledgement goes out
        // for the thread.
        if (isGroup == true) {
            sharedValue.setCurrentChat(threadId.toString())
            binding.onlineDisplayNameTv.text = AppDb.getInstance(requireActivity())!!.messageDao().getGroupName(threadId.toString())
            binding.onlineDisplayNameTv.isSelected = true
            binding.onlineStatusTv.text = participants.size.toString() + " participants"

            currentUserName = (ChatUtils.imagePath + AppDb.getInstance(requireActivity())!!.messageDao().getGroupProfilePic(threadId.toString()).toString())

            val threadProfileUrl = (ChatUtils.imagePath + ContactNameResolver.resolve(AppDb.getInstance(requireActivity())!!.messageDao().getGroupProfilePic(threadId.toString())))

            val glideUrl = GlideUrl(threadProfileUrl, LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.userAgent).build())

            Glide.with(mContext).load(glideUrl).error(R.drawable.ic_group_white_24dp).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_group_white_24dp).into(binding.proPicIv)

            sendAcknowledgement("READ", "", threadId, receiverId)

        } else {
            // One-to-one: threadId is replaced by the stored thread for the receiver and may
            // become null for a chat that has none yet.
            threadId = AppDb.getInstance(requireActivity())!!.messageDao().getThreadId(receiverId.toString(),false)
            // When displayName equals ContactNameResolver.resolve(phoneNumber), the peer's keys
            // are saved from contactName and the default avatar is used.
            if (displayName == ContactNameResolver.resolve(phoneNumber)){

                GroupEventHandler.saveReceiverKeys(requireActivity(),receiverId.toString(),contactName)
                currentUserName = AppDb.getInstance(requireActivity())!!.userDao().getPictureByPhone(phoneNumber.toString())
                AppDb.getInstance(requireActivity())!!.userDao().getPictureByPhone(phoneNumber.toString())
                binding.proPicIv.setImageResource(R.drawable.ic_userprofile)
            }else{
                currentUserName = AppDb.getInstance(requireActivity())!!.contactDao().getPictureByUserId(receiverId.toString())

                if (!AppDb.getInstance(requireActivity())!!.messageDao().getBlockUserStatus(threadId.toString())) {
                    // A peer whose picture equals ConstentKeys.adminProfile gets an initials badge
                    // coloured from the receiver id instead of a photo.
                    if (currentUserName!! == ConstentKeys.adminProfile) {
                        binding.proPicIv.visibility = View.INVISIBLE
                        binding.contactNameText.visibility = View.VISIBLE
                        binding.contactNameText.text = AppUtils.getInitials(displayName.toString())
                        ChatUtils.setUserAvatarBackground(binding.contactNameText,receiverId.toString())
                    } else {
                        binding.proPicIv.visibility = View.VISIBLE
                        binding.contactNameText.visibility = View.GONE
                        val profileUrl = (ChatUtils.imagePath + ContactNameResolver.resolve(currentUserName))
                        val glideUrl = GlideUrl(profileUrl, LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.userAgent).build())
                        Glide.with(mContext).load(glideUrl).error(R.drawable.ic_profile).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_profile).into(binding.proPicIv)
                    }
                } else {
                    // A thread stored as blocked shows the default avatar.
                    binding.proPicIv.setImageResource(R.drawable.ic_userprofile)
                }

            }
            sendAcknowledgement("READ","",threadId,receiverId)
            // When displayName equals the resolved own phone number, the title reads "Admin".
            if (ContactNameResolver.resolve(SharedPrefs(mContext).getString("phone", "")) == displayName){
                binding.onlineDisplayNameTv.text = "Admin"
                binding.onlineDisplayNameTv.isSelected = true}
            else{
                binding.onlineDisplayNameTv.text = displayName
                binding.onlineDisplayNameTv.isSelected = true}
            // For one-to-one chats AppConfig's current chat is the phone number, not the thread
            // id.
            sharedValue.setCurrentChat(phoneNumber.toString())
        }
        messageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "registrationComplete") {
                    // registration finished: subscribe to the app-wide "global" topic
                    FirebaseMessaging.getInstance().subscribeToTopic("global")
                } else if (intent.action == "pushNotification") {
                    // new push notification is received
                    val intentValue = intent.getStringExtra("senderId")
                    // && binds tighter than ||, so this reloads for a push from the peer while not
                    // blocked, or for any push whose sender is the user.
                    if (isBlocked == false && intentValue == receiverId || SharedPrefs(requireActivity()).getString("user_id", "") == intentValue) {
                        loadMessages(threadId)
                    }

                }
            }
        }

        // Default mode marks the thread read and reloads it; onResume does the same again.
        setInputMode(defaultMode)


        // --- Event Listeners ---
        binding.navBackIv.setOnClickListener { this@MessagesFragment.onBackClick(this, it) }
        binding.navBackGroupIv.setOnClickListener { this@MessagesFragment.onBackClick(this, it) }
        binding.galleryImgView.setOnClickListener { onInfoClick(this, it) }
        binding.chatLayout.setOnClickListener { this@MessagesFragment.onProfileImageClick(this, it) }
        binding.proPicIv.setOnClickListener( { this@MessagesFragment.onProfileImageClick(this, it) })

        // Tied to viewLifecycleOwner, so the callback is removed with the view; it resets the
        // layout and navigates to the main screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    refreshChat(this@MessagesFragment)
                    try { Navigation.findNavController(requireView()).navigate(R.id.action_messagesFragment_to_mainfragment)} catch (e: Exception) {}
                }
            }
        )

        binding.callIv.setOnClickListener { this@MessagesFragment.onAudioCallClick(this, it) }
        binding.videoCallIv.setOnClickListener { this@MessagesFragment.onVideoCallClick(this, it) }
        binding.tvCamera.setOnClickListener( { this@MessagesFragment.onSearchClick(this, it) })

        binding.menuIv.setOnClickListener { this@MessagesFragment.onMenuClick(this, it) }
        binding.btnForward.setOnClickListener { forwardSelectedMessages(this, it) }
        binding.btnForwardCancel.setOnClickListener { exitSelectionMode(this, it) }
        binding.attachIc.setOnClickListener ({ this@MessagesFragment.onInviteClick(this, it) })

        binding.rootLayout.setOnClickListener{ this@MessagesFragment.hideTopBanner(this, it)}

        binding.messageEditText.setOnClickListener { this@MessagesFragment.hideTopBanner(this, it) }


        // For an existing thread the controls depend on two things: a chat with the user's own
        // number hides the input, call and menu controls, and a thread stored as blocked shows the
        // unauthorised-user bar instead of the input.
        if (threadId != null) {
            val chatDisabled = AppDb.getInstance(requireActivity())!!.messageDao().isBlocked(threadId.toString())
            // chat with the own stored number: hide all input controls
            if (ContactNameResolver.resolve(SharedPrefs(mContext).getString("phone", "")) == displayName) {
                binding.menuIv.visibility = View.GONE
                binding.callIv.visibility = View.GONE
                binding.messageContainer.visibility = View.GONE
                binding.sendMicBtn.visibility = View.GONE
                binding.layoutUnauthorisedUser.visibility = View.GONE
                binding.attachmentLayout.visibility = View.GONE
                binding.layoutGroupUser.visibility = View.GONE
                binding.videoCallIv.visibility = View.GONE
            } else {
                // Adds a bottom margin of the action bar height to chatLayout.
                applyActionBarBottomMargin(requireActivity(), binding.chatLayout)
                if (chatDisabled) {
                    binding.messageContainer.visibility = View.GONE
                    binding.sendMicBtn.visibility = View.GONE
                    binding.layoutUnauthorisedUser.visibility = View.VISIBLE
                    binding.videoCallIv.visibility = View.GONE
                    binding.menuIv.visibility = View.GONE
                    binding.layoutGroupUser.visibility = View.GONE
                } else {
                    binding.layoutGroupUser.visibility = View.GONE
                    binding.messageContainer.visibility = View.VISIBLE
                    binding.sendMicBtn.visibility = View.VISIBLE
                    binding.layoutUnauthorisedUser.visibility = View.GONE
                    // The video call icon shows only when the "video_call_status" preference is
                    // non-empty.
                    if(PrefManager(mContext).getString("video_call_status","") != ""){
                        binding.videoCallIv.visibility = View.VISIBLE
                    }else{
                        binding.videoCallIv.visibility = View.GONE
                    }
                    binding.menuIv.visibility = View.VISIBLE
                }
            }
        } else {
            applyActionBarBottomMargin(requireActivity(), binding.chatLayout)
            binding.layoutGroupUser.visibility = View.GONE
            binding.messageContainer.visibility = View.VISIBLE
            binding.sendMicBtn.visibility = View.VISIBLE
            if(PrefManager(mContext).getString("video_call_status","") != ""){
                binding.videoCallIv.visibility = View.VISIBLE
            }else{
                binding.videoCallIv.visibility = View.GONE
            }
            binding.menuIv.visibility = View.VISIBLE
        }

        //  Message Click Listener Setup
        val touchListener = RecyclerTouchListener(requireActivity(), binding.rvChat, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {
                MessageSender.log("Click Press")
            }

            // Opens the message menu unless the row is a deleted media message, an admin or group
            // event, a block notice or a deleted text.
            override fun onLongClick(view: View, position: Int) {
                // The selected position is stored before mapping, so AppConfig keeps the adapter
                // position.
                AppConfig.setSelectedPosition(position)
                // While searching, positions refer to filteredMessageList; for example with
                // matches [A, C], a long press at 1 becomes messageList.indexOf(C).
                val position = if (binding.searchToolbar.visibility == View.VISIBLE && binding.etSearch.text.toString().isNotEmpty()) messageList.indexOf(filteredMessageList[position]) else position
                MessageSender.log("Long Press Execuoted")

                if(messageList[position].message.messageType == "IMAGE" ||messageList[position].message.messageType == "AUDIO" || messageList[position].message.messageType == "VIDEO" ||  messageList[position].message.messageType == "DOCUMENT") {
                    if (messageList[position].message.content!! == "This message was deleted") {
                        return
                    }
                }else{
                    if (messageList[position].message.messageType == "ADMIN_MSG" || messageList[position].message.messageType == "GROUP_EVENT") {
                        MessageSender.log("Not Perform")
                        return
                    } else {
                        if (messageList[position].message.content == "You unblocked this contact" || messageList[position].message.content == "You blocked this contact" || messageList[position].message.content == "You blocked this contact. Tap to unblock") {
                            return
                        }

                        // messageValue and sskValue are asserted non-null here; a row without them
                        // throws out of the long-press handler.
                        if (MediaFormatter.format(messageList[position].message.messageValue!!, messageList[position].message.sskValue!!, messageList[position].message.content!!) == "This message was deleted") {
                            return
                        }
                    }
                }

                showMessageMenu(mContext, messageList[position].message, position)
            }
        })
        binding.rvChat.addOnItemTouchListener(touchListener)

        binding.cancelMessageEditButton.setOnClickListener { this@MessagesFragment.clearEditText(this, it) }
        binding.emojiIc.setImageResource(R.drawable.ic_mood_24dp)

        // Chat Text Typing (Validation)
        val editTextMessage = binding.messageEditText
        // Built once per view and toggled by the emoji button.
        val emojiPopup = EmojiPopup.Builder.fromRootView(view).build(editTextMessage)

        binding.messageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            // One-to-one: non-blank text hides the cancel and reply buttons and drives the typing
            // state; blank text shows them again. Groups: any text drives the typing state and the
            // @-mention list. Exceptions are dropped.
            override fun onTextChanged(editable: CharSequence, i: Int, i2: Int, i3: Int) {
                try {
                    if(isGroup == false) {
                        if (editable.toString().trim().length >= 1) {
                            binding.cancelButton.visibility = View.GONE
                            binding.replyButton.visibility = View.GONE
                            setTypingState(editable.toString().trim())
                        } else {
                            binding.cancelButton.visibility = View.VISIBLE
                            binding.replyButton.visibility = View.VISIBLE
                        }
                    }else{
                        val text = editable.toString()
                        var listData: List<Participant>
                        if (text.length >= 1) {


                                binding.cancelButton.visibility = View.GONE
                                binding.replyButton.visibility = View.GONE
                                setTypingState(text)
                                    // "@ " right after typing '@' hides the suggestion list again.
                                    if (text == "@ ") {
                                        binding.groupParticipantsList.visibility = View.GONE
                                    }

                            // '@' typed last: offer the participants for a mention
                            if (text.last().toString() == "@") {
                                listData = AppDb.getInstance(requireContext())!!.chatDao().getOtherParticipants(getReceiverId(), PrefManager(requireActivity()).getString("user_id", ""))

                                if (listData.size > 0) {
                                    binding.groupParticipantsList.visibility = View.VISIBLE
                                    updateMessages(this@MessagesFragment, listData)

                                } else {
                                    binding.groupParticipantsList.visibility = View.GONE
                                }


                            } else if (text.split(' ').last().startsWith("@")) {
                                // The last space-separated word decides: for "hi @jo" the word is
                                // "@jo", the query is "jo", and participants whose name or number
                                // contains it stay in the list.
                                listData = AppDb.getInstance(requireContext())!!.chatDao().getOtherParticipants(getReceiverId(), PrefManager(requireActivity()).getString("user_id", ""))
                                searchText = (text.split(' ').last().split('@').last().toString()
                                )
                                listData = filterParticipants(listData, searchText)
                                binding.groupParticipantsList.visibility = if (listData.isNotEmpty()) View.VISIBLE else View.GONE

                                updateMessages(this@MessagesFragment, listData)

                            } else {
                                binding.groupParticipantsList.visibility = View.GONE
                            }

                        } else {
                            binding.cancelButton.visibility = View.VISIBLE
                            binding.replyButton.visibility = View.VISIBLE
                            binding.groupParticipantsList.visibility = View.GONE
                        }

                    }




                }catch (e:kotlin.Exception){}

            }
        })


        binding.emojiIc.setOnClickListener {
            this@MessagesFragment.toggleEmojiKeyboard(this, emojiPopup,it)



        }

        binding.cancelButton.setOnClickListener { this@MessagesFragment.onCancelClick(this, it) }
        binding.sendMicBtn.setOnClickListener { this@MessagesFragment.onReplyClick(this, it) }
        binding.cameraIc.setOnClickListener { this@MessagesFragment.onSearchClick(this, it) }

        // Image committed by the keyboard: the content URI becomes a file path, stored as mediaDir
        // and AppConfig.mediaPath, wrapped as a multipart "file" part and uploaded as IMAGE.
        binding.messageEditText.setKeyBoardInputCallbackListener(object : CustomEditText.KeyBoardInputCallbackListener {
            override fun onCommitContent(contentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?) {
                if (contentInfo != null) {
                    // Obtain access to the URI content for the dropped Image
                    val uri = contentInfo.contentUri
                    val path = FileUtils(requireActivity()).getPath(uri)
                    setTempFile(File(path))
                    AppConfig.mediaPath = path!!
                    setChatRequest(this@MessagesFragment, MultipartBody.Part.createFormData("file",mediaDir!!.name, mediaDir!!.asRequestBody("image/*".toMediaTypeOrNull())))
                    uploadAttachment(getChatRequest(this@MessagesFragment)!!,"IMAGE")
                }
            }
        })

        binding.attachIc.setOnClickListener{this@MessagesFragment.onInviteClick(this, it)}

        // Search toolbar: non-empty text filters, empty text puts back an adapter over the full
        // messageList.
        binding.etSearch.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int,
                          count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int,
                         before: Int, count: Int) {
                try {
                    if (charSequence.toString().length > 0) {
                        filterMessages(charSequence.toString())
                    } else {
                        setMessageAdapter(this@MessagesFragment, ChatMessageAdapter(requireContext(), messageList, this@MessagesFragment, false))
                        binding.rvChat.setAdapter(mAdaptermessage)
                    }
                }catch (e:Exception){}

            }
        })
        // Registered here, before the fragment is started.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onMediaPicked(this@MessagesFragment, result) }


}

    /**
     * Rounds to the nearest pixel: 230 dp at density 2.75 is 632.5, plus 0.5 gives 633.
     */
    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp.toFloat() * density + 0.5f).toInt()
    }

    /**
     * TH1 is the item count up to which the list wraps its content, TH2 the fixed height in dp
     * beyond it; for example 5 items with TH1 4 and TH2 230 give 230 dp. The list is cast to
     * MutableList for the adapter.
     */
    @SuppressLint("RestrictedApi")
    fun setupParticipantsList(participantslist: List<ResponseGroupParticipants>, TH1: Int, TH2: Int) {
        binding.rvGroupParticipants.setHasFixedSize(true);
        val linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        binding.rvGroupParticipants.layoutManager = linearLayoutManager
        val groupParticipantsAdapter = ParticipantAdapter(
            requireActivity(),
            participantslist as MutableList<ResponseGroupParticipants>,
            this
        )
        binding.rvGroupParticipants.adapter = groupParticipantsAdapter

        val param: ViewGroup.LayoutParams = binding.rvGroupParticipants.getLayoutParams()
        if (groupParticipantsAdapter.itemCount <= TH1) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            param.height = dpToPx(TH2)
        }
        binding.rvGroupParticipants.setLayoutParams(param)
    }

    /**
     * Requires the view's layout params to be MarginLayoutParams; the cast throws otherwise.
     */
    fun applyActionBarBottomMargin(context: Context, view: View) {
        // Get the height of the action bar
        val actionBarHeight = getActionBarHeight(context)

        // Get the current layout parameters
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Set the bottom margin
        layoutParams.bottomMargin = actionBarHeight
        view.layoutParams = layoutParams
    }

    /**
     * Resolves the theme's actionBarSize to pixels; a theme without it gives 0.
     */
    fun getActionBarHeight(context: Context): Int {
        var actionBarHeight = 0
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                context.resources.displayMetrics
            )
        }
        return actionBarHeight
    }

    /**
     * Keeps participants whose name, or whose number with "+91" removed and passed through
     * ContactNameResolver.resolveName, contains the query, ignoring case. A participant with a
     * null name throws, which the calling text watcher catches.
     */
    fun filterParticipants(participantsList: List<ResponseGroupParticipants>, query: String): List<ResponseGroupParticipants> {
        val filteredList: MutableList<ResponseGroupParticipants> = ArrayList<ResponseGroupParticipants>()

        for (participant in participantsList) {

            val contactName = participant.name


            val phoneNumber = participant.phoneNumber.toString()
            // Apply filter conditions
            val contactNameMatch = contactName!!.contains(query, ignoreCase = true)
            val phoneNumberMatch = ContactNameResolver
                .resolveName(phoneNumber.replace("+91", ""))
                .contains(query, ignoreCase = true)

            if (contactNameMatch || phoneNumberMatch) {
                filteredList.add(participant)
            }
        }
        return filteredList
    }

    /**
     * Adopts the adapter's selected list as forwardMessages and shows the count, for example "3
     * Select".
     */
    override fun onSelectionChanged(
        index: Int,
        selected: Boolean,
        action: String,
        addForwardMessage: List<ChatFilterItem>
    ) {
        forwardMessages = addForwardMessage as MutableList<ChatFilterItem>
        binding.tvSelectMsg.setText(""+forwardMessages.size+" Select")
    }

    /**
     * Prepares a reply to the row at index unless it is a block notice.
     */
    fun callUnread(index: Int) {
        if(messageList.get(index).message.content == "You unblocked this contact" || (messageList.get(index).message.content == "You blocked this contact") || (messageList.get(index).message.content == "You blocked this contact. Tap to unblock")){
            //Nothing to Append
        }else{
            setupHighlightedMessage(messageList.get(index))
        }
    }

    /**
     * Delivery or read status from the server, posted to the UI thread.
     */
    override fun statusResponseCallback(response: ResponseAcknowledgementMessage) {
        requireActivity().runOnUiThread { handleThreadResponse(this, response) }
    }

    @SuppressLint("NewApi")
    override fun deleteMessageCallbackResponse(response: ResponseDeleteMessage) {
        requireActivity().runOnUiThread { handleMessageResponse(this, response) }
    }

    /**
     * threadId is set from the callback on the calling thread before the UI work is posted, so
     * handleSendMessageResponse finds it non-null; a callback without a thread stores the text
     * "null".
     */
    override fun sendMessageCallBack(callBack: SendMessageCallBack) {
        MessageSender.log("Callback of Message -- "+callBack)
        val thread = callBack.thread
        threadId = thread?.id.toString()
        requireActivity().runOnUiThread { handleSendMessageResponse(callBack) }
    }

    override fun addUserToGroupCallBack(callBack: AddParticipantsCallBack) {

    }

    override fun removeGroupUserCallBack(callBack: RemoveGroupUserCallBack) {

    }

    override fun leaveUserGroupCallBack(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread { handleParticipantsResponse(response) }
    }

    override fun deleteGroupCallBack(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread { handleProfileHeaderResponse(response) }
    }

    override fun updateGroupNameCallBack(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread { handleProfileResponse(response) }
    }

    override fun updateGroupCallBack(callBack: UpdateGroupCallBack) {

    }
    override fun removeAdminCallBack(callBack: RemoveAdminCallBack) {

    }

    override fun makeAdminCallBack(callBack: MakeAdminCallBack) {

    }

    override fun blockUserCallBack(callBack: BlockUserCallBack) {
        requireActivity().runOnUiThread { handleBlockCallback(this, callBack) }
    }

    override fun missedJoinCallResponse(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread { showMissedCall(this, response) }
    }

    override fun lastSeenCallResponse(response: ResponseLastSeen) {
        requireActivity().runOnUiThread { updateLastSeen(this, response) }
    }

    override fun onlineCallBack(callBack: IsOnlineCallBack) {
        Log.e("Callback Online --- ",""+callBack)
        requireActivity().runOnUiThread { updateOnlineStatus(callBack, this) }
    }

    override fun onTyping(response: TypingMessage) {
        requireActivity().runOnUiThread { handleOnlineStatusResponse(response) }
    }

    override fun onlineMessageResponse(response: ResponseIsOnlineMessage) {
        requireActivity().runOnUiThread { handleOnlineResponse(this, response) }
    }

    override fun removeGroupCallBack(callBack: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread { noOp() }
    }

    override fun onSocketJoined() {
        requireActivity().runOnUiThread { logJoined() }
    }

    override fun onSocketConnected() { }

    override fun onConnectionFailed() {
        Log.e("LOG","falied")
    }

    override fun screenShortListener(response: ScreenshotResponse) {
        requireActivity().runOnUiThread { handleScreenshotNotice(this, response) }
    }

    override fun createGroupResponse(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread { showResponseDialog(this, response) }
    }

    override fun addParticipantsResponse(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread { updateHeader(this, response) }
    }

    override fun makeCallCallBack(callBack: MakeCallCallBack) {
        requireActivity().runOnUiThread { handleUserDetails(this, callBack) }
    }

    /**
     * Inserts a chosen participant into the text. If "userId " already occurs once the typed query
     * is removed, that occurrence is coloured; otherwise addMention appends the user name with a
     * space. The suggestion list is hidden in both cases.
     */
    override fun onUserMentioned(userId: String, userName: String) {
        try {
            val mention = userId + ' '
            val currentText = binding.messageEditText.text.toString()
            val typedQuery = binding.messageEditText.text.toString().substring(
                binding.messageEditText.text.toString().lastIndexOf('@') + 1,
                binding.messageEditText.text.toString().length
            )
            // Only the trailing query is removed, not its other occurrences in the text.
            val updatedText = currentText.removeSuffix(typedQuery)
            if (updatedText.contains(mention)) {
                val start = updatedText.indexOf(mention)
                val end = mention.length + start
                val spans = binding.messageEditText.text?.getSpans(
                    0,
                    binding.messageEditText.text.toString().length,
                    ForegroundColorSpan::class.java
                )
                val spannable = SpannableString(updatedText)
                // Carry over the colour spans of mentions added earlier
                for (span in spans!!) {
                    val spanStart = binding.messageEditText.text?.getSpanStart(span)
                    val spanEnd = binding.messageEditText.text?.getSpanEnd(span)
                    spannable.setSpan(span, spanStart!!, spanEnd!!, 33)
                }
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#448aff")), start, end, 33)
                binding.messageEditText.setText(spannable)
                binding.messageEditText.setSelection(spannable.length)
            } else {
                addMention(userName + ' ', Color.parseColor("#448aff"))
            }
            binding.groupParticipantsList.setVisibility(View.GONE)
        } catch (e: Exception) {
        }
    }

    /**
     * Downloads a message's media into the folder for its type. When receiverId is the user's own
     * id the file goes to the Sent subfolder, with its name extracted from content; otherwise the
     * name is taken from content as is and it goes to Receive. MediaDownloadCallback writes the
     * final path and refreshes the row.
     */
    override fun downloadMedia(
        fileName: String?,
        messageId: String,
        receiverId: String,
        position: Int,
        mediaProgress: ProgressBar,
        mediavideoProgress: ProgressBar
    ) {
        try {
            // Ref.ObjectRef holds the file name as a shared mutable cell, so the callback reads it
            // at completion.
            val mediaFileName = Ref.ObjectRef<String>()
            mediaFileName.element = ""
            val db = AppDb.getDatabase(requireActivity())
            val chatMessage = db!!.chatDao().getMessageById(messageId).message
            // The final directory is "Torvino Media/<fileType>" plus the sub-folder. For example, a
            // received file goes under "Torvino Media/<fileType>/Receive".
            val folder = "Torvino Media/" + chatMessage.messageType
            val subFolder: String
            if (receiverId == AppPreferences(requireContext()).getString("user_id", "")) {
                subFolder = "/Sent"
                mediaFileName.element = ChatUtils.extractSegment(
                    ChatUtils.stripSendfileTag(ChatUtils.getFileName(chatMessage.content!!)),
                    "sendfile"
                )
            } else {
                mediaFileName.element = ChatUtils.getFileName(chatMessage.content!!)
                subFolder = "/Receive"
            }
            val directory = ChatUtils.getMediaDirectory(requireActivity(), folder, subFolder).toString()
            val request = kDownloader.newRequestBuilder(
                ChatUtils.imagePath + mediaFileName.element,
                directory,
                "/" + mediaFileName.element
            ).userAgent(ConstentKeys.userAgent).build()
            // The callback receives the same message and progress bars three times, one set each
            // for start, error and completion.
            kDownloader.enqueue(
                request,
                MediaDownloadCallback(
                    chatMessage, mediaProgress, mediavideoProgress,
                    chatMessage, mediaProgress, mediavideoProgress,
                    chatMessage, mediaProgress, mediavideoProgress,
                    directory, mediaFileName, this, messageId, fileName.toString(), position
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Three-way delete dialog: "Delete for Everyone" goes through retryDeleteDialog, "Delete for
     * Me" through deleteMessageAt, Cancel does nothing. The title names the sender when the
     * message is someone else's; both branches attach the same listener.
     */
    fun showDeleteMessageDialog(mContext: Context, fileName: String?, messageId: String, userId: String, position: Int) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(true)
        val listener: DialogInterface.OnClickListener
        if (userId != AppPreferences(requireActivity()).getString("user_id", "")) {
            val db = AppDb.getDatabase(mContext)
            builder.setTitle("Delete Message from " + db!!.chatDao().getMessageById(messageId).contact?.name + "?")
            listener = DialogInterface.OnClickListener { dialog, which ->
                retryDeleteDialog(this, messageId, position, dialog, which)
            }
        } else {
            builder.setTitle("Delete Message?")
            listener = DialogInterface.OnClickListener { dialog, which ->
                retryDeleteDialog(this, messageId, position, dialog, which)
            }
        }
        builder.setPositiveButton("Delete for Everyone", listener)
        builder.setNegativeButton("Cancel") { dialog, which -> ignoreDialog(dialog, which) }
        builder.setNeutralButton("Delete for Me") { dialog, which ->
            deleteMessageAt(this, position, messageId, dialog, which)
        }
        builder.show()
    }

    /**
     * Keeps the inflater's context in mContext and inflates the binding; both are needed before
     * onViewCreated runs.
     */
    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        mContext = context
        _binding = FragmentMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregisters the receiver and resets the layout, so returning to the screen starts without
     * selection or search bars.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(messageReceiver!!)
        showDefaultLayout()
    }

    /**
     * Handles picker results by request code: RESULT_LOAD_IMG and 1002 open the media sending
     * screen for an image or video, 1004 uploads the audio file directly, 1003 opens the sending
     * screen as DOCUMENT. The final else belongs only to the 1003 check, so after the other
     * results the preference is written again and super.onActivityResult runs too.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            AppPreferences(requireActivity()).putString("appState", "outOfTheApp")
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK) {
                val uri = data!!.data
                val args = Bundle()
                args.putString(fileKey, uri!!.toString())
                args.putString(
                    mediaTypeKey,
                    imageType
                )
                args.putString("type", "Gallery")
                args.putString("number", phoneNumber.toString())
                args.putString("threadid", threadId.toString())
                args.putString("receiverid", receiverId.toString())
                args.putString(
                    captionKey,
                    binding.messageEditText.getEditableText().toString()
                )
                args.putBoolean(capturedKey, false)
                args.putBoolean("groupstatus", isGroup!!)
                showDefaultLayout()
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_messagesFragment_to_sendMediaFragment, args
                )
            }
            if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
                val uri = data!!.data
                val args = Bundle()
                args.putString(fileKey, uri.toString())
                args.putString(
                    mediaTypeKey,
                    videoType
                )
                args.putString("type", "Video")
                args.putString("number", phoneNumber)
                args.putString("threadid", threadId.toString())
                args.putString("receiverid", receiverId.toString())
                args.putString(
                    captionKey,
                    binding.messageEditText.getEditableText().toString()
                )
                args.putBoolean(capturedKey, false)
                args.putBoolean("groupstatus", isGroup!!)
                showDefaultLayout()
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_messagesFragment_to_sendMediaFragment, args
                )
            }

            if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
                try {
                    val uri = data!!.data
                    val path = ContentUriHelper(requireActivity()).getPath(uri!!)
                    // mediaDir and AppConfig.mediaPath both hold the picked file's path;
                    // saveAndSendMessage later checks the latter.
                    mediaDir = File(path)
                    AppConfig.mediaPath = path!!

                    callInfo = MultipartBody.Part.createFormData(
                        "file",
                        mediaDir!!.name,
                        mediaDir!!.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    uploadAttachment(callInfo!!, "AUDIO")
                    binding.attachmentLayout.setVisibility(View.GONE)
                } catch (e: Exception) {
                }
            }

            if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
                val uri = data!!.data
                val args = Bundle()
                args.putString(fileKey, uri.toString())
                args.putString(
                    mediaTypeKey,
                    "DOCUMENT"
                )
                args.putString("type", "Document")
                args.putString("number", phoneNumber)
                args.putString("threadid", threadId.toString())
                args.putString("receiverid", receiverId.toString())
                args.putString(
                    captionKey,
                    binding.messageEditText.getEditableText().toString()
                )
                args.putBoolean(capturedKey, false)
                args.putBoolean("groupstatus", isGroup!!)
                showDefaultLayout()
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_messagesFragment_to_sendMediaFragment, args
                )
                attachmentPath = ""
            } else {
                AppPreferences(requireActivity()).putString("appState", "outOfTheApp")
                super.onActivityResult(requestCode, resultCode, data)
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Incoming message, posted to the UI thread for handleMessageResponse.
     */
    override fun onMessageReceived(response: IncomingMessage) {
        requireActivity().runOnUiThread {
            handleMessageResponse(response)
        }
    }
    /**
     * Long-press options for a media row. For a stored thread the user's own message opens
     * showMessageInfoPopup and another user's gets a local-removal confirm. Without a stored
     * thread an action popup has forward and delete wired, and info shown only for the user's own
     * message.
     */
    override fun showMessageOptions(messageId: String?, messageBody: String?,fileName: String?, messageType: String?,fileUrl:String?,fileExtension:String?, position: Int, userId: String, checkItem: CheckBox)
    {
        if (SharedPrefs(mContext).getString("isBlockedByAdmin","").toBoolean())
        {
            showInfoDialog(getString(R.string.you_have_been_blocked_by_admin))
        }
        else {
            val db = AppDb.getInstance(mContext)!!
            if(db.messageDao().threadExists(threadId.toString())) {
                if (SharedPrefs(mContext).getString("user_id","")== userId) {
                    // if message is sent by user
                    showMessageInfoPopup(requireActivity(),messageId!!,userId,position,fileName!!,fileUrl!!,fileExtension!!,messageType!!)

                } else{
                    val alertDialog = AlertDialog.Builder(requireActivity()).apply {
                        setTitle("Delete Message?")
                        // The null listener is replaced after show(), because getButton() returns
                        // null before that. The custom listener also stops the dialog from closing
                        // on its own, so deleteMessage gets the dialog to close it.
                        setPositiveButton("OK", null)
                        setNegativeButton("Cancel", null)
                    }.create()
                    alertDialog.show()
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        deleteMessage(
                            this,
                            position,
                            messageId,
                            alertDialog,
                            it
                        )
                    }
                }
            }
            else
            {
                val dialog = Dialog(requireActivity())
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(
                    R.layout.popup_message_action

                )
                val tvForward : TextView = dialog.findViewById(R.id.tvMessageforward)
                val tvMessageInfo  : TextView = dialog.findViewById(R.id.tvMessageInfo)
                val tvDeleteMessage  : TextView = dialog.findViewById(R.id.tvDeleteMessage)
                if (SharedPrefs(mContext).getString("user_id","") == userId) {
                    tvMessageInfo.visibility = View.VISIBLE
                    tvMessageInfo.setOnClickListener { openMessageDetails(dialog,messageType,fileName,fileUrl,fileExtension,this,messageId,userId,it) }
                }
                else{
                    tvMessageInfo.visibility = View.GONE
                }
                tvForward.setOnClickListener {
                    onInfoOptionClick(
                        dialog,
                        this,
                        it
                    )
                }
                tvDeleteMessage.setOnClickListener {
                    handleMessageClick(
                        dialog,
                        messageType,
                        fileName,
                        this,
                        messageId,
                        userId,
                        position,
                        fileUrl,
                        fileExtension,
                        it
                    )
                }
                dialog.window!!.setLayout(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                dialog.show()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Download callback that ignores every event
    class NoOpDownloadCallback : DownloadManager.DownloadCallback {
        override fun onStart()    {}
        override fun onProgress(progress: Int) {}
        override fun onComplete() {}
        override fun onError(error: String) {}
        override fun onCancel() {}
    }

    // Shows or hides the media progress bars and stores the downloaded file path for the message
    class MediaDownloadCallback(
        private val startMessage: ChatMessage,
        private val imageStartProgress: ProgressBar,
        private val videoStartProgress: ProgressBar,
        private val errorMessage: ChatMessage,
        private val imageErrorProgress: ProgressBar,
        private val videoErrorProgress: ProgressBar,
        private val completeMessage: ChatMessage,
        private val imageCompleteProgress: ProgressBar,
        private val videoCompleteProgress: ProgressBar,
        private val dirPath: String,
        private val pathHolder: Ref.ObjectRef<String>,
        private val fragment: MessagesFragment,
        private val messageId: String,
        private val convoId: String,
        private val position: Int
    ) : DownloadManager.DownloadCallback {

        /**
         * The message and bars come in three copies, one set per event, and downloadMedia passes
         * the same objects to all three. Only IMAGE and VIDEO messages show a progress bar.
         */
        override fun onStart() {
            when (startMessage.messageType) {
                "IMAGE" -> imageStartProgress.visibility = View.VISIBLE
                "VIDEO" -> videoStartProgress.visibility = View.VISIBLE
            }
        }

        override fun onProgress(progress: Int) {
        }

        /**
         * Hides the bar, then stores the download status and full path for the message and swaps
         * the refreshed row into the adapter at position, which relies on the stored order still
         * matching the adapter's positions.
         */
        override fun onComplete() {
            when (completeMessage.messageType) {
                "IMAGE" -> imageCompleteProgress.visibility = View.GONE
                "VIDEO" -> videoCompleteProgress.visibility = View.GONE
            }

            // The file name is read from pathHolder now, after downloadMedia filled it.
            val filePath = "$dirPath/${pathHolder.element}"
            MessageSender.log("Dir Path -- $filePath")

            AppDb.getDatabase(fragment.requireActivity())!!
                .chatDao()
                .setDownloadStatus("Yes", messageId)

            AppDb.getDatabase(fragment.requireActivity())!!
                .chatDao()
                .updateContent(filePath, messageId)

            // Refresh the message in adapter
            val updatedMessages = AppDb.getDatabase(fragment.requireActivity())!!
                .chatDao()
                .getMessages(convoId)

            fragment.mAdaptermessage.replaceMessage(updatedMessages[position], position)
        }

        /**
         * Only hides the progress bar; the stored status and content stay as they were.
         */
        override fun onError(error: String) {
            MessageSender.log("Onerror-- ")
            when (errorMessage.messageType) {
                "IMAGE" -> imageErrorProgress.visibility = View.GONE
                "VIDEO" -> videoErrorProgress.visibility = View.GONE
            }
        }

        override fun onCancel() {

        }
    }
}
