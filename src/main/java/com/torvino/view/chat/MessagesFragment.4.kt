package com.torvino.view.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import app.chat.sync.GroupEventHandler
import c3.ChatMessage
import c3.ContactEntity2
import c3.ThreadEntity
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.braver.tool.picker.CameraActivity

import d3.GroupMemberEntity
import d3.MessageItem
import java.util.ArrayList
import java.util.Base64

import p3.JsonMapper

import app.socket2.SocketHandler

import r3.SocketMessage

import t3.ChatEventListener

import app.chat.util.ChatUtils
import app.chat.util.MediaFormatter
import app.chat.util.SharedPrefs
import app.chat.util.TimeFormatter

import y2.BaseFragment

import z2.AsymmetricCrypto
import z2.CipherAes
import z2.ContactNameResolver
import z2.EncodingUtil
import z2.MessageRules
import z2.RsaCipher

class MessagesFragment : BaseFragment(), ChatEventListener {

    private val handler: Handler
    private val fragmentTag: String
    private lateinit var kDownloader: ad.b_2
    private var blockUserIds = ArrayList<String>()
    private var messageList: List<MessageItem> = ArrayList()
    private var receiverId: String? = null
    private var phoneNumber: String? = null
    private var aboutText: String? = null
    private var contactName: String? = null
    private var currentUserName: String? = null
    private var threadId: String? = null
    private var currentMessageId: String? = null
    private var draftText: String? = null

    private var hasPendingReply: Boolean = false
    private var isGroup: Boolean? = null

    private var currentMode = 0

    private var cameraLauncher: ActivityResultLauncher<Intent>? = null

    companion object

