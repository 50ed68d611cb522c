package com.torvino.view.chat

import app.chat.adapters.ChatMessageAdapter
import android.app.Dialog
import android.app.NotificationManager
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.h0_2
import base.BaseFragment
import app.socket.callback.BlockUserCallBack
import app.socket.callback.IsOnlineCallBack
import callback.UserDetailsCallBack
import com.torvino.R
import com.torvino.database.AppDb
import app.dialogs.MessageDialog
import entity.BlockedUserEntry
import format.MediaFormatter
import app.chat.sync.GroupEventHandler
import listener.ChatEventListener
import model.ChatMessage
import network.NetworkUtils
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import s1.x_2
import app.chat.util.ChatUtils
import utils.NetworkUtil
import utils.PrefsHelper
import viewmodel.ContactsViewModel
import viewmodel.Resource

class MessagesFragment : BaseFragment(), ChatEventListener {

    private lateinit var viewModel: ContactsViewModel
    private var receiverId: String? = null
    private var displayName: String? = null
    private var threadId: String? = null
    private var phoneNumber: String? = null
    private lateinit var mAdaptermessage: ChatMessageAdapter
    lateinit var notificationManager: NotificationManager
    private var currentMode = 0
    private var isGroup: Boolean? = null
    private var isMuted: Boolean? = null
    private var isBlocked: Boolean? = null
    private var messageList: MutableList<ChatMessage> = mutableListOf()
    private val handler: Handler
    private val blockedStatus: h0_2<Boolean>
    private val fileKey: String
    private val mediaTypeKey: String
    private val cameraType: String
    private val chatTitle: String
    private val captionKey: String
    private val capturedKey: String
    private var currentUserName: String? = null

    companion object {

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
            // Media messages only have the sendfile tag stripped, while other types are formatted
            // with token and colour. The message must be non-null on both branches, and token and
            // chatColor must also be non-null for non-media types.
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
            x_2.b(fragment.requireView())
                .M(R.id.action_messagesFragment_to_viewMessageUserListFragment, args)
        }

