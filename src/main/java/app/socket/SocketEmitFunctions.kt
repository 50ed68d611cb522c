/*
 * Builds JSON payloads for chat messages, presence and call signalling, and emits them over the
 * shared socket from SocketHandler.get(). Each public function reads the current user's id and
 * profile fields from SharedPrefs and ids or keys from AppDb, then fills a payload object and
 * serializes it with JsonMapper. It emits only when the socket reports connected; otherwise
 * nothing is sent and nothing here retries. sendMessage encrypts text before sending and, as a
 * side effect, creates and stores per-receiver or per-group key material. sendOfflineMessageQueue
 * replays unsent rows on an IO coroutine, one every 500 ms, through sendOfflineMessage, which
 * forwards the stored content and key fields unchanged instead of encrypting again.
 */
package app.socket

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.ChatUtils
import app.chat.util.MessageSender
import app.chat.util.SharedPrefs
import app.crypto.AsymmetricCrypto
import app.crypto.CipherAes
import contacts.ContactNameResolver
import app.crypto.EncodingUtil
import app.crypto.MediaFormatter
import app.crypto.RsaCipher
import json.JsonMapper
import entity.ChatMessage
import app.chat.util.NetworkUtils
import app.socket.payload.CallPayload
import app.socket.payload.IsOnlinePayload
import app.socket.payload.OnlineBroadcastPayload
import app.socket.payload.OnlineUsersPayload
import app.socket.payload.SocketMessage
import app.socket2.SocketHandler
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SocketEmitFunctions {
    companion object {
        /**
         * Rebuilds a SEND_MESSAGE payload from a stored ChatMessage. The branch is chosen by
         * messageDao().isGroupThread. A null database or a null result counts as a one-to-one
         * thread, because only an exact true selects the group branch.
         */
        private fun sendOfflineMessage(context: Context, msgList: ChatMessage) {
            val dataModelList = SocketMessage()
            dataModelList.senderId = msgList.senderId
            if (AppDb.getDatabase(context)?.messageDao()?.isGroupThread(msgList.threadId.toString()) == true) {
                dataModelList.isGroup = true
                dataModelList.text = msgList.content
                dataModelList.mediaUrl = ""
                dataModelList.key = msgList.sskValue
                dataModelList.senderName = msgList.messageValue
                dataModelList.secretKey = ""

            } else {
                // The peer's user id is looked up from the thread id. If the database or the
                // lookup gives null, orEmpty turns it into an empty string, so receivers holds one
                // empty entry and the next-public-key lookup below runs with an empty id.
                val threadId = AppDb.getDatabase(context)?.messageDao()?.getUserIdForThread(msgList.threadId.toString()).orEmpty()
                dataModelList.receivers = arrayListOf(threadId)
                dataModelList.isGroup = false
                dataModelList.text = msgList.content
                dataModelList.mediaUrl = ""
                dataModelList.key = msgList.sskValue
                dataModelList.senderName = msgList.messageValue
                // Carries the stored next public key for the peer in secretKey, the same field
                // sendMessage fills for one-to-one text.
                dataModelList.secretKey = AppDb.getDatabase(context)?.edDao2()?.getENextPublicKey(threadId).orEmpty()


            }

            // Set after the branch, so group and one-to-one resends both use the stored thread id
            // as receiverId.
            dataModelList.receiverId = msgList.threadId
            dataModelList.delivered = true
            dataModelList.userId = msgList.senderId
            dataModelList.replyMsgId = msgList.replyOf
            dataModelList.callMode = msgList.messageType
            dataModelList.extra = msgList.caption
            dataModelList.thumbnail = msgList.thumbnail
            dataModelList.isDeleted = msgList.isDeleted
            dataModelList.isSent = true
            // the offline row's own id: the server's copy then replaces that row, so it is no longer queued
            dataModelList.messageId = msgList.messageId

            Log.e("Send Message Offline", "" + dataModelList.toString())
            val socket = SocketHandler.get()
            // When the socket is down, the message is only logged. Nothing in this method changes
            // the stored row.
            if (socket.isConnected()) {
                MessageSender.log("Offline Hit: $dataModelList")
                val encryptedString = JsonMapper.toJson(dataModelList)
                socket.sendMessage("SEND_MESSAGE", encryptedString)
            } else {
                MessageSender.log("Socket not connected, message not sent.")
            }

        }

        /**
         * Sends messages one after another on the caller's coroutine, and delay suspends rather
         * than blocking the IO thread. For example, four messages take four delays, about 2 s,
         * because a delay also follows the last send.
         */
        private suspend fun sendMessagesWithDelay(context: Context, msgList: List<ChatMessage>) {
            for (msg in msgList) {
                sendOfflineMessage(context, msg)
                delay(500) // 500 ms delay between each message
            }
            Log.e("Send Offline Messages", "All offline messages processed")
        }

        /**
         * Sends the given status string for every user id that messageDao().getChatUserIds
         * returns. It emits only when the socket is connected and NetworkUtils also reports a
         * network. The `!!` throws if getDatabase returns null.
         */
        fun broadcastOnlineStatus(mContext: Context, userStatus: String) {
            val status = OnlineBroadcastPayload()
            val user = ArrayList<String>()
            user.clear()
            AppDb.getDatabase(mContext)!!.messageDao().getChatUserIds().forEach { user.add(it) }
            status.userIds = user
            status.status = userStatus
            // Falls back to an empty senderId when no user_id is stored.
            status.senderId = SharedPrefs(mContext).getString("user_id", "")
            val socket = SocketHandler.get()
            if (socket.isConnected() && NetworkUtils.isNetworkAvailable(mContext)) {
                val encrypt = JsonMapper.toJson(status)
                socket.onlineBroadcast("ONLINE_BROADCASTER", encrypt)
                MessageSender.log("Event Online Broadcaster")
            }
        }

        /**
         * Asks about one user's presence. Unlike the two broadcasts, it checks only the socket
         * connection and not network availability, and a null userId is passed through as is.
         */
        fun sendOnlineStatus(mContext: Context, userId: String?) {
            val user = IsOnlinePayload()
            user.userId = userId
            user.senderId = SharedPrefs(mContext).getString("user_id", "")
            MessageSender.log(user)
            val socket = SocketHandler.get()
            if (socket.isConnected()) {
                val encrypt = JsonMapper.toJson(user)
                socket.isOnline("IS_ONLINE", encrypt)
                MessageSender.log("Event Online  Hit$encrypt")
            }
        }

        /**
         * Publishes every id from userDao().getAllIds under ONLINE_USERS, under the same
         * connection and network checks as broadcastOnlineStatus.
         */
        fun broadcastOnlineUsers(mContext: Context) {
            val onlineUser = OnlineUsersPayload()
            val userIds = ArrayList<String>()
            userIds.clear()
            AppDb.getDatabase(mContext)!!.userDao().getAllIds().forEach { userIds.add(it) }
            onlineUser.userIds = userIds
            onlineUser.senderId = SharedPrefs(mContext).getString("user_id", "")
            val socket = SocketHandler.get()
            if (socket.isConnected() && NetworkUtils.isNetworkAvailable(mContext)) {
                val encryptedString = JsonMapper.toJson(onlineUser)
                socket.onlineUserList("ONLINE_USERS", encryptedString)
                MessageSender.log("Event Online User List" + onlineUser)
            }

        }

        /**
         * Sends an INITIATE_CALL payload. For a group, the caller's partcipantsusers list is
         * cleared and refilled in place with getMemberIds(threadId, current user id), and that
         * same list object goes into the payload, so the caller sees the change. The group profile
         * picture is used for groups; for one-to-one calls the user's own profile_pic is sent.
         */
        fun sendInitiateCall(mContext: Context, callmode: String, isGroupChat: Boolean, threadId: String, partcipantsusers: ArrayList<String>, contactUserID: String?) {
            val user = CallPayload()
            user.type = "INITIATE_CALL"
            val profilePic: String
            if (isGroupChat) {
                partcipantsusers.clear()
                AppDb.getDatabase(mContext)!!.messageDao().getMemberIds(threadId, SharedPrefs(mContext).getString("user_id", "")).forEach { partcipantsusers.add(it) }
                user.users = partcipantsusers
                profilePic = AppDb.getDatabase(mContext)!!.messageDao().getGroupProfilePic(threadId)
            } else {
                val users = ArrayList<String>()
                users.clear()
                // A null contactUserID becomes the four-letter string "null" through toString, not
                // an empty entry.
                users.add(contactUserID.toString())
                user.users = users
                profilePic = SharedPrefs(mContext).getString("profile_pic", "")
            }
            user.profilePic = profilePic
            user.threadId = threadId
            user.senderId = SharedPrefs(mContext).getString("user_id", "")
            // senderId and userId both hold the current user's id from SharedPrefs.
            user.userId = SharedPrefs(mContext).getString("user_id", "")
            user.callMode = callmode
            user.isActive = true
            user.phone = SharedPrefs(mContext).getString("phone", "")
            val socket = SocketHandler.get()
            if (socket.isConnected()) {
                val encryptedString = JsonMapper.toJson(user)
                // INITIATE_CALL and IS_RINGING both go out under the CALL event, and only the type
                // field set above tells them apart.
                socket.makeCall("CALL", encryptedString)
                MessageSender.log("Event Hit")
            }
        }

        /**
         * isGroupChat is a String here, so any non-empty value, even "false", takes the
         * member-list branch. The profile picture is always the user's own, even for groups.
         */
        fun sendIsRinging(mContext: Context, callmode: String, isGroupChat: String, threadId: String, contactUserID: String?) {
            val user = CallPayload()
            user.type = "IS_RINGING"
            val users = ArrayList<String>()
            if (isGroupChat != "") {
                users.clear()
                AppDb.getDatabase(mContext)!!.messageDao().getMemberIds(threadId, SharedPrefs(mContext).getString("user_id", "")).forEach { users.add(it) }
            } else {
                users.clear()
                users.add(contactUserID.toString())
            }
            user.users = users
            user.threadId = threadId
            user.senderId = SharedPrefs(mContext).getString("user_id", "")
            user.userId = SharedPrefs(mContext).getString("user_id", "")
            user.callMode = callmode
            user.profilePic = SharedPrefs(mContext).getString("profile_pic", "")
            user.isActive = true
            user.phone = SharedPrefs(mContext).getString("phone", "")
            val socket = SocketHandler.get()
            if (socket.isConnected()) {
                val encryptedString = JsonMapper.toJson(user)
                socket.makeCall("CALL", encryptedString)
                MessageSender.log("Event Miss Hit$encryptedString")
            }
        }

        /**
         * Encrypts and sends a chat message. For a group it makes sure group keys and a cached
         * shared secret exist, then encrypts with a key derived from that secret. For one-to-one,
         * audioCall and videoCall go as plain text, while everything else goes through the
         * per-receiver key setup below.
         */
        @SuppressLint("NewApi")
        fun sendMessage(
            textMessage: String, mContext: Context, callMode: String?, replymsgId: String, receiverId: String, thumbnail: String, threadId: String, isGroup: Boolean
        ) {
            val dataModelMessage = SocketMessage()
            dataModelMessage.senderId = ChatUtils.getUserId()

            if (isGroup) {
                dataModelMessage.isGroup = true
                // When no group key row matches receiverId, createGroupKeys runs first, so the
                // getters that follow have a row to read.
                if (AppDb.getDatabase(mContext)!!.groupEdDao().findThreadId(receiverId) == null) {
                    GroupEventHandler.createGroupKeys(mContext, receiverId)
                }
                // The shared secret is computed only when the stored value is exactly empty, then
                // stored as Base64 so later sends reuse it.
                if (AppDb.getDatabase(mContext)!!.groupEdDao().getGrSSK(receiverId) == "") {
                    val grGroupPrivate = RsaCipher.decodePrivateKey(AppDb.getDatabase(mContext)!!.groupEdDao().getGrCurrentPrivateKey(receiverId))
                    val grReceiverPublic = RsaCipher.decodePublicKey(AppDb.getDatabase(mContext)!!.groupEdDao().getGrReceiverPublicKey(receiverId))
                    AppDb.getDatabase(mContext)!!.groupEdDao().setGrSSK(Base64.getEncoder().encodeToString(AsymmetricCrypto.computeSharedSecret(grGroupPrivate, grReceiverPublic)), receiverId)


                }

                // The order of these four strings matters, because toBytes and toHex below turn
                // the list into the 32-character key.
                val dynamicKey = mutableListOf(
                    ConstentKeys.eKey.reversed().toString(), ConstentKeys.eIV, ConstentKeys.eKey, ConstentKeys.eIV.reversed().toString()
                )

                // Keeps the first 32 hex characters, which are the first 16 bytes. substring
                // throws if the hex string is shorter than that.
                val dynamicKey2 = EncodingUtil.toHex(EncodingUtil.toBytes(dynamicKey)).substring(0, 32)
                val sskKeys = AppDb.getDatabase(mContext)!!.groupEdDao().getGrSSK(receiverId)
                // The message key depends on both dynamicKey2 and the stored group secret, so
                // changing either one changes the ciphertext key.
                val finalKeys = MediaFormatter.deriveKey(dynamicKey2, sskKeys)

                dataModelMessage.text = CipherAes.encrypt(textMessage, finalKeys)
                dataModelMessage.mediaUrl = ""
                // The key field carries the stored group secret encrypted under dynamicKey2, and
                // senderName carries dynamicKey2 passed through ContactNameResolver.encode.
                dataModelMessage.key = CipherAes.encrypt(AppDb.getDatabase(mContext)!!.groupEdDao().getGrSSK(receiverId), dynamicKey2)
                dataModelMessage.senderName = ContactNameResolver.encode(dynamicKey2)
                dataModelMessage.secretKey = ""
                // For groups, receiverId is the group id exactly as the caller passed it.
                dataModelMessage.receiverId = receiverId
                dataModelMessage.delivered = true

            } else {
                val users = ArrayList<String>()
                users.clear()
                users.add(receiverId)
                dataModelMessage.isGroup = false
                dataModelMessage.receivers = users
                // This is an exact string match. A null or any other callMode takes the encrypted
                // path.
                if (callMode == "audioCall" || callMode == "videoCall") {
                    dataModelMessage.text = textMessage
                } else {

                    // Runs only when no shared secret is stored for this receiver. It pairs the
                    // sender's current private key with the receiver's current public key from
                    // edDao2.
                    if (AppDb.getDatabase(mContext)!!.edDao2().getSharedSecret(receiverId) == "") {
                        val senderPrivate = RsaCipher.decodePrivateKey(AppDb.getDatabase(mContext)!!.edDao2().getECurrentPrivateKey(receiverId))
                        var receiverPublic: String? = AppDb.getDatabase(mContext)!!.edDao2().getReceiverCurrentPublicKey(receiverId);
                        // When the stored receiver key is null, empty or equal to "123", the
                        // public half of a newly generated pair is stored in its place.
                        // decodePublicKey below then reads that stored key instead of the rejected
                        // value.
                        if ( receiverPublic.isNullOrEmpty() || receiverPublic.equals("123")
                        ) {
                            val keyPair = AsymmetricCrypto.generateKeyPair()
                            AppDb.getDatabase(mContext)!!.edDao2().setReceiverCurrentPublicKey(Base64.getEncoder().encodeToString(keyPair.public.encoded), receiverId)
                        }

                        val receiverPublicKey = RsaCipher.decodePublicKey(AppDb.getDatabase(mContext)!!.edDao2().getReceiverCurrentPublicKey(receiverId))
                        // Stores the computed shared secret as Base64 through setESSK. The check
                        // above reads it back through getSharedSecret.
                        AppDb.getDatabase(mContext)!!.edDao2().setESSK(Base64.getEncoder().encodeToString(AsymmetricCrypto.computeSharedSecret(senderPrivate, receiverPublicKey)), receiverId)

                    }

                    val dynamicKey = mutableListOf(
                        ConstentKeys.eKey.reversed().toString(), ConstentKeys.eIV, ConstentKeys.eKey, ConstentKeys.eIV.reversed().toString()
                    )

                    val dynamicKey2 = EncodingUtil.toHex(EncodingUtil.toBytes(dynamicKey)).substring(0, 32)
                    val newKey = MediaFormatter.deriveKey(dynamicKey2, AppDb.getDatabase(mContext)!!.edDao2().getSharedSecret(receiverId))
                    // The derived key is written through setEKey on every encrypted send, before
                    // the text is encrypted with it.
                    AppDb.getDatabase(mContext)!!.edDao2().setEKey(newKey, receiverId)
                    dataModelMessage.text = CipherAes.encrypt(textMessage, newKey)
                    // For one-to-one text, mediaUrl carries the sender's current public key,
                    // whereas an offline resend always sends it empty.
                    dataModelMessage.mediaUrl = AppDb.getDatabase(mContext)!!.edDao2().getECurrentPublicKey(receiverId)
                    dataModelMessage.key = CipherAes.encrypt(AppDb.getDatabase(mContext)!!.edDao2().getSharedSecret(receiverId), dynamicKey2)
                    dataModelMessage.senderName = ContactNameResolver.encode(dynamicKey2)
                    val nextPublicKey = AppDb.getDatabase(mContext)!!.edDao2().getENextPublicKey(receiverId)

                    // A next key pair is created only when both the stored next private key and
                    // the next public key are empty. The next public key then goes out in
                    // secretKey.
                    if (AppDb.getDatabase(mContext)!!.edDao2().getENextPrivateKey(receiverId) == "" && nextPublicKey == "") {
                        val senderKeyPair = AsymmetricCrypto.generateKeyPair()
                        AppDb.getDatabase(mContext)!!.edDao2().setENextPrivateKey(Base64.getEncoder().encodeToString(senderKeyPair.private.encoded), receiverId)
                        AppDb.getDatabase(mContext)!!.edDao2().setENextPublicKey(Base64.getEncoder().encodeToString(senderKeyPair.public.encoded), receiverId)
                    }


                    dataModelMessage.secretKey = AppDb.getDatabase(mContext)!!.edDao2().getENextPublicKey(receiverId)
                    // With no one-to-one thread for this receiver, receiverId is sent empty and
                    // delivered is false. Otherwise the thread id is sent and delivered is true.
                    if (AppDb.getDatabase(mContext)!!.messageDao().getThreadId(receiverId, false) == null) {
                        dataModelMessage.receiverId = ""
                        dataModelMessage.delivered = false
                    } else {

                        dataModelMessage.receiverId = AppDb.getDatabase(mContext)!!.messageDao().getThreadId(receiverId, false)
                        dataModelMessage.delivered = true
                    }


                }
            }


            // These fields are shared by both branches. userId comes from SharedPrefs while
            // senderId came from ChatUtils.getUserId, and extra is always empty here, whereas the
            // offline path copies the caption.
            dataModelMessage.userId = SharedPrefs(mContext).getString("user_id", "")
            dataModelMessage.replyMsgId = replymsgId
            dataModelMessage.callMode = callMode
            dataModelMessage.extra = ""
            dataModelMessage.thumbnail = thumbnail
            dataModelMessage.isDeleted = false
            dataModelMessage.isSent = true

            Log.e("Send Message", "" + dataModelMessage)
            val socket = SocketHandler.get()
            // Without a connection the message is dropped without any log, and nothing in this
            // method queues it for later.
            if (socket.isConnected()) {
                MessageSender.log("enter for hiting")
                val encryptedString = JsonMapper.toJson(dataModelMessage)
                socket.sendMessage("SEND_MESSAGE", encryptedString)

            }
        }

        @SuppressLint("NewApi")
        fun sendOfflineMessageQueue(mContext: Context) {
            // let runs on a possibly null result, so a null database, a null list and an empty
            // list all reach the log branch. Each call launches its own GlobalScope coroutine over
            // the list read at call time, and that coroutine outlives the caller.
            AppDb.getDatabase(mContext)?.chatDao()?.getUnsentMessages().let {
                if (it != null && it.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        sendMessagesWithDelay(mContext, it)
                    }
                } else {
                    Log.e("Send Offline Messages", "No offline messages found")
                }
            }
        }
    }
}
