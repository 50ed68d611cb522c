/*
 * Lets the user name a new group chat, optionally give it an icon, and create it over the socket
 * for a member list passed in as arguments. A tap on the icon opens a photo options dialog that
 * either marks the icon for removal or starts an ImagePicker crop; the picked file is uploaded
 * through AuthViewModel, and the returned file value goes into profileImageUrl. A tap on the
 * create button sets this fragment as the socket listener, collects member ids into selectedIds
 * and sends a CREATE_GROUP request; the reply arrives in onCreateGroup, which stores the group and
 * opens the messages screen with selectedIds. pendingAppState links the picker launch to onResume
 * and is cleared when the result or an error comes back. Other socket events are moved to the main
 * thread and handed to GroupEventHandler through the private extension functions at the end.
 */
package com.torvino.view.groupChat

import app.chat.adapters.GroupUserLogAdapter
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiServices as ApiService
import base.BaseFragment
import app.socket.callback.AddParticipantsCallBack
import app.socket.callback.BlockUserCallBack
import app.socket.callback.CreateGroupCallBack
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
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import databinding.FragmentCreateGroupBinding
import app.dialogs.MessageDialog
import dialogs.PhotoOptionsDialog
import dialogs.PhotoOptionsDialog as MessageDialogHelper
import viewmodel.ViewModelFactory
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import contacts.ContactNameResolver
import json.JsonMapper
import listener.ChatEventListener
import model.GroupUserLogItem
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.vanniktech.emoji.EmojiPopup
import app.auth2.AuthRepository
import request.CreateGroupRequest
import app.socket.callback.IsOnlineCallBack
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseJoinRoom as ResponseMissedCall
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.socket2.SocketHandler
import app.socket2.SocketHandler as SocketManager
import com.github.dhaval2404.imagepicker.ImagePicker
import app.chat.util.AppConfig
import app.chat.util.AppConfig as AppSession
import app.chat.util.ContentUriHelper
import app.chat.util.NetworkUtils
import app.chat.util.SharedPrefs
import app.auth.AuthViewModel
import java.io.File
import java.util.ArrayList
import app.message.response.UpdateUserModel

class CreateGroupFragment : BaseFragment(), ChatEventListener {

    /**
     * Set in onCreateView from the inflater's context; the click handlers use it for SharedPrefs
     * and uploadFile uses it for Glide, so it must be assigned before any of these run.
     */
    lateinit var mContext: Context

    private lateinit var  viewModel: AuthViewModel

    /**
     * Fetched in onCreateView and read only by handleMissedCallResponse, which passes it to
     * GroupEventHandler.handleCallStatus.
     */
    lateinit var notificationManager: NotificationManager
    
    /**
     * Both are set in onActivityResult from the picked image; filePart is the multipart body
     * handed to uploadFile.
     */
    private var selectedFile: File? = null
    private var filePart: MultipartBody.Part? = null
    /**
     * Assigned to this fragment in onCreateView; registerCallbacks hands it to SocketManager,
     * which is how the socket overrides below receive events.
     */
    private var callbackListener: ChatEventListener? = null

    private lateinit var binding: FragmentCreateGroupBinding

    /**
     * Called from onDestroyView, so cached views are dropped together with the view hierarchy.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache = mutableMapOf<Int, View>()
    /**
     * Replaced in onViewCreated by the "grouplist" argument; it fills the participant grid and is
     * the source of selectedIds.
     */
    private var groupMembers: List<GroupUserLogItem> = ArrayList()
    /**
     * Rebuilt from groupMembers on each accepted submit, then copied into the navigation arguments
     * in onCreateGroup, so it must be filled before the server reply arrives.
     */
    private val selectedIds = ArrayList<String>()

    // Arguments keys
    private val displayNameKey = "display_name"
    private val receiverIdKey = "receiver_id"
    private val phoneNumberKey = "phonenumber"
    private val threadIdKey = "threadId"
    private val aboutKey = "about"

    /**
     * Recomputed on every icon tap from profileImageUrl and passed into the photo options dialog
     * together with "Group".
     */
    private var hasProfileImage = true
    /**
     * Empty until an icon is chosen. It then holds either the file value returned by the upload or
     * the encoded "RemoveGroupProfile" marker, and createGroup sends it as the group image.
     */
    var profileImageUrl = ""
    /**
     * True means the next emoji tap opens the popup and switches the button to the keyboard icon.
     * False means the next tap dismisses it and restores the mood icon.
     */
    private var isEmojiPopupShowing = true

