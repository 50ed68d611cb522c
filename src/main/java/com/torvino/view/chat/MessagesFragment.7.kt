package com.torvino.view.chat

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.h0_2
import base.BaseFragment
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack
import com.torvino.R
import com.torvino.database.AppDb
import downloader.MediaDownloader
import app.socket.SocketEmitFunctions
import app.chat.sync.GroupEventHandler
import json.JsonMapper
import listeners.ChatEventListener
import models.ChatMessage
import network.ConnectivityMonitor
import request.BlockUserRequest
import app.message.response.IncomingMessage
import responses.OnlineStatusResponse
import app.socket2.SocketHandler
import utils.ChatSession
import utils.NetworkUtils
import utils.SendMessageEmitter
import app.chat.util.SharedPrefs

class MessagesFragment : BaseFragment(), ChatEventListener {

    private lateinit var fileKey: String
    private lateinit var mediaTypeKey: String
    private lateinit var capturedKey: String
    private val downloadedFiles = ArrayList<String>()
    private var displayName: String? = null
    private var attachmentPath: String? = null
    private var receiverId: String? = null
    private var threadId: String? = null
    private var aboutText: String? = null
    private var isGroup: Boolean? = false
    private var isBlocked: Boolean?=false
    private var messageList: List<ChatMessage> = ArrayList()
    private lateinit var kDownloader: MediaDownloader
    private var listener: ChatEventListener? = null
    private var isMuted : Boolean? = false
    private lateinit var handler: Handler
    private lateinit var blockedStatus: h0_2<Boolean>
    private var blockUserIds: ArrayList<String> = ArrayList()

    /**
     * Only IMAGE, VIDEO and DOCUMENT go to the media handler. Every other type, including a null
     * type, takes the text path, which needs threadId to be non-null.
     */
    private fun handleSendMessageResponse(callBack: SendMessageCallBack) {
        // Text messages and media messages are stored by different handlers
        if (callBack.messageType != "IMAGE" && callBack.messageType != "VIDEO" && callBack.messageType != "DOCUMENT") {
            GroupEventHandler.handleSentMessage(
                requireActivity(), callBack, isGroup, threadId!!, downloadedFiles, receiverId, kDownloader
            )
        } else {
            GroupEventHandler.handleSentMediaMessage(getMContext(), callBack, kDownloader)
        }
        // The reload uses the thread id from the callback, not the local threadId. A null thread
        // reloads with the text "null".
        loadMessages(callBack.thread?.id.toString())
        ChatSession.setCurrentValue("")
    }

    private fun updateChatStatusView()
    {
        if (!ConnectivityMonitor.isNetworkAvailable(requireActivity())) {
            if (NetworkUtils.connectionType(requireActivity()) != 0) {
                val groupKey = AppDb.getDatabase(requireActivity())!!.groupEdDao()
                val GKey = groupKey.getGroupKey(receiverId.toString())
                // When receiverId matches a stored group key, the chat is treated as a group and
                // falls through to the plain heading below.
                if (GKey != receiverId.toString()) {
                    // A null isMuted counts as not false, so no status request is sent. Typing in
                    // the input box also suppresses it.
                    if (binding.msgInputBox.text.toString().length < 1 && isMuted == false) {
                        SocketEmitFunctions.sendOnlineStatus(requireActivity(), receiverId)
                    }
                    binding.tvHeading.visibility = View.GONE
                    binding.onlineDisplayNameTv.visibility = View.VISIBLE
                    binding.onlineStatusTv.visibility = View.VISIBLE
                    return
                }
            }
            binding.tvHeading.text = displayName
            binding.tvHeading.visibility = View.VISIBLE
            binding.onlineDisplayNameTv.visibility = View.GONE
            binding.onlineStatusTv.visibility = View.GONE
        }
    }

