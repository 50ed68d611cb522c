/*
 * Keeps one Socket.IO connection for the chat and call features, turns server events and replies
 * into typed objects with Gson, and hands them to a single ChatEventListener. connect builds the
 * socket from the stored user id and token, then registers one companion handler per server event.
 * Most of those handlers skip the event when the stored isBlockedByAdmin flag reads true, parse
 * args[0], run a GroupEventHandler step when AppConfig's sync flag is "No", and then call the
 * listener. The outgoing methods emit a JSONObject under a key chosen by the caller, either with
 * an acknowledgement that is parsed and routed to the listener, or with no acknowledgement at all.
 * All state lives in the one instance from get(): the socket, the context saved by connect, the
 * listener, and a shared reconnect flag that checkReconnect sets and onConnectError and
 * closeSocket clear; connect must run before any emit, and until then every send is dropped.
 */
package app.socket2

import io.socket.client.IO
import io.socket.client.Socket
import android.content.Context
import android.util.Log
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import app.chat.util.MessageSender
import app.chat.util.SharedPrefs
import listener.ChatEventListener
import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.message.response.TypingMessage
import app.message.response.UpdateUserModel
import app.socket.SocketEmitFunctions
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
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import java.net.URISyntaxException
import org.json.JSONObject
import com.google.gson.Gson

/**
 * The constructor is private, so the only instance comes from get() or getInstance(), and every
 * caller shares the same socket, listener and context.
 */
class SocketHandler private constructor() {

    /**
     * Null until connect runs, and null again after closeSocket; every outgoing method checks it
     * and sends nothing while it is null, with no queueing in this class.
     */
    private var socket: Socket? = null
    /**
     * Set by connect just before socket.connect(); the event handlers pass it with !! to
     * GroupEventHandler and the database, so they depend on connect having set it first.
     * closeSocket leaves it in place.
     */
    private var context: Context? = null
    /**
     * Only one listener at a time: a later setListener replaces the earlier one, and closeSocket
     * clears it. Handlers call it with ?., so an event that arrives with no listener still runs
     * its GroupEventHandler step but reaches no screen.
     */
    private var listener: ChatEventListener? = null

    /** The screen that hears the socket's events from now on (one at a time). */
    fun setListener(listener: ChatEventListener?) {
        this.listener = listener
    }

    // Backed by a field shared by all instances
    var isReconnectAttempted: Boolean
        get() = reconnectAttempted
        set(value) {
            reconnectAttempted = value
        }

