package com.torvino.view.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import entity.ChatMessage
import com.torvino.database.AppDb

import app.databinding.FragmentMessagesBinding

import java.io.File

import item.MessageItem
import forward.ForwardMessage

import response.GroupUpdateResponse

import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.chat.util.ChatUtils

import app.chat.adapters.ChatMessageAdapter

import app.chat.sync.GroupEventHandler

import app.socket.callback.OnlineUsersListCallback
import app.socket.callback.CreateGroupCallBack
import app.socket.callback.LiveKitTokenCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.RemoveAdminCallBack

import com.torvino.R

import listener.ChatEventListener

import base.BaseFragment

class MessagesFragment : BaseFragment(), ChatEventListener {
    private var _binding: FragmentMessagesBinding? = null
    private var threadId: String? = null
    private var messageList: MutableList<MessageItem> = mutableListOf()
    private var listener: ChatEventListener? = null
    private var displayName: String? = null
    private var isMuted: Boolean? = false
    private var currentMode = 0
    private var defaultMode: Int = 0
    private var attachmentPath: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private val blockedStatus: MutableLiveData<Boolean> = MutableLiveData()
    private lateinit var mAdaptermessage: ChatMessageAdapter
    private var isBlocked: Boolean? = null
    private var isGroup: Boolean? = null
    private var currentUserPhone: String? = null
    private var mediaDir: File? = null
    private var canSend: Boolean = true
    private var canDelete: Boolean = true
    private val binding get() = _binding!!
    private var messageReceiver: BroadcastReceiver? = null
    var forwardMessages: List<ForwardMessage> = emptyList()

    private val focusRunnable = Runnable {
    }
    lateinit var notificationManager: NotificationManager

    companion object

    private fun deleteMessageAt(
        fragment: MessagesFragment,
        position: Int,
        selectedMessageId: String,
        dialogInterface: DialogInterface?,
        which: Int
    ) {
        try {
            // If more than one message is left, only the row goes. Otherwise the else branch
            // resets the thread through GroupEventHandler and reloads it from the database.
            if (fragment.messageList.size > 1) {
                fragment.messageList.removeAt(position)
                fragment.mAdaptermessage.notifyItemRemoved(position)
                // Rows from position to the end shift up by one, so they are rebound to pick up
                // their new positions.
                fragment.mAdaptermessage.notifyItemRangeChanged(
                    position,
                    fragment.messageList.size
                )
                val database = AppDb.getInstance(fragment.requireActivity())!!
                val messageDao = database.messageDao()
                messageDao.deleteById(selectedMessageId)
                val db = AppDb.getInstance(fragment.requireActivity())!!
                // The last id is read after deleteById, so the thread's last message becomes
                // whatever is newest once the row is gone.
                val messageLastId = db.messageDao().getLastMessageId(fragment.threadId.toString())
                val dbLastUpdateUpdate = AppDb.getInstance(fragment.requireActivity())!!
                dbLastUpdateUpdate.threadDao().updateLastMessage(
                    messageLastId,
                    fragment.threadId.toString()
                )
            } else {
                // last message of the thread: the whole thread is cleared
                GroupEventHandler.updateThreadState(fragment.requireActivity(), fragment.threadId!!)
                // The reload rebuilds the adapter from what the database now holds for the thread.
                fragment.loadMessages(fragment.threadId)
            }
        } catch (e: Exception) {
        }
    }

    private fun ignoreDialog(dialogInterface: DialogInterface?, which: Int) {}

    private fun retryDeleteDialog(
        fragment: MessagesFragment,
        selectedMessageId: String,
        position: Int,
        dialogInterface: DialogInterface?,
        which: Int
    ) {
        // canDelete lets only one delete request through per second. It is cleared before the
        // network check and set back 1000 ms later on the main looper, whatever branch ran.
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


    private fun retryMessageDialog(
        fragment: MessagesFragment,
        selectedMessageId: String,
        position: Int,
        dialogInterface: DialogInterface?,
        which: Int
    ) {
        // This shares the canDelete flag with retryDeleteDialog, so a tap on either one blocks
        // both for 1000 ms.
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
            handler.postDelayed({ enableRetry(fragment) }, 1000L)
        }
    }

    override fun onTypingCallback(callBack: OnlineUsersListCallback) {

    }

    override fun onRefreshCallback(callBack: CreateGroupCallBack) {

    }

    private fun onInviteClick(fragment: MessagesFragment, it: View) {
        // The admin block flag is stored as a string. Only "true" (any case) counts, and a missing
        // key falls back to "", which reads as not blocked.
        if (SharedPrefs(fragment.getMContext()).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = fragment.getString(R.string.you_have_been_blocked_by_admin)
            fragment.showInfoDialog(message)
        } else {
            // isBlocked is nullable. Only an explicit false opens the action, and null is handled
            // like blocked by showing the unblock dialog.
            if (fragment.isBlocked == false) {
                fragment.setupClickListeners()
            } else {
                fragment.showUnblockDialog("")
            }
        }
    }