        private fun onInfoOptionClick(infoMsgSystem: Dialog, fragment: MessagesFragment, view: View?) {
            infoMsgSystem.dismiss()
            fragment.handleInfoOption()
        }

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
                // A text message is compared after formatting, and a media message is compared
                // raw. A deleted text message asks for confirmation before deletion, while a
                // deleted media message just closes the menu.
                if (MediaFormatter.format(token!!, chatColor!!, message!!) == "You deleted this message") {
                    val builder7 = AlertDialog.Builder(fragment.requireActivity())
                        .setTitle("Delete Message?").l("OK", null).g("Cancel", null).create()
                    builder7.show()
                    // -1 is the positive button
                    builder7.l(-1).setOnClickListener { deleteMessage(fragment, position, messageId, builder7, it) }
                    return
                }
                activity = fragment.requireActivity()
                body = MediaFormatter.format(token, chatColor, message)
            } else {
                if (message == "You deleted this message") {
                    return
                }
                activity = fragment.requireActivity()
                body = message
            }
            fragment.showDeleteMessageDialog(activity, body, messageId!!, userId, position)
        }

        private fun deleteMessage(
            fragment: MessagesFragment,
            position: Int,
            msgId: String?,
            alertDialog: AlertDialog,
            it: View?
        ) {
            // With more than one message, only the clicked row goes, and the thread preview is
            // rebuilt from what remains. With one or none, the thread state is updated and the
            // whole thread is reloaded instead.
            if (fragment.messageList.size > 1) {
                // The list is changed before the adapter is told, so that the adapter's positions
                // match the list.
                fragment.messageList.removeAt(position)
                fragment.mAdaptermessage.r(position)
                fragment.mAdaptermessage.n(position, fragment.messageList.size)
                val db = AppDb.getDatabase(fragment.requireActivity())!!
                db.messageDao().deleteMessage(msgId)
                val db1 = AppDb.getDatabase(fragment.requireActivity())!!
                // The last message is read after the delete, so the thread keeps the newest
                // remaining message rather than the deleted one.
                val messages = db1.messageDao().getLastMessage(fragment.threadId.toString())
                AppDb.getDatabase(fragment.requireActivity())!!.threadDao()
                    .updateLastMessage(messages, fragment.threadId.toString())
            } else {
                GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
                fragment.loadMessages(fragment.threadId)
            }
            alertDialog.cancel()
        }

        private fun onDataChanged(token: Resource) {
            val data = token.data as Pair<*, *>?
        }

        private fun showResponseDialog(fragment: MessagesFragment, gRes: ResponseCreateGroup) {
            GroupEventHandler.onGroupCreated(fragment.requireActivity(), gRes)
        }

        private fun onThreadLoaded(fragment: MessagesFragment, resource: Resource) {
            val data = resource.data as Triple<Int, String, Boolean>?
            if (data != null) {
                // Only the message text is used; code and flag are ignored.
                val (code, message, flag) = data
                fragment.hideLoading()
                fragment.dismissLoader()
                fragment.showInfoDialog(message)
            }
        }

        private fun handleBlockCallback(fragment: MessagesFragment, callBack: BlockUserCallBack) {
            try {
                fragment.isBlocked = GroupEventHandler.setBlockState(
                    fragment.requireActivity(),
                    callBack,
                    fragment.displayName,
                    fragment.phoneNumber,
                    fragment.threadId
                )
                if (fragment.isBlocked == true) {
                    val entity = BlockedUserEntry().apply {
                        userId = fragment.receiverId.toString()
                        phoneNumber = fragment.phoneNumber.toString()
                        blocked = false
                    }
                    AppDb.getDatabase(fragment.requireActivity())!!.blockedUserDao()
                        .insert(entity)
                    // Blocking stores the current user's id through setLastSeen, and unblocking
                    // stores the text "unblocked" instead.
                    AppDb.getDatabase(fragment.getMContext())!!.userDao().setLastSeen(
                        PrefsHelper(fragment.getMContext()).get("user_id", ""),
                        fragment.receiverId.toString()
                    )
                } else {
                    AppDb.getDatabase(fragment.requireActivity())!!.blockedUserDao()
                        .delete(fragment.receiverId!!)
                    AppDb.getDatabase(fragment.getMContext())!!.userDao().setLastSeen(
                        "unblocked",
                        fragment.receiverId.toString()
                    )
                    fragment.showUserDataWiped()
                }
                // The thread comes from the receiver user when one is given, and otherwise from
                // the thread object. The fragment switches to it before reloading.
                val tId = if (callBack.getReceiverUser() == null) {
                    callBack.getThreadObj()?.getThreadid()
                } else {
                    callBack.getReceiverUser()
                }
                // Any exception in this block is swallowed, so a failure before dismissLoader
                // leaves the loader showing.
                fragment.threadId = tId
                fragment.loadMessages(tId)
                fragment.dismissLoader()
            } catch (e: Exception) {

            }
        }

        private fun handleMessageResponse(fragment: MessagesFragment, response: ResponseDeleteMessage) {
            try {
                GroupEventHandler.onParticipantLeft(
                    fragment.requireActivity(),
                    response.getThreadId()!!,
                    response,
                    fragment.receiverId!!
                )
                // Other threads' updates are stored above, but only the open thread is reloaded.
                if (fragment.threadId == response.getThreadId()) {
                    fragment.loadMessages(response.getThreadId())
                }
            } catch (ex: Exception) {

            }
        }

        private fun updateOnlineStatus(txt: IsOnlineCallBack, fragment: MessagesFragment) {
            try {
                // A lastActive of "0", or having neither lastActive nor isOnline, means there is
                // no presence to show, so only the plain name is displayed.
                if ((txt.getLastActive() == null && txt.getIsOnline() == null) || txt.getLastActive() == "0") {
                    fragment.binding.displayNameTv.text = fragment.displayName
                    fragment.binding.displayNameTv.visibility = View.VISIBLE
                    fragment.binding.onlineDisplayNameTv.visibility = View.GONE
                    fragment.binding.onlineStatusTv.visibility = View.GONE

                } else if (txt.getLastActive() != null) {
                    // A known lastActive marks the user as present: the thread is set not deleted
                    // and the picture flag is set to "No".
                    if (fragment.threadId != null) {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.threadDao().setUserDeleted(false, fragment.threadId.toString())
                        val db2 = AppDb.getDatabase(fragment.getMContext())!!
                        db2.userDao().setPicture("No", fragment.receiverId.toString())

                    } else {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.userDao()
                            .setPicture("No", fragment.receiverId.toString())
                    }
                    fragment.binding.displayNameTv.visibility = View.GONE
                    fragment.binding.onlineDisplayNameTv.visibility = View.VISIBLE
                    fragment.binding.onlineStatusTv.visibility = View.VISIBLE

                    // Presence updates for other receivers change the layout but not the status
                    // text.
                    if (txt.getReceiverId() == fragment.receiverId) {
                        GroupEventHandler.updateOnlineStatus(
                            txt,
                            fragment.isGroup!!,
                            fragment.binding.onlineStatusTv
                        )
                    }
                } else {
                    fragment.binding.displayNameTv.text = fragment.displayName
                    fragment.binding.displayNameTv.visibility = View.VISIBLE
                    fragment.binding.onlineDisplayNameTv.visibility = View.GONE
                    fragment.binding.onlineStatusTv.visibility = View.GONE
                    fragment.binding.profileImage.setImageResource(R.drawable.ic_userprofile)
                    if (fragment.threadId != null) {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.threadDao().setUserDeleted(true, fragment.threadId.toString())
                        val db2 = AppDb.getDatabase(fragment.getMContext())!!
                        db2.userDao()
                            .setPicture("Yes", fragment.receiverId.toString())

                    } else {
                        val dbw = AppDb.getDatabase(fragment.getMContext())!!
                        dbw.userDao()
                            .setPicture("Yes", fragment.receiverId.toString())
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
                // For one-to-one chats, threadId is re-read from the database by phone number
                // before each comparison, and for groups the current value is used.
                // Acknowledgements for any other thread are ignored.
                if (fragment.isGroup == false) {
                    fragment.threadId =
                        AppDb.getDatabase(fragment.requireActivity())!!.threadDao()
                            .getThreadId(fragment.phoneNumber.toString(), false)
                    if (fragment.threadId != response.getThreadId()) return
                    GroupEventHandler.handleStatusUpdate(fragment.requireActivity(), response)
                } else {
                    if (fragment.threadId != response.getThreadId()) return
                    GroupEventHandler.handleStatusUpdate(fragment.requireActivity(), response)
                }
                // The reload only runs after a matching acknowledgement has been applied.
                fragment.loadMessages(response.getThreadId())
            } catch (ex: Exception) {

            }
        }

        private fun noOp() {
        }

        private fun handleOnlineResponse(fragment: MessagesFragment, resp: ResponseIsOnlineMessage) {
            try {
                if (!NetworkUtils.isNetworkAvailable(fragment.requireActivity()) && resp.getReceiverId() == fragment.receiverId) {
                    GroupEventHandler.showOnlineStatus(
                        resp,
                        fragment.isGroup!!,
                        fragment.binding.onlineStatusTv,
                        fragment.receiverId
                    )
                }
            } catch (ex: Exception) {

            }
        }

        private fun onHeaderClick(fragment: MessagesFragment, call: View) {
            fragment.launchCamera()
        }

        private fun handleUserDetails(fragment: MessagesFragment, callBack: UserDetailsCallBack) {
            try {
                GroupEventHandler.updateUserDetails(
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

        private fun logJoined() {
            Log.e("LOG", "Joined")
        }

        private fun onInfoClick(fragment: MessagesFragment, call: View) {
            fragment.openImagePicker()
        }
    }

    private fun openSendMedia(mediaType: String?, filePath: String?) {
        // appState is marked before leaving for the media screen.
        PrefsHelper(requireActivity()).put("appState", "outOfTheApp")
        val bundleValues: Bundle
        val number: String?
        if (mediaType == "Image") {
            bundleValues = Bundle()
            bundleValues.putString(fileKey, filePath)
            bundleValues.putString(mediaTypeKey, cameraType)
            bundleValues.putString("type", "Camera")
            // For images, a null phone number is stored as the text "null", while for video it
            // stays null.
            number = phoneNumber.toString()
        } else {
            bundleValues = Bundle()
            bundleValues.putString(fileKey, filePath.toString())
            bundleValues.putString(mediaTypeKey, chatTitle)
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
        // isGroup must already be set, or this throws before navigating.
        bundleValues.putBoolean("groupstatus", isGroup!!)

        showDefaultLayout()
        x_2.b(requireView())
            .M(R.id.action_messagesFragment_to_sendMediaFragment, bundleValues)
    }

    private fun observeViewModel() {
        viewModel.getResultEvent().i(requireActivity()) { onDataChanged(it) }
        viewModel.getMessageEvent().i(requireActivity()) { onThreadLoaded(this, it) }
    }

    // Replaces the text typed after '@' with the chosen name and colours the name.
    private fun addMention(name: String, color: Int) {
        try {
            val fullText = binding.messageEditText.text.toString()
            val typed = binding.messageEditText.text.toString()
                .substring(binding.messageEditText.text.toString().indexOf('@') + 1, binding.messageEditText.text.toString().length)
            // Every occurrence of the typed fragment is removed, not only the one after '@'; the
            // chosen name is then appended at the end. For "hi @jo" the fragment is "jo", so the
            // new text is "hi @" plus the name.
            val newText = fullText.replace(typed, "") + name
            val string = SpannableString(newText)
            val spans = binding.messageEditText.text
                ?.getSpans(0, binding.messageEditText.text.toString().length, ForegroundColorSpan::class.java)
            for (span in spans!!) {
                val start = binding.messageEditText.text?.getSpanStart(span)
                val end = binding.messageEditText.text?.getSpanEnd(span)
                // Existing colour spans are copied over at their old offsets, so earlier mentions
                // keep their colour. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
                // typed at either edge of a span is not coloured.
                string.setSpan(span, start!!, end!!, 33)
            }
            // The new name is coloured from its start to the end. For "hi @John" (length 8) and
            // the name "John" (length 4), the span covers 4 to 8.
            string.setSpan(ForegroundColorSpan(color), newText.length - name.length, newText.length, 33)
            binding.messageEditText.setText(string)
            binding.messageEditText.setSelection(string.length)
        } catch (e: Exception) {
        }
    }

    private fun checkNetwork() {
        // A connection type of 0 is treated as offline, so the block dialog only opens with a
        // connection.
        if (NetworkUtil.getConnectionType(requireActivity()) != 0) {
            showBlockUserDialog()
        } else {
            showMessage(P0().getString(R.string.alert_internet))
        }
    }

    private fun showInfoDialog(s: String) {
        MessageDialog(s).e3(a0(), MessageDialog::class.java.simpleName)
    }

    private fun showAttachmentOptions() {
        binding.attachmentLayout.visibility = View.VISIBLE
        binding.cameraOption.setOnClickListener { onHeaderClick(this, it) }
        binding.galleryOption.setOnClickListener { onInfoClick(this, it) }
        binding.documentOption.setOnClickListener { onDocumentOptionClick(this, it) }
        binding.audioOption.setOnClickListener { onAudioOptionClick(this, it) }
        binding.contactOption.setOnClickListener { onContactOptionClick(this, it) }
    }
}