    @SuppressLint("NewApi")
    private fun sendMessage(
        content: String,
        type: String,
        subType: String
    ) {
        SocketMessage().also {
            it.messageId =
                when (hasPendingReply) {
                    true -> draftText
                    else -> ChatUtils.generateUuid()
                }
            when (isGroup) {
                true -> {
                    it.isGroup = true

                    if (AppDb.getDatabase(requireActivity())!!.groupEdDao().findThreadId(threadId.toString()) == null) {
                        GroupEventHandler.createGroupKeys(requireActivity(), threadId.toString())
                    }

                    if (AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(threadId.toString()) == "") {
                        val privateKey = RsaCipher.decodePrivateKey(
                            AppDb.getDatabase(requireActivity())!!.groupEdDao()
                                .getGrCurrentPrivateKey(threadId.toString())
                        )
                        val encodedData =
                            AppDb.getDatabase(requireActivity())!!.groupEdDao()
                                .getGrReceiverPublicKey(threadId.toString())
                        val decode = RsaCipher.decodeBase64(encodedData)
                        val sharedSecret = AsymmetricCrypto.decrypt(privateKey, decode)

                        AppDb.getDatabase(requireActivity())!!.groupEdDao().setGrSSK(
                            Base64.getEncoder().encodeToString(sharedSecret),
                            threadId.toString()
                        )
                    }

                    // Derived from the app's constant key and IV
                    val groupSecretKey = ConstentKeys.run {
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
                    val key =
                        MessageRules.DecodedDetailsGetter4(
                            groupSecretKey,
                            AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(threadId.toString())
                        )
                    it.text = CipherAes.encryptMessage(content, key)
                    it.encryptedKey = ""
                    it.secretKey = CipherAes.encryptMessage(
                        AppDb.getDatabase(requireActivity())!!.groupEdDao().getGrSSK(threadId.toString()),
                        groupSecretKey
                    )
                    it.secretId =
                        ContactNameResolver.deriveSecretId(groupSecretKey)
                    it.publicKey = ""

                }

                else -> {
                    blockUserIds.clear()
                    blockUserIds.add(receiverId.toString())
                    it.isGroup = false
                    it.receivers = blockUserIds
                    when (type) {
                        "audioCall", "videoCall" -> {
                            it.text = content
                        }

                        else -> {

                            if (AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getSsk(receiverId.toString()) == ""
                            ) {
                                val privateKey = RsaCipher.decodePrivateKey(
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getPrivateKey(receiverId.toString())
                                )
                                val publicKey =
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getSharedSecret(receiverId.toString())

                                when (publicKey) {
                                    null, "", "123" -> {
                                        val newKeys =
                                            AsymmetricCrypto.generateKeyPair()
                                        AppDb.getDatabase(requireActivity())!!.edDao2()
                                            .setPublicKey(
                                                Base64.getEncoder()
                                                    .encodeToString(newKeys.public.encoded),
                                                receiverId.toString()
                                            )
                                    }
                                }
                                val encodedData =
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getSharedSecret(receiverId.toString())
                                val decode = RsaCipher.decodeBase64(encodedData)
                                val sharedSecret = AsymmetricCrypto.decrypt(privateKey, decode)

                                AppDb.getDatabase(requireActivity())!!.edDao2().setSharedSecret(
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
                            var key =
                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getSsk(receiverId.toString())
                            key =
                                MessageRules.DecodedDetailsGetter4(groupSecretKey, key)
                            AppDb.getDatabase(requireActivity())!!.edDao2().setSsk(
                                key,
                                receiverId.toString()
                            )
                            it.text = CipherAes.encryptMessage(content, key)
                            it.encryptedKey =
                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getSecret(receiverId.toString())
                            it.secretKey =
                                CipherAes.encryptMessage(
                                    AppDb.getDatabase(requireActivity())!!.edDao2()
                                        .getSsk(receiverId.toString()), groupSecretKey
                                )
                            it.secretId =
                                ContactNameResolver.deriveSecretId(groupSecretKey)
                            AppDb.getDatabase(requireActivity())!!.edDao2().let {
                                it.getLatestKey(receiverId.toString())
                            }.also { latestKey ->

                                when (AppDb.getDatabase(requireActivity())!!.edDao2()
                                    .getPrivateKeyValue(receiverId.toString())) {
                                    "" -> {
                                        when (latestKey) {
                                            "" -> {
                                                val newKeys =
                                                    AsymmetricCrypto.generateKeyPair()

                                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                                    .setPrivateKey(
                                                        Base64.getEncoder()
                                                            .encodeToString(newKeys.private.encoded),
                                                        receiverId.toString()
                                                    )
                                                AppDb.getDatabase(requireActivity())!!.edDao2()
                                                    .setPublicKeyForUser(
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
                            AppDb.getDatabase(requireActivity())!!.edDao2().let {
                                it.getLatestKey(receiverId.toString())
                            }.also { latestKey ->
                                it.publicKey = latestKey
                            }
                        }

                    }

                }

            }

            when (val currentThreadId = threadId) {
                null -> {
                    it.userId = ""
                    it.isFlag = false
                }

                else -> {
                    it.userId = currentThreadId
                    it.isFlag = true
                }

            }
            it.senderId = SharedPrefs(requireActivity())
                .getString("user_id", "")
            it.currentId = currentMessageId
            it.type = type
            it.subtype = subType
            it.isPending = hasPendingReply
            it.isFlagSet = true
            Log.e("Send Message", "" + it.messageId)
            when (SocketHandler.getInstance().isConnected) {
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
                        it.iv,
                        currentUserName,
                        aboutText!!,
                        contactName,
                        kDownloader
                    )
                }

            }

        }
    }

    private fun launchCamera() {
        try {
            val intent = Intent(requireActivity(), CameraActivity::class.java)
            cameraLauncher!!.launch(intent)
        } catch (e: Exception) {
        }
    }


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
        appRepository: ad.b_2
    ) {
        Log.e("ThreadId Random -- ", "" + threadId)
        val thread = ThreadEntity().apply {
            this.setThreadId(threadId)
        }
        when (isGroup) {
            true -> {
                val appDb = AppDb.getDatabase(context)!!
                val senderName = appDb.threadDao().findThreadById(threadId)
                thread.members = senderName
                val groupName = appDb.threadDao().getThreadName(threadId)
                thread.groupName = groupName
                thread.isGroupFlag = true
                thread.owner = SharedPrefs(context).getString("user_id", "")
            }

            else -> {
                thread.owner = receiverId
            }
        }
        thread.apply {
            lastMessage = messageId
            timestamp.also { this.timestamp = it }
        }
        AppDb.getDatabase(context)!!.threadDao().insertThread(thread)
        when (isGroup) {
            true -> {
                AppDb.getDatabase(context)!!.threadDao().getThreadMembers(
                    threadId,
                    SharedPrefs(context).getString("user_id", "")
                ).forEach { member ->

                    val scanned = AppDb.getDatabase(context)!!.contactDao()
                        .getContactName(member.userId.toString())

                    ContactEntity2().apply {
                        this.setPhone(member.phone.toString())
                        this.setName(member.name)
                        this.setUserId(member.userId)
                        if (scanned == null) {
                            this.setDisplayName(ContactNameResolver.resolve(member.userId))
                        } else {
                            this.setDisplayName(scanned)
                        }

                        this.setAbout(member.about)
                        this.setPublicKey(member.publicKey)
                    }.also {
                        AppDb.getDatabase(context)!!.threadDao().insertContact(it)
                    }
                    val groupMember = GroupMemberEntity(
                        threadId,
                        member.phone.toString(),
                        member.isAdmin!!
                    )
                    AppDb.getDatabase(context)!!.threadDao().insertGroupMember(groupMember)
                }
            }

            else -> {

                val scanned = AppDb.getDatabase(context)!!.contactDao()
                    .getContactName(phoneNumber.toString())


                ContactEntity2().apply {
                    this.setPhone(receiverId)
                    this.setName(currentUserName)
                    this.setUserId(phoneNumber)
                    if (scanned == null) {
                        this.setDisplayName(ContactNameResolver.resolve(phoneNumber))
                    } else {
                        this.setDisplayName(scanned)
                    }
                    this.setAbout(aboutText)
                    this.setPublicKey(contactName)
                }.also {
                    AppDb.getDatabase(context)!!.threadDao().insertContact(it)
                }
                val receiverMember = GroupMemberEntity(threadId, receiverId, false)
                ContactEntity2().apply {
                    this.setPhone(SharedPrefs(context).getString("user_id", ""))
                    this.setName(SharedPrefs(context).getString("profile_pic", ""))
                    this.setUserId(SharedPrefs(context).getString("phone", ""))
                    this.setDisplayName(SharedPrefs(context).getString("full_name", ""))
                    this.setAbout(SharedPrefs(context).getString("about", ""))
                    this.setPublicKey(SharedPrefs(context).getString("user_public_key", ""))
                }
                val ownMember = GroupMemberEntity(
                    threadId,
                    SharedPrefs(context).getString("user_id", ""),
                    false
                )
                AppDb.getDatabase(context)!!.threadDao().insertGroupMember(receiverMember)
                AppDb.getDatabase(context)!!.threadDao().insertGroupMember(ownMember)
            }

        }

        val message = ChatMessage().apply {
            this.setMessageId(messageId)
            this.setCreatedAt(timestamp.toString())
            this.setThreadId(currentMessageId)
            this.setSenderId(threadId)
            this.setSenderName(SharedPrefs(context).getString("user_id", ""))
            this.setGroupName(phoneNumber)
            this.setType(type)
            this.setStatus("OFFLINE")
            this.setText("")
            this.setCount(
                when (isGroup) {
                    false -> 2
                    else -> AppDb.getDatabase(context)!!.threadDao().getThreadMembers(
                        threadId,
                        SharedPrefs(context).getString("user_id", "")
                    ).size
                }
            )
            this.setReply("Yes")
            this.setPending(hasPendingReply)
        }

        // The date header is only set when the thread has no summary for today yet
        val chatDao = AppDb.getDatabase(context)?.chatDao()
        if (chatDao == null || chatDao.searchSummaries(threadId, TimeFormatter.currentDate().toString()).isEmpty()) {
            message.date = TimeFormatter.formatDate(timestamp)
        }

        when (type) {
            "AUDIO", "IMAGE", "VIDEO", "DOCUMENT" -> {
                val audioFile = "Torvino Media/$type"
                val fDir = ChatUtils.getMessageFolder(context, audioFile, "Sent")
                    .toString()
                val mediaFolder = MessageRules.extractFileName(iv!!, key!!, content)
                val isFile = ChatUtils.imagePath + mediaFolder
                appRepository.a(
                    appRepository.b(isFile, fDir, "/$mediaFolder")
                        .d(ConstentKeys.userAgent)
                        .a(),
                    object : DownloadCallback {
                        override fun onComplete(filePath: String) {
                        }

                        override fun onProgress(progress: Int) {
                        }

                        override fun onFailure(throwable: Throwable) {
                        }
                    }
                )
                message.key = key
                message.iv = iv
                val baseUrl = MediaFormatter.baseUrl
                if (baseUrl != "") {
                    message.fileUrl = baseUrl.plus("sendfile")
                        .plus(ChatUtils.getFileName("$fDir/$mediaFolder"))
                }
            }

            else -> {
                message.key = key
                message.iv = iv
                message.fileUrl = content
            }

        }

        when (hasPendingReply) {
            true -> {
                AppDb.getDatabase(context)!!.chatDao().saveMessage(
                    type!!, content, key!!, iv!!, true, messageId
                )
            }

            else -> AppDb.getDatabase(context)!!.chatDao().insertChats(message)
        }
        when (messageList.isEmpty()) {
            true -> loadMessages(threadId)
            else -> Handler(Looper.getMainLooper()).post {
                appendMessageFromDb(context, threadId, messageId, this)
            }
        }
    }


}
