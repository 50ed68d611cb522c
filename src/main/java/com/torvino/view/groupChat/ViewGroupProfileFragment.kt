/*
 * Shows the profile screen of one group chat and lets the user manage that group. Thread id and
 * display values come from the fragment arguments, while the title, icon, participants and shared
 * media are read from the local AppDb. User actions (exit, add participants, change subject, admin
 * changes, removing a member) are either screen navigations or socket requests built on the same
 * payload type. The fragment registers itself as the SocketHandler listener, so group events
 * arrive in its callbacks. Most callbacks update AppDb, store a GROUP_EVENT ChatMessage, reload
 * the participant list when the event is for this thread, and acknowledge the event as DELIVER to
 * its sender.
 */
package com.torvino.view.groupChat

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.adapters.AttachmentAdapter2
import app.chat.adapters.GroupParticipantAdapter
import base.BaseFragment
import app.socket.callback.AddParticipantsCallBack
import app.socket.callback.BlockUserCallBack
import app.socket.callback.CreateGroupCallBack
import app.socket.callback.IsOnlineCallBack
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.LiveKitTokenCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.MakeCallCallBack
import app.socket.callback.OnlineUsersListCallback
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack
import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.socket.callBack.UsersItemAdmin
import com.torvino.socket.callBack.UsersItemList
import com.torvino.socket.callBack.UsersItemRemove
import com.torvino.socket.callBack.UsersItems
import com.torvino.socket.response.AllParticipantsItem
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.databinding.FragmentGroupProfileBinding
import app.dialogs.MessageDialog
import com.kdownloader.KDownloader as MediaDownloader
import entity.ChatMessage
import entity.ContactEntity2 as ParticipantEntity
import entity.ThreadEntity
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import json.JsonMapper
import listener.ChatEventListener
import listeners.ActionListener
import relation.GroupMemberEntity
import org.json.JSONObject
import request.AckRequest
import app.socket.payload.GroupUsersPayload as LeaveUserRequest
import contacts.ContactNameResolver
import app.message.response.IncomingMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseGroupParticipants
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.message.response.TypingMessage
import app.socket2.SocketHandler
import app.chat.util.AppConfig
import app.chat.util.ChatUtils
import app.chat.util.TimeFormatter as DateUtils
import app.chat.util.MessageSender
import app.chat.util.SharedPrefs

/**
 * Receives socket events through ChatEventListener and participant row taps through
 * ActionListener; GroupParticipantAdapter and AttachmentAdapter2 get this fragment as their
 * listener.
 */
class ViewGroupProfileFragment : BaseFragment(), ChatEventListener, ActionListener {

    /**
     * Backing field for the view binding, assigned in onCreateView; binding reads it with !!, so
     * any view access before inflation throws.
     */
    private var _binding: FragmentGroupProfileBinding? = null
    private val binding get() = _binding!!
    /**
     * Set from the inflater's context in onCreateView and reused for SharedPrefs, Glide and AppDb
     * calls, including inside socket callbacks.
     */
    lateinit var mContext: Context
    /**
     * Holds this fragment once onCreateView runs; registerSocketListener hands this value to
     * SocketHandler, so calling it earlier would register null.
     */
    private var listener: ChatEventListener? = null
    /**
     * Read only by onJoinRoomResponse, which passes it to GroupEventHandler.handleCallStatus.
     */
    lateinit var notificationManager: NotificationManager
    /**
     * Obtained from the AppController application object in onViewCreated and passed to
     * GroupEventHandler.processDeliveryOnce when a file event arrives.
     */
    private lateinit var kDownloader: MediaDownloader

    /**
     * Values copied from the arguments in onViewCreated; groupName only appears in the exit and
     * remove confirmation texts, while the toolbar title comes from AppDb instead.
     */
    private var groupName: String? = null
    private var number: String = ""

    private var lastSeen: String? = null
    private var about: String? = null
    /**
     * Argument keys for the display values; the thread id is read everywhere with the literal key
     * "threadid", and screens opened from here receive it under "threadId".
     */
    private val KEY_NUMBER = "number"
    private val KEY_NAME = "name"
    private val KEY_LAST_SEEN = "lastseen"
    private val KEY_ABOUT = "about"

    /**
     * Shared scratch list for outgoing payloads: every request method clears it and adds exactly
     * one user id before building its request.
     */
    private val participantIds = ArrayList<String>()

    // Guards against repeated taps while a socket request is being sent
    private var canMakeAdminAction = true
    /**
     * Each flag is set to false when its request is sent and back to true by a main-looper Handler
     * 1000 ms later, so further taps within that second do nothing.
     */
    private var canRemoveUserAction = true
    private var canExitGroup = true