    /**
     * The !! on isGroup throws when it is null. The catch below swallows that, and the participant
     * count and reload are then skipped.
     */
    private fun handleParticipantsResponse(response: LeaveUserGroupCallBack) {
        try {
            GroupEventHandler.applyGroupLeaveWithViews(requireActivity(), response, isGroup!!)

            // Only events for the open thread refresh the screen. Events for other threads are
            // still handled by GroupEventHandler above.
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

    private fun handleDeliveryResponse(response: RemoveAdminCallBack) {
        try {
            GroupEventHandler.handleAdminRemovalNotice(requireActivity(), response, isGroup!!)
            if (threadId == response.threadId.toString()) {
                loadMessages(response.threadId.toString())
            }
        } catch (_: Exception) { }
    }

    private fun handleAckResponse(response: MakeAdminCallBack) {
        try {
            GroupEventHandler.handleAdminAddedIfFlag(requireActivity(), response, isGroup!!)
            if (threadId == response.threadId.toString()) {
                loadMessages(response.threadId.toString())
            }
        } catch (_: Exception) { }
    }

    private fun handleOnlineStatusResponse(response: OnlineStatusResponse) {
        try {
            // isMuted is stored before the network check, so updateChatStatusView sees the latest
            // value even when the status view is not updated here.
            this@MessagesFragment.isMuted = response.isMuted
            if (!ConnectivityMonitor.isNetworkAvailable(requireActivity())){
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

    /**
     * Steps run in a fixed order: store the message, acknowledge delivery, mark it delivered
     * locally, then decide whether the open chat must be reloaded. Any exception, including a null
     * message at the sender check, skips the remaining steps without notice.
     */
    private fun handleMessageResponse(response: IncomingMessage) {
        try {
            GroupEventHandler.saveMessageAndEdit(requireActivity(), response, kDownloader)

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
            // Delivery time is stored as epoch milliseconds in text form, for example
            // "1700000000000".
            val deliveredAt = System.currentTimeMillis().toString()
            messageDao.updateText("DELIVER", deliveredAt, response.message?.id.toString())

// 3) If we don't yet have a threadId but the message is from this receiver, adopt the thread
            if (threadId == null) {
                // A null message throws here and is caught below, so no thread is adopted.
                if (receiverId == response.message!!.sender_id) {
                    threadId = response.thread?.id
                    val messageDao1 = AppDb.getDatabase(requireActivity())!!.messageDao()
                    messageDao1.markAllRead(response.thread?.id.toString())
                    if (!ConnectivityMonitor.isNetworkAvailable(requireActivity())) {
                        sendAcknowledgement("READ", "", response.thread?.id.toString(), response.message?.sender_id.toString())
                    }
                    loadMessages(response.thread?.id.toString())
                }
            }

// 4) If this message belongs to the currently open thread, reload the chat
            if (threadId == response.thread?.id) {
                val messageDao2 = AppDb.getDatabase(requireActivity())!!.messageDao()
                messageDao2.markAllRead(response.thread?.id.toString())
                if (!ConnectivityMonitor.isNetworkAvailable(requireActivity())) {
                    sendAcknowledgement("READ", "", response.thread?.id.toString(), response.message?.sender_id.toString())
                }
                loadMessages(response.thread?.id.toString())
            }
        } catch (_: Exception) {
        }
    }

    private fun handleProfileHeaderResponse(response: RemoveGroupUserCallBack) {
        try {

            GroupEventHandler.handleGroupUsersRemovedWithUi(
                requireActivity(), response, isGroup!!,
                binding.onlineStatusTv,
                binding.messageContainer,
                binding.sendMicBtn,
                binding.layotlevaegroupuser,
                binding.videoCallIv,
                binding.callIv
            )
            if (threadId == response.threadId.toString()) {
            loadMessages(response.threadId.toString())
        }
        } catch (e: Exception) {

        }
    }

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

    private fun openAudioPicker() {
        try {
            // The flag is set before launching, so it stays set even if the launch throws.
            attachmentPath = "Yes"
            // The second assignment inside apply wins, so the picker is launched with
            // ACTION_OPEN_DOCUMENT. The type set before apply is kept.
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").apply {
                action = Intent.ACTION_GET_CONTENT
                action = Intent.ACTION_OPEN_DOCUMENT
            }
            startActivityForResult(intent, 1004)
        } catch (e: Exception) {
            SendMessageEmitter.send("openAttachments" + e.message)
        }
    }

    private fun openFilePicker() {
        try {
            attachmentPath = "Yes"
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").apply {
                action = Intent.ACTION_GET_CONTENT
                action = Intent.ACTION_OPEN_DOCUMENT
            }
            startActivityForResult(intent, 1003)
        } catch (e: Exception) {
            SendMessageEmitter.send("openAttachments" + e.message)
        }
    }

    private fun showBlockUserDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("${getString(R.string.block)} $displayName?")
        builder.setMessage(getString(R.string.block_content))
        // Blocking requires a non-zero connection type. The message listener is removed and the
        // messages are cleared before the request is built.
        builder.setPositiveButton(getString(R.string.alert_confirmation_block)) { _, _ ->
            if (NetworkUtils.connectionType(requireContext()) != 0) {
                removeMessageListener()
                clearMessages()
                // The list is reset so that each request carries exactly this one receiver.
                blockUserIds.clear()
                blockUserIds.add(receiverId.toString())
                val blockUserRequest = BlockUserRequest()
                blockUserRequest.threadId = threadId
                blockUserRequest.receiverId = receiverId
                blockUserRequest.senderId = SharedPrefs(requireActivity()).getString("user_id", "")
                blockUserRequest.blockUserIds = blockUserIds
                blockUserRequest.isBlocked = false

                // The request is always passed to SendMessageEmitter. The socket emit and the
                // header reset happen only while the socket is connected.
                SendMessageEmitter.send(blockUserRequest)
                if (SocketHandler.getInstance().isConnected) {
                    val messageData = JsonMapper.toJson(blockUserRequest)
                    SocketHandler.getInstance().blockUser("BLOCK_USER", messageData)
                    binding.tvHeading.text = displayName
                    binding.tvHeading.visibility = View.VISIBLE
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

    private fun openImagePicker() {
        try {
            attachmentPath = "Yes"
            val intent: Intent
            // SDK_INT above 32 means API 33 or later, where MediaStore.ACTION_PICK_IMAGES is
            // available. Older versions fall back to ACTION_PICK.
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
                // The photo picker also accepts video MIME types, so the same action serves video
                // once the type below is set.
                intent = Intent(MediaStore.ACTION_PICK_IMAGES)
            } else intent = Intent(Intent.ACTION_PICK)
            intent.type = "video/*"
            startActivityForResult(intent, 1002)
        } catch (e: Exception) {
        }
    }


    private fun removeMessageListener() {
        try {
            // Any exception from the socket handler is ignored, so a failed switch leaves the
            // previous listener in place.
            SocketHandler.getInstance().setListener(listener)
        } catch (e: Exception) {
        }
    }

    private fun showMessageInfoPopup(
        context: Context,
        id: String, userId: String, position: Int, msgContent: String, messageValue:String,Msk:String, messageType: String
    ) {
        // Each listener below gets the dialog so it can dismiss it. position identifies the tapped
        // row.
        val dialog = Dialog(requireActivity())
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature must come before setContentView, or Android throws at runtime.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_messageinfo)

        val messageinfo = dialog.findViewById<TextView>(R.id.tvMessageInfo)
        val delete = dialog.findViewById<TextView>(R.id.tvDeleteMessage)
        val edit = dialog.findViewById<TextView>(R.id.tvMessageEdit)
        val reply = dialog.findViewById<TextView>(R.id.tvMessageReply)
         edit.setOnClickListener { view ->
             editMessageAt(dialog, position, view) }
        reply.setOnClickListener { view ->
             onBlockedMessageClick(dialog,msgContent, position, view) }
        messageinfo.setOnClickListener { view ->
             openMessageInfo(dialog,messageType,msgContent,messageValue,Msk, id, userId, view) }
        delete.setOnClickListener { view ->
             showDeleteOptions(dialog, messageType,msgContent, id, userId, position,messageValue,Msk, view)
        }
        val win = dialog.window
        // The layout is set after the content so that the popup spans the full width but only as
        // high as its content.
        win!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()

    }

    private fun showClearChatDialog() {
        // Clearing is offered only when a thread exists and at least one message is loaded. Both
        // other cases show the same notice.
        if (threadId != null) {
            if (messageList.size>0) {
                val dialog = AlertDialog.Builder(getMContext())
                dialog.setTitle(getMContext().resources.getString(R.string.clearchat))
                dialog.setMessage(getMContext().resources.getString(R.string.clearChatMsg))
                dialog.setPositiveButton("Clear chat") { _, _ ->
                    deleteThreadConfirm()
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

    companion object {
        // Request code for the image picker
        private val RESULT_LOAD_IMG = 1001
    }

}