    override fun onUserCallback(callBack: LiveKitTokenCallBack) {

    }

    private fun onCancelClick(fragment: MessagesFragment, it: View) {
        fragment.toggleInputMode()
    }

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

    private fun enableRetry(fragment: MessagesFragment) {
        fragment.canDelete = true
    }

    private fun enableSend(fragment: MessagesFragment) {
        fragment.canSend = true
    }

    private fun enableDelete(fragment: MessagesFragment) {
        fragment.canDelete = true
    }

    private fun onReplyClick(fragment: MessagesFragment, it: View) {
        try {
            // ignores repeated taps until the send button is re-enabled
            if (fragment.canSend) {
                // canSend is cleared before any check, so repeated taps within 1000 ms do nothing
                // even when the admin-block or unblock dialog is shown.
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

    private fun onMenuClick(fragment: MessagesFragment, it: View) {
        if (SharedPrefs(fragment.getMContext()).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = fragment.getString(R.string.you_have_been_blocked_by_admin)
            fragment.showInfoDialog(message)
        } else {
            val viewToAnchor: View = fragment.requireActivity().findViewById(R.id.menu_iv)
            fragment.showOptionsMenu(viewToAnchor)
        }
    }

    private fun onMediaPicked(fragment: MessagesFragment, result: ActivityResult) {
        // appState is written before the result code is checked, so a cancelled pick records it
        // too.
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
                // filePath is null when the expected extra is missing from the result.
                fragment.openSendMedia(fragment.currentUserPhone, filePath)
            } catch (_: Exception) {
            }
        }
    }

    @SuppressLint("SuspiciousIndentation", "NewApi")
    private fun loadMessages(receiverId: String?) {
        binding.messageEditText.isCursorVisible = true
        // Focus is requested 100 ms later, once the input has been laid out.
        Handler(Looper.getMainLooper()).postDelayed({ focusInput(this@MessagesFragment) }, 100)
        try {
            val db = AppDb.getInstance(requireActivity())!!
            val messageTableDao = db.messageDao()
            val messageTables: List<MessageItem> = messageTableDao.getMessages(receiverId.toString())
            if (messageTables.isNotEmpty() || messageTables != null) {
                // The old list is emptied, then replaced by the query result. The adapter is
                // rebuilt on that same list, so later removals on messageList reach the adapter's
                // data.
                messageList.clear()
                messageList = messageTables as MutableList<MessageItem>
                binding.rvChat.setHasFixedSize(true)
                binding.rvChat.isNestedScrollingEnabled = false
                binding.rvChat.layoutManager = LinearLayoutManager(requireActivity())
                mAdaptermessage = ChatMessageAdapter(
                    requireActivity(), messageList, this,
                    false
                )
                binding.rvChat.adapter = mAdaptermessage
                // Opens the chat at the newest message, the last index of the list.
                binding.rvChat.scrollToPosition(messageTables.size - 1)
                // While messages are waiting to be forwarded, the input controls are hidden and
                // the adapter goes into selection mode.
                if (forwardMessages.size > 0) {
                    showEmptyState()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun showEmptyState() {
        binding.callIv.visibility = View.GONE
        binding.menuIv.visibility = View.GONE
        binding.messageContainer.visibility = View.GONE
        binding.sendMicBtn.visibility = View.GONE
        binding.layoutGroupUser.visibility = View.GONE
        binding.layoutUnauthorisedUser.visibility = View.GONE
        binding.layoutForward.visibility = View.VISIBLE
        // mAdaptermessage is lateinit, so this may only run after loadMessages has built the
        // adapter.
        mAdaptermessage.isSelectionMode = true
    }


    override fun onIncomingMessage(response: RemoveAdminCallBack) {
        // The handlers touch views, so the work is moved to the UI thread. requireActivity throws
        // if the fragment is no longer attached.
        requireActivity().runOnUiThread {
            handleDeliveryResponse(this@MessagesFragment, response)
        }

    }

    override fun onMessageUpdate(response: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            handleAckResponse(this@MessagesFragment, response)
        }
    }

    @SuppressLint("NewApi")
    override fun onGroupUpdateResponse(response: GroupUpdateResponse) {
        requireActivity().runOnUiThread {
            onResponseReceived(this@MessagesFragment, response)
        }
    }

    fun setTempFile(file: File?) {
        mediaDir = file
    }

    /**
     * isMuted records whether a typing=true status has been sent. true is sent once on the first
     * non-empty text, and false once when the text becomes empty again.
     */
    fun setTypingState(msg: String) {
        if (msg.isEmpty()) {
            // isMuted starts as false and is only ever set to true or false here, so the !! never
            // sees null.
            if (isMuted!!) {
                stopTypingTimer()
                sendTypingStatus(false)
                blockedStatus.value = false
            }
            isMuted = false
        } else {
            if (!isMuted!!) {
                blockedStatus.value = true
                sendTypingStatus(true)
                isMuted = true
                handler.postDelayed(focusRunnable, 3000)
            }
        }
    }

    override fun onScrollRequest(position: Int) {
        scrollToPosition(position)
    }

    fun scrollToPosition(position: Int) {
        try {
            // Posting on the RecyclerView's queue delays the scroll 200 ms, so it runs after
            // pending layout.
            binding.rvChat.postDelayed({ applyScrollPosition(this, position) }, 200)
        }catch (e: java.lang.Exception){
        }

    }

    fun showMessageMenu(mContext: Context, messageTable: ChatMessage, position: Int) {
        if (SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
            val message = getString(R.string.you_have_been_blocked_by_admin)
            showInfoDialog(message)
        } else {
            val db = AppDb.getInstance(mContext)!!
            // Whether the thread is a group is read from the database each time the menu opens.
            val isGroup = db.threadDao().isGroupThread(threadId.toString())
            if (isGroup) {
                // In groups, the sender gets the full info popup with the message fields, all of
                // which must be non-null. Other members only get reply and delete.
                if (SharedPrefs(mContext).getString("user_id", "") == messageTable.senderId ) {
                    showMessageInfoPopup(
                        requireActivity(),
                        messageTable.messageId!!,
                        messageTable.senderId!!,
                        position,
                        messageTable.threadId!!,
                        messageTable.message!!,
                        messageTable.messageStatus!!,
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
                        onMessageOptionClick(
                            dialog,
                            messageTable,
                            this@MessagesFragment,
                            position,
                            it
                        )
                    }
                    tvDeleteMessage.setOnClickListener {
                        showDeleteMessageDialog(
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
                    onReplyClicked(dialog, this, position, it)
                }
                tvMessageReply.setOnClickListener {
                    onBlockActionClicked(dialog, messageTable, this, position, it)

                }
                // In one-to-one chats, only the sender sees message info, and only the sender can
                // edit.
                if (SharedPrefs(mContext).getString("user_id", "") == messageTable.senderId  ) {
                    tvMessageInfo.visibility = View.VISIBLE
                    if (messageTable.messageType == "TEXT") {
                        tvMessageCopy.visibility = View.VISIBLE
                        // Editing is offered for the sender's own TEXT messages created within the
                        // last 24 hours. createdAt must hold a numeric string, or toLong throws.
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
                    // For messages from others, copy appears only on TEXT messages, and info and
                    // edit stay hidden.
                    if (messageTable.messageType == "TEXT") {
                        tvMessageCopy.visibility = View.VISIBLE
                    } else {
                        tvMessageCopy.visibility = View.GONE
                    }
                    tvMessageInfo.visibility = View.GONE
                    tvMessageEdit.visibility = View.GONE
                }
                tvMessageforward.setOnClickListener { onInfoDialogOk(dialog, this, it) }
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

    override fun onMessageSent(response: String?, message: String?) {
        // A non-zero result from checkNetwork means a connection is available. message must not be
        // null on this path.
        if (NetworkUtils.checkNetwork(requireActivity()) != 0) {
            showUnblockDialog(message!!)
        } else {
            showToast(resources.getString(R.string.alert_internet))
        }
    }


    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()
        // messageReceiver must be assigned before the first onResume. The broadcasts are local to
        // the app.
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
        // The message listener is removed on every resume.
        removeMessageListener()
        setInputMode(defaultMode)
        if (!SharedPrefs(getMContext()).getString(
                "isBlockedByAdmin",
                ""
            ).toBoolean()
        ) {
            // Status views are switched only for one-to-one chats when the user is not
            // admin-blocked. An isGroup of null skips this block.
            if (isGroup == false) {
                // The online name and status are shown only when the contact is not blocked and a
                // network is available. The early return keeps the blocked layout below from
                // overriding them.
                if (isBlocked == false && NetworkUtils.checkNetwork(requireActivity()) != 0) {
                    updateChatStatusView()
                    binding.blockDisplayNameTv.visibility = View.GONE
                    binding.onlineDisplayNameTv.visibility = View.VISIBLE
                    binding.onlineStatusTv.visibility = View.VISIBLE
                    return
                }
                // A blocked contact, an unknown block state or no network falls through to the
                // plain name with no online status.
                binding.blockDisplayNameTv.text = displayName
                binding.blockDisplayNameTv.visibility = View.VISIBLE
                binding.onlineDisplayNameTv.visibility = View.GONE
                binding.onlineStatusTv.visibility = View.GONE
            }
        }
    }


    override fun onDestroy() {
        // The attachmentPath value "Yes" marks that the app was left for an attachment, so
        // appState is reset before the fragment goes away.
        if (attachmentPath == "Yes") {
            SharedPrefs(requireActivity()).putString(
                "appState",
                "outOfTheApp"
            )
        }
        // This undoes the registrations made in onResume. requireActivity throws if the fragment
        // is already detached at this point.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(messageReceiver!!)
        super.onDestroy()
    }



    fun getReceiverId(): String? {
        return threadId
    }

    fun getBlocked(): Boolean? {

        return isGroup
    }

}
