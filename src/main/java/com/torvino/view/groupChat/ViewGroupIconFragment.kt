/*
 * Shows a group's icon and lets the user remove it or replace it with a camera or gallery image,
 * while also handling socket events for the group. The icon path is read from the thread table
 * through ContactNameResolver.decode and loaded with Glide. A picked image returns in
 * onActivityResult, is uploaded through AuthViewModel.uploadFile, and the returned file path is
 * sent as an UPDATE_GROUP socket message by sendGroupIconUpdate. The onUpdateGroup reply, handled
 * by applyGroupIconUpdate, redraws the icon, updates the thread table and inserts a GROUP_EVENT
 * chat row. The strings pendingAction, iconState and profileState, with the shared "appState"
 * preference, carry this pick-upload-update cycle across those steps, and the other non-empty
 * callbacks hand their event to GroupEventHandler on the UI thread.
 */
package com.torvino.view.groupChat

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import api.ApiServices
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
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import databinding.FragmentViewGroupIconBinding as MessageAdapter
import dialogs.PhotoOptionsDialog as GroupIconDialog
import app.dialogs.MessageDialog
import viewmodel.ViewModelFactory as ContactsViewModelFactory
import app.chat.sync.GroupEventHandler
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl as ImageRequest
import com.bumptech.glide.load.model.LazyHeaders as RequestHeaders
import java.io.File
import listener.ChatEventListener
import json.JsonMapper
import entity.ChatMessage
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.github.dhaval2404.imagepicker.ImagePicker
import app.auth2.AuthRepository
import request.UpdateGroupRequest
import contacts.ContactNameResolver
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.UpdateUserModel
import app.message.response.UpdateUserModel as ResponseGroupEvent
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.chat.util.ChatUtils
import app.chat.util.ContentUriHelper
import app.chat.util.SharedPrefs
import app.chat.util.TimeFormatter
import app.auth.AuthViewModel

class ViewGroupIconFragment : BaseFragment(), ChatEventListener {
    /**
     * Holds the decoded stored path after loading, or the encoded "RemoveGroupProfile" marker
     * after a removal; the edit check treats an empty string as no icon.
     */
    var profileState: String = ""

