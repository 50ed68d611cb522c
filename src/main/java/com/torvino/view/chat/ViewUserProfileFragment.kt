/*
 * Shows the profile of one chat contact and lets the user block or unblock them. onViewCreated
 * reads the contact's details from the fragment arguments, picks an avatar from the local
 * database's block state and the photo argument, fills the shared-media section and wires the
 * buttons. A block or unblock request goes out over the shared socket after a confirmation dialog.
 * The socket's reply comes back through onBlockUser, which updates blockStatus, the button label
 * and the local block tables. The fragment registers itself as the socket's listener, moves each
 * event it handles onto the UI thread, passes it to GroupEventHandler and swallows any exception.
 */
package com.torvino.view.chat

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.adapters.AttachmentAdapter2
import api.ApiServices as ApiService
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
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import databinding.FragmentViewUserProfileBinding
import app.dialogs.MessageDialog
import entity.BlockedUserEntry
import entity.ChatMessage as ChatEntity
import viewmodel.ViewModelFactory
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import com.kdownloader.KDownloader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import contacts.ContactNameResolver
import listener.ChatEventListener
import listeners.ActionListener
import json.JsonMapper
import app.auth2.AuthRepository
import request.BlockUserRequest as MessageRules
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.UpdateUserModel
import app.message.response.UpdateUserModel as ResponseAdminAction
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseJoinRoom as ResponseCallStatus
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.TypingMessage as ResponseTyping
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.auth.AuthViewModel

class ViewUserProfileFragment : BaseFragment(), ChatEventListener {
    /**
     * Set in onCreateView, so every use in onViewCreated and later relies on onCreateView having
     * run first.
     */
    lateinit var mContext: Context

    private var phoneNumber: String="";
    private var contactName: String?= null;
    private var lastSeen: String?= null;
    private var about: String?= null;
    private var receiverId: String? = null;
    private val numberKey = "number"
    private val nameKey = "name"
    private val lastSeenKey = "lastseen"
    private val aboutKey = "about";
    private val receiverIdKey = "receiver_id";
    /**
     * Reused for each request. It is cleared and refilled before every send, so the list sent
     * always holds just the current receiver id.
     */
    private var receiverIds = arrayListOf<String>()
    private val profilePhotoKey ="profile_photo";
    private val displayNameKey ="display_name";
    private lateinit var viewModel: AuthViewModel
    private lateinit var kDownloader: KDownloader

    lateinit var notificationManager: NotificationManager
    private val notificationChannelId = "i.apps.notifications"
    private val testNotificationTitle = "Test notification"