    /**
     * Inflates the binding, fetches the system NotificationManager, stores this fragment as the
     * socket listener and passes "Yes" to AppConfig.setForGroup before returning the root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        mContext = inflater.context
        _binding = FragmentGroupProfileBinding.inflate(inflater, container, false)
        notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Must be assigned before onViewCreated calls registerSocketListener, otherwise
        // SocketHandler would receive null.
        listener = this

        AppConfig.setForGroup("Yes")

        return binding.root
    }

    /**
     * Wires the screen in order: downloader, back navigation, socket listener, overflow menu,
     * argument values, participant and media lists, group icon, header text, then the add, exit
     * and delete actions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Casts the application to AppController; a different application class would throw
        // ClassCastException here.
        kDownloader = (requireActivity().applicationContext as AppController).getDownloader()

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // From here on socket events for any thread are delivered to this fragment's callbacks;
        // each callback filters by thread id where it matters.
        registerSocketListener()

        binding.menuGroupIcon.setOnClickListener {

            // The flag is stored as a string and converted with toBoolean, which is true only for
            // "true" in any letter case; the default "" gives false, so a missing value counts as
            // not blocked.
            if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {
                // The anchor is looked up in the activity's view hierarchy by R.id.menu_groupiv,
                // not in this fragment's binding.
                val anchor = requireActivity().findViewById<View>(R.id.menu_groupiv)

                val popup = PopupMenu(requireContext(), anchor)
                popup.menuInflater.inflate(R.menu.menu_group_profile_option, popup.menu)


                // Returns true for every item, so any click is consumed; ids other than the two
                // handled ones do nothing.
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.menu_add_participants -> openAddParticipants()
                        R.id.menu_change_group_subject -> openChangeSubject()
                    }
                    true
                }

                popup.show()
            } else {
                showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
            }
        }

        // The argument-driven setup runs only while the fragment has a context.
        if (context != null) {
            groupName = requireArguments().getString(KEY_NAME)
            // toString turns a missing number argument into the text "null" instead of leaving it
            // null.
            number = requireArguments().getString(KEY_NUMBER).toString()
            lastSeen = requireArguments().getString(KEY_LAST_SEEN)
            about = requireArguments().getString(KEY_ABOUT)
            // Both loaders read the "threadid" argument and write into the binding, so they need
            // the view to exist.
            loadParticipants()
            loadSharedItems()

// Group icon path stored for this thread

            val urlString = ChatUtils.AppSessionAccess.imagePath +
                    ContactNameResolver.resolve(AppDb.getInstance(requireActivity())!!.chatDao().getGroupIcon(requireArguments().getString("threadid").toString()))


            // The icon request carries the app's User-Agent header; the URL above is the image
            // path prefix joined with the resolved icon name stored for the thread.
            val customHeaders = LazyHeaders.Builder()
                .addHeader("User-Agent", ConstentKeys.userAgent)
                .build()

// Create a GlideUrl object with the image URL and custom headers
            val glideUrl = GlideUrl(urlString, customHeaders)

            // Placeholder and error both use the default group drawable, so a missing or failed
            // icon still shows something; DiskCacheStrategy.ALL keeps both the original and the
            // circle-cropped result on disk.
            Glide.with(mContext)
                .load(glideUrl)
                .placeholder(R.drawable.ic_group_white_24dp)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_group_white_24dp)
                .into(binding.profilePhoto)

            // Opens the icon viewer, passing the thread id under the camel-case key "threadId".
            binding.profilePhoto.setOnClickListener {

                val bun = Bundle()
                bun.putString("threadId", requireArguments().getString("threadid"))

                Navigation.findNavController(requireView())
                    .navigate(R.id.action_viewgroupprofile_to_viewGroupIconFragment, bun)
            }

            // Opens the document list screen for the same thread, again keyed "threadId".
            binding.imageView2.setOnClickListener {
                val bun2 = Bundle()
                bun2.putString("threadId", requireArguments().getString("threadid"))

                Navigation.findNavController(requireView())
                    .navigate(R.id.action_viewgroupprofile_to_viewdocListFragment, bun2)
            }
        }

        // Any exception here, such as a null AppDb instance hitting !!, is swallowed and leaves
        // the toolbar and header texts unset.
        try {

            // The title comes from the stored group name rather than the name argument, so it
            // reflects subject changes already saved by onGroupUpdated.
            val groupTitle =
                AppDb.getInstance(requireActivity())!!.chatDao().getGroupName(requireArguments().getString("threadid").toString())

            binding.toolbar.title = groupTitle

            binding.numberText.setText(ContactNameResolver.resolve(number))

            // loadParticipants has already written the participant count into this view, so this
            // assignment replaces it with the lastSeen argument.
            binding.statusTimestamp.text = lastSeen

            // set about here
            binding.statusText.text = if (!about.isNullOrEmpty()) about else "Hey! I am using Example Chat"
        } catch (e: Exception) {
        }

// Adding the participant
        binding.addParticipantsLayout.setOnClickListener {
            // Passes false to userDao().updateSelectedUserstatus before navigating, so the
            // add-participants screen starts from that stored state.
            if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {
                AppDb.getInstance(requireActivity())!!.userDao().updateSelectedUserstatus(false)
                val bun = Bundle()
                bun.putString("threadId", requireArguments().getString("threadid"))

                Navigation.findNavController(requireView())
                    .navigate(R.id.action_viewprofilefragment_to_addparticipantsGroupFragment, bun)
            } else {
                showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
            }
        }

// Exiting the Group
        binding.exitGroupLayout.setOnClickListener {

            // Blocked users get the error dialog instead of the confirmation.
            if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {

                val alert = AlertDialog.Builder(requireActivity())
                // Example: with groupName "Team" the message reads Exit "Team" group?; a null name
                // prints as "null".
                alert.setMessage("Exit \"" + groupName + "\" group?")
                alert.setPositiveButton("Exit") { dialogInterface, which ->
                    if (canExitGroup) {
                        // Clearing the flag first means a second positive press inside the 1000 ms
                        // window sends no extra LEAVE_USER request.
                        canExitGroup = false
                        // Makes this fragment the socket listener again right before sending, so
                        // the leave reply is delivered to onLeaveUserResponse here.
                        registerSocketListener()
                        leaveGroup()
                        // Reopens the guard after one second regardless of whether the server has
                        // answered.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                canExitGroup = true
                            }, 1000
                        )
                    }
                }

                alert.setNegativeButton("Cancel") { dialogInterface, i ->
                    // close dialog

                }

                // Not cancelable, so the dialog closes only through Exit or Cancel.
                val confirm: AlertDialog = alert.create()
                confirm.setCancelable(false)
                confirm.show()
            }else {
                showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
            }

        }


// Deleting the Specific Group
        binding.deleteGroupLayout.setOnClickListener {
            // Same block check as the other actions; deleting is offered by loadParticipants only
            // after the user has left the group.
            if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {
                val alert = AlertDialog.Builder(requireActivity())
                alert.setTitle(resources.getString(R.string.deletegroupThread))
                alert.setMessage(resources.getString(R.string.clearChatMsg))
                // Deletes the thread from the local database only, with no socket request, then
                // navigates to the main screen.
                alert.setPositiveButton("Delete group") { dialogInterface, i ->
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .deleteThread(requireArguments().getString("threadid").toString())
                    Navigation.findNavController(requireView())
                        .navigate(R.id.action_viewgroupprofile_to_mainfragment)
                }
                alert.setNegativeButton("Cancel") { dialogInterface, i ->
                    // close dialog

                }
                val confirm: AlertDialog = alert.create()
                confirm.setCancelable(false)
                confirm.show()
            }else {
                showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
            }

        }
    }


    /**
     * Same steps as the add-participants row click, reached from the overflow menu.
     */
    private fun openAddParticipants() {
        if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {
            AppDb.getInstance(requireActivity())!!.userDao().updateSelectedUserstatus(false)
            val bun = Bundle()
            bun.putString("threadId", requireArguments().getString("threadid"))
            Navigation.findNavController(requireView())
                .navigate(R.id.action_viewprofilefragment_to_addparticipantsGroupFragment, bun)
        } else {
            showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
        }
    }

    /**
     * Passes the current toolbar title as "subject" so the subject screen can start from the
     * displayed name.
     */
    private fun openChangeSubject() {
        if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {
            val bun = Bundle()
            bun.putString("threadId", requireArguments().getString("threadid"))
            bun.putString(
                "subject", binding.toolbar.title.toString()
            )
            Navigation.findNavController(requireView())
                .navigate(R.id.action_viewprofilefragment_to_changeGroupSubjectFragment, bun)
        } else {
            showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
        }
    }

    /**
     * SocketHandler keeps the listener it is given, so calling this routes later socket callbacks
     * to this fragment.
     */
    private fun registerSocketListener() {
        SocketHandler.getInstance().setListener(listener)
    }

    /**
     * Sends LEAVE_USER with the user's own id as the only participant; the screen changes only
     * when onLeaveUserResponse arrives, and nothing is sent or retried when the socket is
     * disconnected.
     */
    private fun leaveGroup() {
        participantIds.clear()
        participantIds.add(SharedPrefs(requireActivity()).get("user_id", "").toString())
        val fetchChatRequest =
            LeaveUserRequest().apply {
                // Every request gets a fresh id from generateUuid; the logged payload below
                // includes it.
                id = ChatUtils.AppSessionAccess.generateUuid()
                userId = SharedPrefs(requireActivity()).get("user_id", "")
                participants = participantIds
                threadId = requireArguments().getString("threadid")
            }

        MessageSender.log("Exit Group --- $fetchChatRequest")

        // Without a connection the request is dropped silently.
        if (SocketHandler.getInstance().isConnected()) {
            val jsonObject: JSONObject = JsonMapper.toJson(fetchChatRequest)
            SocketHandler.getInstance().leaveUser("LEAVE_USER", jsonObject)
        }
    }