    lateinit var mContext: Context
    lateinit var notificationManager: NotificationManager
    /**
     * Read from the "threadId" argument; it stays null when the fragment has no arguments.
     */
    private var threadId:String?=null
    /**
     * Last picked image file; each new pick replaces it and pendingPart.
     */
    private var selectedFile: File? = null
    private var pendingPart: MultipartBody.Part? = null
    /**
     * Set to this fragment in onCreateView; registerCallback hands it to the socket so socket
     * events arrive in this class.
     */
    private var callbackListener: ChatEventListener? = null
    private lateinit var viewModel: AuthViewModel
    /**
     * Recomputed on every edit click and passed as the first argument to the options dialog.
     */
    private var canEditIcon:Boolean=true
    /**
     * The alias MessageAdapter is the generated view binding for this layout.
     */
    private var _binding: MessageAdapter? = null
    /**
     * Throws until onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    /**
     * Becomes "1" after a successful upload and "RemoveGroupProfile" after a removal, so the edit
     * check sees changes made on this screen that profileState does not reflect.
     */
    var iconState:String=""
    /**
     * Is "Yes" from the moment camera or gallery is chosen until the upload is refused, the pick
     * is cancelled or the server update arrives; onResume shows progress only while it is "Yes".
     */
    var pendingAction:String=""

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and built through the factory with a
        // repository over ApiServices.
        viewModel = ViewModelProvider(this, ContactsViewModelFactory(AuthRepository(ApiServices::class.java))
        )[AuthViewModel::class.java]
        // A refused upload comes back as an error event: the progress goes and the reason is shown.
        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                hideLoading()
                binding.progressBar.visibility = View.GONE
                // Clearing "appState" and pendingAction ends the in-progress state that onResume
                // set after the picker was chosen.
                SharedPrefs(requireActivity()).putString("appState", "")
                pendingAction = ""
                showToast(it.second)
            }
        }
        binding.toolbar.title = "Group icon"
        // Registers before any socket traffic so replies for this screen reach this fragment.
        registerCallback()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // When there are no arguments, threadId stays null and later DAO calls receive the string
        // "null" from toString().
        if (arguments!=null){
            threadId = requireArguments().getString("threadId")
            // The edit button is shown only when threadDao().isUserRemoved returns true for this
            // thread and the stored "user_id".
            if (AppDb.getDatabase(requireActivity())!!.threadDao()
                    .isUserRemoved(threadId.toString(), SharedPrefs(requireActivity()).getString("user_id", "")
                    )) {
                binding.editButton.setVisibility(View.VISIBLE)
            } else
            {
                binding.editButton.setVisibility(View.GONE)
            }
            // The stored path is kept encoded; the decoded form is what the edit check compares,
            // and the same decoded value is appended to ChatUtils.imagePath for the URL.
            profileState  = ContactNameResolver.decode(AppDb.getDatabase(requireActivity())!!.threadDao().getGroupProfilePic(threadId.toString()))
            val fullUrl = ChatUtils.imagePath +
                    ContactNameResolver.decode(AppDb.getDatabase(requireActivity())!!.threadDao()
                        .getGroupProfilePic(threadId.toString()))
            // Loading through GlideUrl sends the User-Agent header with the image request; the
            // group drawable covers both loading and a failed or empty path.
            val headers = RequestHeaders.Builder()
                .addHeader("User-Agent", ConstentKeys.userAgent)
                .build()
            val finalUrl = ImageRequest(fullUrl, headers)
            Glide.with(requireActivity()).load(finalUrl)
                .placeholder(R.drawable.ic_group_white_24dp).circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_group_white_24dp).into(binding.groupIcon)
        }
        binding.editButton.setOnClickListener {
                // parseBoolean is true only for "true", in any letter case, so an empty or missing
                // preference lets the edit go ahead.
                if (!java.lang.Boolean.parseBoolean(SharedPrefs(mContext).getString("isBlockedByAdmin", ""))) {
                    // The options dialog opens only when threadDao().isParticipant returns false;
                    // otherwise the explanatory message is shown.
                    if (!AppDb.getDatabase(mContext)!!
                            .threadDao()
                            .isParticipant(threadId.toString())
                    ) {
                        // Examples: profileState "" with iconState "" gives false; after an upload
                        // iconState is "1", giving true; after a removal iconState is
                        // "RemoveGroupProfile", giving false until a later upload sets it back to
                        // "1".
                        if ((profileState != "" || iconState == "1") && profileState != "RemoveGroupProfile" && iconState != "RemoveGroupProfile") {
                            if (profileState != "" || iconState == "1") {
                                canEditIcon = true
                            }
                        } else {
                            canEditIcon = false
                        }
                        val bottomSheetDialogFragment = GroupIconDialog(canEditIcon, "Group")
                        bottomSheetDialogFragment.show(parentFragmentManager,GroupIconDialog::class.java.simpleName)
                        // The listener is attached after show(); the three callbacks change only
                        // this fragment's state and the socket request.
                        bottomSheetDialogFragment.setListener(object : GroupIconDialog.Listener {
                            override fun onRemoveClick() {
                                // Removal needs no picker, so pendingAction is cleared and
                                // onResume will not show progress.
                                pendingAction = ""
                                iconState = "RemoveGroupProfile"
                                profileState = ContactNameResolver.
                                    encode("RemoveGroupProfile")
                                registerCallback()
                                // The encoded removal marker is sent as the new profile picture,
                                // and the placeholder is drawn at once, before any server reply.
                                sendGroupIconUpdate(threadId, profileState)
                                binding.groupIcon.setImageResource(R.drawable.ic_group_white_24dp)
                                binding.progressBar.setVisibility(View.GONE)
                            }

                            override fun onCameraClick() {
                                // Marks the picker as launched from here so the next onResume sets
                                // "appState" and shows progress while the upload runs.
                                pendingAction = "Yes"
                                openCamera()
                            }

                            override fun onGalleryClick() {
                                pendingAction = "Yes"
                                openGallery()
                            }
                        })
                    } else {
                        showMessage("You can't change group icon of this group because\nyou're no longer a participant")
                    }
                } else {
                    showMessage(getString(R.string.you_have_been_blocked_by_admin))
                }
        }
    }
    private fun showMessage(message:String){
        MessageDialog(message).show(parentFragmentManager,MessageDialog::class.java.simpleName)
    }

    @SuppressLint("NewApi")
    private fun sendGroupIconUpdate(threadId: String?, profileState: String) {
        // The request carries the token, the stored "user_id" and "phone", and the member ids that
        // threadDao().getMemberIds returns for the thread; profilePic is either an uploaded file
        // path or the encoded removal marker.
        val updateGroupMessage = UpdateGroupRequest().apply {
            this.token = ChatUtils.getToken()
            this.userId = SharedPrefs(requireActivity()).getString("user_id", "")
            this.members =
                AppDb.getDatabase(requireActivity())!!.threadDao()
                    .getMemberIds(threadId.toString(), "")
            this.profilePic = profileState
            this.phone = SharedPrefs(requireActivity()).getString(
                "phone", "")
            this.threadId = threadId
        }
        val socked = SocketHandler
        // Nothing is sent when the socket is not connected, and the method returns without any
        // signal to its caller.
        if (socked.getInstance().isConnected()) {
            socked.get().updateGroup("UPDATE_GROUP", JsonMapper.toJson(updateGroupMessage))
        }
    }


    /**
     * Starts the picker with cropping and the camera only; the result arrives in onActivityResult,
     * and any exception from the launch is ignored.
     */
    private fun openCamera() {
        try {
            ImagePicker.with(this).crop().cameraOnly().maxResultSize(200)
                .start()
        } catch (_: Exception) {
        }
    }

    /**
     * Same as openCamera but limited to the gallery.
     */
    private fun openGallery() {
        try {
            ImagePicker.with(this).crop().galleryOnly().maxResultSize(200)
                .start()
        } catch (_: Exception) {
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            if (resultCode == RESULT_OK) {
                // data.data!! throws when the picker returns no URI, and the outer catch then
                // drops the result without feedback.
                val fileUri = data?.data!!
                val filePath = ContentUriHelper(requireActivity()).getPath(fileUri)
                selectedFile = File(filePath)
                val fileName = selectedFile!!.name
                val requestBody = selectedFile!!.asRequestBody("image/*".toMediaTypeOrNull())
                pendingPart = MultipartBody.Part.createFormData("file", fileName, requestBody)
                uploadImage(pendingPart!!)
            } else {
                // Only the non-failure branch resets the progress bar, "appState" and
                // pendingAction; the picker's error branch only shows its message.
                val errorMessage = when (resultCode) {
                    // Result code the picker reports on failure
                    64 -> ImagePicker.getError(data)
                    else -> {
                        binding.progressBar.setVisibility(View.GONE)
                        SharedPrefs(requireActivity())
                            .putString(
                                "appState",
                                ""
                            )
                        pendingAction = ""
                        "Task Cancelled"
                    }
                }
                showToast(errorMessage)
            }
        } catch (_: Exception) {
        }
    }


    /**
     * Sends the part with the stored "acesstoken" value as a Bearer token.
     */
    private fun uploadImage(part: MultipartBody.Part){
        showProgress()
        viewModel.uploadFile(
            "Bearer ${SharedPrefs(requireActivity()).getString(
                "acesstoken", ""
            )}", part
        ).observe(requireActivity()) { result ->
            try {
                if (result.status == true) {
                    showProgress()
                    hideLoading()
                    showToast(result.message)
                    binding.progressBar.setVisibility(View.GONE)
                    // Setting "1" makes the next edit check pass canEditIcon true even when
                    // profileState was empty.
                    iconState = "1"
                    registerCallback()

                    // result.data!! throws when the response has no data; the catch then drops it
                    // and no socket message is sent.
                    sendGroupIconUpdate(
                            threadId,
                        result.data!!.file.toString()
                    )
                }
            }catch (_: Exception){

            }
        }
    }

    /**
     * Installs callbackListener on the socket; it is called again before each UPDATE_GROUP so the
     * reply is delivered to this fragment.
     */
    private fun registerCallback(){
        val socked = SocketHandler
        socked.get().setListener(this.callbackListener)
    }

    /**
     * Runs before onViewCreated, which depends on binding, mContext and callbackListener set here;
     * the notification manager is kept for missed-call handling.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = inflater.context
        _binding =
            MessageAdapter.inflate(
                inflater, container, false
            )


        notificationManager = requireActivity().getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        callbackListener=this
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Progress is shown only when isUserRemoved is true and a picker choice is pending; when
     * isUserRemoved is false it is hidden, and otherwise it is left as it was.
     */
    override fun onResume() {
        super.onResume()
            if (AppDb.getDatabase(requireActivity())!!.threadDao()
                    .isUserRemoved(threadId.toString(), SharedPrefs(requireActivity()).getString("user_id", "")
                    )) {
                // The image picker was launched from this screen
                if (pendingAction == "Yes") {
                    // Marks the app as being outside its own screens while the picked image is
                    // processed; the success, refusal, cancel and update paths reset it to "".
                    SharedPrefs(requireActivity()).putString("appState", "outOfTheApp")
                    binding.progressBar.setVisibility(View.VISIBLE)
                }
            }else{
                binding.progressBar.setVisibility(View.GONE)
            }
    }

    /**
     * Events with empty bodies are accepted and ignored on this screen.
     */
    override fun onIncomingMessage(response: IncomingMessage) {

    }

    override fun onOnlineUsersList(message: OnlineUsersListCallback) {

    }

    override fun onIsOnlineResponse(response: ResponseIsOnlineMessage) {

    }

    override fun onLastSeen(response: ResponseLastSeen) {

    }

    override fun onCreateGroupCallBack(response: CreateGroupCallBack) {

    }

    override fun onRemoveAdmin(response: RemoveAdminCallBack) {

    }

    override fun onMakeAdminCallBack(response: MakeAdminCallBack) {

    }

    override fun onAdminAdded(callBack: MakeAdminCallBack) {
        // runOnUiThread moves the socket event onto the main thread; requireActivity throws if the
        // fragment is detached when the event arrives.
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleCallBack(this, callBack) })
    }

    override fun onScreenshot(response: ScreenshotResponse) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleRemovalResponse(this, response) })
    }


    override fun onAdminRemoved(response: RemoveAdminCallBack) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleDetailsResponse(this, response) })
    }

    override fun onIsOnline(response: IsOnlineCallBack) {

    }

    override fun onSendMessage(response: SendMessageCallBack) {

    }

    override fun onLeaveUserResponse(response: LeaveUserGroupCallBack) {

    }

    override fun onBlockUser(response: BlockUserCallBack) {

    }

    override fun onParticipantRemoved(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleMemberResponse(this, response) })
    }

    override fun onRemoveGroupUser(response: RemoveGroupUserCallBack) {

    }

    @SuppressLint("NewApi")
    override fun onUpdateGroup(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.applyGroupIconUpdate(response, this)
        })
    }

    private fun applyGroupIconUpdate(
        response: UpdateGroupCallBack,
        viewgroupicon: ViewGroupIconFragment
    ) {
        // resolve, not decode as in onViewCreated, turns the received path into the image URL.
        val fullUrl = ChatUtils.imagePath + ContactNameResolver.resolve(
            response.groupProfilePic
        )
        val headers = RequestHeaders.Builder()
            .addHeader("User-Agent", ConstentKeys.userAgent)
            .build()
        val finalUrl = ImageRequest(fullUrl, headers)
        Glide.with(requireActivity()).load(finalUrl).placeholder(R.drawable.ic_group_white_24dp)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_group_white_24dp).into(viewgroupicon.binding.groupIcon)
        // The server's messageId becomes both the thread's last message and the id of the inserted
        // event row.
        val string = response.messageId.toString()
        AppDb.getDatabase(requireActivity())!!.threadDao()
            .updateLastMessage(string, response.threadId.toString())
        // The received value is stored as is, and onViewCreated later reads it back through
        // decode.
        AppDb.getDatabase(requireActivity())!!.threadDao()
            .updateGroupProfilePic(
                response.groupProfilePic.toString(),
                response.threadId.toString()
            )
        val chatMessage = ChatMessage()
        chatMessage.messageId = string
        // The text is fixed and does not depend on response.senderId.
        chatMessage.content = "You changed this group's icon"
        chatMessage.createdAt = response.createdAt.toString()
        chatMessage.thumbnail = ""
        chatMessage.threadId = response.threadId
        chatMessage.senderId = response.senderId.toString()
        chatMessage.type = "GROUP_EVENT"
        // A date header is set only when the thread has no messages for today's date; with no rows
        // dated today the event gets formatDate(createdAt), otherwise dateHeader stays unset.
        // createdAt must be a numeric string, as a null or non-numeric value throws here.
        if (AppDb.getDatabase(viewgroupicon.mContext)?.chatDao()?.getMessagesByDate(
                response.threadId.toString(), TimeFormatter.getCurrentDate()
                    .toString()
            )?.isEmpty() == true
        ) {
            chatMessage.dateHeader =
                TimeFormatter.formatDate(response.createdAt!!.toLong())
        } else if (AppDb.getDatabase(viewgroupicon.mContext)
                ?.chatDao() == null
        ) chatMessage.dateHeader = TimeFormatter.formatDate(response.createdAt!!.toLong())
        AppDb.getDatabase(viewgroupicon.requireActivity())!!.chatDao().insertChats(chatMessage)
        // Clearing "appState" and pendingAction ends the cycle that began when camera or gallery
        // was chosen.
        SharedPrefs(viewgroupicon.requireActivity())
            .putString("appState", "")
        viewgroupicon.pendingAction = ""
    }

    override fun onSocketJoined() {

    }

    override fun onMakeCall(response: MakeCallCallBack) {

    }

    override fun onDeleteMessage(response: ResponseDeleteMessage) {

    }

    override fun onGroupUpdated(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleUpdateResponse(this, response) })
    }

    override fun onAddParticipantsCallBack(response: AddParticipantsCallBack) {

    }

    override fun onAddParticipants(response: ResponseAddParticipants) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleStatusResponse(this, response) })
    }

    override fun onLeaveUserGroup(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleMessageResponse(this, response) })
    }

    override fun onCreateGroupResponse(response: ResponseCreateGroup) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleGroupResponse(this, response) })
    }

    override fun onJoinRoom(response: ResponseJoinRoom) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleMissedCallResponse(this, response) })
    }

    override fun onAcknowledgement(response: ResponseAcknowledgementMessage) {

    }

    override fun onUserUpdated(response: UpdateUserModel) {
        requireActivity().runOnUiThread(kotlinx.coroutines.Runnable {
            this.handleEventResponse(this, response) })
    }

    override fun onLiveKitToken(response: LiveKitTokenCallBack) {

    }

    override fun onSocketConnected() {

    }

    override fun onConnectionFailed() {

    }

    /**
     * This and each helper below pass the event and the activity to one GroupEventHandler entry
     * point and discard any exception it throws.
     */
    private fun handleEventResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: ResponseGroupEvent
    ) {
        try {
            GroupEventHandler.companion.handleAdminAction(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleUpdateResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: UpdateGroupCallBack
    ) {
        try {
            GroupEventHandler.companion.handleGroupEventAndAck(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleMemberResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: RemoveGroupUserCallBack
    ) {
        try {
            GroupEventHandler.companion.handleGroupUsersRemoved(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleDetailsResponse(viewgroupicon: ViewGroupIconFragment, response: RemoveAdminCallBack) {
        try {
            GroupEventHandler.companion.handleAdminRemoved(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleCallBack(viewgroupicon: ViewGroupIconFragment, callBack: MakeAdminCallBack){
        try {
            GroupEventHandler.companion.handleAdminAdded(viewgroupicon.requireActivity(), callBack)
        }catch (_: Exception){

        }
    }

    private fun handleStatusResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: ResponseAddParticipants
    ) {
        try {
            GroupEventHandler.companion.onMembersAdded(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleMessageResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: LeaveUserGroupCallBack
    ) {
        try {
            GroupEventHandler.companion.applyGroupLeave(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleGroupResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: ResponseCreateGroup
    ) {
        try {
            GroupEventHandler.companion.onGroupCreated(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    private fun handleRemovalResponse(
        viewgroupicon: ViewGroupIconFragment,
        response: ScreenshotResponse
    ) {
        try {
            GroupEventHandler.companion.handleScreenshotEvent(viewgroupicon.requireActivity(), response)
        }catch (_: Exception){

        }
    }

    /**
     * Besides the event, passes the values stored under "threadid", "userId", "number", "calltype"
     * and "notiuserName", the notification manager from onCreateView and the fixed string "Missed
     * Call".
     */
    private fun handleMissedCallResponse(viewgroupicon: ViewGroupIconFragment, response: ResponseJoinRoom) {
        try {
            GroupEventHandler.companion.handleCallStatus(viewgroupicon.requireActivity(), response,
                SharedPrefs(viewgroupicon.requireActivity()).getString("threadid", ""),
                SharedPrefs(viewgroupicon.requireActivity()).getString("userId", ""),
                SharedPrefs(viewgroupicon.requireActivity()).getString("number", ""),
                SharedPrefs(viewgroupicon.requireActivity()).getString("calltype", ""),
                viewgroupicon.notificationManager, "Missed Call",
                SharedPrefs(viewgroupicon.requireActivity()).getString(
                   "notiuserName", "")
            )
        }catch (_: Exception){

        }
    }
}
