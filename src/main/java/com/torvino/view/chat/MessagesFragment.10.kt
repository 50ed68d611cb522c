package com.torvino.view.chat

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

import app.chat.adapters.ChatMessageAdapter

import api.ApiService

import base.BaseFragment

import com.torvino.R
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.torvino.utils.CustomEditText
import com.google.firebase.messaging.FirebaseMessaging

import contacts.ContactHelper

import crypto.CryptoHelper
import crypto.MessageCrypto

import factory.ViewModelFactory

import app.chat.util.AppConfig
import helpers.AppUtils
import helpers.FileUtils
import app.chat.util.MessageSender
import helpers.PrefManager
import helpers.RecyclerTouchListener

import java.io.File

import listeners.ApiResponseListener

import model.Participant

import repository.ApiRepository

import s1.x_2

import viewmodel.MessagesViewModel

import yg.c0_2
import yg.y_2

class MessagesFragment : BaseFragment(), ApiResponseListener {

    companion object

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        appRepository = (requireActivity().applicationContext as AppController).getRepository()

        this.notificationManager = (requireActivity().getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager

        viewModel= ViewModelProvider(this,
            ViewModelFactory(
                ApiRepository(ApiService::class.java)
            )
        ).get(MessagesViewModel::class.java)

        observeViewModel()

        setupUi()

        displayName = requireArguments().getString(displayNameKey)
        contactName = requireArguments().getString(nameKey)
        threadId = requireArguments().getString(threadIdKey)
        aboutText = requireArguments().getString(aboutKey)
        isGroup = requireArguments().getBoolean("chatType")
        val sharedValue = AppConfig
        sharedValue.setChatOpen("Yes")
        val userChatProfile = AppDb.getInstance(requireContext())!!.chatDao().getParticipants(threadId, PrefManager(requireActivity()).getString("user_id", ""))
        receiverId = requireArguments().getString(receiverIdKey)
        isBlocked = if (AppDb.getInstance(requireActivity())!!.blockDao().getBlockedId(receiverId.toString()).equals(receiverId.toString())) {
            (true)
        } else {
            (false)
        }


        PrefManager(requireActivity()).putString("receiver_id", receiverId)
        phoneNumber = requireArguments().getString(peerKey)
        if (isGroup == true) {
            sharedValue.setCurrentChat(threadId.toString())
            binding.titleText.text = AppDb.getInstance(requireActivity())!!.chatDao().getGroupName(threadId.toString())
            binding.titleText.isSelected = true
            binding.participantsText.text = userChatProfile.size.toString() + " participants"

            currentUserName = (AppUtils.getImageBaseUrl() + AppDb.getInstance(requireActivity())!!.chatDao().getGroupImage(threadId.toString()).toString())

            val threadProfileUrl = (AppUtils.getImageBaseUrl() + CryptoHelper.decrypt(AppDb.getInstance(requireActivity())!!.chatDao().getGroupImage(threadId.toString())))

            val glideUrl = w4.g_2(threadProfileUrl, w4.j_2.a_2().a("User-Agent", ConstentKeys.getUserAgent()).c())

            com.bumptech.glide.b_2.u(mContext).u(glideUrl).l(R.drawable.ic_group_white_24dp).j().i(s4.j_2.a).i0(R.drawable.ic_group_white_24dp).L0(binding.profileImage)

            sendAcknowledgement("READ", "", threadId, receiverId)

        } else {
            threadId = AppDb.getInstance(requireActivity())!!.chatDao().getThreadId(phoneNumber.toString(),false)
            if (displayName == CryptoHelper.decrypt(phoneNumber)){

                ContactHelper.syncContact(requireActivity(),receiverId,contactName)
                currentUserName = AppDb.getInstance(requireActivity())!!.chatDao().getProfileByPhone(phoneNumber.toString())
                AppDb.getInstance(requireActivity())!!.chatDao().getProfileByPhone(phoneNumber.toString())
                binding.profileImage.setImageResource(R.drawable.ic_userprofile)
            }else{
                currentUserName = AppDb.getInstance(requireActivity())!!.contactDao().getProfileImage(receiverId.toString())

                if (!AppDb.getInstance(requireActivity())!!.chatDao().isDeletedUser(threadId.toString())) {
                    if (currentUserName!! == ConstentKeys.getAdminProfile()) {
                        binding.profileImage.visibility = View.INVISIBLE
                        binding.contactNameText.visibility = View.VISIBLE
                        binding.contactNameText.text = AppUtils.getInitials(displayName.toString())
                        AppUtils.setAvatarColor(binding.contactNameText,receiverId.toString())
                    } else {
                        binding.profileImage.visibility = View.VISIBLE
                        binding.contactNameText.visibility = View.GONE
                        val profileUrl = (AppUtils.getImageBaseUrl() + CryptoHelper.decrypt(currentUserName))
                        val glideUrl = w4.g_2(profileUrl, w4.j_2.a_2().a("User-Agent", ConstentKeys.getUserAgent()).c())
                        com.bumptech.glide.b_2.u(mContext).u(glideUrl).l(R.drawable.ic_profile).j().i(s4.j_2.a).i0(R.drawable.ic_profile).L0(binding.profileImage)
                    }
                } else {
                    binding.profileImage.setImageResource(R.drawable.ic_userprofile)
                }

            }
            sendAcknowledgement("READ","",threadId,receiverId)
            if (CryptoHelper.decrypt(PrefManager(mContext).getString("phone", "")) == displayName){
                binding.titleText.text = "Admin"
                binding.titleText.isSelected = true}
            else{
                binding.titleText.text = displayName
                binding.titleText.isSelected = true}
            sharedValue.setCurrentChat(phoneNumber.toString())
        }
        messageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "registrationComplete") {
                    // registration finished: subscribe to the app-wide "global" topic
                    FirebaseMessaging.f().y("global")
                } else if (intent.action == "pushNotification") {
                    // new push notification is received
                    val intentValue = intent.getStringExtra("senderId")
                    if (isBlocked == false && intentValue == recipientId || PrefManager(requireActivity()).getString("user_id", "") == intentValue) {
                        refreshChat2()
                    }

                }
            }
        }

        setInputMode(inputMode)


        // --- Event Listeners ---
        binding.backButton.setOnClickListener { this@MessagesFragment.onBackClick(it) }
        binding.backToMainButton.setOnClickListener { this@MessagesFragment.onBackToMainClick(it) }
        binding.infoButton.setOnClickListener { this@MessagesFragment.onInfoClick(it) }
        binding.profileLayout.setOnClickListener { this@MessagesFragment.onProfileClick(it) }
        binding.profileImage.setOnClickListener( { this@MessagesFragment.onContactClick(it) })

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@MessagesFragment.refreshChat()
                    try { x_2.b(requireView()).L(R.id.action_messagesFragment_to_mainfragment)} catch (e: Exception) {}
                }
            }
        )

        binding.titleText.setOnClickListener { this@MessagesFragment.onAudioCallClick(it) }
        binding.videoCallButton.setOnClickListener { this@MessagesFragment.onVideoCallClick(it) }
        binding.participantsText.setOnClickListener( { this@MessagesFragment.onSearchClick(it) })

        binding.menuButton.setOnClickListener { this@MessagesFragment.onMenuClick(it) }
        binding.inviteButton.setOnClickListener ({ this@MessagesFragment.onInviteClick(it) })

        binding.topBanner.setOnClickListener{ this@MessagesFragment.hideTopBanner(it)}

        binding.messageEditText.setOnClickListener { this@MessagesFragment.hideEmojiBanner(it) }


        if (threadId != null) {
            val chatDisabled = AppDb.getInstance(requireActivity())!!.chatDao().isChatDisabled(threadId.toString())
            // chat with the own stored number: hide all input controls
            if (CryptoHelper.decrypt(PrefManager(mContext).getString("phone", "")) == displayName) {
                binding.menuButton.visibility = View.GONE
                binding.mediaButton.visibility = View.GONE
                binding.messageInputLayout.visibility = View.GONE
                binding.attachmentButton.visibility = View.GONE
                binding.blockedLayout.visibility = View.GONE
                binding.extraOptionsLayout.visibility = View.GONE
                binding.noticeLayout.visibility = View.GONE
                binding.inviteButton.visibility = View.GONE
            } else {
                setupChatLayout(requireActivity(), binding.chatLayout)
                if (chatDisabled) {
                    binding.messageInputLayout.visibility = View.GONE
                    binding.attachmentButton.visibility = View.GONE
                    binding.blockedLayout.visibility = View.VISIBLE
                    binding.inviteButton.visibility = View.GONE
                    binding.menuButton.visibility = View.GONE
                    binding.noticeLayout.visibility = View.GONE
                } else {
                    binding.noticeLayout.visibility = View.GONE
                    binding.messageInputLayout.visibility = View.VISIBLE
                    binding.attachmentButton.visibility = View.VISIBLE
                    binding.blockedLayout.visibility = View.GONE
                    if(PrefManager(mContext).getString("video_call_status","") != ""){
                        binding.inviteButton.visibility = View.VISIBLE
                    }else{
                        binding.inviteButton.visibility = View.GONE
                    }
                    binding.menuButton.visibility = View.VISIBLE
                }
            }
        } else {
            setupChatLayout(requireActivity(), binding.chatLayout)
            binding.noticeLayout.visibility = View.GONE
            binding.messageInputLayout.visibility = View.VISIBLE
            binding.attachmentButton.visibility = View.VISIBLE
            if(PrefManager(mContext).getString("video_call_status","") != ""){
                binding.inviteButton.visibility = View.VISIBLE
            }else{
                binding.inviteButton.visibility = View.GONE
            }
            binding.menuButton.visibility = View.VISIBLE
        }

        //  Message Click Listener Setup
        val touchListener = RecyclerTouchListener(requireActivity(), binding.rvChat, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {
                MessageSender.log("Click Press")
            }

            override fun onLongClick(view: View, position: Int) {
                AppConfig.setSelectedPosition(position)
                MessageSender.log("Long Press Execuoted")

                if(messages[position].message.type == "IMAGE" ||messages[position].message.type == "AUDIO" || messages[position].message.type == "VIDEO" ||  messages[position].message.type == "DOCUMENT") {
                    if (messages[position].message.text!! == "This message was deleted") {
                        return
                    }
                }else{
                    if (messages[position].message.type == "ADMIN_MSG" || messages[position].message.type == "GROUP_EVENT") {
                        MessageSender.log("Not Perform")
                        return
                    } else {
                        if (messages[position].message.text == "You unblocked this contact" || messages[position].message.text == "You blocked this contact" || messages[position].message.text == "You blocked this contact. Tap to unblock") {
                            return
                        }

                        if (MessageCrypto.decrypt(messages[position].message.senderId!!, messages[position].message.receiverId!!, messages[position].message.text!!) == "This message was deleted") {
                            return
                        }
                    }
                }

                showMessageMenu(mContext, messages[position].message, position)
            }
        })
        binding.rvChat.k(touchListener)

        binding.cancelEditButton.setOnClickListener { this@MessagesFragment.cancelEdit(it) }
        binding.emojiButton.setImageResource(R.drawable.ic_mood_24dp)

        // Chat Text Typing (Validation)
        val editTextMessage = binding.messageEditText
        val emojiPopup = rd.l_2(view,editTextMessage)

        binding.messageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(editable: CharSequence, i: Int, i2: Int, i3: Int) {
                try {
                    if(isBlocked == false) {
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
                                    if (text == "@ ") {
                                        binding.mentionsList.visibility = View.GONE
                                    }

                            // '@' typed last: offer the participants for a mention
                            if (text.last().toString() == "@") {
                                listData = AppDb.getInstance(requireContext())!!.chatDao().getOtherParticipants(getReceiverId(), PrefManager(requireActivity()).getString("user_id", ""))

                                if (listData.size > 0) {
                                    binding.mentionsList.visibility = View.VISIBLE
                                    updateMessages(listData)

                                } else {
                                    binding.mentionsList.visibility = View.GONE
                                }


                            } else if (text.split(*charArrayOf()).last().startsWith("@")) {
                                listData = AppDb.getInstance(requireContext())!!.chatDao().getOtherParticipants(getReceiverId(), PrefManager(requireActivity()).getString("user_id", ""))
                                setSearchQuery(text.split(*charArrayOf()).last().split(*charArrayOf()).last().toString()
                                )
                                listData = filterParticipants(listData, getSearchQuery())
                                binding.mentionsList.visibility = if (listData.isNotEmpty()) View.VISIBLE else View.GONE

                                updateMessages(listData)

                            } else {
                                binding.mentionsList.visibility = View.GONE
                            }

                        } else {
                            binding.cancelButton.visibility = View.VISIBLE
                            binding.replyButton.visibility = View.VISIBLE
                            binding.mentionsList.visibility = View.GONE
                        }

                    }




                }catch (e:kotlin.Exception){}

            }
        })


        binding.emojiButton.setOnClickListener {
            this@MessagesFragment.toggleEmojiKeyboard(emojiPopup,it)



        }

        binding.cancelButton.setOnClickListener { this@MessagesFragment.onCancelClick(it) }
        binding.replyButton.setOnClickListener { this@MessagesFragment.onReplyClick(it) }
        binding.mediaButton.setOnClickListener { this@MessagesFragment.onMediaPicked(it) }

        binding.messageEditText.setKeyBoardInputCallbackListener(object : CustomEditText.KeyBoardInputCallbackListener {
            override fun onCommitContent(contentInfo: c1.d_2?, flags: Int, opts: Bundle?) {
                if (contentInfo != null) {
                    // Obtain access to the URI content for the dropped Image
                    val uri = contentInfo.a()
                    val path = FileUtils(requireActivity()).getPath(uri)
                    setTempFile(File(path))
                    AppConfig.setFilePath(path!!)
                    setChatRequest(y_2.c_2.c.b("file",getSelectedFile()!!.name, c0_2.a.a((getSelectedFile()!!), yg.x_2.e.b("image/*"))))
                    onStatusUpdate(getChatRequest()!!,"IMAGE")
                }
            }
        })

        binding.attachmentButton.setOnClickListener{this@MessagesFragment.onAttachmentClick(it)}

        binding.searchEditText.addTextChangedListener(object : TextWatcher {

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
                        setMessageAdapter(ChatMessageAdapter(requireContext(), messages, this@MessagesFragment, false))
                        binding.rvChat.setAdapter(mAdaptermessage)
                    }
                }catch (e:Exception){}

            }
        })
        cameraLauncher = registerForActivityResult(d.c_2()) { result -> this@MessagesFragment.onLauncherResult(result) }


}
}