    /**
     * Null until the arguments are read. False shows "Block" and any other value shows "Unblock".
     * After a server reply it holds whatever GroupEventHandler.setBlockState returned.
     */
    private var blockStatus: Boolean? = null
    /**
     * Filled from the "threadid" argument through toString(), so a missing argument becomes the
     * text "null". That is why the block requests compare against that text. handleThreadInfo
     * replaces it with the thread id from the server reply.
     */
    private var threadId: String? = "";
    /**
     * Assigned to this fragment in onViewCreated and handed to the socket by removeListener.
     */
    private var listener: ChatEventListener? = null
    private var _binding: FragmentViewUserProfileBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = inflater.context
        _binding = FragmentViewUserProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so handleCallStatus can pass it on when it posts a missed-call notification.
        notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        kDownloader = (requireActivity().applicationContext as AppController).getDownloader()
        // Must come before removeListener, which hands this field to the socket. In the reverse
        // order the socket would receive null.
        listener = this;
        removeListener()
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(AuthRepository(ApiService::class.java))
        ).get(AuthViewModel::class.java)

        binding.toolbar.setNavigationOnClickListener { view -> navigateUp(view) }

        // Without arguments, all avatar, media and button-link setup is skipped. The text block
        // below still runs, with every profile field still at its initial value.
        if (arguments != null) {

            contactName = requireArguments().getString(nameKey)
            // toString() on a missing value gives the text "null", not null, so the later
            // phone-number uses always get a string.
            phoneNumber = requireArguments().getString(numberKey).toString();
            lastSeen = requireArguments().getString(lastSeenKey)
            about = requireArguments()!!.getString(aboutKey)
            receiverId = requireArguments().getString(receiverIdKey)
            threadId = requireArguments()!!.getString("threadid").toString()
            // Bundle.getBoolean returns false for a missing key, so a caller that passes no block
            // state gets the "Block" label.
            blockStatus = requireArguments().getBoolean("blockStatus")

            if (blockStatus==false){
                binding.blockText.setText("Block")
            }else{
                binding.blockText.setText("Unblock")
            }


           // This local shadows the field. It comes from the database by the receiver id, not from
           // the "threadid" argument.
           val threadId = AppDb.getInstance(requireActivity())!!.threadDao().getThreadId(receiverId.toString(),false)
            // Avatar choice when a thread exists: a blocked thread shows the generic user icon. A
            // contact name equal to ContactNameResolver's result for the phone number also shows
            // that icon. Otherwise the photo or the initials are shown, depending on the
            // "profilePhoto" argument.
            if (threadId != null) {
                if (AppDb.getInstance(mContext)!!.threadDao().isBlocked(threadId.toString())){
                    binding.profileImage.setImageResource(com.torvino.R.drawable.ic_userprofile)

                }else{
                    if (contactName == ContactNameResolver.resolve(phoneNumber)) {
                        binding.profileImage.setImageResource(com.torvino.R.drawable.ic_userprofile)
                    }
                    else{
                        // The "profilePhoto" argument must be present here, since the !! throws
                        // outside any try block. Only the ConstentKeys.adminProfile value leads to
                        // initials instead of a remote image.
                        if (requireArguments().getString("profilePhoto")!! != ConstentKeys.adminProfile){
                            binding.profileImage.setVisibility(View.VISIBLE)
                            binding.contactNameText.setVisibility(View.GONE)
                            // The image request carries the User-Agent header from ConstentKeys.
                            // The URL is ChatUtils.imagePath joined with the resolved photo value.
                            val user = LazyHeaders.Builder()
                                .addHeader("User-Agent", ConstentKeys.userAgent)
                                .build()
                            val image = GlideUrl(
                                ChatUtils.imagePath + ContactNameResolver.resolve(requireArguments().getString("profilePhoto")),
                                user
                            )

                            // Shows ic_profile while loading and on failure. DiskCacheStrategy.ALL
                            // keeps both the downloaded and the cropped image on disk for later
                            // opens.
                            Glide.with(mContext)
                                .load(image)
                                .error(com.torvino.R.drawable.ic_profile)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(com.torvino.R.drawable.ic_profile)
                                .into(binding.profileImage)
                        }
                        else{
                            // The photo view is hidden and the initials from contactName are shown
                            // instead, on a background that ChatUtils picks from the receiver id.
                            binding.profileImage.setVisibility(View.INVISIBLE)
                            binding.contactNameText.setVisibility(View.VISIBLE)
                            binding.contactNameText.setText(ChatUtils.getInitials(contactName.toString()))
                            ChatUtils.setUserAvatarBackground(binding.contactNameText, receiverId.toString())
                        }
                    }
                }
            } else {
                // With no thread found, the block state comes from the user table instead. Only
                // the exact value "Yes" counts as blocked here, and no name comparison is made
                // before choosing photo or initials.
                if (AppDb.getInstance(mContext)!!.userDao().getBlockBy(receiverId.toString()) ==  "Yes"){
                    binding.profileImage.setImageResource(com.torvino.R.drawable.ic_userprofile)
                }
                else{
                    if (requireArguments().getString("profilePhoto")!! != ConstentKeys.adminProfile){
                        binding.profileImage.setVisibility(View.VISIBLE)
                        binding.contactNameText.setVisibility(View.GONE)
                        val user = LazyHeaders.Builder()
                            .addHeader("User-Agent", ConstentKeys.userAgent)
                            .build()
                        val image = GlideUrl(
                            ChatUtils.imagePath + ContactNameResolver.resolve(requireArguments().getString("profilePhoto")),
                            user
                        )

                        Glide.with(mContext)
                            .load(image)
                            .error(com.torvino.R.drawable.ic_profile)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(com.torvino.R.drawable.ic_profile)
                            .into(binding.profileImage)
                    }
                    else{
                        binding.profileImage.setVisibility(View.INVISIBLE)
                        binding.contactNameText.setVisibility(View.VISIBLE)
                        binding.contactNameText.setText(ChatUtils.getInitials(contactName.toString()))
                        ChatUtils.setUserAvatarBackground(binding.contactNameText, receiverId.toString())
                    }
                }
            }

            // Runs only inside the arguments branch, because it needs receiverId to find the
            // thread.
            setupSharedMedia()

            // Both buttons look up the thread id again from the database when tapped, so they do
            // not depend on the threadId field.
            binding.docsButton.setOnClickListener(View.OnClickListener { view -> openDocumentList(view) })
            binding.profileImage.setOnClickListener(View.OnClickListener { view -> openProfilePicture(view) })

        }

        // Any exception here is ignored, so the texts not yet set stay as the layout left them.
        try {
            // When the stored own phone number, resolved, equals the contact name, the screen
            // shows a fixed "Admin" profile. It has an empty number and the default about text.
            if (ContactNameResolver.resolve(SharedPrefs(mContext).getValue("phone", "")) == contactName) {
                binding.toolbar.title = "Admin"
                binding.phoneNumberText.text = ""
                binding.aboutText.text = "Hey! I am using Torvino!!"
            } else {
                binding.toolbar.title = contactName
                binding.phoneNumberText.text = ContactNameResolver.resolve(phoneNumber.toString())
                // Falls back to the default text when about is null or empty.
                if (about != null && about.toString().length > 0) {
                    binding.aboutText.text = about
                } else {
                    binding.aboutText.text = "Hey! I am using Torvino!!"
                }
            }

            binding.lastSeenText.setText(lastSeen)

        } catch (ignore: Exception) {
        }

        // Wired even when there are no arguments, so a tap then works from the initial blockStatus
        // of null, which is not false and so leads to the unblock dialog.
        binding.blockButton.setOnClickListener { view -> onBlockButtonClicked(view) }
    }

    private fun navigateUp(view: View) {
        findNavController().navigateUp();
    }

    private fun openDocumentList(view: View) {
        val bundle = Bundle()
        // The thread id is read from the database by receiver id, so a thread created since the
        // screen opened is still found.
        bundle.putString("threadId", AppDb.getInstance(requireActivity())!!.threadDao().getThreadId(receiverId.toString(),false))
        bundle.putString("profilePhoto", requireArguments().getString("profilePhoto"))
        Navigation.findNavController(requireView()).navigate(
            com.torvino.R.id.action_viewgroupprofile_to_viewdocListFragment,
            bundle
        );
    }

    /**
     * Passes the photo value, thread id and receiver id on to the picture screen.
     */
    private fun openProfilePicture(view: View) {
        val bundle = Bundle()
        bundle.putString("profilePhoto", requireArguments().getString("profilePhoto"))
        bundle.putString("threadId", AppDb.getInstance(requireActivity())!!.threadDao().getThreadId(receiverId.toString(),false))
        bundle.putString("receiverId", receiverId)

        Navigation.findNavController(requireView()).navigate(
            com.torvino.R.id.action_viewgroupprofile_to_viewProfilePictureFragment,
            bundle
        );
    }

    /**
     * Events this screen does not act on are answered with Unit.
     */
    override fun onLiveKitToken(callBack: LiveKitTokenCallBack) = Unit

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) = Unit

    override fun onJoined() = Unit

    override fun onConnectionFailed() = Unit

    override fun onSocketConnected() = Unit

    /**
     * Each handled event is posted to the UI thread before its handler runs. requireActivity()
     * throws if the fragment is no longer attached when the event arrives.
     */
    override fun onMakeCall(callBack: MakeCallCallBack) {
        requireActivity().runOnUiThread {
            handleCallSummary(callBack)
        }
    }

    override fun onCreateGroupResponse(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread {
            handleUserInfoResponse(response)
        }
    }

    override fun onLeaveGroup(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread {
            handleStatusResponse(response)
        }
    }

    override fun onAddParticipants(response: ResponseAddParticipants) {
       requireActivity().runOnUiThread {
           handleAddParticipants(response)
       }
    }

    override fun onOnlineUsers(callBack: OnlineUsersListCallback) = Unit

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
       requireActivity().runOnUiThread {
           handleUpdateGroup(response)
       }
    }

    override fun onCreateGroup(callBack: CreateGroupCallBack) = Unit
    /**
     * This is the reply path for the BLOCK_USER request sent by confirmBlock and confirmUnblock.
     */
    override fun onBlockUser(callBack: BlockUserCallBack) {
        requireActivity().runOnUiThread {
            handleThreadInfo(callBack)
        }
    }


    override fun onIsOnline(callBack: IsOnlineCallBack) = Unit

    override fun onTyping(response: ResponseTyping) = Unit

    /**
     * Incoming messages are still processed while this screen is open, with the shared downloader
     * passed along for any attachment.
     */
    override fun onIncomingMessage(response: IncomingMessage) {
        requireActivity().runOnUiThread {
            handleMediaResponse(response)
        }
    }

    override fun onSendMessage(callBack: SendMessageCallBack) = Unit

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) = Unit

    override fun onAddParticipantsCallback(callBack: AddParticipantsCallBack) = Unit

    override fun onDeleteMessage(response: ResponseDeleteMessage) = Unit

    override fun onUpdateGroup(callBack: UpdateGroupCallBack) = Unit

    override fun onLeaveUserResponse(callBack: LeaveUserGroupCallBack) = Unit

    override fun onMakeAdminCallback(callBack: MakeAdminCallBack) = Unit

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread {
            handleCallbackEvent(callBack)
        }
    }

    override fun onRemoveAdminCallback(callBack: RemoveAdminCallBack) = Unit

    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread {
            handleRemoveAdmin(response)
        }
    }

    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread {
            handleRemoveUser(response)
        }
    }

    override fun onRemoveGroupUser(callBack: RemoveGroupUserCallBack) = Unit

    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread {
            handleAdminAction(response)
        }
    }

    override fun onScreenshot(response: ScreenshotResponse) {
        requireActivity().runOnUiThread {
            handleResponseEvent(response)
        }
    }

    override fun onCallEvent(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread {
            handleCallStatus(response)
        }
    }

    /**
     * The "isBlockedByAdmin" preference is stored as text. Only "true" (ignoring case) blocks the
     * action, and the default "" parses to false. Otherwise blockStatus picks the dialog, after a
     * connectivity status of 0 has been ruled out.
     */
    private fun onBlockButtonClicked(view: View) {
        if (SharedPrefs(mContext).getValue("isBlockedByAdmin","").toBoolean()==false){
            if (blockStatus==false){
            if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
                showBlockConfirmation()
            } else {
                showToast(resources.getString(com.torvino.R.string.alert_internet))
            }
        }else{
            if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
                showUnblockConfirmation()
            } else {
                showToast(resources.getString(com.torvino.R.string.alert_internet))
            }
        }
    }else{
            showInfoDialog(getString(com.torvino.R.string.you_have_been_blocked_by_admin))
        }
    }

    /**
     * Both dialogs are made non-cancelable, so only their two buttons close them.
     */
    private fun showBlockConfirmation() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(com.torvino.R.string.block) + " " + contactName + "?")
        builder.setMessage(resources.getString(com.torvino.R.string.block_content))
        builder.setPositiveButton(resources.getString(com.torvino.R.string.alert_confirmation_block)) { dialog, which ->
            confirmBlock(
                dialog,
                which
            )
        }
        builder.setNegativeButton(resources.getString(com.torvino.R.string.alert_confirmation_cancel)) { dialog, which ->
            cancelBlock(
                dialog,
                which
            )
        }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showInfoDialog(message: String) {
        val dialog = MessageDialog(message)
        dialog.show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /**
     * Connectivity is checked again because it may have changed while the dialog was open. The
     * listener is re-registered so that the server's reply reaches onBlockUser on this fragment.
     */
    private fun confirmBlock(dialog: DialogInterface, id: Int) {
        if (NetworkUtils.getConnectivityStatus(requireContext()) != 0) {
            removeListener();
            receiverIds.clear()
            receiverIds.add(receiverId.toString())
            val messageRules = MessageRules()
            // Leaves threadId unset in the request when the argument was missing and became the
            // text "null". An empty string is still sent as is.
            if (threadId != "null") {
                messageRules.threadId = threadId
            }
            messageRules.receiverId = receiverId
            messageRules.userId = SharedPrefs(requireActivity()).getValue("user_id", "")
            messageRules.receiverIds = receiverIds
            // Block and unblock share the "BLOCK_USER" event and differ only in this flag.
            messageRules.isUnblock = false
            MessageSender.log(messageRules)


            // If the socket is not connected, nothing is sent and no message is shown. The label
            // stays unchanged, since it only changes when a reply arrives.
            if (SocketHandler.get().isConnected()) {
                val jsonObject = JsonMapper.toJson(messageRules)
                SocketHandler.get().blockUser("BLOCK_USER", jsonObject)
            }
        } else {
            showToast(resources.getString(com.torvino.R.string.alert_internet))
        }
    }

    /**
     * Nothing to undo. AlertDialog closes itself when a button is pressed.
     */
    private fun cancelBlock(dialog: DialogInterface, id: Int) {}

    /**
     * Unlike the block dialog, this one has no title, and the contact name sits inside the
     * message.
     */
    private fun showUnblockConfirmation() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(resources.getString(com.torvino.R.string.unblock) + " " + contactName + " " + resources.getString(com.torvino.R.string.unblock_content))
        builder.setPositiveButton(resources.getString(com.torvino.R.string.alert_confirmation_unblock)) { dialog, which ->
            confirmUnblock(
                dialog,
                which
            )
        }
        builder.setNegativeButton(resources.getString(com.torvino.R.string.alert_confirmation_cancel)) { dialog, which ->
            cancelUnblock(
                dialog,
                which
            )
        }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Same steps as confirmBlock, except that isUnblock is true.
     */
    private fun confirmUnblock(dialog: DialogInterface, id: Int) {
        if (NetworkUtils.getConnectivityStatus(requireContext()) != 0) {
            removeListener();
            receiverIds.clear()
            receiverIds.add(receiverId.toString())
            val messageRules = MessageRules()
            if (threadId != "null") {
                messageRules.threadId = threadId
            }
            messageRules.receiverId = receiverId
            messageRules.userId = SharedPrefs(requireActivity()).getValue("user_id", "")
            messageRules.receiverIds = receiverIds
            messageRules.isUnblock = true
            MessageSender.log(messageRules)


            if (SocketHandler.get().isConnected()) {
                val jsonObject = JsonMapper.toJson(messageRules)
                SocketHandler.get().blockUser("BLOCK_USER", jsonObject)
            }
        } else {
            showToast(resources.getString(com.torvino.R.string.alert_internet))
        }
    }

    private fun cancelUnblock(dialog: DialogInterface, id: Int) {}


    private fun setupSharedMedia(){
        // Both lists use the thread id found by receiver id. The count shows all chats, while the
        // strip shows only archived ones.
        val chats = AppDb.getInstance(requireActivity())!!.chatDao().getChats(AppDb.getInstance(requireActivity())!!.threadDao().getThreadId(receiverId.toString(),false))
        val archievedChats = AppDb.getInstance(requireActivity())!!.chatDao().getMediaMessages(AppDb.getInstance(requireActivity())!!.threadDao().getThreadId(receiverId.toString(),false))

        // The count is the number of chat rows for the thread. For example, 5 chats with no media
        // rows shows "5", keeps the section visible and hides the strip.
        binding.mediaCountText.setText(chats.size.toString())

        // With no chats, the whole section is hidden, whatever the media list holds.
        if (chats.size>0){
            binding.mediaSection.setVisibility(View.VISIBLE)

            if(archievedChats.size>0){
                binding.mediaRecyclerView.setVisibility(View.VISIBLE)
                // A horizontal strip whose size does not change with its items.
                binding.mediaRecyclerView.setHasFixedSize(true)
                binding.mediaRecyclerView.setLayoutManager(
                    LinearLayoutManager(
                        requireActivity(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                );
                // The DAO result is cast to a mutable list for the adapter, and the fragment
                // itself is passed as the third argument.
                val showimageAdapter = AttachmentAdapter2(
                    requireActivity(),
                    archievedChats as MutableList<ChatEntity>,
                    this
                )
                binding.mediaRecyclerView.setAdapter(showimageAdapter)
            }
            else{
                binding.mediaRecyclerView.setVisibility(View.GONE)
            }
        }
        else{
            binding.mediaSection.setVisibility(View.GONE)
        }
    }
    /**
     * Each handler below passes the event and the activity to GroupEventHandler and ignores any
     * exception, so a failed event leaves this screen unchanged.
     */
    private fun handleUserInfoResponse(response: ResponseCreateGroup) {
        try {
            GroupEventHandler.onGroupCreated(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }

    private fun handleMediaResponse(response: IncomingMessage) {
        try {
            // The shared downloader from onViewCreated is passed so the handler can fetch
            // attachments.
            GroupEventHandler.processDeliveryOnce(requireActivity(),response,kDownloader)
        } catch (ignored: Exception) {
        }
    }

    private fun handleStatusResponse(response: LeaveUserGroupCallBack) {
        try {
            GroupEventHandler.applyGroupLeave(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }

    private fun handleAddParticipants(response: ResponseAddParticipants) {
        try {
            GroupEventHandler.onMembersAdded(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }

    private fun handleResponseEvent(response: ScreenshotResponse) {
        try {
            GroupEventHandler.handleScreenshotEvent(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }
    private fun handleRemoveAdmin(response: RemoveAdminCallBack) {
        try {
            GroupEventHandler.handleAdminRemoved(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The call context comes from shared preferences, with "" when a key is absent. The
     * notification text is fixed as "Missed Call".
     */
    private fun handleCallStatus(response: ResponseCallStatus) {
        try {
            GroupEventHandler.handleCallStatus(
                requireActivity(),
                response,
                SharedPrefs(requireActivity()).getValue("threadid", ""),
                SharedPrefs(requireActivity()).getValue("userId", ""),
                SharedPrefs(requireActivity()).getValue("number", ""),
                SharedPrefs(requireActivity()).getValue("calltype", ""),
                notificationManager,
                "Missed Call",
                SharedPrefs(requireActivity()).getValue("notiuserName", "")
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Called on the UI thread with the server's reply to BLOCK_USER. Any exception, including a
     * null receiverId below, is ignored after hideProgress may already have run.
     */
    private fun handleThreadInfo (callBack: BlockUserCallBack) {
        try {
            // Uses the reply's threadId unless it is null or empty, and then falls back to
            // threadObj.threadid. For example, threadId "" with threadObj.threadid "t1" gives
            // "t1".
            threadId =  callBack!!.threadId.takeIf { it != null && it!="" }
                ?: callBack!!.threadObj?.threadid


            hideProgress()
            // Only a true result takes the blocked branch. False and null both take the unblock
            // branch.
            blockStatus = GroupEventHandler.setBlockState(requireActivity(), callBack, binding.toolbar.title.toString(), phoneNumber, threadId)

            if (blockStatus == true){
                showToast("You blocked this contact.")
                binding.blockText.setText("Unblock")

                // Adds a local blocked-user row for this receiver, marked as not unblocked.
                val entityCallLog = BlockedUserEntry()
                entityCallLog.userId = receiverId.toString()
                entityCallLog.phoneNumber = phoneNumber
                entityCallLog.isUnblocked = false
                AppDb.getInstance(requireActivity())!!.blockedUserDao().insertBlockedUser(entityCallLog)

                // Records the current user id from preferences as the blocker of this receiver in
                // the user table.
                AppDb.getInstance(mContext)!!.userDao().setBlockBy(SharedPrefs(mContext).getString("user_id",""), receiverId.toString())
            }
            else{
                showToast("You unblock this contact.")
                // On unblock, the thread's chats are marked "Yes" for the unblock click. The
                // blocked-user row is removed and the user table's marker is set to "unblocked".
                AppDb.getInstance(requireActivity())!!.chatDao().setUnblockClickStatus("Yes", threadId.toString())
                binding.blockText.setText("Block")
                AppDb.getInstance(requireActivity())!!.blockedUserDao().deleteBlockedUser(receiverId!!)

                AppDb.getInstance(mContext)!!.userDao().setBlockBy("unblocked", receiverId.toString())
            }
        } catch (ignored: Exception) {
        }
    }

    private fun handleCallSummary(callBack: MakeCallCallBack) {
        try {
            // Uses the "threadid" argument as passed in, not the threadId field that
            // handleThreadInfo may have replaced. requireArguments() throws when there are none,
            // and that is caught here.
            GroupEventHandler.startCall(requireActivity(), callBack, requireArguments()!!.getString("threadid").toString(), phoneNumber, receiverId, "")

        } catch (ignored: Exception) {
        }
    }

    /**
     * Passes listener to SocketHandler.setListener, so later socket events arrive at this
     * fragment. An exception, such as no socket instance being available, is ignored.
     */
    private fun removeListener() {
        try {
            SocketHandler.get().setListener(listener)

        }
        catch (e: Exception)
        {

        }
    }

    private fun handleCallbackEvent(callBack: MakeAdminCallBack) {
        try {
            GroupEventHandler.handleAdminAdded(requireActivity(), callBack)
        } catch (ignored: Exception) {
        }
    }

    private fun handleRemoveUser(response: RemoveGroupUserCallBack) {
        try {
            GroupEventHandler.handleGroupUsersRemoved(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }

    private fun handleUpdateGroup(response: UpdateGroupCallBack) {
        try {
            // The handler both applies the group change and acknowledges it.
            GroupEventHandler.handleGroupEventAndAck(requireActivity(), response)

        } catch (ignored: Exception) {
        }
    }

    /**
     * ResponseAdminAction is the same type as UpdateUserModel under a second name.
     */
    private fun handleAdminAction(response: ResponseAdminAction) {
        try {
            GroupEventHandler.handleAdminAction(requireActivity(), response)
        } catch (ignored: Exception) {
        }
    }

}