    /**
     * Holds "Yes" from the moment camera or gallery is chosen until a result, an upload error or a
     * removal clears it; while it is "Yes", onResume marks appState as outOfTheApp and shows the
     * progress bar.
     */
    var pendingAppState = ""
    /**
     * Debounce flag for the create button: false for one second after each accepted tap.
     */
    private var canSubmit = true

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is built through a factory over AuthRepository and scoped to this
        // fragment; uploadFile relies on it, so it must exist before any picker result arrives.
        val authRepository = AuthRepository(ApiService::class.java)
        val infoFactory = ViewModelFactory(authRepository)
        viewModel = ViewModelProvider(this, infoFactory)[AuthViewModel::class.java]
        // A refused upload comes back as an error event: the progress goes and the reason is shown.
        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                hideProgress()
                binding.progressBar.visibility = View.GONE
                // appState and pendingAppState are reset here as well, so a failed upload does not
                // leave onResume showing the progress bar.
                SharedPrefs(requireActivity()).putString("appState", "")
                pendingAppState = ""
                showToast(it.second)
            }
        }

        binding.editgrouptext.requestFocus()

        // The "grouplist" argument is required; if it is absent, the !! below throws a
        // NullPointerException when the view is created.
        val list = requireArguments().getParcelableArrayList<GroupUserLogItem>("grouplist")
        this.groupMembers = list!!
        // With an empty list the grid gets no adapter and the count text stays at its layout
        // value.
        if(groupMembers.isNotEmpty()) {
            binding.participantsCount.text =
                "Participants: " + groupMembers.size
            binding.participantsRecycler.setHasFixedSize(true)
            binding.participantsRecycler.isNestedScrollingEnabled = false
            // Three columns; for example, five members fill one full row and two cells of the
            // next.
            binding.participantsRecycler.layoutManager = GridLayoutManager(requireActivity(), 3)
            val adapter = GroupUserLogAdapter(requireContext(), groupMembers)
            binding.participantsRecycler.adapter = adapter
        }

        binding.toolbar.setNavigationOnClickListener { navigateBack(it) }

        // Handle back press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Navigation.findNavController(requireView()).popBackStack()
            }
        })

        // The popup is attached to the fragment's root view and types into the subject field.
        val emojiPopup = EmojiPopup.Builder.fromRootView(view).build(binding.editgrouptext)

        binding.emojiButton.setOnClickListener {
            toggleEmojiPopup(emojiPopup, it)
        }

        binding.createGroupButton.setOnClickListener {
            onSubmitClicked(it)
        }

        binding.addGroupIcon.setOnClickListener {
            onProfileImageClicked(it)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = layoutInflater.context
         binding = FragmentCreateGroupBinding.inflate(layoutInflater, viewGroup, false)
        notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        callbackListener = this
        // Runs on every view creation, before any socket event can reach this fragment.
        AppConfig.setForGroup("Yes")
        return binding.root
    }

    private fun getBinding(): FragmentCreateGroupBinding = binding


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun navigateBack(view: View) {
        Navigation.findNavController(requireView()).popBackStack()
    }

    private fun toggleEmojiPopup(emojiPopup: EmojiPopup, view: View) {
        if (isEmojiPopupShowing) {
            emojiPopup.toggle()
            binding.emojiButton.setImageResource(R.drawable.ic_keyboard)
            isEmojiPopupShowing = false
        } else {
            emojiPopup.dismiss()
            binding.emojiButton.setImageResource(R.drawable.ic_mood_24dp)
            isEmojiPopupShowing = true
        }
    }


    /**
     * Checks run in this order: the admin block flag, then connectivity (status 0 counts as
     * offline), then listener registration, then a non-blank subject. The listener is therefore
     * registered even when the subject is blank; for example, a subject of "  " trims to empty,
     * shows the hint toast and sends nothing.
     */
    private fun onSubmitClicked(view: View) {
        if (canSubmit) {
            canSubmit = false
            // The flag is stored as a string; toBoolean is true only for "true", ignoring case, so
            // the default "" counts as not blocked.
            if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {
                if (NetworkUtils.getConnectivityStatus(requireActivity()) != 0) {
                    registerCallbacks()
                    if (binding.editgrouptext.text.toString().trim().isNotEmpty()) {

                        selectedIds.clear()
                        // Each member contributes its userId as a string, in list order, so
                        // duplicates in the argument list are sent twice.
                        for (i in 0..<groupMembers.size) {
                            selectedIds.add(groupMembers[i].userId.toString())
                        }
                        createGroup(selectedIds, profileImageUrl)
                    } else {
                        showToast("Provide a group subject and optional\n group icon")
                    }
                } else {
                    showToast(resources.getString(R.string.alert_internet))
                }
            } else {
                showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
            }

            // Allow the next tap after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                canSubmit = true
            }, 1000)
        }
    }

    private fun onProfileImageClicked(view: View) {
        if (!SharedPrefs(mContext).getString("isBlockedByAdmin", "").toBoolean()) {

            // False when no icon was chosen ("") or when the stored value resolves to the removal
            // marker; any uploaded file value makes it true.
            hasProfileImage = !(ContactNameResolver.resolve(profileImageUrl) == "RemoveGroupProfile" || profileImageUrl == "")
            val callback = object : PhotoOptionsDialog.Listener {
                override fun onRemoveClick() {
                    pendingAppState = ""
                    // Removal stores the encoded marker instead of an empty string, so createGroup
                    // still sends a group image value, and the preview falls back to the default
                    // group icon.
                    profileImageUrl = ContactNameResolver.encode("RemoveGroupProfile")
                    binding.groupImage.setImageResource(R.drawable.ic_group_white_24dp)
                }

                override fun onGalleryClick() {
                    // Set before the picker starts so that onResume, when the app comes back from
                    // the picker, shows the progress bar.
                    pendingAppState = "Yes"
                    openGallery()
                }

                override fun onCameraClick() {
                    pendingAppState = "Yes"
                    openCamera()
                }
            }

            val dialog = MessageDialogHelper(hasProfileImage,"Group")
            dialog.show(parentFragmentManager, PhotoOptionsDialog::class.java.simpleName)
            // The listener is attached after show is called, and the dialog reports its choice
            // through it.
            dialog.setListener(callback)
        } else {
            showErrorDialog(getString(R.string.you_have_been_blocked_by_admin))
        }
    }

    private fun openCamera() {
        launchCameraCrop()
    }

    private fun openGallery() {
        launchGalleryCrop()
    }


    private fun showErrorDialog(errorMessage: String) {
        MessageDialog(errorMessage).show(
            parentFragmentManager, MessageDialog::class.java.simpleName
        )
    }

    /**
     * Must run before createGroup sends anything, because the socket replies reach this fragment
     * only through the listener set here.
     */
    private fun registerCallbacks() {
        SocketManager.getInstance().setListener(callbackListener)
    }

    @SuppressLint("NewApi")
    private fun createGroup(selectedIds: ArrayList<String>, profileImageUrl: String) {
        showProgress()
        showProgress()
        val createTask = CreateGroupRequest()
        createTask.setRequestId(ConstentKeys.requestId)
        createTask.setParticipants(selectedIds)
        createTask.setUserId(SharedPrefs(requireActivity()).getString("user_id", ""))
        createTask.setPhone(SharedPrefs(requireActivity()).getString("phone", ""))
        createTask.setGroupName(binding.editgrouptext.text.toString()) // Group Name
        createTask.setGroupImage(profileImageUrl) // Profile Image URL
        // If the socket is not connected nothing is sent, the progress is hidden and the offline
        // alert is shown.
        if (SocketManager.getInstance().isConnected()) {
            // The request is serialized to JSON and emitted under the event name "CREATE_GROUP";
            // the progress stays visible until a reply handler or an error changes it.
            SocketHandler.getInstance().createGroup("CREATE_GROUP", JsonMapper.toJson(createTask))
        } else {
            hideProgress()
            showToast(resources.getString(R.string.alert_internet))
        }
    }

    /**
     * Opens the camera with cropping and compression to at most 200 KB; the result comes back
     * through onActivityResult, and an exception while launching is dropped, so the tap then does
     * nothing visible.
     */
    private fun launchCameraCrop() {
        try {
            ImagePicker.with(this).crop()
                .cameraOnly()
                .compress(200)
                .start()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same as the camera path, but limited to the gallery.
     */
    private fun launchGalleryCrop() {
        try {
            ImagePicker.with(this).crop()
                .galleryOnly()
                .compress(200)
                .start()
        } catch (ignored: Exception) {
        }
    }

    /**
     * -1 is the success code; any other code ends here with a toast. For example, a cancel (0)
     * hides the bar, clears appState and pendingAppState and shows "Task Cancelled", while code 64
     * shows the picker's own error text and leaves that state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            if (resultCode != -1) {
                val message: String?
                // result code 64 carries an error message from the picker
                if (resultCode != 64) {
                    binding.progressBar.visibility = View.GONE
                    SharedPrefs(requireActivity()).putString("appState", "")
                    pendingAppState = ""
                    message = "Task Cancelled"
                } else {
                    message = ImagePicker.getError(intent)
                }
                showToast(message)
                return
            }
            val uri = intent?.data
            // A success result with no data throws here; the outer catch drops it, so no upload
            // starts.
            val checkNotNull = uri!!
            val file = File(ContentUriHelper(requireActivity()).getPath(checkNotNull))
            selectedFile = file
            val name = file.name
            val requestFile = file.asRequestBody("image/*".toMediaType())
            filePart = MultipartBody.Part.createFormData("file", name, requestFile)
            filePart?.let { uploadFile(it) }

        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("NewApi")
    private fun uploadFile(filePart: MultipartBody.Part) {
        showProgress()
        // The token is read from the "acesstoken" pref and prefixed with "Bearer ". The LiveData
        // is observed against the activity's lifecycle, not the view's.
        viewModel.uploadFile("Bearer " + SharedPrefs(requireActivity()).getString("acesstoken", ""), filePart).observe(requireActivity()) {
            run {
                try {
                    // Only a true status is handled; any other status leaves the progress and the
                    // preview as they were.
                    if (it.status == true) {
                        showProgress()
                        hideProgress()
                        binding.progressBar.visibility = View.GONE
                        // The server's file value becomes the group image sent by createGroup. The
                        // preview URL is imagePath plus the resolved value, loaded with a
                        // User-Agent header, a circle crop and the default icon as placeholder and
                        // fallback.
                        profileImageUrl = it.data!!.file.toString()
                        val url = ConstentKeys.imagePath + ContactNameResolver.resolve(profileImageUrl)
                        val glideUrl = GlideUrl(url, LazyHeaders.Builder()
                            .addHeader("User-Agent", ConstentKeys.userAgent)
                            .build())
                        Glide.with(mContext).load(glideUrl)
                            .placeholder(R.drawable.ic_group_white_24dp).circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_group_white_24dp)
                            .into(getBinding().groupImage)
                        SharedPrefs(requireActivity()).putString("appState", "")
                        pendingAppState = ""
                    }

                } catch (_: Exception) {

                }
            }
        }
    }

        /**
         * Moves to the main thread before passing the reply to GroupEventHandler.onGroupCreated;
         * any exception there is dropped.
         */
        override fun onCreateGroupResponse(createGroupCallBack: ResponseCreateGroup) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.onGroupCreated(requireActivity(), createGroupCallBack)
            } catch (_: Exception) {
            }
        })
    }

    @SuppressLint("NewApi")
    override fun onCreateGroup(createGroupCallBack: CreateGroupCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                GroupEventHandler.createGroup(requireActivity(), createGroupCallBack)
                GroupEventHandler.createGroupKeys(
                    requireActivity(),
                    createGroupCallBack.threadGroup?.id.toString()
                )
                val args = Bundle()
                args.putString(displayNameKey, createGroupCallBack.groupName)
                args.putString(receiverIdKey, "")
                args.putString(phoneNumberKey, "")
                args.putString(threadIdKey, createGroupCallBack.threadId)
                args.putString(aboutKey, "")
                // The chat type is recorded both in the app session and as the boolean "chatType"
                // argument.
                AppSession.setChatType("Group")
                args.putBoolean("chatType", true)
                args.putString("no_of_participaints", createGroupCallBack.threadGroup!!.participants!!.size.toString())
                args.putStringArrayList("grouplist", ArrayList(this.selectedIds))
                hideProgress()
                showProgress()
                Navigation.findNavController(requireView()).navigate(R.id.action_creategroupfrag_to_messagesFragment, args)
            } catch (_: Exception) {
            }
        })
    }

    override fun onSocketJoined() {}

    override fun onConnected() {}

    /**
     * Runs before super.onResume; it writes outOfTheApp only while a picker launch is pending, so
     * normal resumes leave appState untouched.
     */
    override fun onResume() {
        if (pendingAppState == "Yes") {
            SharedPrefs(requireActivity()).putString("appState", "outOfTheApp")
            binding.progressBar.visibility = View.VISIBLE
        }
        super.onResume()
    }

    /**
     * Socket events this screen does not act on are left as empty overrides.
     */
    override fun onSendMessage(sendMessageCallBack: SendMessageCallBack) {
    }

    override fun onUpdateGroupResponse(updateGroupCallBack: UpdateGroupCallBack) {
    }

    override fun onRemoveGroupUser(removeGroupUserCallBack: RemoveGroupUserCallBack) {
    }

    override fun onMakeAdminResponse(makeAdminCallBack: MakeAdminCallBack) {
    }

    override fun onRemoveAdminResponse(removeAdminCallBack: RemoveAdminCallBack) {
    }

    override fun onLeaveUserResponse(leaveUserGroupCallBack: LeaveUserGroupCallBack) {
    }

    /**
     * Each forwarded event switches to the main thread and passes its payload to a private
     * extension below, which catches its own exceptions as well.
     */
    override fun onAdminAdded(makeAdminCallBack: MakeAdminCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleCallBackG( this, makeAdminCallBack )
            } catch (_: Exception) {
            }
        })
    }

    override fun onLeaveGroup(leaveUserGroupCallBack: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleFragmentResponse(  this, leaveUserGroupCallBack)
            } catch (_: Exception) {
            }
        })
    }

    override fun onAdminRemoved(removeAdminCallBack: RemoveAdminCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleResponseJ(  this, removeAdminCallBack)
            } catch (_: Exception) {
            }
        })
    }

    override fun onOnlineUsersList(onlineUsersListCallback: OnlineUsersListCallback) {
    }

    override fun onIsOnline(isOnlineCallBack: IsOnlineCallBack) {

    }

    override fun onParticipantRemoved(removeGroupUserCallBack: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleResponseK(  this, removeGroupUserCallBack )
            } catch (_: Exception) {
            }
        })
    }

    override fun onGroupUpdated(updateGroupCallBack: UpdateGroupCallBack) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleResponseM( this, updateGroupCallBack )
            } catch (_: Exception) {
            }
        })
    }

    override fun onUserUpdated(joinRoomResponse: UpdateUserModel) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleResponseL( this, joinRoomResponse )
            } catch (_: Exception) {
            }
        })
    }

    override fun onLastSeen(responseLastSeen: ResponseLastSeen) {
    }

    override fun onIsOnlineMessage(responseIsOnlineMessage: ResponseIsOnlineMessage) {
    }

    override fun onMakeCall(makeCallCallBack: MakeCallCallBack) {
    }

    override fun onConnectionFailed() {
    }

    override fun onLiveKitToken(liveKitTokenCallBack: LiveKitTokenCallBack) {

    }

    /**
     * Call events go to handleMissedCallResponse, which fills in the call details from prefs.
     */
    override fun onCallEvent(missedCallBack: ResponseJoinRoom) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleMissedCallResponse(  this, missedCallBack)
            } catch (_: Exception) {
            }
        })
    }

    override fun onAddParticipantsCallBack(addParticipantsCallBack: AddParticipantsCallBack) {
    }

    override fun onAddParticipants(responseAddParticipants: ResponseAddParticipants) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleResponseB( this, responseAddParticipants )
            } catch (_: Exception) {
            }
        })
    }

    override fun onAcknowledgement(updateRecords: ResponseAcknowledgementMessage) {
    }

    override fun onScreenshot(screenshotDetection: ScreenshotResponse) {
    }

    override fun onDeleteMessage(responseDeleteMessage: ResponseDeleteMessage) {
        requireActivity().runOnUiThread(Runnable {
            try {
                handleResponseJ2( this, responseDeleteMessage )
            } catch (_: Exception) {
            }
        })
    }

    override fun onBlockUser(blockUser: BlockUserCallBack) {
    }

}