    /**
     * Holds the singleton, the reconnect flag and all socket handlers; the handlers take the
     * SocketHandler as a parameter because, living in the companion, they have no instance of
     * their own.
     */
    companion object {
        /** Java reaches the companion also through this static field. */
        @JvmField
        val companion = this

        /**
         * Created lazily by get() and never reset, so closeSocket keeps the same instance and a
         * later connect reuses it.
         */
        private var socketHandlerTemp: SocketHandler? = null

        /**
         * Set to true once checkReconnect has started or confirmed a connection; onConnectError
         * and closeSocket put it back to false so the next checkReconnect call can try again.
         */
        private var reconnectAttempted: Boolean = false

        @Synchronized
        fun get(): SocketHandler {
            if (socketHandlerTemp == null)
                socketHandlerTemp = SocketHandler()
            return socketHandlerTemp!!
        }

        /** Callers also ask under this name. */
        fun getInstance(): SocketHandler = get()

      /**
       * Runs on the library's "connect" event: the listener is told first, then
       * SocketEmitFunctions sends its offline message queue using the context passed to connect.
       * This happens each time the connect event fires while the handler is registered.
       */
      private fun onConnected(socketHandler: SocketHandler,applicationContext: Context?,  vararg args: Any) {

          socketHandler.listener?.onSocketConnected()
            SocketEmitFunctions.sendOfflineMessageQueue(applicationContext!!)
        }

        /**
         * Clears the reconnect flag so the next checkReconnect builds a new socket instead of
         * skipping, logs whatever the library passed, and always ends by telling the listener that
         * the connection failed.
         */
        private fun onConnectError(socketHandler: SocketHandler, applicationContext: Context?, vararg args: Any) {
            try {
                socketHandler.isReconnectAttempted = false
                Log.e("SocketHandler", "Socket Connection error args: " + args.joinToString())
                // When args[0] is an Exception its message is logged, otherwise its class name.
                // With an empty args array the else branch reads args[0] and throws; the catch
                // logs that instead, so the failure notice after the try still goes out.
                val errorMessage = if (args.isNotEmpty() && args[0] is Exception) {
                    "Socket Connection error: ${(args[0] as Exception).message}"
                } else {
                    "Received data is not an Exception: ${args[0]?.javaClass?.name}"
                }
                Log.e("SocketHandler", errorMessage)
            } catch (e: Exception) {
                Log.e("SocketHandler", "Socket Connection error: ${e.message}")
            }
            socketHandler.notifyConnectionFailed(applicationContext!!)
        }

        /**
         * Runs on the server's JOINED event. The listener hears it even when the user is blocked
         * by admin; only the presence broadcasts below are skipped in that case.
         */
        private fun onJoined(socketHandler: SocketHandler, applicationContext: Context?, vararg args: Any) {
            Log.e("JoinConnection for Socket", "Joined")
            try {
                socketHandler.listener?.onSocketJoined()
                // The block flag is stored as a string, and toBoolean() is true only for "true" in
                // any letter case, so the empty default, a missing key or any other text counts as
                // not blocked. The event handlers below use the same check.
                if (!SharedPrefs(applicationContext!!).getString(
                        "isBlockedByAdmin",
                        ""
                    ).toBoolean()
                ) {
                    // Presence is announced only when the local database already holds at least
                    // one thread, and the online-users list is requested only when it holds at
                    // least one user; with both tables empty neither is sent. Each check loads the
                    // whole list to read its size.
                    if (AppDb.getInstance(applicationContext)!!
                            .messageDao().getThreads().size > 0
                    ) {
                        SocketEmitFunctions.broadcastOnlineStatus(applicationContext, "online")
                    }

                    if (AppDb.getInstance(applicationContext)!!
                            .userDao().getAllUsers().size > 0
                    ) {
                        SocketEmitFunctions.broadcastOnlineUsers(applicationContext)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Handles RECEIVE_MESSAGE: parses the first argument into an IncomingMessage, lets
         * GroupEventHandler.processDelivery run when the sync flag is "No", then hands the message
         * to the listener.
         */
        private fun onReceiveMessageEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Receive Message Event", "Message Received")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    // args[0].toString() turns the object the library passes into JSON text for
                    // Gson; a malformed payload or an empty args array throws, the exception is
                    // only printed, and the listener is not called.
                    val data =
                        gson.fromJson(args[0].toString(), IncomingMessage::class.java)
                    // The comparison is exact and case-sensitive: only "No" triggers the
                    // GroupEventHandler step, while "no" or null does not. That step runs before
                    // the listener call, so it has finished by the time the screen is told.
                    if (AppConfig.getSyncFlag() == "No") {
                        Log.e("Receive messaged--", data.toString())
                        GroupEventHandler.processDelivery(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onMessageReceived(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Typing notices are only logged and passed to the listener; nothing goes through
         * GroupEventHandler, whatever the sync flag says.
         */
        private fun onTypingEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Typing Message", "User is typing")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(args[0].toString(), TypingMessage::class.java)
                    MessageSender.log(data)
                    socketHandler.listener?.onTyping(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Same block check and parse as the other events, for IS_ONLINE; the status goes straight
         * to the listener with no GroupEventHandler step.
         */
        private fun onOnlineStatusEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("IS_ONLINE", "User is Online")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(), ResponseIsOnlineMessage::class.java
                    )
                    MessageSender.log(data)
                    socketHandler.listener?.onUserOnline(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * ACKNOWLEDGEMENT payloads go through GroupEventHandler.handleStatusUpdate when the sync
         * flag is "No", and only then to the listener.
         */
        private fun onAcknowledgementEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("ACKNOWLEDGEMENT", "User Read The Message")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        ResponseAcknowledgementMessage::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.handleStatusUpdate(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onAcknowledgement(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * CREATE_GROUP sent by another member: parsed as ResponseCreateGroup, handed to
         * GroupEventHandler.onGroupCreated when the flag is "No", then passed to the listener.
         */
        private fun onCreateGroupEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Group Created", "Group Created by another one")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        ResponseCreateGroup::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.onGroupCreated(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onGroupCreated(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * ADD_GROUP_USER events follow the same order: block check, parse into
         * ResponseAddParticipants, onMembersAdded when the flag is "No", then the listener.
         */
        private fun onAddUserEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Add User", "Added in Group")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        ResponseAddParticipants::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.onMembersAdded(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onParticipantsAdded(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * REMOVE_GROUP_USER events are parsed into RemoveGroupUserCallBack, the same type the
         * removeGroupUser acknowledgement uses, but only this path runs handleGroupUsersRemoved.
         */
        private fun onRemoveUserEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Remove User", "Removed from Group")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        RemoveGroupUserCallBack::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.handleGroupUsersRemoved(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onParticipantRemoved(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * MAKE_ADMIN events share MakeAdminCallBack with the makeAdmin acknowledgement; this path
         * goes through handleAdminAdded and onAdminAdded, while the acknowledgement path only
         * calls onMakeAdminResponse.
         */
        private fun onMakeAdminEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Make Admin User", "Admin Added from Group")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        MakeAdminCallBack::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.handleAdminAdded(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onAdminAdded(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * REMOVE_ADMIN events share RemoveAdminCallBack with the removeAdmin reply and run
         * handleAdminRemoved when the flag is "No".
         */
        private fun onRemoveAdminEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Remove Admin User", "Admin Removed from Group")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        RemoveAdminCallBack::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.handleAdminRemoved(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onAdminRemoved(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * LEAVE_USER uses the same LeaveUserGroupCallBack type as the leaveUser reply, but here
         * GroupEventHandler.applyGroupLeave runs first when the flag is "No".
         */
        private fun onLeaveGroupEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Leave Group User", "Leave Group Group")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        LeaveUserGroupCallBack::class.java
                    )
                    MessageSender.log(data)
                    if (AppConfig.getSyncFlag() == "No") {
                        GroupEventHandler.applyGroupLeave(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onUserLeftGroup(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Unlike the other server events, UPDATE_USER has no block check and takes no context
         * parameter: it is processed even when isBlockedByAdmin reads true, and it uses the
         * context saved on the handler instance.
         */
        private fun onUpdateUserEvent(
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            try {
                val gson = Gson()
                val data = gson.fromJson(
                    args[0].toString(),
                    UpdateUserModel::class.java
                )
                if (AppConfig.getSyncFlag() == "No") {
                    GroupEventHandler.handleAdminAction(socketHandler.context!!, data)
                }
                Log.e("Update User -- ", data.toString())
                socketHandler.listener?.onUserUpdated(data)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        /**
         * This handler writes no entry log of its own; the "Update Group" log line and
         * handleGroupEventAndAck both sit inside the sync-flag check, so with any flag other than
         * "No" the update only reaches the listener.
         */
        private fun onUpdateGroupEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        UpdateGroupCallBack::class.java
                    )
                    if (AppConfig.getSyncFlag() == "No") {
                        MessageSender.log("Update Group -- $data")
                        GroupEventHandler.handleGroupEventAndAck(socketHandler.context!!, data)
                    }
                    socketHandler.listener?.onGroupUpdated(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Handles CALL for every call stage; the listener receives each one, and the stored call
         * state changes only for some types.
         */
        private fun onCallEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Call Event", "Call Joined by Someone")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val responseBody =
                        gson.fromJson(
                            args[0].toString(),
                            ResponseJoinRoom::class.java
                        )
                    // For REJECT_CALL, MISSED_CALL, END_CALL or JOIN_ROOM the call state is set to
                    // an empty string; any other type, including a null one, leaves it unchanged.
                    // The comparisons are case-sensitive.
                    if (responseBody.type == "REJECT_CALL" || responseBody.type == "MISSED_CALL" || responseBody.type == "END_CALL"
                        || responseBody.type == "JOIN_ROOM"
                    ) {
                        AppConfig.setCallState("")
                    }
                    socketHandler.listener?.onCallEvent(responseBody)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Log.e("Call Event", "Exception: ${e.message}")
                }
            }
        }

        /**
         * DELETE_MESSAGE: with the flag "No" it looks up the thread's last message id and passes
         * it, with the deletion, to GroupEventHandler.onParticipantLeft before the listener is
         * told.
         */
        private fun onDeleteMessageEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Delete Message", "User delete The Message")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        ResponseDeleteMessage::class.java
                    )
                    if (AppConfig.getSyncFlag() == "No") {
                        // The thread id and the lookup result are both forced with !!, so if
                        // either is null the exception lands in the catch and neither
                        // GroupEventHandler nor the listener handles this deletion.
                        val conversation = AppDb.getInstance(
                            socketHandler.context!!
                        )!!.chatDao().getLastMessageId(data.threadId.toString())
                        GroupEventHandler.onParticipantLeft(
                            socketHandler.context!!,
                            data.threadId!!,
                            data, conversation!!
                        )
                    }
                    MessageSender.log(data)
                    socketHandler.listener?.onMessageDeleted(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }


        /**
         * ONLINE_BROADCASTER payloads are parsed as ResponseLastSeen and go only to the listener.
         */
        private fun onOnlineBroadcastEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("onlIne Broadcast", "Message Received")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        ResponseLastSeen::class.java
                    )
                    socketHandler.listener?.onOnlineBroadcast(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }


        /**
         * SCREENSHOT_CAPTURE is passed to the listener as a ScreenshotResponse, with no
         * GroupEventHandler step.
         */
        private fun onScreenCaptureEvent(
            applicationContext: Context?,
            socketHandler: SocketHandler,
            vararg args: Any
        ) {
            Log.e("Screen Capture", "Chat Captured By Someone")
            if (!SharedPrefs(applicationContext!!).getString(
                    "isBlockedByAdmin",
                    ""
                ).toBoolean()
            ) {
                val gson = Gson()
                try {
                    val data = gson.fromJson(
                        args[0].toString(),
                        ScreenshotResponse::class.java
                    )
                    socketHandler.listener?.onScreenCaptured(data)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }


        /**
         * Reply handlers like this one run when the server answers an emit made with an Ack. They
         * skip the block check and the sync flag, parse args[0], and call the listener only when
         * one is set; a parse failure or an empty reply is dropped by the empty catch without any
         * log.
         */
        private fun onMakeCallCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        MakeCallCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("make Callback" + args[0])

                    socketHandler.listener?.onMakeCallResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Receives the reply to rejectCall. Answer, end and reject replies are all parsed as
         * LiveKitTokenCallBack and reach the same listener method, onCallResponse.
         */
        private fun onRejectCallEvent(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        LiveKitTokenCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("Reject Call" + args[0])

                    socketHandler.listener?.onCallResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Receives the reply to endCall and handles it exactly like the reject reply, apart from
         * the log text.
         */
        private fun onEndCallEvent(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        LiveKitTokenCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("End Call" + args[0])

                    socketHandler.listener?.onCallResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * The only reply handler that runs a GroupEventHandler step: the list is saved through
         * saveOnlineUsers regardless of the sync flag and before the listener is called, so it is
         * saved even when no listener is set.
         */
        private fun onOnlineUserListCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val data = gson.fromJson(
                    args[0].toString(),
                    OnlineUsersListCallback::class.java
                )
                GroupEventHandler.saveOnlineUsers(socketHandler.context!!, data)
                socketHandler.listener?.onOnlineUsersListResponse(data)
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Reply to leaveUser; logged and passed on only while a listener is set.
         */
        private fun onLeaveUserCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        LeaveUserGroupCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("leaveuser" + args[0])

                    socketHandler.listener?.onLeaveUserResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to blockUser, passed straight to the listener with no log; failures are silent.
         */
        private fun onBlockUserCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val data = gson.fromJson(
                    args[0].toString(),
                    BlockUserCallBack::class.java
                )
                socketHandler.listener?.onBlockUserResponse(data)
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Reply to createGroup, handled like blockUser's: parse, then listener, with nothing
         * logged.
         */
        private fun onCreateGroupCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val data = gson.fromJson(
                    args[0].toString(),
                    CreateGroupCallBack::class.java
                )
                socketHandler.listener?.onCreateGroupResponse(data)
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Reply to isOnline, parsed as IsOnlineCallBack and passed straight to the listener.
         */
        private fun onIsOnlineCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val data = gson.fromJson(
                    args[0].toString(),
                    IsOnlineCallBack::class.java
                )
                socketHandler.listener?.onIsOnlineResponse(data)
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Reply to addParticipant; logged and passed on only while a listener is set.
         */
        private fun onAddUserCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        AddParticipantsCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("adduser" + args[0])

                    socketHandler.listener?.onAddParticipantsResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to removeGroupUser, parsed into the same RemoveGroupUserCallBack type as the
         * REMOVE_GROUP_USER event but sent to onRemoveUserResponse.
         */
        private fun onRemoveUserCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        RemoveGroupUserCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("removeuser from" + args[0])

                    socketHandler.listener?.onRemoveUserResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to answerCall, handled like the end and reject replies.
         */
        private fun onAnswerCallCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        LiveKitTokenCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("Answer Call back------------" + args[0])

                    socketHandler.listener?.onCallResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to removeAdmin, passed to onRemoveAdminResponse while a listener is set.
         */
        private fun onRemoveAdminCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        RemoveAdminCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("removeAdmin" + args[0])

                    socketHandler.listener?.onRemoveAdminResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to makeAdmin, passed to onMakeAdminResponse while a listener is set.
         */
        private fun onMakeAdminCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        MakeAdminCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("makeAdmin" + args[0])

                    socketHandler.listener?.onMakeAdminResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to updateGroup; unlike the UPDATE_GROUP event, nothing goes through
         * GroupEventHandler here.
         */
        private fun onUpdateGroupCallback(
            socketHandler: SocketHandler,
            vararg args: Any?

        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        UpdateGroupCallBack::class.java
                    )
                if (socketHandler.listener != null) {
                    MessageSender.log("updateGroup for Image" + args[0])

                    socketHandler.listener?.onUpdateGroupResponse(mChatResponse)
                }
            } catch (e: java.lang.Exception) {

            }
        }

        /**
         * Reply to sendMessage: the parsed SendMessageCallBack is always logged, then given to the
         * listener if one is set. Any failure is silent, so the screen simply hears nothing back.
         */
        private fun onMessageCallback(
            socketHandler: SocketHandler,
            vararg args: Any?
        ) {
            val gson = Gson()
            try {
                val mChatResponse =
                    gson.fromJson(
                        args[0].toString(),
                        SendMessageCallBack::class.java
                    )

                MessageSender.log("Callback--$mChatResponse")

                socketHandler.listener?.onSendMessageResponse(mChatResponse)

            } catch (e: java.lang.Exception) {

            }
        }

    }

    /**
     * Returns false while no socket exists, otherwise the library's own connected state. It is
     * synchronized on the instance like connect, so it waits for a connect in progress to finish
     * before reading the socket field.
     */
    @Synchronized
    fun isConnected(): Boolean {
        val status = socket?.connected() ?: false
        println("Socket connection status: $status")
        return status
    }

    fun addParticipant(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The acknowledged emits pass the payload as a one-element array plus an Ack, the
            // library's form for an emit that expects a reply; the server's answer arrives later
            // in the matching companion handler. While socket is null nothing is sent and the
            // caller gets no signal.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onAddUserCallback(
                    this,
                    *args
                )
            }
            Log.e("Add  Participant in Group", jsonObject.toString())
        }
    }

    fun sendMessage(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply is routed to onMessageCallback, which logs it and calls
            // onSendMessageResponse.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onMessageCallback(
                    this,
                    *args
                )
            }
            Log.e("Send", jsonObject.toString())
        }
    }

    fun updateGroup(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply goes to onUpdateGroupCallback and from there to onUpdateGroupResponse.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onUpdateGroupCallback(
                    this,
                    *args
                )
            }
            Log.e("Update Group", jsonObject.toString())
        }
    }

    fun createGroup(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply goes to onCreateGroupCallback and from there to onCreateGroupResponse.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onCreateGroupCallback(
                    this,
                    *args
                )
            }
            Log.e("Create Group", jsonObject.toString())
        }
    }

    fun isOnline(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply goes to onIsOnlineCallback and from there to onIsOnlineResponse.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onIsOnlineCallback(
                    this,
                    *args
                )
            }
            Log.e("Is online", jsonObject.toString())
        }
    }

    fun makeAdmin(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onMakeAdminCallback(
                    this,
                    *args
                )
            }
            Log.e("Make Admin User Group", jsonObject.toString())
        }
    }

    fun removeAdmin(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onRemoveAdminCallback(
                    this,
                    *args
                )
            }
            Log.e("Remove Admin User Group", jsonObject.toString())
        }
    }

    fun removeGroupUser(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply goes to onRemoveUserCallback and from there to onRemoveUserResponse.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onRemoveUserCallback(
                    this,
                    *args
                )
            }
            Log.e("Add User Group", jsonObject.toString())
        }
    }


    fun leaveUser(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply goes to onLeaveUserCallback and from there to onLeaveUserResponse.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onLeaveUserCallback(
                    this,
                    *args
                )
            }
            Log.e("Remove Admin User Group", jsonObject.toString())
        }
    }

    fun blockUser(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onBlockUserCallback(
                    this,
                    *args
                )
            }
            Log.e("Block User", jsonObject.toString())
        }
    }

    fun deleteMessage(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The spread operator turns the array into plain varargs, so this is an emit without
            // an Ack, and any answer from the server is not read here.
            socket?.emit(key, *arrayOf<Any>(jsonObject))
            Log.e("Delete Message Socket Hit", jsonObject.toString())
        }
    }

    fun typing(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // Typing notices are sent the same way, with no Ack and no reply handling.
            socket?.emit(key, *arrayOf<Any>(jsonObject))
            Log.e("Typing", jsonObject.toString())
        }
    }

    fun makeCall(key: String?, jsonObject: JSONObject) {
        MessageSender.log("Make Call")
        if (socket != null) {
            // The reply goes to onMakeCallCallback. The log line before the null check is written
            // even when nothing is sent.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onMakeCallCallback(
                    this,
                    *args
                )
            }
            Log.e("to Make Call Event ", jsonObject.toString())
        }
    }

    fun onlineUserList(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply is saved through saveOnlineUsers before the listener hears it.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any> ->
                onOnlineUserListCallback(
                    this,
                    *args
                )
            }
            Log.e("Online User List", jsonObject.toString())
        }
    }

    /**
     * The context parameter is not used: only a log line and the listener call happen, so with no
     * listener set the failure is only logged.
     */
    @Synchronized
    fun notifyConnectionFailed(applicationContext: Context?) {
        MessageSender.log("failed")
        listener?.onConnectionFailed()
    }

    /**
     * Any existing socket is torn down first, so calling this twice leaves one socket with its
     * handlers registered once. Synchronized on the instance, so two connects cannot interleave.
     */
    @Synchronized
    fun connect(applicationContext: Context?, from: String?) {
        Log.e("LOG", "Connecting to socket")
        // Close existing socket connection if it exists
        socket?.disconnect()
        // off() removes every handler from the old socket, so its late events cannot reach the
        // listener after the swap.
        socket?.off()
        socket = null

        try {
            val options = IO.Options()

            // Initialize socket if it's null
            if (socket == null) {
                // forceNew makes IO.socket build a new Manager instead of reusing a cached one for
                // the same URL, so the fresh query with the current token is the one sent.
                options.forceNew = true
                // WebSocket is listed first and HTTP long-polling second in the transports handed
                // to the library.
                options.transports = arrayOf("websocket", "polling")
                // Worked example: with user_id 42 and from "app", the query reads
                // user=42&token=<stored token>&connected_from=app.
                options.query = "user=" + SharedPrefs(applicationContext!!).getString("user_id", "") +
                        "&token=" + SharedPrefs(applicationContext).getString("acesstoken", "") +
                        "&connected_from=$from"
                // The library retries on its own after a drop, and each connection attempt is
                // bounded at 5000 ms.
                options.reconnection = true
                // The server endpoint is mounted at this path instead of the library's default
                // /socket.io.
                options.path = "/chatNcall"
                options.timeout = 5000
                // IO.socket parses the base URL plus user_id as a URI; a malformed one throws
                // URISyntaxException, which is handled below.
                socket = IO.socket(
                    ConstentKeys.baseUrl + SharedPrefs(
                        applicationContext
                    ).getString("user_id", ""), options
                )
            }

            // Connect if socket is not already connected
            if (!socket?.connected()!!) {
                // context is set here, before connect(), so the handlers that read it with !! find
                // it in place.
                this.context = applicationContext
                socket?.connect()
            }

        } catch (e: URISyntaxException) {
            // IO.socket threw before the assignment, so socket stays null, no handlers are
            // registered, and later emits send nothing; only the listener is told of the failure.
            notifyConnectionFailed(applicationContext!!)
            return
        }

        // Set up event listeners
        socket!!.on("connect") { args -> onConnected(this, applicationContext, *args) }
        socket!!.on("connect_error") { args ->
            onConnectError(
                this,
                applicationContext,
                *args
            )
        }
        // JOINED is a server event, separate from the library's connect event; onJoined runs the
        // presence broadcasts.
        socket!!.on("JOINED") { args -> onJoined(this, applicationContext, *args) }
        socket!!.on("RECEIVE_MESSAGE") { args ->
            onReceiveMessageEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("TYPING") { args ->
            onTypingEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("IS_ONLINE") { args ->
            onOnlineStatusEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("ACKNOWLEDGEMENT") { args ->
            onAcknowledgementEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("CREATE_GROUP") { args ->
            onCreateGroupEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("ADD_GROUP_USER") { args ->
            onAddUserEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("REMOVE_GROUP_USER") { args ->
            onRemoveUserEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("MAKE_ADMIN") { args ->
            onMakeAdminEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("REMOVE_ADMIN") { args ->
            onRemoveAdminEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("LEAVE_USER") { args ->
            onLeaveGroupEvent(
                applicationContext,
                this,
                *args
            )
        }
        // UPDATE_USER is the one registration whose handler gets no context argument.
        socket!!.on("UPDATE_USER") { args ->
            onUpdateUserEvent(
                this,
                *args
            )
        }
        socket!!.on("UPDATE_GROUP") { args ->
            onUpdateGroupEvent(
                applicationContext,
                this,
                *args
            )
        }
        // CALL covers every call stage; onCallEvent decides what to do from the payload's type
        // field.
        socket!!.on("CALL") { args ->
            onCallEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("DELETE_MESSAGE") { args ->
            onDeleteMessageEvent(
                applicationContext,
                this,
                *args
            )
        }
        socket!!.on("ONLINE_BROADCASTER") { args ->
            onOnlineBroadcastEvent(
                applicationContext,
                this,
                *args
            )
        }

        socket!!.on("SCREENSHOT_CAPTURE") { args ->
            onScreenCaptureEvent(
                applicationContext,
                this,
                *args
            )
        }


    }

    fun answerCall(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            // The reply is parsed as LiveKitTokenCallBack and given to onCallResponse, the same
            // listener method used for the end and reject replies.
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any?> ->
                onAnswerCallCallback(
                    this,
                    *args
                )
            }
            Log.e("to Answer Call Event ", jsonObject.toString())
        }
    }

    fun endCall(key: String?, jsonObject: JSONObject) {
        // This log line is written even when no socket exists and nothing is sent.
        MessageSender.log("Call End ")

        if (socket != null) {
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any?> ->
                onEndCallEvent(
                    this,
                    *args
                )
            }
            Log.e("to End Call Event ", jsonObject.toString())
        }
    }

    fun rejectCall(key: String?, jsonObject: JSONObject) {
        // This log line is written even when no socket exists and nothing is sent.
        MessageSender.log("Reject Call ")

        if (socket != null) {
            socket?.emit(key, arrayOf<Any>(jsonObject)) { args: Array<Any?> ->
                onRejectCallEvent(
                    this,
                    *args
                )
            }
            Log.e("to Reject Call Event ", jsonObject.toString())
        }
    }

    /** The event handlers also send their acknowledgements under this name. */
    fun emit(key: String?, jsonObject: JSONObject) = acknowledge(key, jsonObject)

    /**
     * Sent with no Ack, like typing: the payload goes out as plain varargs, and nothing happens
     * while socket is null.
     */
    fun acknowledge(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            socket?.emit(key, *arrayOf<Any>(jsonObject))
            Log.e("Acknowledgement", jsonObject.toString())
        }
    }

    /**
     * Sent with no Ack; the server's answer, if any, is not handled here.
     */
    fun onlineBroadcast(key: String?, jsonObject: JSONObject) {
        if (socket != null) {
            socket?.emit(key, *arrayOf<Any>(jsonObject))

            Log.e("Online Boradcaster", jsonObject.toString())
        }
    }

    /**
     * Runs connect at most once until the flag is cleared. Trace: flag false and socket null, so
     * connect(applicationContext, connectionMode) runs and the flag becomes true; a second call
     * returns at once; after a connect_error, onConnectError sets the flag false, so the next call
     * connects again.
     */
    fun checkReconnect(applicationContext: Context?, connectionMode: String) {
        Log.e("LOG", "Check for socket reconnect")
        if (isReconnectAttempted) {
            Log.e("LOG", "Reconnection has already been attempted, skipping...")
            return
        }
        // If socket is already connected, do nothing
        if (socket != null && socket!!.connected()) {
            Log.e("LOG", "Socket is already connected")
            // Finding the socket already connected also sets the flag, so later calls skip until
            // closeSocket or a connect error clears it.
            isReconnectAttempted = true
            return
        }

        // If socket is null or disconnected, try to reconnect
        if (socket == null || !socket!!.connected()) {
            Log.e("LOG", "Socket is null, creating a new connection...")
            connect(applicationContext, connectionMode)
            // The flag is set after connect returns, so a URISyntaxException caught inside connect
            // still leaves it true; only onConnectError or closeSocket clears it.
            isReconnectAttempted = true
        }
    }

    /**
     * Closing socket
     */
    fun closeSocket() {
        // Does nothing when no socket exists, so the listener and flag are cleared only if a
        // socket was present. Otherwise it disconnects, removes every handler, drops the socket,
        // forgets the listener and clears the reconnect flag so the next checkReconnect connects
        // again; context and the singleton itself are kept.
        if (socket != null) {
            Log.e("LOG", "Closing socket")
            socket!!.disconnect()
            socket!!.off()
            socket = null
            listener = null
            isReconnectAttempted = false
        }
    }

    }