    /**
     * Same payload shape as leaveGroup but the target is another member; toString turns a null
     * participant id into the text "null".
     */
    private fun makeAdmin(participantId: String?, threadId: String?) {
        participantIds.clear()
        participantIds.add(participantId.toString())
        val fetchChatRequest =
            LeaveUserRequest().apply {
                id = ChatUtils.AppSessionAccess.generateUuid()
                userId = SharedPrefs(requireActivity()).get("user_id", "")
                participants = participantIds
                this.threadId = threadId
            }
        // Sent under the event name "MAKE_ADMIN"; the reply comes back through
        // onMakeAdminResponse.
        if (SocketHandler.getInstance().isConnected()) {
            val jsonObject: JSONObject = JsonMapper.toJson(fetchChatRequest)
            SocketHandler.getInstance().makeAdmin("MAKE_ADMIN", jsonObject)
        }
    }

    /**
     * Builds the same one-member payload and sends it as "REMOVE_ADMIN"; onRemoveAdminResponse
     * handles the reply.
     */
    private fun removeAdmin(participantId: String?, threadId: String?) {
        participantIds.clear()
        participantIds.add(participantId.toString())
        val fetchChatRequest =
            LeaveUserRequest().apply {
                id = ChatUtils.AppSessionAccess.generateUuid()
                userId = SharedPrefs(requireActivity()).get("user_id", "")
                participants = participantIds
                this.threadId = threadId

            }
        if (SocketHandler.getInstance().isConnected()) {
            val jsonObject: JSONObject = JsonMapper.toJson(fetchChatRequest)
            SocketHandler.getInstance().removeAdmin("REMOVE_ADMIN", jsonObject)
        }
    }

    /**
     * Builds the same one-member payload and sends it as "REMOVE_GROUP_USER";
     * onRemoveGroupUserResponse handles the reply.
     */
    private fun removeUserFromGroup(participantId: String?, threadId: String?) {
        participantIds.clear()
        participantIds.add(participantId.toString())
        val fetchChatRequest =
            LeaveUserRequest().apply {
                id = ChatUtils.AppSessionAccess.generateUuid()
                userId = SharedPrefs(requireActivity()).get("user_id", "")
                participants = participantIds
                this.threadId = threadId
            }
        if (SocketHandler.getInstance().isConnected()) {
            val jsonObject: JSONObject = JsonMapper.toJson(fetchChatRequest)
            SocketHandler.getInstance().removeGroupUser("REMOVE_GROUP_USER", jsonObject)
        }
    }

    /**
     * Builds the per-member popup from R.layout.popup_groupaction with a label naming the member,
     * an admin toggle and a remove action, each guarded against repeated taps.
     */
    private fun showGroupActionDialog(
        participantId: String?,
        threadId: String?,
        participantName: String?,
        isAdmin: Boolean?
    ) {

        val dialog = Dialog(requireActivity())
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_groupaction)

        val mMessageUserName = dialog.findViewById<TextView>(R.id.tv_message_user)
        val mTvUserAdmin = dialog.findViewById<TextView>(R.id.tv_makegroup_admin)
        val mTvRemoveUser = dialog.findViewById<TextView>(R.id.tv_remove_user)