/**
 * Each extension gets the fragment both as receiver and as argument and uses only the argument's
 * activity.
 */
private fun CreateGroupFragment.handleCallBackG(
    fragment: CreateGroupFragment,
    makeAdminCallBack: MakeAdminCallBack
) {
    try {
        GroupEventHandler.handleAdminAdded(
            fragment.requireActivity(),
            makeAdminCallBack
        )
    } catch (_: Exception) {
    }
}

private fun CreateGroupFragment.handleResponseJ(
    fragment: CreateGroupFragment,
    removeAdminCallBack: RemoveAdminCallBack
) {
    try {
        GroupEventHandler.handleAdminRemoved(
            fragment.requireActivity(),
            removeAdminCallBack
        )
    } catch (_: Exception) {
    }
}

private fun CreateGroupFragment.handleResponseK(
    fragment: CreateGroupFragment,
    removeGroupUserCallBack: RemoveGroupUserCallBack
) {
    try {
        GroupEventHandler.handleGroupUsersRemoved(
            fragment.requireActivity(),
            removeGroupUserCallBack
        )
    } catch (_: Exception) {
    }
}

private fun CreateGroupFragment.handleResponseM(
    fragment: CreateGroupFragment,
    updateGroupCallBack: UpdateGroupCallBack
) {
    try {
        GroupEventHandler.handleGroupEventAndAck(
            fragment.requireActivity(),
            updateGroupCallBack
        )
    } catch (_: Exception) {
    }
}

