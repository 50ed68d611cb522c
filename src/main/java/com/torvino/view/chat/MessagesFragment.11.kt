package com.torvino.view.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.h0_2
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.adapters.ParticipantAdapter

import base.BaseFragment

import app.socket.callback.AddParticipantsCallBack
import app.socket.callback.BlockUserCallBack
import app.socket.callback.IsOnlineCallBack
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.MakeCallCallBack
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack

import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys

import contacts.ContactNameResolver

import app.databinding.FragmentMessagesBinding

import entity.ChatMessage

import forward.ChatFilterItem

import kotlin.jvm.internal.Ref
import java.io.File

import listener.ChatEventListener

import media.PathResolver

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseGroupParticipants
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import response.StatusResponse

import app.chat.util.AppConfig
import util.AppPreferences
import app.chat.util.ChatUtils
import app.chat.util.MessageSender

class MessagesFragment : BaseFragment(),
    ChatEventListener {
    lateinit var mContext: Context
    private var callInfo: MultipartBody.Part? = null
    private var receiverId: String? = null
    private var threadId: String? = null
    private var phoneNumber: String? = null
    lateinit var notificationManager: NotificationManager
    private var pageIndex = 0
    private lateinit var kDownloader: ad.b_2
    private var _binding: FragmentMessagesBinding? = null
    var mediaDir: File? = null
        private set
    private var isGroup: Boolean? = null
     private var isMuted:Boolean? = null
    var presenceStatus: String
    private var messageList: List<ChatMessage>
    private val mainHandler: Handler
    private val stateLiveData: h0_2<Boolean>
    private val fileKey: String
    private val mediaTypeKey: String
    private val imageType: String
    private val videoType: String
    private val descriptionKey: String
    private val capturedKey: String
    private val pageSize: Int
    private var isLoading = false
    private var attachmentPath: String? = null
    private var forwardMessages: MutableList<ChatFilterItem>

    companion object {
        private val GALLERY_REQUEST_CODE = 1001
    }

    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 1.75 is 17.5, which becomes 18 rather than 17.
        return (dp.toFloat() * density + 0.5f).toInt()
    }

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
        // Up to TH1 participants, the list wraps its content. Above that it is fixed at TH2 dp and
        // scrolls. For example, with TH1 = 4 and TH2 = 200, five participants give a 200 dp list.
        if (groupParticipantsAdapter.itemCount <= TH1) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            param.height = dpToPx(TH2)
        }
        binding.rvGroupParticipants.setLayoutParams(param)
    }

    fun applyActionBarBottomMargin(context: Context, view: View) {
        // Get the height of the action bar
        val actionBarHeight = getActionBarHeight(context)

        // Get the current layout parameters
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Set the bottom margin
        layoutParams.bottomMargin = actionBarHeight
        view.layoutParams = layoutParams
    }

    fun getActionBarHeight(context: Context): Int {
        var actionBarHeight = 0
        val typedValue = TypedValue()
        // If the theme does not define actionBarSize, the height stays 0 and no margin is added.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                context.resources.displayMetrics
            )
        }
        return actionBarHeight
    }

    fun filterParticipants(participantsList: List<ResponseGroupParticipants>, query: String): List<ResponseGroupParticipants> {
        val filteredList: MutableList<ResponseGroupParticipants> = ArrayList<ResponseGroupParticipants>()

        for (participant in participantsList) {

            val contactName = participant.name


            val phoneNumber = participant.phone.toString()
            // Apply filter conditions
            val contactNameMatch = contactName!!.contains(query, ignoreCase = true)
            // The second match is on the contact name resolved from the phone number with "+91"
            // removed, not on the digits themselves.
            val phoneNumberMatch = ContactNameResolver
                .resolveName(phoneNumber.replace("+91", ""))
                .contains(query, ignoreCase = true)

            if (contactNameMatch || phoneNumberMatch) {
                filteredList.add(participant)
            }
        }
        return filteredList
    }

    override fun onItemClicked(
        index: Int,
        selected: Boolean,
        action: String,
        addForwardMessage: List<ChatFilterItem>
    ) {
        // The incoming list must be mutable at runtime, or this cast throws.
        forwardMessages = addForwardMessage as MutableList<ChatFilterItem>
        binding.tvSelectMsg.setText(""+forwardMessages.size+" Select")
    }

    override fun callUnread(index: Int) {
        // These three blocking notices must match exactly to be skipped. Any other text is bound
        // as a message.
        if(messageList.get(index).message.content == "You unblocked this contact" || (messageList.get(index).message.content == "You blocked this contact") || (messageList.get(index).message.content == "You blocked this contact. Tap to unblock")){
            //Nothing to Append
        }else{
            bindMessageView(messageList.get(index))
        }
    }

    override fun statusResponseCallback(response: ResponseAcknowledgementMessage) {
        // View work is posted to the UI thread. requireActivity throws if the fragment is no
        // longer attached when a callback arrives.
        requireActivity().runOnUiThread { handleThreadResponse(this, response) }
    }

    @SuppressLint("NewApi")
    override fun deleteMessageCallbackResponse(response: ResponseDeleteMessage) {
        requireActivity().runOnUiThread { handleMessageResponse(this, response) }
    }

    override fun sendMessageCallBack(callBack: SendMessageCallBack) {
        MessageSender.log("Callback of Message -- "+callBack)
        val thread = callBack.thread
        // For a null thread this stores the string "null", not null, because toString on a null
        // receiver returns "null".
        threadId = thread?.id.toString()
        requireActivity().runOnUiThread { handleMediaCallBack(callBack, this) }
    }

    override fun addUserToGroupCallBack(callBack: AddParticipantsCallBack) {

    }

    override fun removeGroupUserCallBack(callBack: RemoveGroupUserCallBack) {

    }

    override fun leaveUserGroupCallBack(response: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread { handleParticipantsResponse(this, response) }
    }

    override fun deleteGroupCallBack(response: RemoveGroupUserCallBack) {
        requireActivity().runOnUiThread { handleProfileHeaderResponse(this, response) }
    }

    override fun updateGroupNameCallBack(response: UpdateGroupCallBack) {
        requireActivity().runOnUiThread { handleProfileResponse(this, response) }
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
        requireActivity().runOnUiThread { updateOnlineStatus(this, response) }
    }

    override fun onlineCallBack(callBack: IsOnlineCallBack) {
        Log.e("Callback Online --- ",""+callBack)
        requireActivity().runOnUiThread { updateOnlineStatus(callBack, this) }
    }

    override fun onlineStatusResponse(response: StatusResponse) {
        requireActivity().runOnUiThread { handleOnlineStatusResponse(this, response) }
    }

    override fun onlineMessageResponse(response: ResponseIsOnlineMessage) {
        requireActivity().runOnUiThread { handleOnlineResponse(this, response) }
    }

    override fun removeGroupCallBack(callBack: LeaveUserGroupCallBack) {
        requireActivity().runOnUiThread { noOp() }
    }

    override fun componentConnect() {
        requireActivity().runOnUiThread { logJoined() }
    }

    override fun statusLostFocus() { }

    override fun failed() {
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
        requireActivity().runOnUiThread { updateDisplayName(this, callBack) }
    }

    override fun onUserMentioned(userId: String, userName: String) {
        try {
            val mention = userId + ' '
            val currentText = binding.messageEditText.text.toString()
            // The query is the text after the last '@'. With no '@', lastIndexOf gives -1, so the
            // start is 0 and the whole text is the query. For example, "hi @jo" gives "jo".
            val typedQuery = binding.messageEditText.text.toString().substring(
                binding.messageEditText.text.toString().lastIndexOf('@') + 1,
                binding.messageEditText.text.toString().length
            )
            // replace removes every occurrence of the query in the text, not just the trailing
            // one.
            val updatedText = currentText.replace(typedQuery, "")
            // If the mention is already in the text, the whole text is rebuilt as a spannable so
            // the new mention and earlier ones keep their colour. Otherwise only the user name is
            // highlighted.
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
                    // Earlier spans are re-applied at their offsets in the old text, before the
                    // query was removed.
                    spannable.setSpan(span, spanStart!!, spanEnd!!, 33)
                }
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#448aff")), start, end, 33)
                binding.messageEditText.setText(spannable)
                // Placing the cursor at the end lets typing continue after the mention.
                binding.messageEditText.setSelection(spannable.length)
            } else {
                highlightMention(userName + ' ', Color.parseColor("#448aff"))
            }
            binding.mentionLayout.setVisibility(View.GONE)
        } catch (e: Exception) {
        }
    }

    override fun downloadMedia(
        fileName: String?,
        messageId: String,
        receiverId: String,
        position: Int,
        mediaProgress: ProgressBar,
        mediavideoProgress: ProgressBar
    ) {
        try {
            // The name is held in a shared reference because the download callback receives this
            // same holder.
            val mediaFileName = Ref.ObjectRef<String>()
            mediaFileName.element = ""
            val db = AppDb.getDatabase(requireActivity())
            val chatMessage = db!!.messageDao().getMessage(messageId)
            // The final directory is "Torvino Media/<fileType>" plus the sub-folder. For example, a
            // received file goes under "Torvino Media/<fileType>/Receive".
            val folder = "Torvino Media/" + chatMessage.message.fileType
            val subFolder: String
            // A receiver id equal to the stored user id selects the "/Sent" folder and a name
            // rebuilt with the "sendfile" tag. Any other id keeps the raw file name under
            // "/Receive".
            if (receiverId == AppPreferences(requireContext()).getString("user_id", "")) {
                subFolder = "/Sent"
                mediaFileName.element = ChatUtils.buildFileName(
                    ChatUtils.formatFileName(ChatUtils.getFileName(chatMessage.message.content!!)),
                    "sendfile"
                )
            } else {
                mediaFileName.element = ChatUtils.getFileName(chatMessage.message.content!!)
                subFolder = "/Receive"
            }
            val directory = ChatUtils.getMediaDirectory(requireActivity(), folder, subFolder).toString()
            // The download URL is the media base URL plus the file name, and the file is saved as
            // "/<name>" inside the directory.
            val request = kDownloader.b(
                ChatUtils.getMediaBaseUrl() + mediaFileName.element,
                directory,
                "/" + mediaFileName.element
            ).d(ConstentKeys.userAgent).a()
            kDownloader.a(
                request,
                MediaDownloadCallback(
                    chatMessage, mediaProgress, mediavideoProgress,
                    chatMessage, mediaProgress, mediavideoProgress,
                    chatMessage, mediaProgress, mediavideoProgress,
                    directory, mediaFileName, this, messageId, fileName, position
                )
            )
        } catch (e: Exception) {
        }
    }

    fun showDeleteDialog(mContext: Context, fileName: String?, messageId: String, userId: String, position: Int) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(true)
        val listener: DialogInterface.OnClickListener
        // A message from another user gets a title naming its sender and a different "Delete for
        // Everyone" handler. "Delete for Me" is the same for both.
        if (userId != AppPreferences(requireActivity()).getString("user_id", "")) {
            val db = AppDb.getDatabase(mContext)
            builder.setTitle("Delete Message from " + db!!.messageDao().getMessageWithSender(messageId).sender.name + "?")
            listener = DialogInterface.OnClickListener { dialog, which ->
                retryMessageDialog(this, messageId, position, dialog, which)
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

    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // mContext is only assigned here, so reading it before the view is created throws.
        mContext = context
        _binding = FragmentMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun x1() {
        super.x1()
        showDefaultLayout()
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // This is written for every result, before the request code is checked.
            AppPreferences(requireActivity()).putString("appState", "outOfTheApp")
            // Request codes are 1001 for image, 1002 for video, 1003 for document and 1004 for an
            // audio file. Each OK pick except audio forwards the draft text as the description.
            if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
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
                    descriptionKey,
                    binding.messageEditText.getEditableText().toString()
                )
                args.putBoolean(capturedKey, false)
                // isGroup must be set before a result arrives. Otherwise this throws, the outer
                // catch swallows it, and no navigation happens.
                args.putBoolean("groupstatus", isGroup!!)
                showDefaultLayout()
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_messagesFragment_to_sendMediaFragment, args
                )
            }
            if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
                val uri = data!!.data
                val args = Bundle()
                // Unlike the gallery branch, a null uri is not rejected here and is passed on as
                // the string "null".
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
                    descriptionKey,
                    binding.messageEditText.getEditableText().toString()
                )
                args.putBoolean(capturedKey, false)
                args.putBoolean("groupstatus", isGroup!!)
                showDefaultLayout()
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_messagesFragment_to_sendMediaFragment, args
                )
            }

            // Audio is uploaded straight from its resolved file path instead of going through the
            // send-media screen. On failure the inner catch leaves the attachment layout visible.
            if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
                try {
                    val uri = data!!.data
                    val path = PathResolver.getRealPath(requireActivity(), uri!!)
                    mediaDir = File(path)
                    AppConfig.setFilePath(path!!)

                    callInfo = MultipartBody.Part.createFormData(
                        "file",
                        mediaDir!!.name,
                        mediaDir!!.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    downloadAttachment(callInfo!!, "AUDIO")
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
                    descriptionKey,
                    binding.messageEditText.getEditableText().toString()
                )
                args.putBoolean(capturedKey, false)
                args.putBoolean("groupstatus", isGroup!!)
                showDefaultLayout()
                Navigation.findNavController(requireView()).navigate(
                    R.id.action_messagesFragment_to_sendMediaFragment, args
                )
                // The attachment path is cleared only after a document hand-off.
                attachmentPath = ""
            } else {
                AppPreferences(requireActivity()).putString("appState", "outOfTheApp")
                super.onActivityResult(requestCode, resultCode, data)
            }

        } catch (e: Exception) {
        }
    }
}