        // Example: isAdmin true shows "Dismiss as admin", while false or null shows "Make group
        // admin".
        mTvUserAdmin.text = if (isAdmin == true) "Dismiss as admin" else "Make group admin"
        mMessageUserName.text = "Message " + participantName
        mTvRemoveUser.text = "Remove $participantName"
        mTvUserAdmin.setOnClickListener {
            // The popup closes at once; whether a request is sent depends on the guard flag.
            dialog.dismiss()

            if (canMakeAdminAction) {
                canMakeAdminAction = false

                registerSocketListener()
                // Only an explicit false sends MAKE_ADMIN; true and null both take the
                // REMOVE_ADMIN branch.
                if (isAdmin == false) {
                    makeAdmin(participantId, threadId)
                } else {
                    removeAdmin(participantId, threadId)
                }


                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        canMakeAdminAction = true
                    }, 1000
                )

            }
        }

        // Removal asks for confirmation first; the guard is checked only when OK is pressed, not
        // when the popup item is tapped.
        mTvRemoveUser.setOnClickListener {
            dialog.dismiss()
            val alert = AlertDialog.Builder(requireActivity())
            // Example: member "N1" in group "Team" gives Remove N1 from "Team" Group.
            alert.setMessage("Remove $participantName from \"$groupName\" Group.")
            alert.setPositiveButton("OK") { dialogInterface, which ->

                if (canRemoveUserAction) {
                    canRemoveUserAction = false

                    registerSocketListener()
                    removeUserFromGroup(participantId, threadId)

                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            canRemoveUserAction = true
                        }, 1000
                    )

                }
            }
            alert.setNegativeButton("Cancel") { dialogInterface, i ->
                // close dialog

            }
            val confirm: AlertDialog = alert.create()
            confirm.setCancelable(false)
            confirm.show()
        }

        // Widens the dialog to the full screen width after content is set; the height follows the
        // layout.
        val window = dialog.window
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * These events need no handling on this screen, so the overrides are empty.
     */
    override fun onBlockUser(callBack: BlockUserCallBack) {

    }

    override fun onAddParticipants(callBack: AddParticipantsCallBack) {

    }

    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) {

    }

    /**
     * Handles an admin-granted event: for a locally known thread it marks every listed user as
     * admin, stores a notice if the current user is among them, reloads the list for this thread
     * and acknowledges the event. Activity.runOnUiThread runs the block immediately only on the
     * main thread; from another thread it is queued, and then the surrounding try no longer covers
     * it.
     */
    @SuppressLint("NewApi")
    override fun onAdminMade(callBack: MakeAdminCallBack) {
        try {
            requireActivity().runOnUiThread {

                // Events for threads not stored locally are ignored completely, including the
                // acknowledgement.
                val threadExists: Boolean =
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .threadExists(callBack.threadId.toString())

                if (threadExists) {

                    // A null users list throws on !! inside the UI block.
                    val list: List<UsersItemAdmin?> = callBack.users!!
                    val sb = StringBuilder()
                    for (i in list.indices) {
                        // The value userDao().getLastSeen returns for the phone number serves as
                        // the display name; when it is null, ContactNameResolver.resolve of the
                        // number is used instead.
                        val contactName: String? =
                            AppDb.getInstance(requireContext())!!.userDao()
                                .getLastSeen(callBack.users[i]!!.phoneNumber.toString())

                        // Compared as strings, so a null user id becomes "null" and never matches
                        // a stored id.
                        if (callBack.users[i]!!.id.toString() == SharedPrefs(requireActivity()).get("user_id", "")) {

                            // The event's own message id becomes the thread's last message id and
                            // the id of the stored notice.
                            val msgId = callBack.messageId.toString()
                            AppDb.getInstance(requireActivity())!!.chatDao()
                                .updateLastMessageId(msgId, callBack.threadId.toString())

                            val message_entity = ChatMessage()
                            message_entity.messageId = msgId
                            message_entity.message = "You are now an admin"
                            message_entity.createdAt = callBack.createdAt.toString()
                            message_entity.thumbnail = ""
                            message_entity.threadId = callBack.threadId
                            message_entity.senderId = callBack.senderId.toString()
                            message_entity.messageType = "GROUP_EVENT"

                            AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

                            val messageDao = AppDb.getInstance(mContext)?.messageDao()
                            if (messageDao != null) {
                                // A date header is attached only when getMessagesByDate finds no
                                // message for this thread under today's date; createdAt must be
                                // numeric milliseconds, otherwise toLong throws.
                                if (messageDao.getMessagesByDate(
                                        callBack.threadId.toString(),
                                        DateUtils.getCurrentDate().toString()
                                    ).isEmpty()
                                ) {
                                    val formatted_date =
                                        DateUtils.formatDate(callBack.createdAt!!.toLong())
                                    message_entity.dateHeader = formatted_date
                                }
                            } else {
                                val formatted_date =
                                    DateUtils.formatDate(callBack.createdAt!!.toLong())
                                message_entity.dateHeader = formatted_date
                            }
                            AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)
                        }

                        if (contactName == null) {
                            sb.append(" " + ContactNameResolver.resolve(callBack.users[i]!!.phoneNumber))
                        } else {
                            sb.append(" " + contactName)
                        }

                        // Runs for every listed user, not only the current one, keeping the stored
                        // admin flags in step with the event.
                        AppDb.getInstance(requireActivity())!!.chatDao()
                            .updateAdmin(true, callBack.threadId.toString(), callBack.users[i]!!.id.toString())
                    }

                    // Reloads only when the event belongs to the thread this screen shows; other
                    // threads are updated in the database alone.
                    if (requireArguments().getString("threadid") == callBack.threadId.toString()
                    ) {
                        loadParticipants()
                    }

                    // The acknowledgement names only the event's sender as receiver and carries
                    // status "DELIVER".
                    val seen = ArrayList<String>()
                    seen.clear()
                    seen.add(callBack.senderId.toString())
                    val ack = AckRequest()
                    ack.messageId = callBack.messageId.toString()
                    ack.status = "DELIVER"
                    ack.userId = SharedPrefs(mContext).get("user_id", "")
                    ack.receivers = seen
                    ack.threadId = callBack.threadId.toString()
                    MessageSender.log(ack)

                    // The acknowledgement is sent only while connected, but the local status
                    // update below runs either way, stamped with the current time in milliseconds
                    // as a string.
                    if (SocketHandler.getInstance().isConnected()) {
                        val jsonObject: JSONObject = JsonMapper.acknowledgementJson(ack)
                        SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", jsonObject)
                    }

                    AppDb.getInstance(mContext)!!.messageDao()
                        .updateStatus(
                            "DELIVER",
                            System.currentTimeMillis().toString(),
                            callBack.messageId.toString()
                        )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reply to this user's own MAKE_ADMIN request: marks each listed user as admin and reloads for
     * the matching thread, with no stored notice, acknowledgement or thread check.
     */
    @SuppressLint("NewApi")
    override fun onMakeAdminResponse(callBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            val list: List<UsersItemAdmin?> = callBack.users!!

            val sb = StringBuilder()

            for (i in list.indices) {
                var contactName: String? =
                    AppDb.getInstance(requireContext())!!.userDao()
                        .getLastSeen(callBack.users[i]!!.phoneNumber.toString())

                // Same name fallback as the event handlers: stored value first, resolved phone
                // number otherwise.
                if (contactName == null) {
                    contactName = ContactNameResolver.resolve(callBack.users[i]!!.phoneNumber)
                }
                sb.append(" " + contactName)

                AppDb.getInstance(requireActivity())!!.chatDao().updateAdmin(
                    true, callBack.threadId.toString(),
                    callBack.users[i]!!.id.toString()
                )
            }

            if (requireArguments().getString("threadid") == callBack.threadId.toString()) {
                loadParticipants()
            }
        }
    }

    /**
     * Reply to this user's own REMOVE_ADMIN request: clears the admin flag for each listed user
     * and reloads for the matching thread.
     */
    @SuppressLint("NewApi")
    override fun onRemoveAdminResponse(callBack: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            val list: List<UsersItemRemove?> = callBack.users!!

            val sb = StringBuilder()

            for (i in list.indices) {
                var contactName: String? =
                    AppDb.getInstance(requireContext())!!.userDao()
                        .getLastSeen(callBack.users[i]!!.phoneNumber.toString())

                if (contactName == null) {
                    contactName = ContactNameResolver.resolve(callBack.users[i]!!.phoneNumber)
                }
                sb.append(" " + contactName)

                AppDb.getInstance(requireActivity())!!.chatDao().updateAdmin(
                    false, callBack.threadId.toString(),
                    callBack.users[i]!!.id.toString()
                )
            }

            // "hide" is set whichever user lost admin; when the thread matches, loadParticipants
            // sets show or hide again from the user's own flag, as long as the list is not empty.
            AppConfig.setGroupAdminState("hide")

            if (requireArguments().getString("threadid") == callBack.threadId.toString()) loadParticipants()

        }
    }

    /**
     * Mirror of onAdminMade for admin removal: clears the flag for each listed user, stores "You
     * are no longer an admin" when the current user is listed, then reloads and acknowledges.
     * Unlike onAdminMade it does not check that the thread exists locally.
     */
    @SuppressLint("NewApi")
    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        try {
            requireActivity().runOnUiThread {
                val list: List<UsersItemRemove?> = response.users!!

                val sb = StringBuilder()

                for (i in list.indices) {
                    val contactName: String? =
                        AppDb.getInstance(requireContext())!!.userDao()
                            .getLastSeen(response.users[i]!!.phoneNumber.toString())

                    // Only the current user's own demotion produces a stored notice.
                    if (response.users[i]!!.id.toString() == SharedPrefs(requireActivity()).get("user_id", "")) {

                        val msgId = response.messageId.toString()
                        AppDb.getInstance(requireActivity())!!.chatDao()
                            .updateLastMessageId(msgId, response.threadId.toString())

                        val message_entity = ChatMessage()
                        message_entity.messageId = msgId
                        message_entity.message = "You are no longer an admin"
                        message_entity.createdAt = response.createdAt.toString()
                        message_entity.thumbnail = ""
                        message_entity.threadId = response.threadId
                        message_entity.senderId = response.senderId.toString()
                        message_entity.messageType = "GROUP_EVENT"

                        val messageDao = AppDb.getInstance(mContext)?.messageDao()
                        if (messageDao != null) {
                            if (messageDao.getMessagesByDate(
                                    response.threadId.toString(),
                                    DateUtils.getCurrentDate().toString()
                                ).isEmpty()
                            ) {
                                val formatted_date =
                                    DateUtils.formatDate(response.createdAt!!.toLong())
                                message_entity.dateHeader = formatted_date
                            }
                        } else {
                            val formatted_date =
                                DateUtils.formatDate(response.createdAt!!.toLong())
                            message_entity.dateHeader = formatted_date
                        }
                        AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)
                    }

                    if (contactName == null) {
                        sb.append(" " + ContactNameResolver.resolve(response.users[i]!!.phoneNumber))
                    } else {
                        sb.append(" " + contactName)
                    }

                    // Cleared for every listed user, so the database matches the event even for
                    // members other than the current user.
                    AppDb.getInstance(requireActivity())!!.chatDao().updateAdmin(
                        false, response.threadId.toString(),
                        response.users[i]!!.id.toString()
                    )
                }

                AppConfig.setGroupAdminState("hide")

                if (requireArguments().getString("threadid") == response.threadId.toString()) {
                    loadParticipants()
                }

                val seen = ArrayList<String>()
                seen.clear()
                seen.add(response.senderId.toString())
                val ack = AckRequest()
                ack.messageId = response.messageId.toString()
                ack.status = "DELIVER"
                ack.userId = SharedPrefs(mContext).get("user_id", "")
                ack.receivers = seen
                ack.threadId = response.threadId.toString()
                MessageSender.log(ack)

                if (SocketHandler.getInstance().isConnected()) {
                    val jsonObject: JSONObject = JsonMapper.acknowledgementJson(ack)
                    SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", jsonObject)
                }

                AppDb.getInstance(mContext)!!.messageDao()
                    .updateStatus(
                        "DELIVER",
                        System.currentTimeMillis().toString(),
                        response.messageId.toString()
                    )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Handles a member-removed event for a known thread: drops each listed user from the stored
     * participants, marks the thread as left when the current user is among them, stores a notice
     * naming the remover and the removed, then reloads and acknowledges.
     */
    @SuppressLint("NewApi")
    override fun onGroupUserRemoved(response: RemoveGroupUserCallBack) {
        try {

            requireActivity().runOnUiThread {
                val threadExists: Boolean =
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .threadExists(response.threadId.toString())

                if (threadExists) {
                    val msgId = response.messageId.toString()
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .updateLastMessageId(msgId, response.threadId.toString())

                    // Each resolved name is appended with a leading space; example: users
                    // resolving to N1 and N2 give " N1 N2".
                    val list: List<UsersItemList?> = response.users!!

                    val sb = StringBuilder()

                    for (i in list.indices) {

                        var contactName: String? =
                            AppDb.getInstance(requireContext())!!.userDao()
                                .getLastSeen(response.users[i]!!.phoneNumber.toString())
                        if (contactName == null) {
                            contactName = ContactNameResolver.resolve(response.users[i]!!.phoneNumber)
                        }
                        sb.append(" " + contactName)

                        // Removes the membership row for this thread only; the user's records in
                        // other threads stay.
                        AppDb.getInstance(requireActivity())!!.chatDao()
                            .removeParticipant(response.threadId.toString(), response.users[i]!!.id.toString())

                        // Marking the thread as left makes loadParticipants show delete instead of
                        // exit and hide add participants.
                        if (response.users[i]!!.id == SharedPrefs(requireActivity()).get("user_id", "")) {
                            AppDb.getInstance(requireActivity())!!.chatDao()
                                .updateLeftStatus(true, response.threadId.toString())
                        }
                    }

                    val message_entity = ChatMessage()
                    message_entity.messageId = msgId
                    // The notice text is stored in content, with the remover's name from
                    // messageDao().getUserName; example: R removed " N1 N2".
                    message_entity.content = AppDb.getInstance(requireContext())!!.messageDao()
                        .getUserName(response.senderId.toString()) + " removed \"" + sb.toString() + "\""
                    message_entity.createdAt = response.createdAt.toString()
                    message_entity.thumbnail = ""
                    message_entity.threadId = response.threadId
                    message_entity.senderId = response.senderId.toString()
                    message_entity.messageType = "GROUP_EVENT"

                    // The notice is inserted here before the date header is decided, and inserted
                    // again once the header step below has run.
                    AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

                    val messageDao = AppDb.getInstance(mContext)?.messageDao()
                    if (messageDao != null) {
                        if (messageDao.getMessagesByDate(
                                response.threadId.toString(),
                                DateUtils.getCurrentDate().toString()
                            ).isEmpty()
                        ) {
                            val formatted_date =
                                DateUtils.formatDate(response.createdAt!!.toLong())
                            message_entity.dateHeader = formatted_date
                        }
                    } else {
                        val formatted_date =
                            DateUtils.formatDate(response.createdAt!!.toLong())
                        message_entity.dateHeader = formatted_date
                    }
                    AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

                    // Reloading after the removals lets the participant count and the exit or
                    // delete rows reflect the new membership.
                    if (requireArguments().getString("threadid") == response.threadId.toString()) {
                        loadParticipants()
                    }

                    val seen = ArrayList<String>()
                    seen.clear()
                    seen.add(response.senderId.toString())
                    val ack = AckRequest()
                    ack.messageId = response.messageId.toString()
                    ack.status = "DELIVER"
                    ack.userId = SharedPrefs(mContext).get("user_id", "")
                    ack.receivers = seen
                    ack.threadId = response.threadId.toString()
                    MessageSender.log(ack)

                    if (SocketHandler.getInstance().isConnected()) {
                        val jsonObject: JSONObject = JsonMapper.acknowledgementJson(ack)
                        SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", jsonObject)
                    }

                    AppDb.getInstance(mContext)!!.messageDao()
                        .updateStatus(
                            "DELIVER",
                            System.currentTimeMillis().toString(),
                            response.messageId.toString()
                        )
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Reply to this user's own REMOVE_GROUP_USER request: removes each listed user locally and
     * stores a "You removed" notice under a freshly generated id, since no acknowledgement is sent
     * for it.
     */
    @SuppressLint("NewApi")
    override fun onRemoveGroupUserResponse(callBack: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            // The new id also becomes the thread's last message id so the stored notice is the
            // latest entry.
            val msgId = ChatUtils.AppSessionAccess.generateUuid()
            AppDb.getInstance(requireActivity())!!.chatDao()
                .updateLastMessageId(msgId, callBack.threadId.toString())

            val list: List<UsersItemList?> = callBack.users!!

            val sb = StringBuilder()

            for (i in list.indices) {
                var contactName: String? =
                    AppDb.getInstance(requireContext())!!.userDao()
                        .getLastSeen(callBack.users[i]!!.phoneNumber.toString())
                if (contactName == null) {
                    contactName = ContactNameResolver.resolve(callBack.users[i]!!.phoneNumber)
                }
                sb.append(" " + contactName)

                AppDb.getInstance(requireActivity())!!.chatDao()
                    .removeParticipant(callBack.threadId.toString(), callBack.users[i]!!.id.toString())
            }

            val message_entity = ChatMessage()
            message_entity.messageId = msgId
            // Example: removing a user resolving to N1 stores You removed " N1", with the space
            // added by the loop.
            message_entity.message = "You removed \"" + sb.toString() + "\""
            message_entity.createdAt = callBack.createdAt.toString()
            message_entity.thumbnail = ""
            message_entity.threadId = callBack.threadId
            message_entity.senderId = callBack.senderId.toString()
            message_entity.messageType = "GROUP_EVENT"

            val messageDao = AppDb.getInstance(mContext)?.messageDao()
            if (messageDao != null) {
                if (messageDao.getMessagesByDate(
                        callBack.threadId.toString(),
                        DateUtils.getCurrentDate().toString()
                    ).isEmpty()
                ) {
                    val formatted_date =
                        DateUtils.formatDate(callBack.createdAt!!.toLong())
                    message_entity.dateHeader = formatted_date
                }
            } else {
                val formatted_date =
                    DateUtils.formatDate(callBack.createdAt!!.toLong())
                message_entity.dateHeader = formatted_date
            }
            AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

            if (requireArguments().getString("threadid") == callBack.threadId.toString()) {
                loadParticipants()
            }
        }
    }

    /**
     * Acknowledgements and deletions need no handling on this screen.
     */
    override fun onAcknowledgementResponse(response: ResponseAcknowledgementMessage) {
    }

    override fun onDeleteMessageResponse(response: ResponseDeleteMessage) {
    }

    /**
     * Handles a group update event: a non-null groupProfilePic is treated as an icon change,
     * otherwise as a subject change, so an update carrying both records only the icon. Either way
     * a notice is stored and the event is acknowledged.
     */
    @SuppressLint("NewApi")
    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        try {
            requireActivity().runOnUiThread {
                val msgId = response.messageId.toString()
                AppDb.getInstance(requireActivity())!!.chatDao()
                    .updateLastMessageId(msgId, response.threadId.toString())
                // The sender's name comes from chatDao().getUserName; if it returns null the
                // notice starts with "null".
                val senderName = AppDb.getInstance(requireContext())!!.chatDao()
                    .getUserName(response.senderId.toString())
                val message_entity = ChatMessage()
                val subject = response.subject
                if (response.groupProfilePic != null) {
                    // The new icon path is saved for the thread before the notice text is built.
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .updateGroupProfilePic(response.groupProfilePic.toString(), response.threadId.toString())
                    message_entity.message = senderName + " changed the group's icon"
                    val glideUrl = GlideUrl(
                        ChatUtils.imagePath + ContactNameResolver.resolve(response.groupProfilePic),
                        LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.userAgent).build()
                    )
                    // The header icon is redrawn only when this screen shows the updated thread;
                    // the database change applies either way.
                    if (requireArguments().getString("threadid") == response.threadId.toString()) {
                        Glide.with(mContext)
                            .load(glideUrl)
                            .placeholder(R.drawable.ic_group_white_24dp)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_group_white_24dp)
                            .into(binding.profilePhoto)
                    }
                } else {
                    // toString stores "null" as the name when the subject is missing.
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .updateGroupName(response.subject.toString(), response.threadId.toString())
                    message_entity.message = "$senderName changed the subject \"$subject\""
                    if (requireArguments().getString("threadid") == response.threadId.toString()) {
                        // The new subject is shown on toolbarLayout for the matching thread.
                        binding.toolbarLayout.title = subject
                    }
                }
                message_entity.messageId = msgId
                message_entity.createdAt = response.createdAt.toString()
                message_entity.thumbnail = ""
                message_entity.threadId = response.threadId
                message_entity.senderId = response.senderId.toString()
                message_entity.messageType = "GROUP_EVENT"

                // Same date-header rule as the other events: a header only when no message for
                // this thread is stored under today's date.
                val messageDao = AppDb.getInstance(mContext)?.messageDao()
                if (messageDao != null) {
                    if (messageDao.getMessagesByDate(
                            response.threadId.toString(),
                            DateUtils.getCurrentDate().toString()
                        ).isEmpty()
                    ) {
                        val formatted_date =
                            DateUtils.formatDate(response.createdAt!!.toLong())
                        message_entity.dateHeader = formatted_date
                    }
                } else {
                    val formatted_date =
                        DateUtils.formatDate(response.createdAt!!.toLong())
                    message_entity.dateHeader = formatted_date
                }
                AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

                val seen = ArrayList<String>()
                seen.clear()
                seen.add(response.senderId.toString())
                val ack = AckRequest()
                ack.messageId = response.messageId.toString()
                ack.status = "DELIVER"
                ack.userId = SharedPrefs(mContext).get("user_id", "")
                ack.receivers = seen
                ack.threadId = response.threadId.toString()
                MessageSender.log(ack)

                if (SocketHandler.getInstance().isConnected()) {
                    val jsonObject: JSONObject = JsonMapper.acknowledgementJson(ack)
                    SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", jsonObject)
                }

                AppDb.getInstance(mContext)!!.messageDao()
                    .updateStatus(
                        "DELIVER",
                        System.currentTimeMillis().toString(),
                        response.messageId.toString()
                    )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Nothing to do for these events here.
     */
    override fun onUpdateGroup(callBack: UpdateGroupCallBack) {
    }

    override fun onCreateGroupResponse(response: ResponseCreateGroup) {
    }

    /**
     * Delegates file delivery to GroupEventHandler with the app downloader; failures inside the UI
     * block are swallowed.
     */
    override fun onFileResponse(response: IncomingMessage) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.processDeliveryOnce(requireActivity(), response, kDownloader)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reply to this user's own LEAVE_USER request: removes the sender's membership, marks the
     * thread as left and switches from exit to delete at once, even when the reply is for another
     * thread.
     */
    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            AppDb.getInstance(requireActivity())!!.chatDao()
                .removeParticipant(callBack.threadId.toString(), callBack.senderId.toString())
            AppDb.getInstance(requireActivity())!!.chatDao()
                .updateLeftStatus(true, callBack.threadId.toString())
            binding.deleteGroupLayout.visibility = View.VISIBLE
            binding.exitGroupLayout.visibility = View.GONE
            if (requireArguments().getString("threadid") == callBack.threadId.toString()) {
                // Reloading the matching thread also hides add participants, since hasLeftGroup is
                // now true.
                loadParticipants()
            }
        }
    }

    /**
     * Handles a member-left event: removes each listed user from the thread, stores a notice
     * naming them, hides admin controls, reloads the matching thread and acknowledges the event.
     */
    @SuppressLint("NewApi")
    override fun onUserLeftGroup(response: LeaveUserGroupCallBack) {
        try {
            requireActivity().runOnUiThread {
                val msgId = response.messageId.toString()
                AppDb.getInstance(requireActivity())!!.chatDao()
                    .updateLastMessageId(msgId, response.threadId.toString())

                val list: List<UsersItems?> = response.users!!

                val sb = StringBuilder()

                for (i in list.indices) {
                    val contactName: String? =
                        AppDb.getInstance(requireContext())!!.userDao()
                            .getLastSeen(response.users[i]!!.phoneNumber.toString())

                    // Membership is removed before the name is appended, so a user whose removal
                    // throws is left out of the notice.
                    AppDb.getInstance(requireActivity())!!.chatDao()
                        .removeParticipant(response.threadId.toString(), response.users[i]!!.id.toString())

                    if (contactName == null) {
                        sb.append(" " + ContactNameResolver.resolve(response.users[i]!!.phoneNumber))
                    } else {
                        sb.append(" " + contactName)
                    }
                }

                val message_entity = ChatMessage()
                message_entity.messageId = msgId
                // Example: users resolving to N1 and N2 give the text " N1 N2 left ".
                message_entity.message = sb.toString() + " left "
                message_entity.createdAt = response.createdAt.toString()
                message_entity.thumbnail = ""
                message_entity.threadId = response.threadId
                message_entity.senderId = response.senderId.toString()
                message_entity.messageType = "GROUP_EVENT"

                val messageDao = AppDb.getInstance(mContext)?.messageDao()
                if (messageDao != null) {
                    if (messageDao.getMessagesByDate(
                            response.threadId.toString(),
                            DateUtils.getCurrentDate().toString()
                        ).isEmpty()
                    ) {
                        val formatted_date =
                            DateUtils.formatDate(response.createdAt!!.toLong())
                        message_entity.dateHeader = formatted_date
                    }
                } else {
                    val formatted_date =
                        DateUtils.formatDate(response.createdAt!!.toLong())
                    message_entity.dateHeader = formatted_date
                }
                AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

                // Set to hide for every such event; loadParticipants recomputes it for the shown
                // thread when the list is not empty.
                AppConfig.setGroupAdminState("hide")

                if (requireArguments().getString("threadid") == response.threadId.toString()) {
                    loadParticipants()
                }

                val seen = ArrayList<String>()
                seen.clear()
                seen.add(response.senderId.toString())
                val ack = AckRequest()
                ack.messageId = response.messageId.toString()
                ack.status = "DELIVER"
                ack.userId = SharedPrefs(mContext).get("user_id", "")
                ack.receivers = seen
                ack.threadId = response.threadId.toString()
                MessageSender.log(ack)

                if (SocketHandler.getInstance().isConnected()) {
                    val jsonObject: JSONObject = JsonMapper.acknowledgementJson(ack)
                    SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", jsonObject)
                }

                AppDb.getInstance(mContext)!!.messageDao()
                    .updateStatus(
                        "DELIVER",
                        System.currentTimeMillis().toString(),
                        response.messageId.toString()
                    )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Handles a participants-added event by rewriting the thread and its full member list: the
     * thread row is inserted, all stored members are cleared and each listed participant is stored
     * again with its admin flag. A notice names the added numbers, then the list reloads and the
     * event is acknowledged.
     */
    @SuppressLint("NewApi")
    override fun onParticipantsAdded(response: ResponseAddParticipants) {
        try {
            requireActivity().runOnUiThread {
                val msgId = response.messageId.toString()
                val thread = ThreadEntity()
                thread.threadId = response.threadId.toString()
                thread.lastMessageId = msgId
                thread.groupName = response.groupName
                thread.groupProfilePic = response.groupProfilePic
                thread.isGroup = true
                thread.userId = response.senderId
                // createdAt must be numeric; a null or non-numeric value throws before anything is
                // stored.
                thread.createdAt = response.createdAt!!.toLong()
                AppDb.getInstance(requireActivity())!!.chatDao().insertThread(thread)
                // Clearing first means the participants list is taken as the complete membership,
                // so anyone missing from it disappears locally.
                AppDb.getInstance(mContext)!!.chatDao().clearGroupMembers(response.threadId.toString())

                val list: List<AllParticipantsItem?> = response.participants!!
                val sb = StringBuilder()
                for (i in list.indices) {
                    var contactName: String? =
                        AppDb.getInstance(requireContext())!!.userDao()
                            .getLastSeen(response.participants[i]!!.phoneNumber.toString())
                    val id = response.participants[i]!!.id
                    // When the current user is in the list, the thread is marked as not left,
                    // which brings back exit instead of delete.
                    if (id == SharedPrefs(requireActivity()).get("user_id", "")) {
                        AppDb.getInstance(requireActivity())!!.chatDao()
                            .updateLeftStatus(false, response.threadId.toString())
                    }

                    // Each participant's contact row is stored with the resolved display name, so
                    // later name lookups can find it.
                    val contact = ParticipantEntity()
                    contact.userId = response.participants[i]!!.id.toString()
                    contact.profilePicture = response.participants[i]!!.profilePicture
                    contact.phoneNumber = response.participants[i]!!.phoneNumber
                    if (contactName == null) {
                        contactName = ContactNameResolver.resolve(response.participants[i]!!.phoneNumber)
                        contact.name = contactName
                    } else {
                        contact.name = contactName
                    }
                    sb.append(" " + contactName)
                    contact.about = response.participants[i]!!.about
                    contact.publicKey = response.participants[i]!!.publicKey
                    AppDb.getInstance(requireActivity())!!.chatDao().insertParticipant(contact)

                    // A null isAdmin is stored as false because only an exact true counts.
                    val member = GroupMemberEntity(
                        response.threadId.toString(),
                        response.participants[i]!!.id.toString(),
                        response.participants[i]!!.isAdmin == true
                    )
                    AppDb.getInstance(requireActivity())!!.chatDao().insertGroupMember(member)
                }

                val message_entity = ChatMessage()
                message_entity.messageId = msgId
                val adminName = AppDb.getInstance(requireContext())!!.chatDao()
                    .getUserName(response.senderId.toString())
                // The notice names the numbers the event marks as newly added, not the whole
                // participants list.
                val addedUsers = response.phoneNumbers
                // Names are quoted and comma separated; example: N1 and N2 give A added "N1",
                // "N2", and an empty result gives A added "".
                message_entity.message = adminName + " added " +
                        GroupEventHandler.resolveParticipantNames(mContext, addedUsers)
                            .joinToString("\", \"", "\"", "\"")
                message_entity.createdAt = response.createdAt.toString()
                message_entity.thumbnail = ""
                message_entity.threadId = response.threadId
                message_entity.senderId = response.senderId.toString()
                message_entity.messageType = "GROUP_EVENT"

                val messageDao = AppDb.getInstance(mContext)?.messageDao()
                if (messageDao != null) {
                    if (messageDao.getMessagesByDate(
                            response.threadId.toString(),
                            DateUtils.getCurrentDate().toString()
                        ).isEmpty()
                    ) {
                        val formatted_date =
                            DateUtils.formatDate(response.createdAt!!.toLong())
                        message_entity.dateHeader = formatted_date
                    }
                } else {
                    val formatted_date =
                        DateUtils.formatDate(response.createdAt!!.toLong())
                    message_entity.dateHeader = formatted_date
                }
                AppDb.getInstance(requireActivity())!!.messageDao().insertMessage(message_entity)

                // Reloading for the matching thread rebuilds the adapter from the freshly inserted
                // members.
                if (requireArguments().getString("threadid") == response.threadId.toString()) {
                    loadParticipants()
                }

                val seen = ArrayList<String>()
                seen.clear()
                seen.add(response.senderId.toString())
                val ack = AckRequest()
                ack.messageId = response.messageId.toString()
                ack.status = "DELIVER"
                ack.userId = SharedPrefs(mContext).get("user_id", "")
                ack.receivers = seen
                ack.threadId = response.threadId.toString()
                MessageSender.log(ack)

                if (SocketHandler.getInstance().isConnected()) {
                    val jsonObject: JSONObject = JsonMapper.acknowledgementJson(ack)
                    SocketHandler.getInstance().acknowledge("ACKNOWLEDGEMENT", jsonObject)
                }

                AppDb.getInstance(mContext)!!.messageDao()
                    .updateStatus(
                        "DELIVER",
                        System.currentTimeMillis().toString(),
                        response.messageId.toString()
                    )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These events need no handling on this screen.
     */
    override fun onOnlineUsersList(callBack: OnlineUsersListCallback) {

    }

    override fun onCreateGroup(callBack: CreateGroupCallBack) {
    }

    override fun onIsOnline(callBack: IsOnlineCallBack) {

    }

    override fun onMakeCall(callBack: MakeCallCallBack) {

    }

    override fun onSendMessage(callBack: SendMessageCallBack) {
    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) {
    }


    override fun onLastSeenResponse(response: ResponseLastSeen) {
    }

    /**
     * Screenshot events are passed to GroupEventHandler; errors are swallowed.
     */
    override fun onScreenshotResponse(response: ScreenshotResponse) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleScreenshotEvent(requireActivity(), response)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Passes binding.statusTimestamp, the view loadParticipants fills with the participant count,
     * as the target for typing status, along with this screen's thread id.
     */
    override fun onTyping(response: TypingMessage) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.updateTypingStatus(requireActivity(), response, false, requireArguments().getString("threadid").toString(), true, binding.statusTimestamp, "")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Call state comes from values stored in SharedPrefs under the keys shown, plus the
     * notification manager and the text "Missed Call" for GroupEventHandler.handleCallStatus.
     */
    override fun onJoinRoomResponse(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread {
            try {
                GroupEventHandler.handleCallStatus(
                    requireActivity(),
                    response,
                    SharedPrefs(requireActivity()).get("threadid", ""),
                    SharedPrefs(requireActivity()).get("userId", ""),
                    SharedPrefs(requireActivity()).get("number", ""),
                    SharedPrefs(requireActivity()).get("calltype", ""),
                    notificationManager,
                    "Missed Call",
                    SharedPrefs(requireActivity()).get("notiuserName", "")
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Connection lifecycle events need no handling here.
     */
    override fun onSocketJoined() {

    }

    override fun onSocketConnected() {

    }

    override fun onConnectionFailed() {

    }

    // Load Members of Group
    private fun loadParticipants() {

        // Rows come from chatDao().getParticipants for this thread and the current user's id;
        // example: three rows set both count texts to "3 participants".
        val list = AppDb.getInstance(requireContext())!!.chatDao()
            .getParticipants(requireArguments().getString("threadid"), SharedPrefs(requireActivity()).getString("user_id", ""))

        binding.participantsList.setHasFixedSize(true)
        binding.participantsCount.text = list.size.toString() + " participants"
        binding.statusTimestamp.text = list.size.toString() + " participants"

        // The left flag decides which of the delete and exit rows is shown; add participants is
        // hidden here and shown again only by the admin check below.
        val hasLeftGroup =
            AppDb.getInstance(requireActivity())!!.chatDao().hasLeftGroup(requireArguments().getString("threadid").toString())

// Show delete instead of exit once the user is no longer part of the group
        if (hasLeftGroup) {
            binding.deleteGroupLayout.visibility = View.VISIBLE
            binding.exitGroupLayout.visibility = View.GONE
            binding.addParticipantsLayout.visibility = View.GONE
        } else {
            binding.deleteGroupLayout.visibility = View.GONE
            binding.exitGroupLayout.visibility = View.VISIBLE
        }


        // With an empty result the admin controls and the adapter are not touched, so whatever the
        // previous load set stays in place.
        if (list.size > 0) {

            val response: ResponseGroupParticipants = list[0]

            // Admin controls follow the current user's own admin flag in this thread, not the
            // first row that getParticipants returns.
            if (AppDb.getInstance(requireContext())!!.messageDao().isAdmin(requireArguments().getString("threadid"), SharedPrefs(requireActivity()).getString("user_id", ""))) {

                binding.addParticipantsLayout.visibility = View.VISIBLE

                // The admin state in AppConfig is kept in step with the visible controls so other
                // parts reading it agree with this screen.
                AppConfig.setGroupAdminState("show")
                binding.menuGroupIcon.visibility = View.VISIBLE

            } else {

                AppConfig.setGroupAdminState("hide")
                binding.addParticipantsLayout.visibility = View.GONE
                binding.menuGroupIcon.visibility = View.GONE

            }

            binding.participantsList.setHasFixedSize(true)
            // The layout manager and adapter are replaced on every reload, which rebuilds the list
            // from the rows just read.
            binding.participantsList.layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.VERTICAL,
                false
            )

            val participantAdapter = GroupParticipantAdapter(
                requireActivity(),
                list as MutableList<ResponseGroupParticipants>,
                this
            )
            binding.participantsList.adapter = participantAdapter

        }
    }


    /**
     * Called by the participant adapter; tapping your own row does nothing, and blocked users see
     * the error dialog instead of the action popup.
     */
    override  fun onParticipantClicked(
        participants_id: String?,
        participants_name: String?,
        participants_isadmin: Boolean?
    ) {
        if (!SharedPrefs(mContext).get("isBlockedByAdmin", "").toBoolean()) {
            if (participants_id != SharedPrefs(requireActivity()).get("user_id", "")) {
                showGroupActionDialog(
                    participants_id,
                    requireArguments().getString("threadid"),
                    participants_name,
                    participants_isadmin
                )
            }
        } else {
            showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
        }

    }

    /**
     * Shows the message in MessageDialog on the parent fragment manager, tagged with its class
     * name.
     */
    private fun showErrorDialog(message: String) {
        val dialog = MessageDialog(message)
        dialog.show(parentFragmentManager, MessageDialog::class.java.getSimpleName());
    }

    /**
     * Fills the shared media section from messageDao().getMediaMessages for this thread; example:
     * zero results hide the whole section, while any results show the count and a horizontal list.
     */
    private fun loadSharedItems() {

        val item = AppDb.getInstance(requireActivity())!!.messageDao()
            .getMediaMessages(requireArguments().getString("threadid").toString())
        // The count shows the number of rows returned, for example "4".
        binding.mediaLinksDocsCountText.text = item.size.toString()

        val itemFiles = AppDb.getInstance(requireActivity())!!.messageDao()
            .getMediaMessages(requireArguments().getString("threadid").toString())

        if (item.size > 0) {
            binding.constraintLayoutMedia.visibility = View.VISIBLE
            if (itemFiles.size > 0) {
                binding.attachmentsList.visibility = View.VISIBLE
                binding.attachmentsList.setHasFixedSize(true)
                binding.attachmentsList.layoutManager = LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // The adapter gets this fragment as its listener, like the participant list.
                val imageAttachmentAdapter2 =
                    AttachmentAdapter2(requireActivity(), itemFiles as MutableList<ChatMessage>, this)
                binding.attachmentsList.adapter = imageAttachmentAdapter2
            } else {
                binding.attachmentsList.visibility = View.GONE
            }
        } else {
            binding.attachmentsList.visibility = View.GONE
            binding.constraintLayoutMedia.visibility = View.GONE
        }

    }
}