private fun CreateGroupFragment.handleFragmentResponse(
    fragment: CreateGroupFragment,
    leaveUserGroupCallBack: LeaveUserGroupCallBack
) {
    try {
        GroupEventHandler.applyGroupLeave(
            fragment.requireActivity(),
            leaveUserGroupCallBack
        )
    } catch (_: Exception) {
    }
}

/**
 * Reads threadid, userId, number, calltype and notiuserName from prefs, each defaulting to "", and
 * passes them with the notification manager and the fixed "Missed Call" label.
 */
private fun CreateGroupFragment.handleMissedCallResponse(
    fragment: CreateGroupFragment,
    missedCallResponse: ResponseMissedCall
) {
    try {
        GroupEventHandler.handleCallStatus(
            fragment.requireActivity(),
            missedCallResponse,
            SharedPrefs(fragment.requireActivity()).getString("threadid", ""),
            SharedPrefs(fragment.requireActivity()).getString("userId", ""),
            SharedPrefs(fragment.requireActivity()).getString("number", ""),
            SharedPrefs(fragment.requireActivity()).getString("calltype", ""),
            fragment.notificationManager,
            "Missed Call",
            SharedPrefs(fragment.requireActivity()).getString("notiuserName", "")
        )
    } catch (_: Exception) {
    }
}

private fun CreateGroupFragment.handleResponseL(
    fragment: CreateGroupFragment,
    joinRoomResponse: UpdateUserModel
) {
    try {
        GroupEventHandler.handleAdminAction(
            fragment.requireActivity(),
            joinRoomResponse
        )
    } catch (_: Exception) {
    }
}

/**
 * Passes the thread id as a string, the whole delete payload and an empty final argument to
 * onParticipantLeft.
 */
private fun CreateGroupFragment.handleResponseJ2(
    fragment: CreateGroupFragment,
    responseDeleteMessage: ResponseDeleteMessage
) {
    try {
        GroupEventHandler.onParticipantLeft(
            fragment.requireActivity(), responseDeleteMessage.threadId.toString(),
            responseDeleteMessage, ""
        )
    } catch (_: Exception) {
    }
}

private fun CreateGroupFragment.handleResponseB(
    fragment: CreateGroupFragment,
    responseAddParticipants: ResponseAddParticipants
) {
    try {
        GroupEventHandler.onMembersAdded(
            fragment.requireActivity(),
            responseAddParticipants
        )
    } catch (_: Exception) {
    }
}
