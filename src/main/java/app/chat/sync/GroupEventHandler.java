/*
 * Turns server events about messages, group membership, admin roles, blocking, presence and calls
 * into rows in the local database, text and visibility changes on chat-screen views, call screens
 * and a missed-call notification. Every handler lives on the nested Companion, reached through the
 * static companion field; the only mutable state the handlers share is the static entries set,
 * which processDeliveryOnce uses to skip message ids it has already handled. Most event handlers
 * follow the same order: point the thread's last message at the event id, upsert thread, contact
 * and member rows, then insert a chat row. That row gets a date header only when the thread has no
 * row for the current day. Many handlers then send a DELIVER acknowledgement to the event's sender
 * and mark the row DELIVER locally. The current user is always identified by the "user_id" value
 * read from SharedPrefs.
 */
package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import app.socket.callback.LeaveUserGroupCallBack;
import app.socket.callback.MakeAdminCallBack;
import app.socket.callback.RemoveAdminCallBack;
import com.torvino.database.AppDb;
import com.torvino.socket.callBack.ParticipantsItem;
import com.torvino.socket.callBack.ReceiverUser;
import com.torvino.socket.callBack.ReceiverUsers;
import com.torvino.socket.callBack.UsersItem;
import com.torvino.socket.callBack.UsersItemAdmin;
import com.torvino.socket.callBack.UsersItemList;
import com.torvino.socket.callBack.UsersItemRemove;
import com.torvino.socket.response.AllParticipantsItem;
import contacts.ContactNameResolver;
import keys.dao.ChatDao;
import keys.dao.MessageDao;
import keys.dao.UserDao;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import json.JsonMapper;
import org.json.JSONObject;
import app.socket2.SocketHandler;
import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import request.AckRequest;
import app.chat.util.TimeFormatter;
import app.socket.callback.RemoveGroupUserCallBack;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import app.socket.callback.OnlineUsersListCallback;
import app.socket.callback.UpdateGroupCallBack;
import keys.dao.OnlineUserDao;
import entity.ChatMessage;
import entity.ContactEntity;
import entity.ThreadEntity;
import app.message.response.ScreenshotResponse;
import app.chat.util.ChatUtils;
import com.torvino.R;
import com.torvino.socket.callBack.OnlineUsersItem;
import com.torvino.utils.ConstentKeys;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.torvino.socket.callBack.Participants;
import com.kdownloader.KDownloader;
import entity.ContactEntity2;
import relation.GroupMemberEntity;
import app.message.response.IncomingMessage;
import androidx.annotation.NonNull;
import app.crypto.MediaFormatter;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;
import com.torvino.services.SocketReconnectionService;
import com.torvino.socket.callBack.Message;
import com.torvino.socket.callBack.ParticipantsUser;
import com.torvino.socket.callBack.Thread;
import com.torvino.socket.callBack.ThreadObj;
import com.torvino.view.auth.AuthActivity;
import java.security.KeyPair;
import java.util.Base64;
import app.message.response.ResponseAcknowledgementMessage;
import app.message.response.UpdateUserModel;
import app.message.response.TypingMessage;
import entity.EdKeyEntity;
import app.socket.SocketEmitFunctions;
import app.socket.callback.BlockUserCallBack;
import app.socket.callback.SendMessageCallBack;
import app.chat.util.AppConfig;
import entity.MessageEntity;
import app.socket.callback.AddParticipantsCallBack;
import android.app.NotificationManager;
import app.socket.callback.CreateGroupCallBack;
import app.socket.callback.IsOnlineCallBack;
import app.socket.callback.MakeCallCallBack;
import com.torvino.notifications.RingtonePlayingService;
import com.torvino.socket.callBack.ThreadGroup;
import com.torvino.webRtc.videoCall.GroupVideoCallActivity;
import com.torvino.webRtc.videoCall.VideoCallActivity;
import com.torvino.webRtc.voiceCall.GroupVoiceCallActivity;
import com.torvino.webRtc.voiceCall.VoiceCallActivity;
import entity.CallEntity;
import app.message.response.ResponseJoinRoom;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.graphics.BitmapFactory;
import com.torvino.view.pin.EnterPINActivity;
import kotlin.collections.CollectionsKt;
import app.message.response.ResponseCreateGroup;
import app.message.response.ResponseDeleteMessage;
import app.message.response.ResponseIsOnlineMessage;
import app.message.response.ResponseAddParticipants;
import entity.GroupEdEntity;
import app.chat.util.NetworkUtils;
import app.crypto.AsymmetricCrypto;

/*
 * Handles group event callbacks: stores the event message and acknowledges its delivery.
 */
/**
 * Socket response handlers for group events: admin removal and removal of group users.
 */
/**
 * Applies socket events to the local database: incoming thread messages, typing status,
 * unblocked threads, encryption keys, admin actions and message status updates.
 */
/*
 * Handles incoming status updates, group membership changes and block or
 * unblock events, writing the results to the chat, user and group tables.
 */
/**
 * Entry point for socket events about groups and calls: it stores threads, members, call records
 * and event messages, and starts the call screens. All work lives on the nested Companion, reached
 * through GroupEventHandler.companion.
 */
// Handles group and chat events.
/**
 * Stores group join and leave events in the local database and acknowledges their delivery.
 */
public final class GroupEventHandler {
    /**
     * The only Companion instance this file creates. Callers reach every handler through it, and
     * Companion's private constructor keeps other classes from building more.
     */
    public static final Companion companion = new Companion();
    private static final String TAG = "NotificationDebug";
    /**
     * Message ids that processDeliveryOnce has fully handled. Being static, the set lasts as long
     * as the class stays loaded rather than for one call. Ids are added only after a delivery has
     * finished all its steps, and no method in this file removes them.
     */
    private static final HashSet<String> entries = new HashSet<>();

    /**
     * Returns the live set, not a copy. Anything a caller adds to or removes from it changes which
     * ids processDeliveryOnce treats as already delivered.
     */
    public static final HashSet<String> getEntries() {
        return entries;
    }

    // Handlers that store screenshot, group update and online-user events in the local database.
    public static final class Companion {

        private Companion() {
        }

        /**
         * Mirror of handleAdminAdded that clears the admin flag. If the current user is listed,
         * it stores "You are no longer an admin".
         */
        @SuppressLint("NewApi")
        public final void handleAdminRemoved(Context mContext, RemoveAdminCallBack response) {
            // The users list is required: a null list throws NullPointerException here, before any
            // row is written. An empty list makes the loop below run zero times, so nothing is
            // stored, no flag changes and no acknowledgement is sent.
            List<UsersItemRemove> users = response.getUsers();
            Objects.requireNonNull(users);
            // The count is read once. Each pass then fetches its entry again through
            // response.getUsers().get(i), so the list must not shrink while the loop runs.
            int size = users.size();
            String names = "";
            // Each pass does the whole job for one user, including the acknowledgement and the
            // DELIVER status write. An event that lists three users therefore sends three
            // acknowledgements and writes the status three times, all carrying the same message
            // id.
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb userDb = companion.getInstance(mContext);
                Objects.requireNonNull(userDb);
                UserDao userDao = userDb.userDao();
                String lastSeen = userDao.getLastSeen(String.valueOf(response.getUsers().get(i).getPhoneNumber()));
                // The event concerns the current user
                if (Objects.equals(String.valueOf(response.getUsers().get(i).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                    String messageId = String.valueOf(response.getMessageId());
                    AppDb groupDb = companion.getInstance(mContext);
                    Objects.requireNonNull(groupDb);
                    // The group's last-message pointer is set to the event id before the notice is
                    // inserted under that same id. The thread list can then show the notice as the
                    // latest entry.
                    groupDb.groupDao().updateLastMessage(messageId, String.valueOf(response.getThreadId()));
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMessageId(messageId);
                    chatMessage.setMessage("You are no longer an admin");
                    chatMessage.setCreatedAt(String.valueOf(response.getCreatedAt()));
                    // An empty string rather than null marks the notice as not being a reply.
                    chatMessage.setReplyOf("");
                    chatMessage.setThreadId(response.getThreadId());
                    chatMessage.setSenderId(String.valueOf(response.getSenderId()));
                    // "GROUP_EVENT" is the type given to every membership and admin notice this
                    // class writes with setType.
                    chatMessage.setType("GROUP_EVENT");
                    AppDb chatDb = companion.getInstance(mContext);
                    // A missing database instance leaves chatDao null, and the else branch then
                    // always sets the header. With a DAO, the header is set only when
                    // searchSummaries finds nothing for this thread and the current date, so only
                    // the first row of a day carries it.
                    ChatDao chatDao = chatDb == null ? null : chatDb.chatDao();
                    if (chatDao != null) {
                        TimeFormatter dateUtils = TimeFormatter.INSTANCE;
                        // The lookup runs before the notice is inserted, so the notice never
                        // counts toward its own check.
                        if (chatDao.searchSummaries(String.valueOf(response.getThreadId()), String.valueOf(dateUtils.getCurrentDate())).isEmpty()) {
                            String createdAt = response.getCreatedAt();
                            Objects.requireNonNull(createdAt);
                            // createdAt must be decimal text that Long.parseLong accepts. A null
                            // value fails requireNonNull just above, and text such as "abc" throws
                            // NumberFormatException. In both cases the method stops before the
                            // notice is inserted.
                            chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                        }
                    } else {
                        // Without a chat DAO there is no way to check for earlier rows today, so
                        // the header is always set.
                        TimeFormatter dateUtils = TimeFormatter.INSTANCE;
                        String createdAt = response.getCreatedAt();
                        Objects.requireNonNull(createdAt);
                        chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                    }
                    AppDb insertDb = companion.getInstance(mContext);
                    Objects.requireNonNull(insertDb);
                    // This is where the notice becomes visible in the conversation. It runs only
                    // for the current user's entry.
                    insertDb.chatDao().insert(chatMessage);
                }
                if (lastSeen == null) {
                    names = names + " " + ContactNameResolver.companion.resolve(response.getUsers().get(i).getPhoneNumber());
                } else {
                    names = names + " " + lastSeen;
                }
                AppDb adminDb = companion.getInstance(mContext);
                Objects.requireNonNull(adminDb);
                MessageDao groupDao = adminDb.groupDao();
                // The admin flag is cleared for every listed user, the current user included. The
                // row is keyed by the thread id text and the user id text.
                groupDao.setAdmin(false, String.valueOf(response.getThreadId()), String.valueOf(response.getUsers().get(i).getId()));
                ArrayList<String> receivers = new ArrayList<>();
                receivers.clear();
                // The acknowledgement is addressed only to the event's sender.
                receivers.add(String.valueOf(response.getSenderId()));
                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(response.getMessageId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(receivers);
                ackRequest.setThreadId(String.valueOf(response.getThreadId()));
                // The request is handed to MessageSender whether or not the socket is connected.
                // The socket emit below is an extra path taken only while connected.
                MessageSender.send(ackRequest);
                SocketHandler.Companion socketCompanion = SocketHandler.companion;
                if (socketCompanion.get().isConnected()) {
                    // The request is converted to JSON only inside the connected branch, so a
                    // disconnected socket skips the conversion entirely.
                    JSONObject object = JsonMapper.instance.toJson(ackRequest);
                    socketCompanion.get().acknowledge("ACKNOWLEDGEMENT", object);
                }
                AppDb statusDb = companion.getInstance(mContext);
                Objects.requireNonNull(statusDb);
                // The local row is marked DELIVER with the current time even when the socket emit
                // was skipped.
                statusDb.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
            }
        }

        /**
         * It sets the admin flag for each listed user and
         * stores "You are now an admin" only for the current user.
         */
        @SuppressLint("NewApi")
        public final void handleAdminAdded(Context mContext, MakeAdminCallBack callBack) {
            // A null users list throws here. An empty list stores nothing and sends nothing, the
            // same as in handleAdminRemoved.
            List<UsersItemAdmin> users = callBack.getUsers();
            Objects.requireNonNull(users);
            int size = users.size();
            String names = "";
            // As in handleAdminRemoved, each pass also acknowledges, so N listed users produce N
            // acknowledgements for one message id.
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb userDb = companion.getInstance(mContext);
                Objects.requireNonNull(userDb);
                UserDao userDao = userDb.userDao();
                String lastSeen = userDao.getLastSeen(String.valueOf(callBack.getUsers().get(i).getPhoneNumber()));
                // The event concerns the current user
                if (Objects.equals(String.valueOf(callBack.getUsers().get(i).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                    // The event's message id serves both as the group's new last message and as
                    // the notice's own id, tying the two together.
                    String messageId = String.valueOf(callBack.getMessageId());
                    AppDb groupDb = companion.getInstance(mContext);
                    Objects.requireNonNull(groupDb);
                    groupDb.groupDao().updateLastMessage(messageId, String.valueOf(callBack.getThreadId()));
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMessageId(messageId);
                    // Only the current user sees this notice. Promoting other members changes only
                    // their flag.
                    chatMessage.setMessage("You are now an admin");
                    chatMessage.setCreatedAt(String.valueOf(callBack.getCreatedAt()));
                    chatMessage.setReplyOf("");
                    chatMessage.setThreadId(callBack.getThreadId());
                    chatMessage.setSenderId(String.valueOf(callBack.getSenderId()));
                    chatMessage.setType("GROUP_EVENT");
                    AppDb chatDb = companion.getInstance(mContext);
                    ChatDao chatDao = chatDb == null ? null : chatDb.chatDao();
                    if (chatDao != null) {
                        TimeFormatter dateUtils = TimeFormatter.INSTANCE;
                        // The header is set only when the thread has no rows yet for the current
                        // date. The check runs before the insert, so the notice itself does not
                        // count.
                        if (chatDao.searchSummaries(String.valueOf(callBack.getThreadId()), String.valueOf(dateUtils.getCurrentDate())).isEmpty()) {
                            String createdAt = callBack.getCreatedAt();
                            Objects.requireNonNull(createdAt);
                            chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                        }
                    } else {
                        TimeFormatter dateUtils = TimeFormatter.INSTANCE;
                        String createdAt = callBack.getCreatedAt();
                        Objects.requireNonNull(createdAt);
                        // Without a DAO the header is always set, and the createdAt text must
                        // still parse as a long.
                        chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                    }
                    AppDb insertDb = companion.getInstance(mContext);
                    Objects.requireNonNull(insertDb);
                    insertDb.chatDao().insert(chatMessage);
                }
                if (lastSeen == null) {
                    lastSeen = ContactNameResolver.companion.resolve(callBack.getUsers().get(i).getPhoneNumber());
                }
                names = names + ' ' + lastSeen;
                AppDb adminDb = companion.getInstance(mContext);
                Objects.requireNonNull(adminDb);
                MessageDao groupDao = adminDb.groupDao();
                // The flag is set to true for every listed user, using the thread id and user id
                // as text.
                groupDao.setAdmin(true, String.valueOf(callBack.getThreadId()), String.valueOf(callBack.getUsers().get(i).getId()));
                ArrayList<String> receivers = new ArrayList<>();
                receivers.clear();
                // The sender of the event is the only receiver of the acknowledgement.
                receivers.add(String.valueOf(callBack.getSenderId()));
                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(callBack.getMessageId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(receivers);
                ackRequest.setThreadId(String.valueOf(callBack.getThreadId()));
                // The request is handed to MessageSender unconditionally. The direct socket emit
                // below happens only while connected.
                MessageSender.send(ackRequest);
                SocketHandler.Companion socketCompanion = SocketHandler.companion;
                if (socketCompanion.get().isConnected()) {
                    JSONObject object = JsonMapper.instance.toJson(ackRequest);
                    socketCompanion.get().acknowledge("ACKNOWLEDGEMENT", object);
                }
                AppDb statusDb = companion.getInstance(mContext);
                Objects.requireNonNull(statusDb);
                // The local status becomes DELIVER with the current time, keyed by the event's
                // message id, whatever the socket state.
                statusDb.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(callBack.getMessageId()));
            }
        }

        /**
         * Calls handleAdminAdded only when enabled is true. With false, nothing is stored, no flag
         * changes and no acknowledgement goes out.
         */
        @SuppressLint("NewApi")
        public final void handleAdminAddedIfFlag(Context mContext, MakeAdminCallBack response, boolean enabled) {
            if (enabled) {
                handleAdminAdded(mContext, response);
            }
        }

        /**
         * A variant of the admin-removal handler that runs only when shouldHandle is true. It keys
         * the last message, the notice and the admin flag by getGroupId, and fills the timestamp
         * and message-type fields instead of createdAt and type. Its acknowledgement carries a
         * group id and goes through MessageSender.enqueue.
         */
        @SuppressLint("NewApi")
        public final void handleAdminRemovalNotice(Context mContext, RemoveAdminCallBack response, boolean shouldHandle) {
            // These Kotlin runtime checks throw NullPointerException naming the parameter when the
            // context or response is null, before any database work starts.
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String uuid;
            if (shouldHandle) {

                // A null users list throws here. An empty list skips the loop and writes nothing.
                List<UsersItemRemove> users = response.getUsers();
                Intrinsics.checkNotNull(users);
                int nns2 = users.size();
                int index2 = 0;
                uuid = "";
                // index2 walks the users in order. i3 holds the next index, computed at the top
                // and assigned at the end of the pass.
                while (index2 < nns2) {
                    int i3 = index2 + 1;
                    // getInstance is used here without the null check that guards the later calls.
                    String userName = AppDb.Companion.getInstance(mContext).userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                    // Only the current user's entry produces the "no longer an admin" notice.
                    // Other members just lose the flag at the end of the pass.
                    if(Intrinsics.areEqual(String.valueOf(response.getUsers().get(index2).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                        String groupid = String.valueOf(response.getMessageId());
                        // The group's last message moves to the event id before the notice with
                        // that id is stored.
                        AppDb.Companion.getInstance(mContext).messageDao().updateGroupLastMessage(groupid, String.valueOf(response.getGroupId()));

                        ChatMessage groupMessage = new ChatMessage();
                        groupMessage.setMessageId(groupid);
                        groupMessage.setMessage("You are no longer an admin");
                        // The notice takes the server's timestamp as text. A null timestamp
                        // becomes "null" here, but the header code below requires a non-null
                        // value.
                        groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
                        groupMessage.setReplyOf("");
                        groupMessage.setGroupId(response.getGroupId());
                        groupMessage.setSenderId(String.valueOf(response.getSenderId()));
                        // The message type is what marks this row as a group event in this
                        // variant.
                        groupMessage.setMessageType("GROUP_EVENT");
                        AppDb g211 = AppDb.Companion.getInstance(mContext);
                        ChatDao chatDao1 = g211 == null ? null : g211.chatDao();
                        if (chatDao1!=null){
                            // The today-check looks rows up by getThreadId, while the notice is
                            // stored under getGroupId.
                            if (chatDao1.getMessagesByDate(String.valueOf(response.getThreadId()), String.valueOf(TimeFormatter.INSTANCE.getCurrentDate())).isEmpty()) {
                                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                String timestamp = response.getTimestamp();
                                Intrinsics.checkNotNull(timestamp);
                                groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                            }
                        }else{
                            TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                            String timestamp = response.getTimestamp();
                            Intrinsics.checkNotNull(timestamp);
                            // Without a chat DAO the header is always set. The timestamp must be
                            // non-null and parse as a long.
                            groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                        }
                        AppDb gdb211 = AppDb.Companion.getInstance(mContext);
                        Intrinsics.checkNotNull(gdb211);
                        // The notice is stored through insertMessage, after its header has been
                        // decided.
                        gdb211.chatDao().insertMessage(groupMessage);

                    }
                    if (userName == null) {
                        uuid = uuid +" "+ ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());

                    } else {
                        uuid = uuid + " "+ userName;
                    }
                    AppDb mdb23 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(mdb23);
                    // The flag is cleared for each listed user under the group id, whether or not
                    // that user is the current one.
                    mdb23.messageDao().setAdmin(false, String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(index2).getId()));
                    ArrayList<String> list = new ArrayList<>();
                    list.clear();
                    list.add(String.valueOf(response.getSenderId()));
                    String messageData =  String.valueOf(response.getMessageId());
                    // Unlike the thread-based handlers, this acknowledgement identifies the
                    // conversation by group id.
                    AckRequest acknowledgement = new AckRequest();
                    acknowledgement.setMessageId(messageData);
                    acknowledgement.setStatus("DELIVER");
                    acknowledgement.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                    acknowledgement.setReceiverIds(list);
                    acknowledgement.setGroupId(String.valueOf(response.getGroupId()));
                    // The request goes to MessageSender.enqueue unconditionally. The socket emit
                    // below is added only while connected.
                    MessageSender.enqueue(acknowledgement);
                    SocketHandler.Companion factory1 = SocketHandler.Companion;
                    if (factory1.getInstance().isConnected()) {
                        JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                        factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
                    }
                    AppDb d1 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d1);
                    // The event row is marked DELIVER locally once per listed user, always with
                    // the same message id.
                    d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

                    index2 = i3;
                }

            }
        }

        /**
         * Applies the removal of one or more members. The group's last message moves to the event
         * id and each listed member row is deleted. The current user's group is flagged as removed
         * when they are among them. One notice naming the sender and all removed users is then
         * stored and acknowledged once for the whole event.
         */
        @SuppressLint("NewApi")
        public final void handleGroupUsersRemoved(Context mContext, RemoveGroupUserCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String messageId = String.valueOf(response.getMessageId());
            AppDb g28 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(g28);
            // The last-message pointer is updated before the loop, so it moves even when the users
            // list turns out to be empty.
            g28.messageDao().updateGroupLastMessage(messageId, String.valueOf(response.getGroupId()));


            // A null users list throws here, after the last-message update has already happened.
            List<UsersItemList> users = response.getUsers();
            Intrinsics.checkNotNull(users);
            int nns2 = users.size();
            int index2 = 0;
            String uuid = "";
            while (index2 < nns2) {
                int i3 = index2 + 1;
                AppDb g213 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(g213);
                // The stored name for the phone number is preferred. A null result falls back to
                // getDisplayName on the same number.
                String userName = g213.userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                if (userName == null) {
                    uuid = uuid + " " + ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());
                } else {
                    uuid = uuid +" "+ userName;

                }
                AppDb d1 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(d1);
                // Each listed member is removed from the group by group id and user id text.
                d1.messageDao().removeParticipant(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(index2).getId()));

                // Intrinsics.areEqual compares the raw id object with the stored string. The
                // removed flag is therefore set only when getId() returns a String equal to
                // "user_id".
                if (Intrinsics.areEqual(response.getUsers().get(index2).getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                    AppDb d280 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d280);
                    // This is the flag the UI variant reads back through messageDao().isRemoved
                    // for the same group id to decide which controls to show.
                    d280.messageDao().setRemoved(true, String.valueOf(response.getGroupId()));

                }
                index2 = i3;
            }
            // One notice is built for the whole event, after every member has been processed.
            ChatMessage groupMessage = new ChatMessage();
            String eventMessageId = String.valueOf(response.getMessageId());
            groupMessage.setMessageId(eventMessageId);
            AppDb g212122 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(g212122);
            // Every collected name is preceded by a space. A sender S removing P and Q produces
            // the text S removed " P Q". A null sender name makes the text start with "null".
            groupMessage.setContent(g212122.messageDao().getUserName(String.valueOf(response.getSenderId())) + " removed \""+uuid + "\"");
            groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
            groupMessage.setReplyOf("");
            groupMessage.setGroupId(response.getGroupId());
            groupMessage.setSenderId(String.valueOf(response.getSenderId()));
            // The message type marks the row as a group event for the chat list.
            groupMessage.setMessageType("GROUP_EVENT");
            AppDb g211 = AppDb.Companion.getInstance(mContext);
            ChatDao chatDao1 = g211 == null ? null : g211.chatDao();
            // The header is set only when the group has no rows for the current date. The check
            // runs before this notice is inserted.
            if (chatDao1!=null){
                String groupId = String.valueOf(response.getGroupId());
                String currentDate = String.valueOf(TimeFormatter.INSTANCE.currentDate());
                if (chatDao1.getMessagesByDate(groupId, currentDate).isEmpty()) {
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    String timestamp = response.getTimestamp();
                    Intrinsics.checkNotNull(timestamp);
                    groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                }
            }else{
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String timestamp = response.getTimestamp();
                Intrinsics.checkNotNull(timestamp);
                // Without a chat DAO the header is always set. The timestamp must be non-null and
                // numeric.
                groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

            }
            AppDb gdb211 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(gdb211);
            // The notice is inserted before the acknowledgement is sent.
            gdb211.chatDao().insertMessage(groupMessage);


            // There is exactly one acknowledgement per event, addressed to the sender, regardless
            // of how many members were removed.
            ArrayList<String> list = new ArrayList<>();
            list.clear();
            list.add(String.valueOf(response.getSenderId()));
            String messageData =  String.valueOf(response.getMessageId());
            AckRequest acknowledgement = new AckRequest();
            acknowledgement.setMessageId(messageData);
            acknowledgement.setStatus("DELIVER");
            acknowledgement.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            acknowledgement.setReceiverIds(list);
            acknowledgement.setGroupId(String.valueOf(response.getGroupId()));
            // The request is queued through MessageSender.enqueue unconditionally. The socket emit
            // below happens only while connected.
            MessageSender.enqueue(acknowledgement);
            SocketHandler.Companion factory1 = SocketHandler.Companion;
            if (factory1.getInstance().isConnected()) {
                JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
            }
            AppDb d1 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(d1);
            // The notice is marked DELIVER locally with the current time, whatever the socket
            // state.
            d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

        }

        /**
         * Performs the same storage and acknowledgement as handleGroupUsersRemoved, then updates
         * the open chat screen: the participant count, and whether the input controls or the
         * left-group layout are shown. Everything, including the acknowledgement, runs only when
         * isDarkTheme is true. A false value leaves the database untouched and sends nothing.
         */
        @SuppressLint("NewApi")
        public final void handleGroupUsersRemovedWithUi(
            Context mContext,
            RemoveGroupUserCallBack response,
            boolean isDarkTheme,
            TextView onlineStatusTv,
            LinearLayout messageContainer,
            ImageButton sendMicBtn,
            LinearLayout layotlevaegroupuser,
            ImageView videoCallIv,
            ImageView callIv1
        ) {
                // All views must be non-null even when the flag below turns out false and none of
                // them is touched.
                Intrinsics.checkNotNullParameter(mContext, "mContext");
                Intrinsics.checkNotNullParameter(response, "response");
                Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
                Intrinsics.checkNotNullParameter(messageContainer, "messageContainer");
                Intrinsics.checkNotNullParameter(sendMicBtn, "sendMicBtn");
                Intrinsics.checkNotNullParameter(layotlevaegroupuser, "layotlevaegroupuser");
                Intrinsics.checkNotNullParameter(videoCallIv, "videoCallIv");
                Intrinsics.checkNotNullParameter(callIv1, "callIv1");
            // The whole body sits under this flag. With false, the method returns after the
            // parameter checks.
            if (isDarkTheme) {

                {
                    // The last-message pointer moves to the event id before members are removed.
                    String messageId = String.valueOf(response.getMessageId());
                    AppDb g28 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(g28);
                    g28.messageDao().updateGroupLastMessage(messageId, String.valueOf(response.getGroupId()));


                }
                List<UsersItemList> users = response.getUsers();
                Intrinsics.checkNotNull(users);
                int nns2 = users.size();
                int index2 = 0;
                String uuid = "";
                while (index2 < nns2) {
                    int i3 = index2 + 1;
                    AppDb g211 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(g211);
                    String userName = g211.userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                    if (userName == null) {
                        uuid = uuid+" "+ ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());
                    } else {
                        uuid = uuid +" "+userName;
                    }
                    AppDb d1 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d1);
                    // Members are removed one by one. A current user found among them gets the
                    // removed flag set a few lines down.
                    d1.messageDao().removeParticipant(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(index2).getId()));

                    if (Intrinsics.areEqual(response.getUsers().get(index2).getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                        AppDb d280 = AppDb.Companion.getInstance(mContext);
                        Intrinsics.checkNotNull(d280);
                        d280.messageDao().setRemoved(true, String.valueOf(response.getGroupId()));

                    }
                    index2 = i3;
                }
                ChatMessage groupMessage = new ChatMessage();
                String eventMessageId = String.valueOf(response.getMessageId());
                groupMessage.setMessageId(eventMessageId);
                AppDb g212122 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(g212122);
                // The notice text has the same shape as in handleGroupUsersRemoved: S removed " P
                // Q", with a leading space inside the quotes.
                groupMessage.setContent(g212122.messageDao().getUserName(String.valueOf(response.getSenderId())) + " removed \""+uuid + "\"");
                groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
                groupMessage.setReplyOf("");
                groupMessage.setGroupId(response.getGroupId());
                groupMessage.setSenderId(String.valueOf(response.getSenderId()));
                groupMessage.setMessageType("GROUP_EVENT");
                AppDb g211 = AppDb.Companion.getInstance(mContext);
                ChatDao chatDao1 = g211 == null ? null : g211.chatDao();
                if (chatDao1!=null){
                    String groupId = String.valueOf(response.getGroupId());
                    String currentDate = String.valueOf(TimeFormatter.INSTANCE.currentDate());
                    if (chatDao1.getMessagesByDate(groupId, currentDate).isEmpty()) {
                        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                        String timestamp = response.getTimestamp();
                        Intrinsics.checkNotNull(timestamp);
                        groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                    }
                }else{
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    String timestamp = response.getTimestamp();
                    Intrinsics.checkNotNull(timestamp);
                    groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                }
                AppDb gdb211 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(gdb211);
                gdb211.chatDao().insertMessage(groupMessage);
                {
                    AppDb d1 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d1);
                    MessageDao messageDao2 = d1.messageDao();
                    String userId = new SharedPrefs(mContext).getString("user_id", "");
                    // The count is read after the loop has deleted the removed members, so it
                    // reflects the new membership as messageDao reports it. Four rows display as
                    // "4 participants".
                    List<?> participantsList2 = messageDao2.getParticipants(response.getGroupId(), userId);
                    int size2 = participantsList2.size();
                    String participantsCount2 =  size2 + " participants";
                    onlineStatusTv.setText(participantsCount2);

                }
                {
                    AppDb d38 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d38);
                    // When the current user was just removed, the message box and microphone
                    // button are hidden and the left-group layout is shown instead.
                    if (d38.messageDao().isRemoved(String.valueOf(response.getGroupId()))) {
                        messageContainer.setVisibility(View.GONE);
                        sendMicBtn.setVisibility(View.GONE);
                        layotlevaegroupuser.setVisibility(View.VISIBLE);
                    } else {
                        layotlevaegroupuser.setVisibility(View.GONE);
                        messageContainer.setVisibility(View.VISIBLE);
                        sendMicBtn.setVisibility(View.VISIBLE);
                        // The video icon is hidden only when the preference equals exactly "No". A
                        // missing preference reads as "" and leaves the icon visible.
                        if (Intrinsics.areEqual(new SharedPrefs(mContext).getString("video_call_status", ""), "No")) {
                            videoCallIv.setVisibility(View.GONE);
                        } else {
                            videoCallIv.setVisibility(View.VISIBLE);
                        }
                        // The voice call icon is shown whenever the user is still in the group.
                        callIv1.setVisibility(View.VISIBLE);
                    }

                }
                ArrayList<String> list = new ArrayList<>();
                list.clear();
                list.add(String.valueOf(response.getSenderId()));
                String messageData =  String.valueOf(response.getMessageId());
                AckRequest acknowledgement = new AckRequest();
                acknowledgement.setMessageId(messageData);
                acknowledgement.setStatus("DELIVER");
                acknowledgement.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                acknowledgement.setReceiverIds(list);
                acknowledgement.setGroupId(String.valueOf(response.getGroupId()));
                // The acknowledgement is sent after the views change, once per event, through
                // MessageSender.enqueue.
                MessageSender.enqueue(acknowledgement);
                SocketHandler.Companion factory1 = SocketHandler.Companion;
                if (factory1.getInstance().isConnected()) {
                    JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                    factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
                }
                AppDb d1 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(d1);
                // The notice is marked DELIVER locally with the current time.
                d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

            }
        }

        /**
         * Records an attempted screenshot by the other party. The thread is upserted with a fresh
         * id as its last message and the current time, then a notice is inserted under that same
         * id. No acknowledgement is sent. Both stored times come from System.currentTimeMillis
         * rather than from the event.
         */
        public final void handleScreenshotEvent(Context mContext, ScreenshotResponse response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            AppDb db = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db);
            // Intrinsics.stringPlus turns a null name into the text "null", so an unknown sender
            // yields "null tried to take your chat screenshot.".
            String contactName = db.contactDao().getNameByUserId(String.valueOf(response.getSenderId()));
            AppDb db1 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db1);
            boolean isContactExists = db1.contactDao().isContact(String.valueOf(response.getThreadId()));
            // Despite its name, loginUserId is the notice's own id, so each screenshot keeps its
            // notice: both the thread's last-message id and the screenshot message's id take it.
            String loginUserId = ChatUtils.INSTANCE.generateUuid();
            // The thread row is keyed by the event's thread id text, and the upsert moves its last
            // message to the new notice.
            ThreadEntity threadEntity = new ThreadEntity();
            threadEntity.setThreadId(String.valueOf(response.getThreadId()));
            threadEntity.setLastMessageId(loginUserId);
            if (isContactExists) {
                AppDb db2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db2);
                AppDb db3 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db3);
                threadEntity.setSenderId(response.getSenderId());
            } else {
                threadEntity.setSenderId(response.getSenderId());
            }
            // The thread is ordered by the local current time, not by any time sent with the
            // event.
            threadEntity.setLastMessageTime(System.currentTimeMillis());
            AppDb db4 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db4);
            db4.messageDao().insertThread(threadEntity);

            // The notice goes into the same thread as a GROUP_EVENT row with an empty media URL.
            ChatMessage screenshotMessage = new ChatMessage();
            screenshotMessage.setMessageId(loginUserId);
            screenshotMessage.setMessage(Intrinsics.stringPlus(contactName, " tried to take your chat screenshot."));
            // The notice's timestamp is taken from the local clock at the moment of handling.
            screenshotMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
            screenshotMessage.setMediaUrl("");
            screenshotMessage.setThreadId(response.getThreadId());
            screenshotMessage.setSenderId(String.valueOf(response.getSenderId()));
            screenshotMessage.setMessageType("GROUP_EVENT");
            AppDb db5 = AppDb.companion.getDatabase(mContext);
            ChatDao chatDao = db5 == null ? null : db5.getChatDao();

            String date1;
            if (chatDao != null) {
                String id = String.valueOf(response.getThreadId());
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                // The lookup for today's rows uses getCurrentDay here. The header text comes from
                // formatTimestamp of the current time.
                String currentDate = String.valueOf(timeFormatter.getCurrentDay());
                List<?> dateData = chatDao.searchSummaries(id, currentDate);
                if (dateData.isEmpty()) {
                    date1 = timeFormatter.formatTimestamp(System.currentTimeMillis());
                    // Only the first row of the day carries a header. Later notices on the same
                    // day leave it unset.
                    screenshotMessage.setDateHeader(date1);
                }
            } else {
                date1 = TimeFormatter.INSTANCE.formatTimestamp(System.currentTimeMillis());
                screenshotMessage.setDateHeader(date1);
            }
            AppDb db6 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db6);
            // The notice is stored through getChatDao().insertChats.
            db6.getChatDao().insertChats(screenshotMessage);
        }

        /**
         * Applies a group update sent by another member. A non-null profile picture means an icon
         * change; otherwise the event is treated as a rename. The handler updates the thread,
         * stores a notice naming the sender and acknowledges delivery once.
         */
        public final void handleGroupEventAndAck(Context mContext, UpdateGroupCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String id = String.valueOf(response.getMessageId());

            AppDb db2 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db2);
            // The thread's last-message pointer moves to the event id before the notice with that
            // id is inserted.
            db2.messageDao().updateLastMessage(id, String.valueOf(response.getThreadId()));

            // Fetch sender name
            AppDb db3 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db3);
            // A null sender name is carried into the notice as "null".
            String contactName = db3.contactDao().getNameByUserId(String.valueOf(response.getSenderId()));

            ChatMessage eventMessage = new ChatMessage();
            String displayName = response.getGroupName();
            String C;

            // The icon branch wins whenever getGroupProfilePic is non-null. An event carrying both
            // a picture and a name therefore updates only the picture and leaves the stored name
            // alone.
            if (response.getGroupProfilePic() != null) {
                // Group icon updated
                AppDb db4 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db4);
                // The picture is stored as its toString text under the thread id.
                db4.messageDao().updateGroupProfilePic(response.getGroupProfilePic().toString(), String.valueOf(response.getThreadId()));
                C = Intrinsics.stringPlus(contactName, " changed the group's icon");
            } else {
                // Group subject updated
                AppDb db5 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db5);
                // String.valueOf stores the text "null" when the event carries no name.
                db5.messageDao().updateGroupName(String.valueOf(response.getGroupName()), String.valueOf(response.getThreadId()));
                // A sender S renaming the group to G gives: S changed the subject "G".
                C = contactName + " changed the subject " + '\"' + displayName + '\"';
            }

            eventMessage.setMessage(C);
            eventMessage.setMessageId(id);
            // The notice keeps the server's timestamp as text, while the header below parses that
            // same value.
            eventMessage.setTimestamp(String.valueOf(response.getTimestamp()));
            eventMessage.setMediaUrl("");
            eventMessage.setThreadId(response.getThreadId());
            eventMessage.setSenderId(String.valueOf(response.getSenderId()));
            eventMessage.setMessageType("GROUP_EVENT");

            AppDb db6 = AppDb.companion.getDatabase(mContext);
            ChatDao chatDao = db6 == null ? null : db6.getChatDao();
            String date1;
            if (chatDao != null) {
                String threadId = String.valueOf(response.getThreadId());
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String currentDate = String.valueOf(timeFormatter.getCurrentDay());
                // The header is set only when this thread has no rows for the current day. The
                // check runs before the insert.
                List<?> dateData = chatDao.searchSummaries(threadId, currentDate);
                if (dateData.isEmpty()) {
                    String eventTime = response.getTimestamp();
                    Intrinsics.checkNotNull(eventTime);
                    // The timestamp must be non-null decimal text. A value that fails to parse
                    // stops the method before the notice is stored.
                    date1 = timeFormatter.formatTimestamp(Long.parseLong(eventTime));
                    eventMessage.setDateHeader(date1);
                }
            } else {
                String eventTime = response.getTimestamp();
                Intrinsics.checkNotNull(eventTime);
                date1 = TimeFormatter.INSTANCE.formatTimestamp(Long.parseLong(eventTime));
                eventMessage.setDateHeader(date1);
            }

            AppDb db7 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db7);
            // The notice is inserted before the acknowledgement goes out.
            db7.getChatDao().insertChats(eventMessage);

            // Send acknowledgement
            ArrayList<String> letUsList = new ArrayList<>();
            letUsList.clear();
            letUsList.add(String.valueOf(response.getSenderId()));

            // The acknowledgement repeats the event's message id with status DELIVER and the
            // current user's id.
            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            // This request type is filled through setReceivers, with the sender as the only entry.
            ackRequest.setReceivers(letUsList);
            ackRequest.setThreadId(String.valueOf(response.getThreadId()));
            // The request is handed to MessageSender unconditionally. The socket emit below
            // happens only while connected.
            MessageSender.send(ackRequest);

            if (SocketHandler.companion.getInstance().isConnected()) {
                JSONObject ackObject = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler.companion.getInstance().emit("ACKNOWLEDGEMENT", ackObject);
            }

            AppDb db8 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db8);
            // The notice is marked DELIVER locally with the current time, regardless of the socket
            // state.
            db8.getChatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Performs the same storage and acknowledgement as handleGroupEventAndAck and also
         * refreshes the open chat header: a new icon is loaded into proPicIv and a new name is
         * shown in onlineDisplayNameTv. Nothing at all happens when isGroupView is false, not even
         * the acknowledgement.
         */
        @SuppressLint("NewApi")
        public final void showGroupEventView(Context mContext, UpdateGroupCallBack response, boolean isGroupView, CircleImageView proPicIv, TextView onlineDisplayNameTv) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(proPicIv, "proPicIv");
            Intrinsics.checkNotNullParameter(onlineDisplayNameTv, "onlineDisplayNameTv");
            // The whole body depends on this flag. With false, the method returns after the
            // parameter checks.
            if (isGroupView) {
                String id = String.valueOf(response.getMessageId());

                AppDb db2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db2);
                db2.messageDao().updateLastMessage(id, String.valueOf(response.getThreadId()));

                // Fetch sender name
                AppDb db3 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db3);
                String contactName = db3.contactDao().getNameByUserId(String.valueOf(response.getSenderId()));

                ChatMessage eventMessage = new ChatMessage();
                String displayName = response.getGroupName();
                String C;

                if (response.getGroupProfilePic() != null) {
                    // Group icon updated
                    AppDb db4 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db4);
                    db4.messageDao().updateGroupProfilePic(response.getGroupProfilePic().toString(), String.valueOf(response.getThreadId()));
                    C = Intrinsics.stringPlus(contactName, " changed the group's icon");
                    eventMessage.setMessage(C);

                    // The URL is getImagePath() followed directly by the resolved picture name,
                    // with no separator added. A prefix P and a resolved name "x.png" give
                    // "Px.png".
                    String finalPathPic = Intrinsics.stringPlus(ChatUtils.INSTANCE.getImagePath(),
                            ContactNameResolver.Companion.resolve(response.getGroupProfilePic()));
                    // Every request for this image carries a User-Agent header built lazily
                    // through LazyHeaders.
                    GlideUrl groupIconUrl = new GlideUrl(finalPathPic,
                            new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build());
                    // The group placeholder is shown while loading and again on error. The image
                    // is center-cropped, and with DiskCacheStrategy.ALL both the source and the
                    // transformed result are cached on disk.
                    Glide.with(mContext)
                                        .load(groupIconUrl)
                                        .placeholder(R.drawable.ic_group_white_24dp)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.ic_group_white_24dp)
                                        .into(proPicIv);

                } else {
                    // Group subject updated
                    AppDb db5 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db5);
                    db5.messageDao().updateGroupName(String.valueOf(response.getGroupName()), String.valueOf(response.getThreadId()));
                    C = contactName + " changed the subject " + '\"' + displayName + '\"';
                    eventMessage.setMessage(C);

                    // The view gets the raw name. A null name shows as empty text on the view,
                    // while the database stores the text "null".
                    onlineDisplayNameTv.setText(displayName);
                }

                eventMessage.setMessageId(id);
                eventMessage.setTimestamp(String.valueOf(response.getTimestamp()));
                eventMessage.setMediaUrl("");
                eventMessage.setThreadId(response.getThreadId());
                eventMessage.setSenderId(String.valueOf(response.getSenderId()));
                eventMessage.setMessageType("GROUP_EVENT");

                // Header rules match handleGroupEventAndAck: only the first row of the current day
                // gets one, and it is always set when no DAO is available.
                AppDb db6 = AppDb.companion.getDatabase(mContext);

                ChatDao chatDao = db6 == null ? null : db6.getChatDao();
                String date1;
                if (chatDao != null) {
                    String threadId = String.valueOf(response.getThreadId());
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    String currentDate = String.valueOf(timeFormatter.getCurrentDay());
                    List<?> dateData = chatDao.searchSummaries(threadId, currentDate);
                    if (dateData.isEmpty()) {
                        String eventTime = response.getTimestamp();
                        Intrinsics.checkNotNull(eventTime);
                        date1 = timeFormatter.formatTimestamp(Long.parseLong(eventTime));
                        eventMessage.setDateHeader(date1);
                    }
                } else {
                    String eventTime = response.getTimestamp();
                    Intrinsics.checkNotNull(eventTime);
                    date1 = TimeFormatter.INSTANCE.formatTimestamp(Long.parseLong(eventTime));
                    eventMessage.setDateHeader(date1);
                }

                AppDb db7 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db7);
                // The notice is inserted only after the view has been updated.
                db7.getChatDao().insertChats(eventMessage);

                // Send acknowledgement
                ArrayList<String> letUsList = new ArrayList<>();
                letUsList.clear();
                letUsList.add(String.valueOf(response.getSenderId()));

                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(response.getMessageId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceivers(letUsList);
                ackRequest.setThreadId(String.valueOf(response.getThreadId()));
                // One acknowledgement per event, addressed to the sender, plus a socket emit while
                // connected.
                MessageSender.send(ackRequest);

                if (SocketHandler.companion.getInstance().isConnected()) {
                    JSONObject ackObject = JsonMapper.INSTANCE.toJson(ackRequest);
                    SocketHandler.companion.getInstance().emit("ACKNOWLEDGEMENT", ackObject);
                }

                AppDb db8 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db8);
                db8.getChatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
            }
        }

        /**
         * Replaces the stored online-user list with the one in the callback. The table is emptied
         * first, then one row per entry is inserted. Any exception stops the remaining inserts and
         * is only printed. A failure after deleteAll therefore leaves the table empty or partly
         * filled.
         */
        public final void saveOnlineUsers(Context mContext, OnlineUsersListCallback callBack) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Every step runs inside this try, so no exception reaches the caller.
            try {
                AppDb db = AppDb.companion.getDatabase(mContext);
                if (db != null) {
                    OnlineUserDao onlineUserDao = db.onlineUserDao();
                    if (onlineUserDao != null) {
                        // The delete runs before the new list is even read. A null list from the
                        // callback leaves the table empty.
                        onlineUserDao.deleteAll();
                    }
                }
                // A null list skips the insert loop; an empty one inserts nothing.
                List<OnlineUsersItem> datumList = callBack.getOnlineUsers();
                if (datumList != null) {
                    for (OnlineUsersItem datum : datumList) {
                        ContactEntity entity1 = new ContactEntity();
                        // A null entry throws NullPointerException here. The catch below swallows
                        // it and the entries after it are not inserted.
                        Intrinsics.checkNotNull(datum);
                        // String.valueOf stores the text "null" for every field the server left
                        // out.
                        entity1.setUserId(String.valueOf(datum.getUserId()));
                        entity1.setAbout(String.valueOf(datum.getAbout()));
                        entity1.setDeviceId(String.valueOf(datum.getDeviceId()));
                        entity1.setProfilePicture(String.valueOf(datum.getProfilePicture()));
                        entity1.setPhoneNumber(String.valueOf(datum.getPhoneNumber()));
                        entity1.setLastSeen(String.valueOf(datum.getLastSeen()));
                        entity1.setPublicKey(String.valueOf(datum.getPublicKey()));
                        // The database is fetched again for each entry. A null instance or DAO
                        // silently skips that entry.
                        AppDb db2 = AppDb.companion.getDatabase(mContext);
                        if (db2 != null) {
                           OnlineUserDao onlineUserDao = db2.onlineUserDao();
                           if (onlineUserDao != null) {
                               onlineUserDao.insertAll(entity1);
                           }
                        }
                    }
                }
            } catch (Exception e) {
                // The only trace of a failure is the printed stack trace.
                e.printStackTrace();
            }
        }

        /**
         * Stores an incoming chat message together with its thread, participant contacts and
         * membership rows, then acknowledges it as delivered. Audio and video call events return
         * at once with nothing stored. This method does not consult the entries set, so the same
         * message processed twice is written and acknowledged twice.
         */
        @SuppressLint({"NewApi"})
        public final void processDelivery(Context mContext, IncomingMessage response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            // Call events are handled elsewhere, so nothing is stored or acknowledged for them.
            if (Intrinsics.areEqual(response.getType(), "audioCall") || Intrinsics.areEqual(response.getType(), "videoCall")) return;
            ThreadEntity threadEntity = new ThreadEntity();
            // A missing thread would yield the id text "null", but the participants check further
            // down throws for a missing thread anyway.
            threadEntity.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));

            // Set sender ID based on whether it's a group chat
            if (response.getThread() != null && Intrinsics.areEqual(response.getThread().isGroup(), true)) {
                threadEntity.setGroup(response.getThread() != null ? response.getThread().isGroup() : null);
                threadEntity.setGroupName(response.getThread() != null ? response.getThread().getGroupName() : null);
                threadEntity.setGroupProfilePic(response.getThread() != null ? response.getThread().getGroupProfilePic() : null);
                threadEntity.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
            } else {
                threadEntity.setSenderId(response.getUser() != null ? response.getUser().getId() : null);
            }

            threadEntity.setMessageId(response.getMessage() != null ? response.getMessage().getId() : null);
            String createdAt = response.getMessage() != null ? response.getMessage().getCreatedAt() : null;
            // The creation time is required and must parse as a long. A null message or time
            // throws here, before any row is written.
            Intrinsics.checkNotNull(createdAt);
            threadEntity.setCreatedAt(Long.parseLong(createdAt));

            // Insert thread
            AppDb appDB = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(appDB);
            // The thread row is written before any participant, so participants are stored against
            // a thread that already exists.
            appDB.getGroupDao().insertThread(threadEntity);

            List<Participants> participants = response.getThread() != null ? response.getThread().getParticipants() : null;
            // A null participants list throws after the thread row is already stored. An empty
            // list writes no contact or member rows.
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            for (int index = 0; index < size; index++) {
                AppDb dbData = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(dbData);
                UserDao userDao = dbData.getUserDao();
                // Each pass reads the same index from the participant list again, so the list must
                // keep its size during the loop.
                Participants participant = (response.getThread() != null ? response.getThread().getParticipants() : null).get(index);
                Intrinsics.checkNotNull(participant);
                String phoneNumber = String.valueOf(participant.getPhoneNumber());
                // The value getLastSeen returns for the phone number becomes the contact's stored
                // name. A null result switches to the resolver's name.
                String lastSeen = userDao.getLastSeen(phoneNumber);
                ContactEntity2 chatEntity = new ContactEntity2();
                String valueOf = String.valueOf(response.getThread().getParticipants().get(index).getId());
                chatEntity.setId(valueOf);
                chatEntity.setProfilePicture(response.getThread().getParticipants().get(index).getProfilePicture());
                chatEntity.setPhone(response.getThread().getParticipants().get(index).getPhoneNumber());

                // Unknown numbers get a name produced by ContactNameResolver.resolveName from the
                // phone number.
                if (lastSeen == null) {
                    ContactNameResolver.Companion companion = ContactNameResolver.Companion;
                    String contactName = companion.resolveName(response.getThread().getParticipants().get(index).getPhoneNumber());
                    chatEntity.setName(contactName);
                } else {
                    chatEntity.setName(lastSeen);
                }

                chatEntity.setAbout(response.getThread().getParticipants().get(index).getAbout());
                chatEntity.setPublicKey(response.getThread().getParticipants().get(index).getPublicKey());

                // Insert contact entity
                AppDb db2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db2);
                // Contacts are inserted through getGroupDao, one row per participant.
                db2.getGroupDao().insertContact(chatEntity);

                String valueOf2 = String.valueOf(response.getThread() != null ? response.getThread().getId() : null);
                String valueOf3 = String.valueOf(response.getThread().getParticipants().get(index).getId());
                Boolean isAdmin = response.getThread().getParticipants().get(index).isAdmin();
                // isAdmin must be non-null for every participant. A null one stops the method
                // midway, after the earlier participants' rows are written.
                Intrinsics.checkNotNull(isAdmin);
                GroupMemberEntity groupMember = new GroupMemberEntity(valueOf2, valueOf3, isAdmin);

                // Insert group member
                AppDb db3 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db3);
                // The membership row links the thread id text and the participant id text with the
                // admin flag.
                db3.getGroupDao().insertGroupMember(groupMember);
            }

            ChatMessage chatMessage = new ChatMessage();
            // A missing message would give the id text "null", but the createdAt check above
            // already rules that case out.
            chatMessage.setMessageId(String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null));
            chatMessage.setCreatedAt(response.getMessage() != null ? response.getMessage().getCreatedAt() : null);
            chatMessage.setReplyOf(response.getMessage() != null ? response.getMessage().getReply_of() : null);
            chatMessage.setThreadId(response.getMessage() != null ? response.getMessage().getThread_id() : null);
            chatMessage.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
            chatMessage.setPhone(response.getUser() != null ? response.getUser().getPhoneNumber() : null);
            // The row type holds the status "DELIVER", while messageType carries the event type
            // such as "IMAGE" or "TEXT".
            chatMessage.setType("DELIVER");
            chatMessage.setMessageType(response.getType());
            // The caption is read without a null guard. A null message has already failed the
            // createdAt check above.
            chatMessage.setCaption(response.getMessage().getCaption());

            Boolean isEdited = response.getMessage() != null ? response.getMessage().isEdited() : null;
            // The edited flag must be present. A null value throws before the row is built
            // further.
            Intrinsics.checkNotNull(isEdited);
            chatMessage.setEdited(isEdited);

            AppDb db4 = AppDb.companion.getDatabase(mContext);
            ChatDao chatDao = db4 != null ? db4.getChatDao() : null;
            if (chatDao != null) {
                String id = String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null);
                // The header is set only when the thread has no rows for the current date. The
                // check runs before the insert or edit below.
                List<?> dateData = chatDao.getMessagesByDate(id, String.valueOf(TimeFormatter.INSTANCE.getCurrentDate()));

                if (dateData.isEmpty()) {
                    chatMessage.setDateHeader(TimeFormatter.INSTANCE.formatTimestamp(Long.parseLong((response.getMessage() != null ? response.getMessage().getCreatedAt() : null))));
                }
            } else {
                chatMessage.setDateHeader(TimeFormatter.INSTANCE.formatTimestamp(Long.parseLong(response.getMessage() != null ? response.getMessage().getCreatedAt() : null)));
            }

            String content;
            // For these four media types the iv, key and content are all required, and the stored
            // content becomes MediaFormatter.format(iv, key, raw content).
            if (Intrinsics.areEqual(response.getType(), "IMAGE") || Intrinsics.areEqual(response.getType(), "AUDIO") || Intrinsics.areEqual(response.getType(), "VIDEO") || Intrinsics.areEqual(response.getType(), "DOCUMENT")) {
                String iv = response.getIv();
                Intrinsics.checkNotNull(iv);
                String key = response.getKey();
                Intrinsics.checkNotNull(key);
                String rawContent = response.getMessage() != null ? response.getMessage().getContent() : null;
                Intrinsics.checkNotNull(rawContent);
                // The argument order is iv first, then key, then the raw content. syncThread
                // relies on the same order.
                content = MediaFormatter.Companion.format(iv, key, rawContent);
                chatMessage.setKey(response.getKey());
                chatMessage.setIv(response.getIv());
            } else {
                // Any other type keeps the raw content. Key and iv are copied even when null.
                content = response.getMessage() != null ? response.getMessage().getContent() : null;
                chatMessage.setKey(response.getKey());
                chatMessage.setIv(response.getIv());
            }

            chatMessage.setContent(content);

            // Save or insert message
            if (Intrinsics.areEqual(response.getMessage().isEdited(), true)) {
                AppDb database = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(database);
                ChatDao editDao = database.getChatDao();
                String type = response.getType();
                Intrinsics.checkNotNull(type);
                String editedContent = response.getMessage() != null ? response.getMessage().getContent() : null;
                Intrinsics.checkNotNull(editedContent);
                String editKey = response.getKey();
                Intrinsics.checkNotNull(editKey);
                String editIv = response.getIv();
                Intrinsics.checkNotNull(editIv);
                String editId = response.getMessage() != null ? response.getMessage().getId() : null;
                Intrinsics.checkNotNull(editId);
                // Type, content, key, iv and id must all be non-null, so an edited text message
                // arriving without key or iv throws before the update.
                editDao.updateEditedMessage(type, editedContent, editKey, editIv, true, editId);
            } else {
                AppDb database2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(database2);
                // New messages are inserted whole, header included.
                database2.getChatDao().insertChats(chatMessage);
            }

            ArrayList<String> users = new ArrayList<>();
            users.clear();
            // The acknowledgement goes only to the message's sender.
            users.add(String.valueOf(response.getMessage() != null ? response.getMessage().getSender_id() : null));

            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null));
            ackRequest.setStatus("DELIVER");
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceiverIds(users);
            ackRequest.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));
            // The request is handed to MessageSender unconditionally. The socket emit below
            // happens only while connected.
            MessageSender.send(ackRequest);

            SocketHandler.Companion companion = SocketHandler.companion;
            // The JSON copy is built only while the socket is up.
            if (companion.get().isConnected()) {
                JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                companion.get().acknowledge("ACKNOWLEDGEMENT", json);
            }

            AppDb db5 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db5);
            // The row is marked DELIVER locally with the current time, whatever the socket state.
            db5.chatDao().updateMessageStatus(
                    "DELIVER",
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null)
            );
        }

        /**
         * Stores an incoming message the same way as processDelivery, but first checks the static
         * entries set so that an id already recorded there is skipped with only a log line. The
         * date header is applied after the insert: the stored row for this thread and creation
         * time is looked up and given the header.
         */
        public final void processDeliveryOnce(Context mContext, IncomingMessage response, KDownloader kDownloader) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(kDownloader, "kDownloader");

            if (Intrinsics.areEqual(response.getType(), "audioCall") || Intrinsics.areEqual(response.getType(), "videoCall")) {
                return;
            }

            // A missing message makes this the text "null", which would be checked against the set
            // like any other id.
            String messageId = String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null);

            // Messages already acknowledged are skipped
            if (!getEntries().contains(messageId)) {
                // From here on the steps match processDelivery: thread row, participant contacts
                // and members, then the message row.
                ThreadEntity threadEntity = new ThreadEntity();
                threadEntity.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));

                // Set sender ID based on whether it's a group chat
                if (response.getThread() != null && Intrinsics.areEqual(response.getThread().isGroup(), true)) {
                    threadEntity.setGroup(response.getThread() != null ? response.getThread().isGroup() : null);
                    threadEntity.setGroupName(response.getThread() != null ? response.getThread().getGroupName() : null);
                    threadEntity.setGroupProfilePic(response.getThread() != null ? response.getThread().getGroupProfilePic() : null);
                    threadEntity.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
                } else {
                    threadEntity.setSenderId(response.getUser() != null ? response.getUser().getId() : null);
                }

                threadEntity.setMessageId(response.getMessage() != null ? response.getMessage().getId() : null);
                String createdAt = response.getMessage() != null ? response.getMessage().getCreatedAt() : null;
                Intrinsics.checkNotNull(createdAt);
                threadEntity.setCreatedAt(Long.parseLong(createdAt));

                // Insert thread
                AppDb appDB = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(appDB);
                // The thread row is written before participants, through getGroupDao.
                appDB.getGroupDao().insertThread(threadEntity);

                List<Participants> participants = response.getThread() != null ? response.getThread().getParticipants() : null;
                Intrinsics.checkNotNull(participants);
                int size = participants.size();
                for (int index = 0; index < size; index++) {
                    AppDb dbData = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(dbData);
                    UserDao userDao = dbData.getUserDao();
                    Participants participant = (response.getThread() != null ? response.getThread().getParticipants() : null).get(index);
                    Intrinsics.checkNotNull(participant);
                    String phoneNumber = String.valueOf(participant.getPhoneNumber());
                    String lastSeen = userDao.getLastSeen(phoneNumber);
                    ContactEntity2 chatEntity = new ContactEntity2();
                    String valueOf = String.valueOf(response.getThread().getParticipants().get(index).getId());
                    chatEntity.setId(valueOf);
                    chatEntity.setProfilePicture(response.getThread().getParticipants().get(index).getProfilePicture());
                    chatEntity.setPhone(response.getThread().getParticipants().get(index).getPhoneNumber());

                    if (lastSeen == null) {
                        ContactNameResolver.Companion companion = ContactNameResolver.Companion;
                        String contactName = companion.resolveName(response.getThread().getParticipants().get(index).getPhoneNumber());
                        chatEntity.setName(contactName);
                    } else {
                        chatEntity.setName(lastSeen);
                    }

                    chatEntity.setAbout(response.getThread().getParticipants().get(index).getAbout());
                    chatEntity.setPublicKey(response.getThread().getParticipants().get(index).getPublicKey());

                    // Insert contact entity
                    AppDb db2 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db2);
                    db2.getGroupDao().insertContact(chatEntity);

                    String valueOf2 = String.valueOf(response.getThread() != null ? response.getThread().getId() : null);
                    String valueOf3 = String.valueOf(response.getThread().getParticipants().get(index).getId());
                    Boolean isAdmin = response.getThread().getParticipants().get(index).isAdmin();
                    Intrinsics.checkNotNull(isAdmin);
                    GroupMemberEntity groupMember = new GroupMemberEntity(valueOf2, valueOf3, isAdmin);

                    // Insert group member
                    AppDb db3 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db3);
                    db3.getGroupDao().insertGroupMember(groupMember);
                }

                // The message row reuses the id already checked against the set.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessageId(messageId);
                chatMessage.setCreatedAt(response.getMessage() != null ? response.getMessage().getCreatedAt() : null);
                chatMessage.setReplyOf(response.getMessage() != null ? response.getMessage().getReply_of() : null);
                chatMessage.setThreadId(response.getMessage() != null ? response.getMessage().getThread_id() : null);
                chatMessage.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
                chatMessage.setPhone(response.getUser() != null ? response.getUser().getPhoneNumber() : null);
                chatMessage.setType("DELIVER");
                chatMessage.setMessageType(response.getType());
                chatMessage.setCaption(response.getMessage().getCaption());

                Boolean isEdited = response.getMessage() != null ? response.getMessage().isEdited() : null;
                Intrinsics.checkNotNull(isEdited);
                chatMessage.setEdited(isEdited);

                String content;
                if (Intrinsics.areEqual(response.getType(), "IMAGE") || Intrinsics.areEqual(response.getType(), "AUDIO") || Intrinsics.areEqual(response.getType(), "VIDEO") || Intrinsics.areEqual(response.getType(), "DOCUMENT")) {
                    String iv = response.getIv();
                    Intrinsics.checkNotNull(iv);
                    String key = response.getKey();
                    Intrinsics.checkNotNull(key);
                    String rawContent = response.getMessage() != null ? response.getMessage().getContent() : null;
                    Intrinsics.checkNotNull(rawContent);
                    content = MediaFormatter.Companion.format(iv, key, rawContent);
                    chatMessage.setKey(response.getKey());
                    chatMessage.setIv(response.getIv());
                } else {
                    content = response.getMessage() != null ? response.getMessage().getContent() : null;
                    chatMessage.setKey(response.getKey());
                    chatMessage.setIv(response.getIv());
                }

                // Media rows carry the formatted content, other rows the raw text.
                chatMessage.setContent(content);

                // Save or insert message
                if (Intrinsics.areEqual(response.getMessage().isEdited(), true)) {
                    AppDb database = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(database);
                    ChatDao editDao = database.getChatDao();
                    String type = response.getType();
                    Intrinsics.checkNotNull(type);
                    String editedContent = response.getMessage() != null ? response.getMessage().getContent() : null;
                    Intrinsics.checkNotNull(editedContent);
                    String editKey = response.getKey();
                    Intrinsics.checkNotNull(editKey);
                    String editIv = response.getIv();
                    Intrinsics.checkNotNull(editIv);
                    String editId = response.getMessage() != null ? response.getMessage().getId() : null;
                    Intrinsics.checkNotNull(editId);
                    editDao.updateEditedMessage(type, editedContent, editKey, editIv, true, editId);
                } else {
                    AppDb database2 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(database2);
                    // The insert happens before the date header step below, so the header is
                    // written onto a row that already exists.
                    database2.getChatDao().insertChats(chatMessage);
                }

                // Update date header if necessary
                AppDb db4 = AppDb.companion.getDatabase(mContext);
                ChatDao chatDao = db4 != null ? db4.getChatDao() : null;
                if (chatDao != null) {
                    String id = String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null);
                    // The creation time is parsed before the query. Non-numeric text throws after
                    // the message is already stored, and the id is then never added to the set.
                    long timeMillis = Long.parseLong(response.getMessage() != null ? response.getMessage().getCreatedAt() : null);
                    Log.e("NotificationDebug", "Executing query with threadId=" + id + ", dateDay=" + TimeFormatter.INSTANCE.getCurrentDay());

                    // This lookup uses getCurrentDay, unlike the getCurrentDate lookups in
                    // processDelivery.
                    List<?> dateData = chatDao.searchSummaries(
                            String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null),
                            String.valueOf(TimeFormatter.INSTANCE.getCurrentDay()));

                    // When nothing is found for today, the stored row's id is looked up by thread
                    // and creation time, and the formatted date is written onto that row.
                    // Otherwise only a log line is written.
                    if (dateData.size() < 1) {
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        // findMessageId finds the row just inserted, by thread id and creation
                        // time text.
                        String name = db5.chatDao().findMessageId(
                                String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null),
                                response.getMessage() != null ? response.getMessage().getCreatedAt() : null
                        );
                        AppDb db6 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db6);
                        // setDateHeader receives the found id, the formatted creation date and the
                        // thread id.
                        db6.chatDao().setDateHeader(name, TimeFormatter.INSTANCE.formatDate(timeMillis), id);
                    } else {
                        Log.e("NotificationDebug", "Not setting dateTimeStamp for thread " + id + " as dateData size is " + dateData.size());
                    }
                }

                ArrayList<String> users = new ArrayList<>();
                // This list is new and empty, so the sender is its only entry.
                users.add(String.valueOf(response.getMessage() != null ? response.getMessage().getSender_id() : null));

                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(messageId);
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(users);
                ackRequest.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));

                // The request is handed to MessageSender unconditionally. The socket emit below is
                // added only while connected.
                MessageSender.send(ackRequest);

                SocketHandler.Companion companion = SocketHandler.companion;
                if (companion.get().isConnected()) {
                    JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                    companion.get().acknowledge("ACKNOWLEDGEMENT", json);
                }

                AppDb db7 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db7);
                // The row is marked DELIVER locally with the current time.
                db7.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), messageId);

                // The id is recorded last. If any earlier step throws, the id is not recorded, and
                // a redelivery of the same message runs all steps again.
                getEntries().add(messageId);
            } else {
                // Repeated ids cause no database writes and no acknowledgement.
                Log.d("Acknowledgment", "Acknowledgment for message ID " + messageId + " skipped (duplicate)");
            }
        }

        @SuppressLint("NewApi")
        public final void onReceiver(@NonNull Context mContext, @NonNull IncomingMessage response, @NonNull KDownloader kDownloader) {

            // Audio and video call events skip everything, including the acknowledgement.
            if (!(Objects.equals(response.getType(), "audioCall") || Objects.equals(response.getType(), "videoCall"))) {
                ThreadEntity thredItem = new ThreadEntity();
                thredItem.setThreadId(String.valueOf(response.getThread() == null ? null : response.getThread().getId()));
                String uid;
                // A missing thread counts as not a group.
                if (response.getThread() != null ? Objects.equals(response.getThread().isGroup(), true) : false) {
                    thredItem.setGroup(response.getThread() == null ? null : response.getThread().isGroup());
                    thredItem.setGroupName(response.getThread() == null ? null : response.getThread().getGroupName());
                    thredItem.setGroupProfilePic(response.getThread() == null ? null : response.getThread().getGroupProfilePic());
                    uid = response.getMessage() != null ? response.getMessage().getSender_id() : null;
                } else {
                    // In one-to-one threads the user id comes from getReceiverUser, not from the
                    // sender.
                    uid = response.getReceiverUser() != null ? response.getReceiverUser().getId() : null;
                }
                thredItem.setUserId(uid);
                thredItem.setLastMessageId(response.getMessage() == null ? null : response.getMessage().getId());
                // The thread takes the unread count sent by the server. onReceiverLite writes 0
                // instead.
                thredItem.setUnreadCount(response.getUnreadCount());
                Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getCreatedAt());
                // The creation time must be present and numeric. It becomes the thread's
                // last-message time.
                thredItem.setLastMessageTime(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt()));
                AppDb db = AppDb.Companion.getInstance(mContext);
                Objects.requireNonNull(db);
                // The thread row is stored before participants, through threadDao.
                db.threadDao().insertThread(thredItem);
                Objects.requireNonNull(response.getThread() == null ? null : response.getThread().getParticipants());
                int i = 0;
                // A missing thread or participant list throws at the checks around here, after the
                // thread row has already been written.
                Integer l = response.getThread() == null ? null : response.getThread().getParticipants().size();
                Objects.requireNonNull(l);
                int l1 = l;
                // The do-while runs its body once before testing. Without this guard, an empty
                // participant list would still read index 0 and throw IndexOutOfBoundsException.
                if (0 < l1) {
                    do {
                        // index takes the current position and i is advanced at once, so the loop
                        // test compares the next index with the size.
                        int index = i++;
                        AppDb db1 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db1);
                        UserDao userDao = db1.userDao();
                        Participants participants = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants);
                        // A stored name for the phone number is preferred. null falls back to the
                        // resolver below.
                        String name = userDao.getNameByPhone(String.valueOf(participants.getPhoneNumber()));
                        ContactEntity2 userDetailsEntity = new ContactEntity2();
                        Participants participants1 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants1);
                        userDetailsEntity.setUserId(String.valueOf(participants1.getId()));
                        Participants participants2 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants2);
                        userDetailsEntity.setProfilePicture(participants2.getProfilePicture());
                        Participants participants3 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants3);
                        userDetailsEntity.setPhoneNumber(participants3.getPhoneNumber());

                        // Falls back to a name derived from the phone number when no contact is stored
                        if (name == null) {
                            name = ContactNameResolver.Companion.resolveName(response.getThread() == null ? null : response.getThread().getParticipants().get(index).getPhoneNumber());
                        }
                        userDetailsEntity.setName(name);

                        Participants userDetailsEntity1 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(userDetailsEntity1);
                        userDetailsEntity.setAbout(userDetailsEntity1.getAbout());
                        Participants userDetailsEntity2 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(userDetailsEntity2);
                        userDetailsEntity.setPublicKey(userDetailsEntity2.getPublicKey());
                        AppDb db2 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db2);
                        db2.threadDao().insertContact(userDetailsEntity);
                        String string = String.valueOf(response.getThread() == null ? null : response.getThread().getId());

                        Participants groupMember = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(groupMember);
                        String string1 = String.valueOf(groupMember.getId());

                        Participants groupMember2 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(groupMember2);
                        Boolean isAdmin = groupMember2.isAdmin();
                        Objects.requireNonNull(isAdmin);
                        // isAdmin must be present for every participant, or the method stops after
                        // writing the earlier rows.
                        GroupMemberEntity groupMemberEntity = new GroupMemberEntity(string, string1, isAdmin);
                        AppDb db3 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db3);
                        db3.threadDao().insertGroupMember(groupMemberEntity);
                    } while (i < l);
                }
                ChatMessage chatMessageEntity = new ChatMessage();
                chatMessageEntity.setMessageId(String.valueOf(response.getMessage() == null ? null : response.getMessage().getId()));
                chatMessageEntity.setCreatedAt(response.getMessage() == null ? null : response.getMessage().getCreatedAt());
                chatMessageEntity.setReplyOf(response.getMessage() == null ? null : response.getMessage().getReply_of());
                chatMessageEntity.setThreadId(response.getMessage() == null ? null : response.getMessage().getThread_id());
                chatMessageEntity.setSenderId(response.getMessage() == null ? null : response.getMessage().getSender_id());
                // The receiver's phone number is stored on the row. It is null when the response
                // has no receiver user.
                chatMessageEntity.setReceiverPhone(response.getReceiverUser() == null ? null : response.getReceiverUser().getPhoneNumber());
                // The row type here is the event type itself, not "DELIVER" as in processDelivery.
                chatMessageEntity.setType(response.getType());
                chatMessageEntity.setCaption(response.getMessage().getCaption());
                Boolean isEdited = response.getMessage() == null ? null : response.getMessage().isEdited();
                Objects.requireNonNull(isEdited);
                chatMessageEntity.setEdited(isEdited);

                // Adds a date label when the thread has no messages for today yet
                AppDb db4 = AppDb.Companion.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    if (chatDao.getMessagesByDate(String.valueOf(response.getMessage() == null ? null : response.getMessage().getThread_id()), String.valueOf(TimeFormatter.INSTANCE.getCurrentDate())).isEmpty()) {
                        // Only the first row of the current day for this thread gets a header, and
                        // the check runs before the insert.
                        chatMessageEntity.setDateHeader(TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                    }
                } else {
                    chatMessageEntity.setDateHeader(TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                }


                String filePath;
                // Media rows need key, iv and content, and store the formatted content. The checks
                // below throw NullPointerException if any is missing.
                if (Objects.equals(response.getType(), "IMAGE")
                        || Objects.equals(response.getType(), "AUDIO")
                        || Objects.equals(response.getType(), "VIDEO")
                        || Objects.equals(response.getType(), "DOCUMENT")) {

                    Objects.requireNonNull(response.getKey());
                    Objects.requireNonNull(response.getIv());
                    Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getContent());
                    // The arguments go iv, key, raw content, in the same order as processDelivery.
                    filePath = MediaFormatter.Companion.format(
                            response.getIv(),
                            response.getKey(),
                            response.getMessage() == null ? null : response.getMessage().getContent()
                    );
                    chatMessageEntity.setIv(response.getIv());
                    chatMessageEntity.setKey(response.getKey());
                } else {
                    chatMessageEntity.setIv(response.getIv());
                    chatMessageEntity.setKey(response.getKey());
                    filePath = response.getMessage() == null ? null : response.getMessage().getContent();
                }
                chatMessageEntity.setContent(filePath);


                // The edited flag was already required non-null above, so this comparison only
                // tells edited from new.
                Boolean isEdited1 = response.getMessage().isEdited();

                if (Objects.equals(isEdited1, true)) {
                    String messageId = response.getMessage() == null ? null : response.getMessage().getId();
                    Objects.requireNonNull(messageId);

                    AppDb ediDb = AppDb.Companion.getInstance(mContext);
                    Objects.requireNonNull(ediDb);
                    Objects.requireNonNull(response.getType());
                    Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getContent());
                    Objects.requireNonNull(response.getIv());
                    Objects.requireNonNull(response.getKey());
                    // An edited message updates the stored row with the raw content, key and iv.
                    // All must be non-null, even for text.
                    ediDb.chatDao().updateEditedMessage(response.getType(),
                            response.getMessage() == null ? null : response.getMessage().getContent(),
                            response.getKey(),
                            response.getIv(),
                            true,
                            messageId);


                } else {
                    AppDb db5 = AppDb.Companion.getInstance(mContext);
                    Objects.requireNonNull(db5);
                    // New messages are inserted with the header decided above.
                    db5.chatDao().insertMessage(chatMessageEntity);
                }


                ArrayList<String> strings = new ArrayList<>();
                strings.clear();
                // The acknowledgement is addressed to the message's sender only.
                strings.add(String.valueOf(response.getMessage() == null ? null : response.getMessage().getSender_id()));

                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(response.getMessage() == null ? null : response.getMessage().getId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(strings);
                ackRequest.setThreadId(String.valueOf(response.getThread() == null ? null : response.getThread().getId()));

                // The request is handed to MessageSender unconditionally. The emit below runs only
                // while connected.
                MessageSender.send(ackRequest);
                if (SocketHandler.Companion.getInstance().isConnected()) {
                    JSONObject ack = JsonMapper.INSTANCE.toJson(ackRequest);
                    SocketHandler.Companion.getInstance().emit("ACKNOWLEDGEMENT", ack);
                }

                AppDb db6 = AppDb.Companion.getInstance(mContext);
                Objects.requireNonNull(db6);
                // The local status is set to DELIVER with the current time through updateStatus.
                db6.chatDao().updateStatus(
                        "DELIVER",
                        String.valueOf(System.currentTimeMillis()),
                        String.valueOf(response.getMessage() == null ? null : response.getMessage().getId()));
            }
        }

        /**
         * Stores an incoming message like onReceiver, but with the thread's unread count fixed at
         * 0 and with no acknowledgement and no DELIVER status update. Call events are skipped, as
         * in the other receive paths.
         */
        @SuppressLint("NewApi")
        public final void onReceiverLite(@NonNull Context mContext, @NonNull IncomingMessage response, @NonNull KDownloader kDownloader) {

            if (!(Objects.equals(response.getType(), "audioCall") || Objects.equals(response.getType(), "videoCall"))) {
                ThreadEntity thredItem = new ThreadEntity();
                thredItem.setThreadId(String.valueOf(response.getThread() == null ? null : response.getThread().getId()));
                String uid;
                if (response.getThread() != null ? Objects.equals(response.getThread().isGroup(), true) : false) {
                    thredItem.setGroupName(response.getThread() == null ? null : response.getThread().getGroupName());
                    thredItem.setGroupProfilePic(response.getThread() == null ? null : response.getThread().getGroupProfilePic());
                    thredItem.setGroup(response.getThread() == null ? null : response.getThread().isGroup());
                    uid = response.getMessage() != null ? response.getMessage().getSender_id() : null;
                } else {
                    uid = response.getReceiverUser() != null ? response.getReceiverUser().getId() : null;
                }
                thredItem.setUserId(uid);
                thredItem.setLastMessageId(response.getMessage() == null ? null : response.getMessage().getId());
                // The unread count is written as 0 rather than taken from the response.
                thredItem.setUnreadCount(0);
                Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getCreatedAt());
                thredItem.setLastMessageTime(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt()));
                AppDb db = AppDb.Companion.getInstance(mContext);
                Objects.requireNonNull(db);
                // The thread is written before participants, so a failure among participants
                // leaves the thread row in place.
                db.threadDao().insertThread(thredItem);
                Objects.requireNonNull(response.getThread() == null ? null : response.getThread().getParticipants());
                int i = 0;
                Integer l = response.getThread() == null ? null : response.getThread().getParticipants().size();
                Objects.requireNonNull(l);
                int l1 = l;
                if (0 < l1) {
                    do {
                        int index = i++;
                        AppDb db1 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db1);
                        UserDao userDao = db1.userDao();
                        Participants participants = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants);
                        String name = userDao.getNameByPhone(String.valueOf(participants.getPhoneNumber()));
                        ContactEntity2 userDetailsEntity = new ContactEntity2();
                        Participants participants1 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants1);
                        userDetailsEntity.setUserId(String.valueOf(participants1.getId()));
                        Participants participants2 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants2);
                        userDetailsEntity.setProfilePicture(participants2.getProfilePicture());
                        Participants participants3 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants3);
                        userDetailsEntity.setPhoneNumber(participants3.getPhoneNumber());

                        // Falls back to a name derived from the phone number when no contact is stored
                        if (name == null) {
                            name = ContactNameResolver.Companion.resolveName(response.getThread() == null ? null : response.getThread().getParticipants().get(index).getPhoneNumber());
                        }
                        userDetailsEntity.setName(name);

                        Participants userDetailsEntity1 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(userDetailsEntity1);
                        userDetailsEntity.setAbout(userDetailsEntity1.getAbout());
                        Participants userDetailsEntity2 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(userDetailsEntity2);
                        userDetailsEntity.setPublicKey(userDetailsEntity2.getPublicKey());
                        AppDb db2 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db2);
                        db2.threadDao().insertContact(userDetailsEntity);
                        String string = String.valueOf(response.getThread() == null ? null : response.getThread().getId());

                        Participants groupMember = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(groupMember);
                        String string1 = String.valueOf(groupMember.getId());

                        Participants groupMember2 = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(groupMember2);
                        Boolean isAdmin = groupMember2.isAdmin();
                        Objects.requireNonNull(isAdmin);
                        GroupMemberEntity groupMemberEntity = new GroupMemberEntity(string, string1, isAdmin);
                        AppDb db3 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db3);
                        db3.threadDao().insertGroupMember(groupMemberEntity);
                    } while (i < l);
                }
                ChatMessage chatMessageEntity = new ChatMessage();
                chatMessageEntity.setMessageId(String.valueOf(response.getMessage() == null ? null : response.getMessage().getId()));
                chatMessageEntity.setCreatedAt(response.getMessage() == null ? null : response.getMessage().getCreatedAt());
                chatMessageEntity.setReplyOf(response.getMessage() == null ? null : response.getMessage().getReply_of());
                chatMessageEntity.setThreadId(response.getMessage() == null ? null : response.getMessage().getThread_id());
                chatMessageEntity.setSenderId(response.getMessage() == null ? null : response.getMessage().getSender_id());
                chatMessageEntity.setReceiverPhone(response.getReceiverUser() == null ? null : response.getReceiverUser().getPhoneNumber());

                chatMessageEntity.setType(response.getType());
                chatMessageEntity.setCaption(response.getMessage().getCaption());
                // Key and iv are copied here and again in the branch below, so both rows carry
                // them whatever the type.
                chatMessageEntity.setIv(response.getIv());
                chatMessageEntity.setKey(response.getKey());
                Boolean isEdited1 = response.getMessage() == null ? null : response.getMessage().isEdited();
                Objects.requireNonNull(isEdited1);
                chatMessageEntity.setEdited(isEdited1);

                // Adds a date label when the thread has no messages for today yet
                AppDb db4 = AppDb.Companion.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    if (chatDao.getMessagesByDate(String.valueOf(response.getMessage() == null ? null : response.getMessage().getThread_id()), String.valueOf(TimeFormatter.INSTANCE.getCurrentDate())).isEmpty()) {
                        chatMessageEntity.setDateHeader(TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                    }
                } else {
                    chatMessageEntity.setDateHeader(TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                }


                String filePath;
                if (Objects.equals(response.getType(), "IMAGE")
                        || Objects.equals(response.getType(), "AUDIO")
                        || Objects.equals(response.getType(), "VIDEO")
                        || Objects.equals(response.getType(), "DOCUMENT")) {

                    Objects.requireNonNull(response.getKey());
                    Objects.requireNonNull(response.getIv());
                    Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getContent());
                    filePath = MediaFormatter.Companion.format(
                            response.getIv(),
                            response.getKey(),
                            response.getMessage() == null ? null : response.getMessage().getContent()
                    );
                    chatMessageEntity.setIv(response.getIv());
                    chatMessageEntity.setKey(response.getKey());
                } else {
                    chatMessageEntity.setIv(response.getIv());
                    chatMessageEntity.setKey(response.getKey());
                    filePath = response.getMessage() == null ? null : response.getMessage().getContent();
                }
                // Media rows store MediaFormatter output, others the raw content.
                chatMessageEntity.setContent(filePath);


                Boolean isEdited2 = response.getMessage().isEdited();

                // Edited messages update the existing row and require type, content, iv and key to
                // be non-null.
                if (Objects.equals(isEdited2, true)) {
                    String messageId = response.getMessage() == null ? null : response.getMessage().getId();
                    Objects.requireNonNull(messageId);

                    AppDb ediDb = AppDb.Companion.getInstance(mContext);
                    Objects.requireNonNull(ediDb);
                    Objects.requireNonNull(response.getType());
                    Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getContent());
                    Objects.requireNonNull(response.getIv());
                    Objects.requireNonNull(response.getKey());
                    ediDb.chatDao().updateEditedMessage(response.getType(),
                            response.getMessage() == null ? null : response.getMessage().getContent(),
                            response.getKey(),
                            response.getIv(),
                            true,
                            messageId);


                } else {
                    AppDb db5 = AppDb.Companion.getInstance(mContext);
                    Objects.requireNonNull(db5);
                    // The method ends after the insert or update. Nothing is acknowledged.
                    db5.chatDao().insertMessage(chatMessageEntity);
                }

            }
        }

        /**
         * Stores a message described by a SendMessageCallBack with its thread and members. For
         * media it also queues a background download of the file into a local "Sent" media folder
         * and stores a local content path. Edited messages update the existing row instead of
         * inserting one. dispatchCall sends every non-call type here.
         */
        @SuppressLint("NewApi")
        public final void syncThread(Context mContext, SendMessageCallBack callBack, KDownloader kDownloader) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            Intrinsics.checkNotNullParameter(kDownloader, "kDownloader");
            ThreadEntity threadEntity = new ThreadEntity();
            Thread thread = callBack.getThread();
            threadEntity.setThreadId(String.valueOf(thread == null ? null : thread.getId()));
            Thread thread2 = callBack.getThread();
            // A group needs isGroup to be exactly Boolean.TRUE. A null or missing thread takes the
            // one-to-one branch.
            if (thread2 == null ? false : Intrinsics.areEqual(thread2.isGroup(), Boolean.TRUE)) {
                Thread thread3 = callBack.getThread();
                threadEntity.setGroupName(thread3 == null ? null : thread3.getGroupName());
                Thread thread4 = callBack.getThread();
                threadEntity.setGroupProfilePic(thread4 == null ? null : thread4.getGroupProfilePic());
                Thread thread5 = callBack.getThread();
                threadEntity.setIsGroup(thread5 == null ? null : thread5.isGroup());
                Message message = callBack.getMessage();
                // In a group the thread's user id is the message sender.
                threadEntity.setUserId(message != null ? message.getSender_id() : null);
            } else {
                ReceiverUser receiverUser = callBack.getReceiverUser();
                // In a one-to-one thread the user id is the receiver user's id.
                threadEntity.setUserId(receiverUser != null ? receiverUser.getId() : null);
            }
            Message message2 = callBack.getMessage();
            threadEntity.setLastMessageId(message2 == null ? null : message2.getId());
            Message message3 = callBack.getMessage();
            String created_at = message3 == null ? null : message3.getCreatedAt();
            Intrinsics.checkNotNull(created_at);
            // The creation time must be present and numeric. It orders the thread.
            threadEntity.setLastMessageTime(Long.parseLong(created_at));
            AppDb.Companion appDb = AppDb.Companion;
            AppDb db = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            // The thread row is written before any participant through threadGroupDao.
            db.threadGroupDao().insertThread(threadEntity);
            Thread thread6 = callBack.getThread();
            List<Participants> participants = thread6 == null ? null : thread6.getParticipants();
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            int i = 0;
            // i2 holds the next index and is assigned at the end of each pass.
            while (i < size) {
                int i2 = i + 1;
                db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                UserDao userDao = db.userDao();
                Thread thread7 = callBack.getThread();
                List<Participants> participants2 = thread7 == null ? null : thread7.getParticipants();
                Intrinsics.checkNotNull(participants2.get(i));
                // The value getLastSeen returns for the phone number becomes the contact's name,
                // with the resolver as fallback.
                String last_seen = userDao.getLastSeen(String.valueOf(participants2.get(i).getPhoneNumber()));
                ContactEntity2 contactEntity = new ContactEntity2();
                Thread thread8 = callBack.getThread();
                List<Participants> participants3 = thread8 == null ? null : thread8.getParticipants();
                Intrinsics.checkNotNull(participants3.get(i));
                contactEntity.setId(String.valueOf(participants3.get(i).getId()));
                Thread thread9 = callBack.getThread();
                List<Participants> participants4 = thread9 == null ? null : thread9.getParticipants();
                Intrinsics.checkNotNull(participants4.get(i));
                contactEntity.setProfilePicture(participants4.get(i).getProfilePicture());
                Thread thread10 = callBack.getThread();
                List<Participants> participants5 = thread10 == null ? null : thread10.getParticipants();
                Intrinsics.checkNotNull(participants5.get(i));
                contactEntity.setPhoneNumber(participants5.get(i).getPhoneNumber());
                // Unknown contacts get a name resolved from their phone number.
                if (last_seen == null) {
                    ContactNameResolver.Companion companion = ContactNameResolver.Companion;
                    Thread thread11 = callBack.getThread();
                    List<Participants> participants6 = thread11 == null ? null : thread11.getParticipants();
                    Intrinsics.checkNotNull(participants6.get(i));
                    contactEntity.setName(companion.resolveName(participants6.get(i).getPhoneNumber()));
                }
                else {
                    contactEntity.setName(last_seen);
                }


                Thread thread12 = callBack.getThread();
                List<Participants> participants7 = thread12 == null ? null : thread12.getParticipants();
                Intrinsics.checkNotNull(participants7.get(i));
                contactEntity.setAbout(participants7.get(i).getAbout());
                Thread thread13 = callBack.getThread();
                List<Participants> participants8 = thread13 == null ? null : thread13.getParticipants();
                Intrinsics.checkNotNull(participants8.get(i));
                contactEntity.setPublicKey(participants8.get(i).getPublicKey());
                db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                // One contact row per participant through threadGroupDao.
                db.threadGroupDao().insertContact(contactEntity);
                Thread thread14 = callBack.getThread();
                String threadId = String.valueOf(thread14 == null ? null : thread14.getId());
                Thread thread15 = callBack.getThread();
                List<Participants> participants9 = thread15 == null ? null : thread15.getParticipants();
                Intrinsics.checkNotNull(participants9.get(i));
                String participantId = String.valueOf(participants9.get(i).getId());
                Thread thread16 = callBack.getThread();
                List<Participants> participants10 = thread16 == null ? null : thread16.getParticipants();
                Intrinsics.checkNotNull(participants10.get(i));
                Boolean isAdmin = participants10.get(i).isAdmin();
                Intrinsics.checkNotNull(isAdmin);
                // isAdmin must be present, or the loop stops after writing the earlier
                // participants.
                GroupMemberEntity groupMemberEntity = new GroupMemberEntity(threadId, participantId, isAdmin.booleanValue());
                db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.threadGroupDao().insertGroupMember(groupMemberEntity);
                i = i2;
            }
            ChatMessage chatMessage = new ChatMessage();
            Message message4 = callBack.getMessage();
            chatMessage.setMessageId(String.valueOf(message4 == null ? null : message4.getId()));
            Message message5 = callBack.getMessage();
            chatMessage.setCreatedAt(message5 == null ? null : message5.getCreatedAt());
            Message message6 = callBack.getMessage();
            chatMessage.setReplyOf(message6 == null ? null : message6.getReply_of());
            Message message7 = callBack.getMessage();
            chatMessage.setThreadId(message7 == null ? null : message7.getThread_id());
            Message message8 = callBack.getMessage();
            chatMessage.setSenderId(message8 == null ? null : message8.getSender_id());
            ReceiverUser receiverUser2 = callBack.getReceiverUser();
            chatMessage.setReceiverPhone(receiverUser2 == null ? null : receiverUser2.getPhoneNumber());
            // The row type is the callback's type.
            chatMessage.setType(callBack.getType());
            chatMessage.setCaption(callBack.getMessage().getCaption());
            // The user count is copied from the message into the row.
            chatMessage.setUserCount(callBack.getMessage().getUserCount());
            // The row is marked as downloaded before the media download below is even queued.
            chatMessage.setDownloadStatus("Yes");
            // The thumbnail comes straight from the callback.
            chatMessage.setThumbnail(callBack.getThumbnail());
            Message message9 = callBack.getMessage();
            Boolean isEdited = message9 == null ? null : message9.isEdited();
            Intrinsics.checkNotNull(isEdited);
            chatMessage.setEdited(isEdited);
            db = appDb.getInstance(mContext);
            String str = null;
            ChatDao chatDao = db == null ? null : db.chatDao();
            // A date header is set when the thread has no messages for the current day yet.
            if (chatDao != null) {
                Message message10 = callBack.getMessage();
                String thread_id = message10 == null ? null : message10.getThread_id();
                String threadIdValue = String.valueOf(thread_id);
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                // The header is set only when the thread has no rows for the current date. Without
                // a DAO it is always set.
                if (chatDao.getMessagesByDate(threadIdValue, String.valueOf(timeFormatter.getCurrentDate())).isEmpty()) {
                    Message message12 = callBack.getMessage();
                    String created_at2 = message12 == null ? null : message12.getCreatedAt();
                    str = timeFormatter.formatDate(Long.parseLong(created_at2));
                    chatMessage.setDateHeader(str);
                }
            } else {
                TimeFormatter timeFormatter2 = TimeFormatter.INSTANCE;
                Message message13 = callBack.getMessage();
                String created_at3 = message13 == null ? null : message13.getCreatedAt();
                str = timeFormatter2.formatDate(Long.parseLong(created_at3));
                chatMessage.setDateHeader(str);
            }
            if (Intrinsics.areEqual(callBack.getType(), "IMAGE") || Intrinsics.areEqual(callBack.getType(), "AUDIO") || Intrinsics.areEqual(callBack.getType(), "VIDEO") || Intrinsics.areEqual(callBack.getType(), "DOCUMENT")) {
                // For type "IMAGE" the folder argument is "Torvino Media/IMAGE", passed together
                // with "Sent".
                String stringPlus = Intrinsics.stringPlus("Torvino Media/", callBack.getType());
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                // The destination folder comes from ChatUtils.getMediaDirectory for this type's
                // subfolder and "Sent".
                String mediaDir = String.valueOf(chatUtils.getMediaDirectory(mContext, stringPlus, "Sent"));
                MediaFormatter.Companion companion2 = MediaFormatter.Companion;
                String messageValue = callBack.getMessageValue();
                Intrinsics.checkNotNull(messageValue);
                String sharedSecretKey = callBack.getSharedSecretKey();
                Intrinsics.checkNotNull(sharedSecretKey);
                Message message14 = callBack.getMessage();
                String content = message14 == null ? null : message14.getContent();
                Intrinsics.checkNotNull(content);
                // The other handlers call MediaFormatter.format(iv, key, content). Here
                // messageValue fills the iv slot and the shared secret key fills the key slot, and
                // updateEditedMessage below keeps the same pairing.
                String fileName = companion2.format(messageValue, sharedSecretKey, content);
                // The source URL is getImagePath() followed by the file name; the file is saved in
                // mediaDir under "/" plus that name. The empty callback means completion and
                // failure go unobserved here. The download is queued even for edited messages.
                kDownloader.enqueue(kDownloader.newRequestBuilder(Intrinsics.stringPlus(chatUtils.getImagePath(), fileName), mediaDir, Intrinsics.stringPlus("/", fileName)).userAgent(ConstentKeys.Companion.getUserAgent()).build(), new KDownloader.DownloadCallback() { });
                // The shared secret key and message value are kept on the row for media as well as
                // for text.
                chatMessage.setSskValue(callBack.getSharedSecretKey());
                chatMessage.setMessageValue(callBack.getMessageValue());
                AppConfig appConfig = AppConfig.INSTANCE;
                // Content is filled only when a media path is configured. A path M, folder D and
                // file F give M + "sendfile" + encodePath("D/F"). With an empty path the content
                // stays unset.
                if (!Intrinsics.areEqual(appConfig.getMediaPath(), "")) {
                    chatMessage.setContent(appConfig.getMediaPath() + "sendfile" + chatUtils.encodePath(mediaDir + '/' + fileName));
                }
            } else {
                // Non-media rows keep the raw content along with both stored values.
                chatMessage.setSskValue(callBack.getSharedSecretKey());
                chatMessage.setMessageValue(callBack.getMessageValue());
                Message message16 = callBack.getMessage();
                String content3 = message16 == null ? null : message16.getContent();
                chatMessage.setContent(content3);
            }
            // Anything not marked edited, including a row with no message, is inserted, and the
            // method returns.
            if (!(callBack.getMessage() == null ? false : Intrinsics.areEqual(callBack.getMessage().isEdited(), Boolean.TRUE))) {
                db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.chatDao().insertMessage(chatMessage);
                return;
            }
            // From here on the message is edited, and the stored row is updated instead.
            db = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            ChatDao editChatDao = db.chatDao();
            String type = callBack.getType();
            Intrinsics.checkNotNull(type);
            Message message17 = callBack.getMessage();
            String content4 = message17 == null ? null : message17.getContent();
            Intrinsics.checkNotNull(content4);
            String sharedSecretKey2 = callBack.getSharedSecretKey();
            Intrinsics.checkNotNull(sharedSecretKey2);
            String messageValue2 = callBack.getMessageValue();
            Intrinsics.checkNotNull(messageValue2);
            Message message18 = callBack.getMessage();
            String id = message18 == null ? null : message18.getId();
            Intrinsics.checkNotNull(id);
            // Type, content, shared secret key, message value and id are all required. A missing
            // one throws before the update.
            editChatDao.updateEditedMessage(type, content4, sharedSecretKey2, messageValue2, true, id);
        }

        public final void showToast(Context mContext, String message) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            // LENGTH_SHORT keeps the toast on screen briefly. The context is required, the message
            // is passed as given.
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Updates the chat screen's status line for a typing event and clears the removed flag of
         * the open thread. When ignoreUpdate is true, the method returns before any write.
         */
        public final void updateTypingStatus(Context mContext, TypingMessage response, boolean ignoreUpdate, String threadId, boolean isGroup, TextView onlineStatusTv, String contactPhone) {
            String str;
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(threadId, "threadId");
            Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
            // With ignoreUpdate true nothing changes, not even the removed flag.
            if (ignoreUpdate) {
                return;
            }
            AppDb.Companion appDb = AppDb.Companion;
            AppDb appDb3 = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(appDb3);
            // Every call that is not ignored clears the removed flag of the open thread before any
            // other check, even when the event belongs to a different thread.
            appDb3.threadGroupDao().setRemoved(false, threadId);
            if (Intrinsics.areEqual(response.getTyping(), Boolean.TRUE)) {
                // Typing events for other threads stop here, after the flag write.
                if (!Intrinsics.areEqual(threadId, response.getThreadId())) {
                    return;
                }
                // Groups name the person typing. A null name gives "null is typing...".
                if (isGroup) {
                    AppDb appDb4 = appDb.getInstance(mContext);
                    Intrinsics.checkNotNull(appDb4);
                    String senderName = appDb4.threadGroupDao().getUserName(String.valueOf(response.getUserId()));
                    str = Intrinsics.stringPlus(senderName, " is typing...");
                } else {
                    // One-to-one threads show a fixed "typing..." without a name.
                    str = "typing...";
                }
            } else if (!isGroup) {
                // A stop-typing event, or one with no typing value, in a one-to-one thread asks
                // for the contact's online status and leaves the text unchanged for now.
                SocketEmitFunctions.Companion.sendOnlineStatus(mContext, contactPhone);
                return;
            } else {
                AppDb appDb5 = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(appDb5);
                // In a group a stop-typing event restores the participant count, for example "5
                // participants".
                str = appDb5.threadGroupDao().getParticipants(threadId, new SharedPrefs(mContext).getString("user_id", "")).size() + " participants";
            }
            // Only the typing and group branches reach this line, and both have set the text.
            onlineStatusTv.setText(str);
        }

        /**
         * Records that a thread was unblocked. When the callback carries no thread id, the thread,
         * its contacts and members are created from the callback's thread object first. Either way
         * the blocked flag is cleared and an unblock notice is stored under a freshly generated
         * id.
         */
        public final void saveUnblockedThread(Context mContext, BlockUserCallBack callBack, String contactName, String receiverPhone, String thread) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // The new id serves both as the thread's last message and as the notice's id.
            String id = ChatUtils.INSTANCE.generateUuid();
            // A null thread id means the thread is new locally, so it is built from getThreadObj
            // before the notice is stored.
            if (callBack.getThreadId() == null) {
                ThreadEntity threadEntity = new ThreadEntity();
                ThreadObj threadObj = callBack.getThreadObj();
                threadEntity.setThreadId(String.valueOf(threadObj == null ? null : threadObj.getThreadid()));
                ParticipantsItem receiver = callBack.getReceiverUser();
                // The thread's user id is the receiver participant's id, or null when absent.
                threadEntity.setUserId(receiver == null ? null : receiver.getId());
                threadEntity.setLastMessageId(id);
                threadEntity.setLastMessageTime(System.currentTimeMillis());
                AppDb.Companion appDb = AppDb.Companion;
                AppDb db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                // The thread row is written first, with the current time as its last-message time.
                db.threadGroupDao().insertThread(threadEntity);
                ThreadObj threadObj2 = callBack.getThreadObj();
                List<ParticipantsUser> participants = threadObj2 == null ? null : threadObj2.getParticipants();
                Intrinsics.checkNotNull(participants);
                // A null participant list throws here, after the thread row is stored.
                int size = participants.size();
                int i = 0;
                while (i < size) {
                    int i2 = i + 1;
                    ContactEntity2 contactEntity = new ContactEntity2();
                    ThreadObj threadObj3 = callBack.getThreadObj();
                    List<ParticipantsUser> participants2 = threadObj3 == null ? null : threadObj3.getParticipants();
                    Intrinsics.checkNotNull(participants2.get(i));
                    contactEntity.setId(String.valueOf(participants2.get(i).getId()));
                    ThreadObj threadObj4 = callBack.getThreadObj();
                    List<ParticipantsUser> participants3 = threadObj4 == null ? null : threadObj4.getParticipants();
                    Intrinsics.checkNotNull(participants3.get(i));
                    contactEntity.setProfilePicture(participants3.get(i).getProfilePicture());
                    ThreadObj threadObj5 = callBack.getThreadObj();
                    List<ParticipantsUser> participants4 = threadObj5 == null ? null : threadObj5.getParticipants();
                    Intrinsics.checkNotNull(participants4.get(i));
                    contactEntity.setPhoneNumber(participants4.get(i).getPhoneNumber());
                    // Every participant row gets the same contactName passed in by the caller.
                    contactEntity.setName(contactName);
                    ThreadObj threadObj6 = callBack.getThreadObj();
                    List<ParticipantsUser> participants5 = threadObj6 == null ? null : threadObj6.getParticipants();
                    Intrinsics.checkNotNull(participants5.get(i));
                    contactEntity.setAbout(participants5.get(i).getAbout());
                    ThreadObj threadObj7 = callBack.getThreadObj();
                    List<ParticipantsUser> participants6 = threadObj7 == null ? null : threadObj7.getParticipants();
                    Intrinsics.checkNotNull(participants6.get(i));
                    contactEntity.setPublicKey(participants6.get(i).getPublicKey());
                    AppDb db2 = appDb.getInstance(mContext);
                    Intrinsics.checkNotNull(db2);
                    db2.threadGroupDao().insertContact(contactEntity);
                    ThreadObj threadObj8 = callBack.getThreadObj();
                    String threadid = String.valueOf(threadObj8 == null ? null : threadObj8.getThreadid());
                    // The member's id and admin flag come from getThread() participants at the
                    // same index, while the contact fields come from getThreadObj(). Both lists
                    // must be at least as long as the loop.
                    String threadParticipantId = String.valueOf(callBack.getThread().getParticipants().get(i).getId());
                    Boolean isAdmin = callBack.getThread().getParticipants().get(i).isAdmin();
                    Intrinsics.checkNotNull(isAdmin);
                    GroupMemberEntity groupMemberEntity = new GroupMemberEntity(threadid, threadParticipantId, isAdmin.booleanValue());
                    AppDb db3 = appDb.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    db3.threadGroupDao().insertGroupMember(groupMemberEntity);
                    i = i2;
                }
                AppDb appDb2 = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(appDb2);
                // The flag is cleared under getThread().getThreadid(), the same thread object that
                // supplies the notice's thread id below.
                appDb2.threadGroupDao().setBlocked(false, String.valueOf(callBack.getThread().getThreadid()));
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessageId(id);
                // The notice text comes from the unblock_contentmsg string resource, in the
                // device's language.
                chatMessage.setContent(mContext.getString(R.string.unblock_contentmsg));
                chatMessage.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                chatMessage.setReplyOf("");
                ThreadObj threadObj9 = callBack.getThread();
                Intrinsics.checkNotNull(threadObj9);
                chatMessage.setThreadId(threadObj9.getThreadid());
                chatMessage.setSenderId(callBack.getSenderId());
                chatMessage.setReceiverPhone(receiverPhone);
                // The notice is stored as a plain "TEXT" row, not a group event.
                chatMessage.setType("TEXT");
                AppDb db4 = appDb.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    String threadIdValue = String.valueOf(threadObj9.getThreadid());
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    // Only the first row of the day gets a header, formatted from the current
                    // time.
                    if (chatDao.getMessagesByDate(threadIdValue, String.valueOf(timeFormatter.getCurrentDate())).isEmpty()) {
                        chatMessage.setDateHeader(timeFormatter.formatDate(System.currentTimeMillis()));
                    }
                } else {
                    chatMessage.setDateHeader(TimeFormatter.INSTANCE.formatDate(System.currentTimeMillis()));
                }
                AppDb db5 = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                // The new-thread path inserts through getChatDao().insertChats and returns,
                // skipping the existing-thread path below.
                db5.getChatDao().insertChats(chatMessage);
                return;
            }
            // The existing-thread path: no thread or member rows are written.
            AppDb.Companion appDb3 = AppDb.Companion;
            AppDb appDb4 = appDb3.getInstance(mContext);
            Intrinsics.checkNotNull(appDb4);
            // The flag is cleared under the thread parameter, while the notice below is stored
            // under the callback's thread id.
            appDb4.threadGroupDao().setBlocked(false, String.valueOf(thread));
            ChatMessage chatMessage2 = new ChatMessage();
            chatMessage2.setMessageId(id);
            chatMessage2.setContent(mContext.getString(R.string.unblock_contentmsg));
            chatMessage2.setCreatedAt(String.valueOf(System.currentTimeMillis()));
            chatMessage2.setReplyOf("");
            // The callback's thread id is the notice's thread.
            chatMessage2.setThreadId(callBack.getThreadId());
            chatMessage2.setSenderId(callBack.getSenderId());
            chatMessage2.setReceiverPhone(receiverPhone);
            chatMessage2.setType("TEXT");
            AppDb db6 = appDb3.getInstance(mContext);
            ChatDao chatDao2 = db6 == null ? null : db6.chatDao();
            if (chatDao2 != null) {
                String threadIdValue2 = callBack.getThreadId().toString();
                TimeFormatter timeFormatter2 = TimeFormatter.INSTANCE;
                if (chatDao2.getMessagesByDate(threadIdValue2, String.valueOf(timeFormatter2.getCurrentDate())).isEmpty()) {
                    chatMessage2.setDateHeader(timeFormatter2.formatDate(System.currentTimeMillis()));
                }
            } else {
                chatMessage2.setDateHeader(TimeFormatter.INSTANCE.formatDate(System.currentTimeMillis()));
            }
            AppDb db7 = appDb3.getInstance(mContext);
            Intrinsics.checkNotNull(db7);
            // This path inserts through chatDao().insertMessage.
            db7.chatDao().insertMessage(chatMessage2);
        }

        /**
         * Applies an admin action on a user. The first non-null field decides the case, in the
         * order deleted, removed, blocked. Only when all three are null is the name and picture
         * update applied, and only if the current user is not marked as blocked by the admin.
         */
        public final void handleAdminAction(Context mContext, UpdateUserModel response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            // Once deleted is present, the other fields are ignored even when deleted is false.
            if (response.getDeleted() != null) {
                Boolean deleted = response.getDeleted();
                Intrinsics.checkNotNull(deleted);
                if (deleted.booleanValue()) {
                    // Only a deletion of the current user wipes all threads and all chats. A
                    // deletion of anyone else changes nothing locally.
                    if (Intrinsics.areEqual(new SharedPrefs(mContext).getString("user_id", ""), String.valueOf(response.getUserId()))) {
                        AppDb.Companion appDb = AppDb.Companion;
                        AppDb db = appDb.getInstance(mContext);
                        Intrinsics.checkNotNull(db);
                        // Threads are removed before chats.
                        db.threadGroupDao().deleteAllThreads();
                        AppDb db2 = appDb.getInstance(mContext);
                        Intrinsics.checkNotNull(db2);
                        db2.chatDao().deleteAll();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            } else if (response.getRemoved() != null) {
                Boolean removed = response.getRemoved();
                Intrinsics.checkNotNull(removed);
                // A removed value of false ends the method with no change.
                if (removed.booleanValue()) {
                    AppDb.Companion appDb2 = AppDb.Companion;
                    AppDb db3 = appDb2.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    // The removal is applied only when the user table has at least one row. With
                    // zero rows nothing happens, not even for the current user.
                    int size = db3.userDao().getAllUsers().size();
                    if (size > 0) {
                        AppDb db4 = appDb2.getInstance(mContext);
                        Intrinsics.checkNotNull(db4);
                        // Every thread belonging to the removed user is deleted, whether or not it
                        // is the current user.
                        db4.threadGroupDao().deleteUserThreads(String.valueOf(response.getUserId()));
                        // The current user was removed: drop the session and return to login.
                        if (Intrinsics.areEqual(response.getUserId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                            // For the current user the session ends: the socket closes,
                            // preferences and all database tables are cleared, the reconnection
                            // service stops and the login screen opens.
                            SocketHandler.Companion.getInstance().closeSocket();
                            new SharedPrefs(mContext).clear();
                            AppDb database = appDb2.getInstance(mContext);
                            Intrinsics.checkNotNull(database);
                            // clearAllTables empties every table, including the threads and chats
                            // not covered by the delete above.
                            database.clearAllTables();
                            mContext.stopService(new Intent(mContext, SocketReconnectionService.class));
                            // The context is then cast to Activity and finished. A context that is
                            // not an Activity throws ClassCastException after the data has already
                            // been cleared.
                            mContext.startActivity(new Intent(mContext, AuthActivity.class));
                            ((Activity) mContext).finish();
                            // The toast is shown after finish, using the same context.
                            showToast(mContext, "You removed by Admin");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            } else if (response.getBlocked() != null) {
                if (Intrinsics.areEqual(response.getUserId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                    // Only the current user's block state is stored, as "true" or "false" text.
                    // Blocks of other users are ignored.
                    new SharedPrefs(mContext).putString("isBlockedByAdmin", response.getBlocked().toString());
                    return;
                }
                return;
            } else if (Boolean.parseBoolean(new SharedPrefs(mContext).getString("isBlockedByAdmin", ""))) {
                // Boolean.parseBoolean is true only for "true", ignoring case. A missing
                // preference reads as "" and lets the update below proceed.
                return;
            } else {
                // The plain profile update: name and picture are written into both DAOs for this
                // user id.
                AppDb.Companion appDb3 = AppDb.Companion;
                AppDb db5 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                // String.valueOf stores the text "null" when the event has no name.
                db5.threadGroupDao().updateUserName(String.valueOf(response.getName()), String.valueOf(response.getUserId()));
                AppDb db6 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db6);
                db6.messageDao().updateUserName(String.valueOf(response.getName()), String.valueOf(response.getUserId()));
                AppDb db7 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db7);
                // The avatar is stored as text as well, "null" when missing.
                db7.messageDao().updateUserPicture(String.valueOf(response.getAvatar()), String.valueOf(response.getUserId()));
                AppDb db8 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db8);
                db8.threadGroupDao().updateUserPicture(String.valueOf(response.getAvatar()), String.valueOf(response.getUserId()));
            }
        }

        /**
         * Applies a status change for messages. READ marks messages read, in a group only once
         * every other member has read them. Other statuses are stored as per-member receipts in
         * groups and update the message status once all other members have reported; in one-to-one
         * threads they apply at once. None of the getInstance results is null-checked.
         */
        public final void handleStatusUpdate(Context mContext, ResponseAcknowledgementMessage response) {
            // Comparing from the literal side lets a null status fall to the else branch instead
            // of throwing.
            if ("READ".equals(response.getStatus())) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb db = companion.getInstance(mContext);
                // In a group, read receipts are tracked per member before the thread is marked
                // read.
                if (db.groupDao().isGroup(String.valueOf(response.getThreadId()))) {
                    AppDb db1 = companion.getInstance(mContext);
                    // These are the ids of messages the current user sent in this thread.
                    List<String> messageIds = db1.chatDao().getIdsBySender(
                            new SharedPrefs(mContext).getString("user_id", ""),
                            String.valueOf(response.getThreadId()));
                    int size = messageIds.size();
                    for (int i = 0; i < size; i++) {
                        AppDb db2 = companion.getInstance(mContext);
                        // Each of those messages gets a read receipt from the member who reported
                        // reading.
                        db2.chatDao().addReadReceipt(messageIds.get(i), String.valueOf(response.getSenderId()));
                        AppDb db3 = companion.getInstance(mContext);
                        // The read time is the local current time for this message and member.
                        db3.chatDao().updateReadTime(String.valueOf(System.currentTimeMillis()), messageIds.get(i),
                                String.valueOf(response.getSenderId()));
                        AppDb db4 = companion.getInstance(mContext);
                        // A group of 5 members whose message has 4 read receipts meets the test
                        // below, and markThreadRead then marks the whole thread, not just this
                        // message.
                        int memberCount = db4.chatDao().getMemberCount(messageIds.get(i));
                        AppDb db5 = companion.getInstance(mContext);
                        // Every member except the sender has read the message
                        if (memberCount - 1 == db5.chatDao().getReadCount(messageIds.get(i))) {
                            AppDb db6 = companion.getInstance(mContext);
                            db6.chatDao().markThreadRead(String.valueOf(response.getThreadId()),
                                    String.valueOf(System.currentTimeMillis()));
                        }
                    }
                } else {
                    // Outside groups one READ event marks the whole thread read immediately.
                    AppDb db1 = companion.getInstance(mContext);
                    db1.chatDao().markThreadRead(String.valueOf(response.getThreadId()),
                            String.valueOf(System.currentTimeMillis()));
                }
            } else {
                AppDb.Companion companion = AppDb.Companion;
                AppDb db = companion.getInstance(mContext);
                if (db.groupDao().isGroup(String.valueOf(response.getThreadId()))) {
                    // Each member's report is stored as its own receipt row with the local current
                    // time.
                    MessageEntity receipt = new MessageEntity();
                    // String.valueOf of the message ids value becomes the receipt's message id
                    // text.
                    receipt.setMessageId(String.valueOf(response.getMessageIds()));
                    receipt.setUserId(String.valueOf(response.getSenderId()));
                    receipt.setStatus(response.getStatus());
                    receipt.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    AppDb db1 = companion.getInstance(mContext);
                    db1.chatDao().insertReceipts(receipt);
                    AppDb db2 = companion.getInstance(mContext);
                    // With 4 members, 2 receipts leave the status unchanged. The third receipt
                    // equals 4 - 1 and lets the update through.
                    int memberCount = db2.chatDao().getMemberCount(String.valueOf(response.getMessageIds()));
                    AppDb db3 = companion.getInstance(mContext);
                    // In a group the status changes only once every other member reached it
                    if (memberCount - 1 != db3.chatDao().getReceiptCount(String.valueOf(response.getMessageIds()))) {
                        return;
                    }
                }
                // One-to-one threads, and groups whose receipts are complete, reach this update.
                AppDb db1 = companion.getInstance(mContext);
                ChatDao chatDao = db1.chatDao();
                String status = response.getStatus();
                // A null status that got this far throws NullPointerException before the update.
                Objects.requireNonNull(status);
                chatDao.updateStatus(status, String.valueOf(System.currentTimeMillis()),
                        String.valueOf(response.getMessageIds()));
            }
        }

        /**
         * Applies a membership addition made by the current user. For each added user it stores a
         * contact row and a non-admin member row, then stores a "You added ..." notice. No
         * acknowledgement is sent.
         */
        @SuppressLint("NewApi")
        public final void handleGroupMembersAdded(Context mContext, AddParticipantsCallBack callBack) {
            // The event id becomes both the group's last message and the notice's id.
            String messageId = String.valueOf(callBack.getMessageId());
            AppDb db = AppDb.Companion.getInstance(mContext);
            // The instance is used without a null check before the loop.
            db.groupDao().updateLastMessage(messageId, String.valueOf(callBack.getThreadId()));
            List<UsersItem> users = callBack.getUsers();
            int size = users.size();
            String addedNames = "";
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb db1 = companion.getInstance(mContext);
                UserDao userDao = db1.userDao();
                // A stored name for the phone number is preferred, and the resolver fills in
                // otherwise.
                String name = userDao.getNameByPhone(String.valueOf(callBack.getUsers().get(i).getPhoneNumber()));
                ContactEntity2 contact = new ContactEntity2();
                contact.setId(String.valueOf(callBack.getUsers().get(i).getId()));
                contact.setProfilePicture(callBack.getUsers().get(i).getProfilePicture());
                contact.setPhoneNumber(callBack.getUsers().get(i).getPhoneNumber());
                if (name == null) {
                    // Not a saved contact: use a name derived from the phone number
                    name = ContactNameResolver.Companion.resolveName(callBack.getUsers().get(i).getPhoneNumber());
                }
                contact.setName(name);
                // Each name is appended after a space, so users P and Q build " P Q".
                addedNames = new StringBuilder().append(addedNames).append(' ').append(name).toString();
                contact.setAbout(callBack.getUsers().get(i).getAbout());
                contact.setPublicKey(callBack.getUsers().get(i).getPublicKey());
                AppDb db2 = companion.getInstance(mContext);
                db2.groupDao().insertContact(contact);
                String memberThreadId = String.valueOf(callBack.getThreadId());
                String memberId = String.valueOf(callBack.getUsers().get(i).getId());
                // Every added member is stored as a non-admin, whatever the server sent.
                GroupMemberEntity member = new GroupMemberEntity(memberThreadId, memberId, false);
                AppDb db3 = companion.getInstance(mContext);
                db3.groupDao().insertMember(member);
            }
            ChatMessage message = new ChatMessage();
            message.setMessageId(messageId);
            // The text always starts with "You" and keeps the leading space inside the quotes: You
            // added " P Q".
            message.setMessage("You added \"" + addedNames + "\"");
            message.setCreatedAt(String.valueOf(callBack.getCreatedAt()));
            message.setMediaUrl("");
            message.setThreadId(callBack.getThreadId());
            message.setSenderId(String.valueOf(callBack.getSenderId()));
            // The row is typed as a group event.
            message.setType("GROUP_EVENT");
            AppDb.Companion companion = AppDb.Companion;
            AppDb db1 = companion.getInstance(mContext);
            ChatDao chatDao;
            if (db1 == null) {
                chatDao = null;
            } else {
                chatDao = db1.chatDao();
            }
            // The date label is set only for the first row of the current day in this thread.
            if (chatDao != null) {
                TimeFormatter formatter = TimeFormatter.INSTANCE;
                // Only the first message of the day carries the date label
                if (chatDao.getMessagesByDate(String.valueOf(callBack.getThreadId()),
                        String.valueOf(formatter.getCurrentDate())).isEmpty()) {
                    message.setDateLabel(formatter.formatDate(Long.parseLong(callBack.getCreatedAt())));
                }
            } else {
                message.setDateLabel(TimeFormatter.INSTANCE.formatDate(Long.parseLong(callBack.getCreatedAt())));
            }
            AppDb db2 = companion.getInstance(mContext);
            // The notice is inserted last. No DELIVER status is written.
            db2.chatDao().insertMessage(message);
        }

        /**
         * Records a block or unblock of a contact and returns true for a block and false for an
         * unblock. Each case either updates an existing thread or first creates the thread, its
         * contacts and members from the callback's thread object. It then stores a notice under a
         * fresh id.
         */
        public final boolean setBlockState(Context mContext, BlockUserCallBack callBack, String contactName,
                                           String receiverId, String threadId) {
            // The result stays true unless the unblock branch below runs.
            boolean blocked = true;
            // Only an explicit Boolean.FALSE counts as a block. TRUE or null take the unblock
            // branch and make the method return false.
            if (Boolean.FALSE.equals(callBack.getUnblock())) {
                // The new id is the notice's id and, for a new thread, also its last message.
                String messageId = ChatUtils.INSTANCE.generateUuid();
                // A non-null, non-empty thread id means the thread already exists locally, so only
                // the flag and the notice are written.
                if (callBack.getThreadId() != null && !"".equals(callBack.getThreadId())) {
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db = companion.getInstance(mContext);
                    // The flag is set under the callback's thread id text.
                    db.groupDao().setBlocked(true, callBack.getThreadId().toString());
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.block_contentmsg));
                    // The notice time is the local current time.
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    message.setThreadId(callBack.getThreadId());
                    message.setSenderId(callBack.getSenderId());
                    AppDb db1 = companion.getInstance(mContext);
                    ChatDao chatDao;
                    if (db1 == null) {
                        chatDao = null;
                    } else {
                        chatDao = db1.chatDao();
                    }
                    if (chatDao != null) {
                        String messageThreadId = callBack.getThreadId().toString();
                        TimeFormatter formatter = TimeFormatter.INSTANCE;
                        // Only the first row of the current day gets a date label.
                        if (chatDao.getMessagesByDate(messageThreadId, String.valueOf(formatter.getCurrentDate())).isEmpty()) {
                            message.setDateLabel(formatter.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                        }
                    } else {
                        message.setDateLabel(TimeFormatter.INSTANCE.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                    }
                    // Block and unblock notices are plain "TEXT" rows.
                    message.setMessageType("TEXT");
                    AppDb db2 = companion.getInstance(mContext);
                    db2.chatDao().insertMessage(message);
                } else {
                    // Without a thread id the thread is created from getThreadObj, with the new
                    // notice id as its last message.
                    ThreadEntity thread = new ThreadEntity();
                    ThreadObj threadObj = callBack.getThreadObj();
                    thread.setThreadId(String.valueOf(threadObj == null ? null : threadObj.getThreadid()));
                    ReceiverUsers receiverUser = callBack.getReceiverUser();
                    thread.setUserId(receiverUser == null ? null : receiverUser.getId());
                    // The new thread's last message is the notice about to be inserted.
                    thread.setLastMessageId(messageId);
                    thread.setCreatedAt(System.currentTimeMillis());
                    AppDb db = AppDb.Companion.getInstance(mContext);
                    db.groupDao().insertThread(thread);
                    ThreadObj threadObj1 = callBack.getThreadObj();
                    List<ParticipantsUser> participants;
                    if (threadObj1 == null) {
                        participants = null;
                    } else {
                        participants = threadObj1.getParticipants();
                    }
                    // A null participant list throws here, after the thread row is stored.
                    int size = participants.size();
                    for (int i = 0; i < size; i++) {
                        ContactEntity2 contact = new ContactEntity2();
                        ThreadObj threadObj2 = callBack.getThreadObj();
                        ParticipantsUser participant = (threadObj2 == null ? null : threadObj2.getParticipants()).get(i);
                        contact.setId(String.valueOf(participant.getId()));
                        ThreadObj threadObj3 = callBack.getThreadObj();
                        ParticipantsUser participant1 = (threadObj3 == null ? null : threadObj3.getParticipants()).get(i);
                        contact.setProfilePicture(participant1.getProfilePicture());
                        ThreadObj threadObj4 = callBack.getThreadObj();
                        ParticipantsUser participant2 = (threadObj4 == null ? null : threadObj4.getParticipants()).get(i);
                        contact.setPhoneNumber(participant2.getPhoneNumber());
                        // Every participant's contact row gets the caller's contactName.
                        contact.setName(contactName);
                        ThreadObj threadObj5 = callBack.getThreadObj();
                        ParticipantsUser participant3 = (threadObj5 == null ? null : threadObj5.getParticipants()).get(i);
                        contact.setAbout(participant3.getAbout());
                        ThreadObj threadObj6 = callBack.getThreadObj();
                        ParticipantsUser participant4 = (threadObj6 == null ? null : threadObj6.getParticipants()).get(i);
                        contact.setPublicKey(participant4.getPublicKey());
                        AppDb.Companion companion = AppDb.Companion;
                        AppDb db1 = companion.getInstance(mContext);
                        db1.groupDao().insertContact(contact);
                        ThreadObj threadObj7 = callBack.getThreadObj();
                        String memberThreadId = String.valueOf(threadObj7 == null ? null : threadObj7.getThreadid());
                        ParticipantsUser participant5 = callBack.getThreadObj().getParticipants().get(i);
                        String memberId = String.valueOf(participant5.getId());
                        ThreadObj threadObj8 = callBack.getThreadObj();
                        ParticipantsUser participant6 = (threadObj8 == null ? null : threadObj8.getParticipants()).get(i);
                        boolean isAdmin = participant6.isAdmin();
                        // isAdmin is read as a primitive boolean, so the value from the
                        // participant is used as is.
                        GroupMemberEntity member = new GroupMemberEntity(memberThreadId, memberId, isAdmin);
                        AppDb db2 = companion.getInstance(mContext);
                        db2.groupDao().insertMember(member);
                    }
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db1 = companion.getInstance(mContext);
                    // The flag is set under the thread object's id, the same one the new thread
                    // was stored with.
                    db1.groupDao().setBlocked(true, String.valueOf(callBack.getThreadObj().getThreadid()));
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.block_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    ThreadObj threadObj2 = callBack.getThreadObj();
                    // The notice belongs to the thread object's id.
                    message.setThreadId(threadObj2.getThreadid());
                    message.setSenderId(callBack.getSenderId());
                    AppDb db2 = companion.getInstance(mContext);
                    ChatDao chatDao;
                    if (db2 == null) {
                        chatDao = null;
                    } else {
                        chatDao = db2.chatDao();
                    }
                    if (chatDao != null) {
                        ThreadObj threadObj3 = callBack.getThreadObj();
                        String messageThreadId = String.valueOf(threadObj3.getThreadid());
                        TimeFormatter formatter = TimeFormatter.INSTANCE;
                        if (chatDao.getMessagesByDate(messageThreadId, String.valueOf(formatter.getCurrentDate())).isEmpty()) {
                            message.setDateLabel(formatter.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                        }
                    } else {
                        message.setDateLabel(TimeFormatter.INSTANCE.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                    }
                    message.setMessageType("TEXT");
                    AppDb db3 = companion.getInstance(mContext);
                    db3.chatDao().insertMessage(message);
                }
            } else {
                // The unblock branch mirrors the block branch with the flag cleared and the
                // unblock text.
                String messageId = ChatUtils.INSTANCE.generateUuid();
                if (callBack.getThreadId() != null && !"".equals(callBack.getThreadId())) {
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db = companion.getInstance(mContext);
                    // For an existing thread, the flag is cleared under the threadId parameter,
                    // while the notice uses the callback's thread id.
                    db.groupDao().setBlocked(false, String.valueOf(threadId));
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.unblock_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    message.setThreadId(callBack.getThreadId());
                    message.setSenderId(callBack.getSenderId());
                    AppDb db1 = companion.getInstance(mContext);
                    ChatDao chatDao;
                    if (db1 == null) {
                        chatDao = null;
                    } else {
                        chatDao = db1.chatDao();
                    }
                    if (chatDao != null) {
                        String messageThreadId = callBack.getThreadId().toString();
                        TimeFormatter formatter = TimeFormatter.INSTANCE;
                        if (chatDao.getMessagesByDate(messageThreadId, String.valueOf(formatter.getCurrentDate())).isEmpty()) {
                            message.setDateLabel(formatter.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                        }
                    } else {
                        message.setDateLabel(TimeFormatter.INSTANCE.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                    }
                    message.setMessageType("TEXT");
                    AppDb db2 = companion.getInstance(mContext);
                    db2.chatDao().insertMessage(message);
                } else {
                    // A new thread is built the same way as in the block branch before the flag is
                    // cleared.
                    ThreadEntity thread = new ThreadEntity();
                    ThreadObj threadObj = callBack.getThreadObj();
                    thread.setThreadId(String.valueOf(threadObj == null ? null : threadObj.getThreadid()));
                    ReceiverUsers receiverUser = callBack.getReceiverUser();
                    thread.setUserId(receiverUser == null ? null : receiverUser.getId());
                    thread.setLastMessageId(messageId);
                    thread.setCreatedAt(System.currentTimeMillis());
                    AppDb db = AppDb.Companion.getInstance(mContext);
                    db.groupDao().insertThread(thread);
                    ThreadObj threadObj1 = callBack.getThreadObj();
                    List<ParticipantsUser> participants;
                    if (threadObj1 == null) {
                        participants = null;
                    } else {
                        participants = threadObj1.getParticipants();
                    }
                    int size = participants.size();
                    for (int i = 0; i < size; i++) {
                        ContactEntity2 contact = new ContactEntity2();
                        ThreadObj threadObj2 = callBack.getThreadObj();
                        ParticipantsUser participant = (threadObj2 == null ? null : threadObj2.getParticipants()).get(i);
                        contact.setId(String.valueOf(participant.getId()));
                        ThreadObj threadObj3 = callBack.getThreadObj();
                        ParticipantsUser participant1 = (threadObj3 == null ? null : threadObj3.getParticipants()).get(i);
                        contact.setProfilePicture(participant1.getProfilePicture());
                        ThreadObj threadObj4 = callBack.getThreadObj();
                        ParticipantsUser participant2 = (threadObj4 == null ? null : threadObj4.getParticipants()).get(i);
                        contact.setPhoneNumber(participant2.getPhoneNumber());
                        contact.setName(contactName);
                        ThreadObj threadObj5 = callBack.getThreadObj();
                        ParticipantsUser participant3 = (threadObj5 == null ? null : threadObj5.getParticipants()).get(i);
                        contact.setAbout(participant3.getAbout());
                        ThreadObj threadObj6 = callBack.getThreadObj();
                        ParticipantsUser participant4 = (threadObj6 == null ? null : threadObj6.getParticipants()).get(i);
                        contact.setPublicKey(participant4.getPublicKey());
                        AppDb.Companion companion = AppDb.Companion;
                        AppDb db1 = companion.getInstance(mContext);
                        db1.groupDao().insertContact(contact);
                        ThreadObj threadObj7 = callBack.getThreadObj();
                        String memberThreadId = String.valueOf(threadObj7 == null ? null : threadObj7.getThreadid());
                        ParticipantsUser participant5 = callBack.getThreadObj().getParticipants().get(i);
                        String memberId = String.valueOf(participant5.getId());
                        ParticipantsUser participant6 = callBack.getThreadObj().getParticipants().get(i);
                        boolean isAdmin = participant6.isAdmin();
                        GroupMemberEntity member = new GroupMemberEntity(memberThreadId, memberId, isAdmin);
                        AppDb db2 = companion.getInstance(mContext);
                        db2.groupDao().insertMember(member);
                    }
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db1 = companion.getInstance(mContext);
                    // The flag is cleared under the thread object's id.
                    db1.groupDao().setBlocked(false, String.valueOf(callBack.getThreadObj().getThreadid()));
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.unblock_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    ThreadObj threadObj2 = callBack.getThreadObj();
                    message.setThreadId(threadObj2.getThreadid());
                    message.setSenderId(callBack.getSenderId());
                    AppDb db2 = companion.getInstance(mContext);
                    ChatDao chatDao;
                    if (db2 == null) {
                        chatDao = null;
                    } else {
                        chatDao = db2.chatDao();
                    }
                    if (chatDao != null) {
                        ThreadObj threadObj3 = callBack.getThreadObj();
                        String messageThreadId = String.valueOf(threadObj3.getThreadid());
                        TimeFormatter formatter = TimeFormatter.INSTANCE;
                        if (chatDao.getMessagesByDate(messageThreadId, String.valueOf(formatter.getCurrentDate())).isEmpty()) {
                            message.setDateLabel(formatter.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                        }
                    } else {
                        message.setDateLabel(TimeFormatter.INSTANCE.formatDate(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
                    }
                    message.setMessageType("TEXT");
                    AppDb db3 = companion.getInstance(mContext);
                    db3.chatDao().insertMessage(message);
                }
                // Only this branch changes the result, so any unblock returns false.
                blocked = false;
            }
            // true means the block branch ran, false the unblock branch.
            return blocked;
        }

                /**
                 * Stores a group the current user has just created: the thread row, a contact and
                 * member row for each participant, and a "You created the group" notice. No
                 * acknowledgement is sent.
                 */
                @SuppressLint("NewApi")
                public final void createGroup(Context mContext, CreateGroupCallBack callBack) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        // The same d() value is the thread's last message and the id of the event
                        // message. A null d() becomes the text "null".
                        String messageId = String.valueOf(callBack.getMessageId());
                        ThreadEntity threadEntity = new ThreadEntity();
                        ThreadGroup threadGroup = callBack.getThreadGroup();
                        // The thread is keyed by the group's id text, "null" when the callback has
                        // no group.
                        threadEntity.setGroupId(String.valueOf(threadGroup == null ? null : threadGroup.getId()));
                        threadEntity.setMessageId(messageId);
                        threadEntity.setGroupName(callBack.getGroupName());
                        threadEntity.setGroupProfilePic(callBack.getGroupProfilePic());
                        ThreadGroup threadGroup2 = callBack.getThreadGroup();
                        threadEntity.setIsGroup(threadGroup2 == null ? null : threadGroup2.isGroup());
                        // The sender, the creator, is stored as the thread's user id.
                        threadEntity.setUserId(callBack.getSenderId());
                        String messageGroup2 = callBack.getMessage() == null ? null : callBack.getMessage().getCreatedAt();
                        Intrinsics.checkNotNull(messageGroup2);
                        threadEntity.setCreatedAt(Long.parseLong(messageGroup2));
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        // The thread row is written first; a failure among participants leaves it
                        // in place.
                        db.getThreadDao().insertThread(threadEntity);
                        ThreadGroup threadGroup3 = callBack.getThreadGroup();
                        List<ParticipantsItem> participants = threadGroup3 == null ? null : threadGroup3.getParticipants();
                        // A null participant list throws here. An empty one writes only the thread
                        // and the notice.
                        Intrinsics.checkNotNull(participants);

                        int i = 0;
                        // The loop reads participants again by index from the callback on each
                        // use.
                        for (int size = participants.size(); i < size; i = i + 1) {
                                int currentParticipantIndex = i;

                                AppDb db2 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db2);
                                // A stored name for the phone number is preferred, and the
                                // resolver fills in when it is null.
                                String displayName = db2.userDao().getNameByPhone(String.valueOf(callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getPhoneNumber()));
                                ContactEntity2 contact = new ContactEntity2();

                                contact.setUserId(String.valueOf(callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getId()));
                                contact.setProfilePicture(callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getProfilePicture());
                                contact.setPhoneNumber(callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getPhoneNumber());
                                if (displayName == null) {
                                        ContactNameResolver.Companion companion = ContactNameResolver.Companion;
                                        String phoneNumber = callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getPhoneNumber();
                                        displayName = companion.resolveName(phoneNumber);
                                }
                                contact.setName(displayName);
                                String about = callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getAbout();
                                contact.setAbout(about);
                                String publicKey = callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getPublicKey();
                                contact.setPublicKey(publicKey);
                                AppDb db3 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db3);
                                db3.getThreadDao().insertContact(contact);

                                String groupId = String.valueOf(callBack.getThreadGroup().getId());
                                String memberId = String.valueOf(callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).getId());
                                Boolean admin = callBack.getThreadGroup().getParticipants().get(currentParticipantIndex).isAdmin();
                                // Each participant must carry an admin flag, or the loop stops
                                // after the earlier rows.
                                Intrinsics.checkNotNull(admin);
                                boolean booleanValue = admin;
                                GroupMemberEntity groupMemberEntity = new GroupMemberEntity(groupId, memberId, booleanValue);
                                AppDb groupDb = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(groupDb);
                                groupDb.getThreadDao().insertGroupMember(groupMemberEntity);
                        }
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMessageId(messageId);
                        // A group named G gives: You created the group "G". A null name appears as
                        // "null".
                        chatMessage.setContent("You created the group \"" + callBack.getGroupName() + "\"");
                        chatMessage.setCreatedAt(callBack.getMessage().getCreatedAt());
                        chatMessage.setThumbnail("");
                        // The notice belongs to the group's thread id.
                        chatMessage.setThreadId(callBack.getThreadGroup().getId());
                        chatMessage.setSenderId(callBack.getSenderId());
                        chatMessage.setType("GROUP_EVENT");
                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                        ChatDao chatDao = db4 == null ? null : db4.chatDao();
                        String time;
                        // Without a DAO the time is always set. Otherwise it is set only for the
                        // first row of the current day.
                        if (chatDao == null) {
                                time = TimeFormatter.INSTANCE.formatDate(Long.parseLong(callBack.getMessage().getCreatedAt()));
                                chatMessage.setTime(time);
                        } else {
                                String threadId2 = String.valueOf(callBack.getThreadGroup().getId());
                                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                // The check runs before the insert, so the notice does not count
                                // toward it.
                                if (chatDao.getMessagesByDate(threadId2, String.valueOf(timeFormatter.getCurrentDate())).isEmpty()) {
                                        time = timeFormatter.formatDate(Long.parseLong(callBack.getMessage().getCreatedAt()));
                                        chatMessage.setTime(time);
                                }
                        }
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        // The notice is stored through getChatDao().insertChats.
                        db5.getChatDao().insertChats(chatMessage);
                }

                /**
                 * Sets the status line from an IsOnlineCallBack. Nothing happens when lastActive
                 * is null, even for a user who is online.
                 */
                public final void updateOnlineStatus(IsOnlineCallBack callBack, boolean fromApp, TextView onlineStatusTv) {
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
                        // The whole update depends on lastActive being present.
                        if (callBack.getLastActive() != null) {
                                if (Boolean.TRUE.equals(callBack.isOnline())) {
                                        // When fromApp is true, the "Online" text is not written,
                                        // so an online user leaves the line unchanged.
                                        if (!fromApp) {
                                                onlineStatusTv.setText("Online");
                                        }
                                } else {
                                        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                        String lastSeen = callBack.getLastActive();
                                        Intrinsics.checkNotNull(lastSeen);
                                        // Offline users show the last-active time formatted by
                                        // formatLastSeen. The text must parse as a long.
                                        String lastSeenTime = timeFormatter.formatLastSeen(Long.parseLong(lastSeen));
                                        onlineStatusTv.setText(lastSeenTime);
                                }
                        }
                }

                /**
                 * Starts an outgoing call from the online-user screen. It resets the in-progress
                 * flag, stores an INITIATE_CALL record, then opens the group or one-to-one video
                 * or voice screen according to the call mode and whether the thread is a group.
                 * Modes other than "Video" and "Audio" store the record but open no screen.
                 */
                @SuppressLint("NewApi")
                public final void startOnlineCall(Context mContext, MakeCallCallBack callBack, String threadId, String phoneNumber, String onlineDisplayName, TextView onlineDisplayNameTv, String profilepic) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(onlineDisplayNameTv, "onlineDisplayNameTv");
                        Intrinsics.checkNotNullParameter(profilepic, "profilepic");
                        // The flag is set to "No" before the call is recorded. handleCallStatus
                        // reads this value when a call ends.
                        AppConfig.INSTANCE.setCallInProgress("No");
                        CallEntity callEntity = new CallEntity();
                        callEntity.setThreadId(String.valueOf(threadId));
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        // Groups take the stored thread name. One-to-one calls use a display name
                        // instead.
                        if (db.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                AppDb db2 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db2);
                                callEntity.setName(db2.getThreadDao().getThreadName(String.valueOf(threadId)));
                        } else {
                                AppDb db3 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db3);
                                // A stored name for the phone number is preferred. Otherwise
                                // ContactNameResolver derives one from onlineDisplayName.
                                if (db3.userDao().getNameByUserId(String.valueOf(phoneNumber)) != null) {
                                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db4);
                                        callEntity.setDisplayName(db4.userDao().getNameByUserId(String.valueOf(phoneNumber)));
                                } else {
                                        ContactNameResolver.Companion companion = ContactNameResolver.companion;
                                        // The fallback name comes from onlineDisplayName, not from
                                        // the phone number.
                                        callEntity.setDisplayName(companion.resolveName(onlineDisplayName));
                                }
                        }
                        // The record's user id is the phone number text, "null" when absent.
                        callEntity.setUserId(String.valueOf(phoneNumber));
                        AppDb userDb = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(userDb);
                        // Group records get an empty phone number.
                        if (userDb.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                callEntity.setPhoneNumber("");
                        } else {
                                // One-to-one records store onlineDisplayName in the profile
                                // picture field.
                                callEntity.setProfilePic(String.valueOf(onlineDisplayName));
                        }
                        // Each outgoing call is recorded as "INITIATE_CALL" with the local current
                        // time.
                        callEntity.setType("INITIATE_CALL");
                        callEntity.setCallType(callBack.getCallMode());
                        callEntity.setTimestamp(System.currentTimeMillis());
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        // The record is saved before any screen opens, so it exists even if
                        // starting the screen fails.
                        db5.callDao().insert(callEntity);
                        // The mode must be exactly "Video" or "Audio". Any other value ends the
                        // method after the record.
                        if (Intrinsics.areEqual(callBack.getCallMode(), "Video")) {
                                Intent intent2 = null;
                                AppDb db6 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db6);
                                if (db6.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                        Intent intent = new Intent(mContext, GroupVideoCallActivity.class);
                                        // The group video title is whatever onlineDisplayNameTv
                                        // currently shows. isRinging and isBusy are unboxed, so a
                                        // null value throws.
                                        intent2 = intent.putExtra("args", new GroupVideoCallActivity.CallArgs(ConstentKeys.Companion.getLiveKitUrl(), String.valueOf(callBack.getLivekitToken()),
                                                onlineDisplayNameTv.getText().toString(), String.valueOf(threadId), callBack.getCallMode().toString(), callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(onlineDisplayName)));
                                } else {
                                        Intent intent3 = new Intent(mContext, VideoCallActivity.class);
                                        // One-to-one video screens get the phone number in place
                                        // of a title.
                                        intent2 = intent3.putExtra("args", new VideoCallActivity.CallArgs(ConstentKeys.Companion.getLiveKitUrl(), String.valueOf(callBack.getLivekitToken()), String.valueOf(phoneNumber), String.valueOf(threadId),
                                                callBack.getCallMode().toString(), callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(onlineDisplayName)));
                                }
                                // The screen opens with the arguments under the "args" extra.
                                mContext.startActivity(intent2);
                        } else if (Intrinsics.areEqual(callBack.getCallMode(), "Audio")) {
                                // Audio calls make the same group check, then pick the voice
                                // screens.
                                Intent intent4 = null;
                                AppDb db7 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db7);
                                if (db7.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                        Intent intent5 = new Intent(mContext, GroupVoiceCallActivity.class);
                                        intent4 = intent5.putExtra("args", new GroupVoiceCallActivity.BundleArgs(ConstentKeys.Companion.getLiveKitUrl(), String.valueOf(callBack.getLivekitToken()), onlineDisplayNameTv.getText().toString(),
                                                String.valueOf(threadId), callBack.getCallMode().toString(), callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(onlineDisplayName)));
                                } else {
                                        Intent intent6 = new Intent(mContext, VoiceCallActivity.class);
                                        // Only the one-to-one voice screen also receives the
                                        // profile picture.
                                        intent4 = intent6.putExtra("args", new VoiceCallActivity.CallArgs(ConstentKeys.Companion.getLiveKitUrl(), String.valueOf(callBack.getLivekitToken()), String.valueOf(phoneNumber), String.valueOf(threadId), callBack.getCallMode().toString(),
                                                callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(onlineDisplayName), profilepic));
                                }
                                mContext.startActivity(intent4);
                        }
                }

                /**
                 * Starts an outgoing call from a chat screen. It works like startOnlineCall, but
                 * group screens get their title from the stored group name, and the name fallback
                 * uses contactName.
                 */
                @SuppressLint("NewApi")
                public final void startCall(Context mContext, MakeCallCallBack callBack, String threadId, String contactName, String phoneNumber, String userProfilePic) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(threadId, "threadId");
                        Intrinsics.checkNotNullParameter(userProfilePic, "userProfilePic");
                        // The in-progress flag is reset before the call record is stored.
                        AppConfig.INSTANCE.setCallInProgress("No");
                        CallEntity callEntity = new CallEntity();
                        callEntity.setThreadId(threadId);
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        // A group thread takes its stored thread name as the record name.
                        if (db.getThreadDao().isGroupThread(threadId)) {
                                AppDb db2 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db2);
                                callEntity.setName(db2.getThreadDao().getThreadName(threadId));
                        } else {
                                AppDb db3 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db3);
                                if (db3.userDao().getNameByUserId(String.valueOf(phoneNumber)) != null) {
                                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db4);
                                        callEntity.setDisplayName(db4.userDao().getNameByUserId(String.valueOf(phoneNumber)));
                                } else {
                                        ContactNameResolver.Companion companion = ContactNameResolver.companion;
                                        // Unknown numbers get a name derived from contactName.
                                        callEntity.setDisplayName(companion.resolveName(contactName));
                                }
                        }
                        callEntity.setUserId(String.valueOf(phoneNumber));
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        // Groups get an empty phone number, one-to-one records store contactName
                        // in the profile picture field.
                        if (db5.getThreadDao().isGroupThread(threadId.toString())) {
                                callEntity.setPhoneNumber("");
                        } else {
                                callEntity.setProfilePic(String.valueOf(contactName));
                        }
                        callEntity.setType("INITIATE_CALL");
                        callEntity.setCallType(callBack.getCallMode());
                        callEntity.setTimestamp(System.currentTimeMillis());
                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db4);
                        db4.callDao().insert(callEntity);
                        if (Intrinsics.areEqual(callBack.getCallMode(), "Video")) {
                                Intent intent = null;
                                AppDb db6 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db6);
                                if (db6.getThreadDao().isGroupThread(threadId)) {
                                        Intent intent2 = new Intent(mContext, GroupVideoCallActivity.class);
                                        String livekiturl = ConstentKeys.INSTANCE.getLiveKitUrl();
                                        String token = String.valueOf(callBack.getLivekitToken());
                                        AppDb db7 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db7);
                                        // The group video title is read from
                                        // threadDao().getGroupName for this thread, not from a
                                        // view.
                                        intent = intent2.putExtra("args", new GroupVideoCallActivity.CallArgs(livekiturl, token, db7.threadDao().getGroupName(threadId), threadId,
                                                callBack.getCallMode().toString(), callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(contactName)));
                                } else {
                                        Intent intent3 = new Intent(mContext, VideoCallActivity.class);
                                        intent = intent3.putExtra("args", new VideoCallActivity.CallArgs(ConstentKeys.Companion.getLiveKitUrl(), String.valueOf(callBack.getLivekitToken()), String.valueOf(phoneNumber), threadId, callBack.getCallMode().toString(),
                                                callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(contactName)));
                                }
                                mContext.startActivity(intent);
                        } else if (Intrinsics.areEqual(callBack.getCallMode(), "Audio")) {
                                Intent intent4 = null;
                                AppDb db6 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db6);
                                if (db6.getThreadDao().isGroupThread(threadId)) {
                                        Intent intent5 = new Intent(mContext, GroupVoiceCallActivity.class);
                                        String livekiturl2 = ConstentKeys.INSTANCE.getLiveKitUrl();
                                        String token2 = String.valueOf(callBack.getLivekitToken());
                                        AppDb db7 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db7);
                                        intent4 = intent5.putExtra("args", new GroupVoiceCallActivity.BundleArgs(livekiturl2, token2, db7.threadDao().getGroupName(threadId), threadId,
                                                callBack.getCallMode().toString(), callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(contactName)));
                                } else {
                                        Intent intent6 = new Intent(mContext, VoiceCallActivity.class);
                                        // The one-to-one voice screen receives userProfilePic,
                                        // which was required non-null at the top.
                                        intent4 = intent6.putExtra("args", new VoiceCallActivity.CallArgs(ConstentKeys.Companion.getLiveKitUrl(), String.valueOf(callBack.getLivekitToken()), String.valueOf(phoneNumber), threadId, callBack.getCallMode().toString(),
                                                callBack.isRinging().booleanValue(), callBack.isBusy().booleanValue(), String.valueOf(contactName), userProfilePic));
                                }
                                mContext.startActivity(intent4);
                        }
                }

                /**
                 * Routes a SendMessageCallBack: audio and video call types send a call initiation
                 * over the socket, and every other type is stored through syncThread.
                 */
                public final void dispatchCall(Context mContext, SendMessageCallBack callBack, Boolean ringing, String threadId, ArrayList<String> partcipantsusers, String currentUserId, KDownloader kDownloader) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(threadId, "threadId");
                        Intrinsics.checkNotNullParameter(partcipantsusers, "partcipantsusers");
                        Intrinsics.checkNotNullParameter(kDownloader, "kDownloader");
                        // The type must be exactly "audioCall" or "videoCall" to count as a call.
                        if (Intrinsics.areEqual(callBack.getType(), "audioCall")) {
                                SocketEmitFunctions.Companion companion = SocketEmitFunctions.Companion;
                                // ringing is required only for calls, and a null value throws
                                // here.
                                Intrinsics.checkNotNull(ringing);
                                companion.sendInitiateCall(mContext, "Audio", ringing.booleanValue(), threadId, partcipantsusers, currentUserId);
                        } else if (Intrinsics.areEqual(callBack.getType(), "videoCall")) {
                                SocketEmitFunctions.Companion companion = SocketEmitFunctions.Companion;
                                Intrinsics.checkNotNull(ringing);
                                companion.sendInitiateCall(mContext, "Video", ringing.booleanValue(), threadId, partcipantsusers, currentUserId);
                        } else {
                                // Non-call messages are stored with their media download, and
                                // nothing is sent here.
                                syncThread(mContext, callBack, kDownloader);
                        }
                }

                /**
                 * Records a subject change made by the current user. The thread's last message and
                 * stored name are updated, then a "You changed the subject" notice is stored. No
                 * acknowledgement is sent.
                 */
                public final void logSubjectChange(Context mContext, UpdateGroupCallBack callBack) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        String messageId = String.valueOf(callBack.getMessageId());
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        // The last-message pointer moves to the event id, which the notice reuses.
                        db.threadDao().updateLastMessage(messageId, String.valueOf(callBack.getThreadId()));

                        AppDb db2 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db2);
                        // String.valueOf stores "null" when the callback has no name.
                        db2.threadDao().updateGroupName(String.valueOf(callBack.getGroupName()), String.valueOf(callBack.getThreadId()));

                        String groupSubName = callBack.getGroupName();

                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMessageId(messageId);
                        // A new name G gives: You changed the subject "G".
                        chatMessage.setMessage("You changed the subject \"" + groupSubName + "\"");
                        chatMessage.setCreatedAt(String.valueOf(callBack.getCreatedAt()));
                        chatMessage.setThumbnail("");
                        chatMessage.setThreadId(callBack.getThreadId());
                        chatMessage.setSenderId(String.valueOf(callBack.getSenderId()));
                        chatMessage.setType("GROUP_EVENT");
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        ChatDao chatDao = db5 == null ? null : db5.getChatDao();
                        String time;
                        // Without a DAO the time is always set. With one, it is set only for the
                        // first row of today.
                        if (chatDao == null) {
                                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                String createdAt = callBack.getCreatedAt();
                                Intrinsics.checkNotNull(createdAt);
                                time = timeFormatter.formatDate(Long.parseLong(createdAt));
                                chatMessage.setTime(time);
                        } else {
                                String threadId = String.valueOf(callBack.getThreadId());
                                TimeFormatter timeFormatter2 = TimeFormatter.INSTANCE;
                                if (chatDao.getMessagesByDate(threadId, String.valueOf(timeFormatter2.getCurrentDate())).isEmpty()) {
                                        String createdAt2 = callBack.getCreatedAt();
                                        Intrinsics.checkNotNull(createdAt2);
                                        time = timeFormatter2.formatDate(Long.parseLong(createdAt2));
                                        chatMessage.setTime(time);
                                }
                        }
                        AppDb db6 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db6);
                        // The notice is inserted last through getChatDao().insertChats.
                        db6.getChatDao().insertChats(chatMessage);
                }

                /**
                 * Reacts to the end of an incoming call: clears the pending call action, cancels
                 * the ringing notification and stops the ringtone service. When an END_CALL
                 * arrives while no call was in progress and the sender is not a known contact, it
                 * also records and shows a missed call. A null type does nothing.
                 */
                public final void handleCallStatus(Context mContext, ResponseJoinRoom response, String threadId, String senderId, String phoneNumber, String callType, NotificationManager notificationManager, String message, String contactName) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(response, "response");
                        Intrinsics.checkNotNullParameter(threadId, "threadId");
                        Intrinsics.checkNotNullParameter(senderId, "senderId");
                        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
                        Intrinsics.checkNotNullParameter(callType, "callType");
                        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
                        Intrinsics.checkNotNullParameter(message, "message");

                        // The event type decides which cleanup runs.
                        String callStatus = response.getType();
                        if (callStatus != null) {
                                // The switch selects a case by the type's hashCode, and each case
                                // then confirms the exact text with equals. A different string
                                // with the same hash reaches a case but does nothing, and unknown
                                // types hit default.
                                switch (callStatus.hashCode()) {
                                        case -1757750430:
                                                if (callStatus.equals("END_CALL")) {
                                                        // Clearing the stored call action comes first in
                                                        // every handled case.
                                                        AppConfig.INSTANCE.setCallAction("");
                                                        // The ringing notification is cancelled by its fixed
                                                        // id, the same in all three cases.
                                                        notificationManager.cancel(121);
                                                        // The ringtone service is stopped whether or not it
                                                        // is running.
                                                        mContext.stopService(new Intent(mContext, RingtonePlayingService.class));
                                                        // A missed call is recorded only while the
                                                        // in-progress flag reads "No", the value startCall
                                                        // and startOnlineCall set.
                                                        if (Intrinsics.areEqual(AppConfig.INSTANCE.getCallInProgress(), "No")) {
                                                                AppDb db = AppDb.companion.getDatabase(mContext);
                                                                Intrinsics.checkNotNull(db);
                                                                // A sender found by isContact is not reported as a
                                                                // missed call.
                                                                if (!db.contactDao().isContact(senderId)) {
                                                                        AppConfig.INSTANCE.setMissedCall("Yes");
                                                                        Intrinsics.checkNotNull(contactName);
                                                                        // contactName must be non-null here. The text reads
                                                                        // "Missed " + callType + " call", so callType
                                                                        // "Video" gives "Missed Video call".
                                                                        showMissedCallNotification(mContext, threadId, senderId, phoneNumber, callType, notificationManager, message, contactName, "Missed " + callType + " call");
                                                                }
                                                        }
                                                }
                                                break;
                                        case -780620034:
                                                // A rejected call gets the same cleanup as END_CALL
                                                // but never a missed-call notice.
                                                if (callStatus.equals("REJECT_CALL")) {
                                                        AppConfig.INSTANCE.setCallAction("");
                                                        notificationManager.cancel(121);
                                                        mContext.stopService(new Intent(mContext, RingtonePlayingService.class));
                                                }
                                                break;
                                        case -312590974:
                                                // A MISSED_CALL event only cleans up. The notice
                                                // itself comes from the END_CALL path.
                                                if (callStatus.equals("MISSED_CALL")) {
                                                        AppConfig.INSTANCE.setCallAction("");
                                                        notificationManager.cancel(121);
                                                        mContext.stopService(new Intent(mContext, RingtonePlayingService.class));
                                                }
                                                break;
                                        default:
                                                break;
                                }
                        }
                }

        /**
         * Marks a thread's download as not done when the file its stored content points to is
         * gone. Any exception, including a null database, is caught and ignored without a trace.
         */
        public final void resetThreadFlag(Context context, String threadId) {
            try {
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                AppDb companion2 = AppDb.Companion.getDatabase(context);
                Intrinsics.checkNotNull(companion2);
                // stripSendfileTag is applied to the stored content before the path is checked.
                String filepath = chatUtils.stripSendfileTag(
                        companion2.chatDao().getMessage(threadId));
                // A null path leaves the status alone. Only a path whose file is missing resets
                // it.
                if (filepath != null && !chatUtils.fileExists(filepath)) {
                    AppDb companion3 = AppDb.Companion.getDatabase(context);
                    Intrinsics.checkNotNull(companion3);
                    // The status is set to "No" for the whole thread id.
                    companion3.chatDao().setDownloadStatus("No", threadId);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Stores a group created by another user. It writes the thread, a contact and member row
         * per participant, and a "<creator> created the group" notice. Then it gives that stored
         * row a date header if it is the first for today, and acknowledges delivery once.
         */
        @android.annotation.SuppressLint({"NewApi"})
        public final void onGroupCreated(Context mContext, ResponseCreateGroup response) {
            // The event id is both the thread's message id and the notice's id.
            String messageId = String.valueOf(response.getMessageId());
            ThreadEntity threadEntity = new ThreadEntity();
            ThreadGroup threadGroup = response.getThread();
            threadEntity.setThreadId(String.valueOf(threadGroup != null ? threadGroup.getId() : null));
            threadEntity.setMessageId(messageId);
            threadEntity.setGroupName(response.getGroupName());
            threadEntity.setGroupProfilePic(response.getGroupProfilePic());
            ThreadGroup threadGroup2 = response.getThread();
            threadEntity.setGroup(threadGroup2 != null ? threadGroup2.isGroup() : null);
            threadEntity.setSenderId(response.getSenderId());
            Message messageGroup = response.getMessage();
            String createdAt = messageGroup != null ? messageGroup.getCreatedAt() : null;
            Intrinsics.checkNotNull(createdAt);
            threadEntity.setCreatedAt(Long.parseLong(createdAt));

            AppDb companion2 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion2);
            // The thread row is written first; a failure among participants leaves it in place.
            companion2.threadDao().insertThread(threadEntity);

            ThreadGroup threadGroup3 = response.getThread();
            List<ParticipantsItem> participants = threadGroup3 != null ? threadGroup3.getParticipants() : null;
            Intrinsics.checkNotNull(participants);
            // A null participant list throws at the check above. An empty one writes only the
            // thread and the notice.
            int size = participants.size();
            int i = 0;
            while (i < size) {
                int i2 = i + 1;
                AppDb companion3 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion3);
                UserDao userDao = companion3.userDao();
                ThreadGroup threadGroup4 = response.getThread();
                ParticipantsItem participantsItem = (threadGroup4 != null ? threadGroup4.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem);
                // phone holds the stored name for the number, and the resolver fills in when it is
                // null.
                String phone = userDao.getNameByPhone(String.valueOf(participantsItem.getPhoneNumber()));
                ContactEntity2 contactEntity = new ContactEntity2();
                ThreadGroup threadGroup5 = response.getThread();
                ParticipantsItem participantsItem2 = (threadGroup5 != null ? threadGroup5.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem2);
                contactEntity.setUserId(String.valueOf(participantsItem2.getId()));
                ThreadGroup threadGroup6 = response.getThread();
                ParticipantsItem participantsItem3 = (threadGroup6 != null ? threadGroup6.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem3);
                contactEntity.setProfilePicture(participantsItem3.getProfilePicture());
                ThreadGroup threadGroup7 = response.getThread();
                ParticipantsItem participantsItem4 = (threadGroup7 != null ? threadGroup7.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem4);
                contactEntity.setPhoneNumber(participantsItem4.getPhoneNumber());
                if (phone == null) {
                    ContactNameResolver.Companion companion4 = ContactNameResolver.Companion;
                    ThreadGroup threadGroup8 = response.getThread();
                    ParticipantsItem participantsItem5 = (threadGroup8 != null ? threadGroup8.getParticipants() : null).get(i);
                    Intrinsics.checkNotNull(participantsItem5);
                    phone = companion4.resolveName(participantsItem5.getPhoneNumber());
                }
                contactEntity.setName(phone);
                ThreadGroup threadGroup9 = response.getThread();
                ParticipantsItem participantsItem6 = (threadGroup9 != null ? threadGroup9.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem6);
                contactEntity.setAbout(participantsItem6.getAbout());
                ThreadGroup threadGroup10 = response.getThread();
                ParticipantsItem participantsItem7 = (threadGroup10 != null ? threadGroup10.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem7);
                contactEntity.setPublicKey(participantsItem7.getPublicKey());

                AppDb companion5 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion5);
                companion5.threadDao().insertContact(contactEntity);

                ThreadGroup threadGroup11 = response.getThread();
                String threadIdStr = String.valueOf(threadGroup11 != null ? threadGroup11.getId() : null);
                ThreadGroup threadGroup12 = response.getThread();
                ParticipantsItem participantsItem8 = (threadGroup12 != null ? threadGroup12.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem8);
                String userIdStr = String.valueOf(participantsItem8.getId());
                ThreadGroup threadGroup13 = response.getThread();
                ParticipantsItem participantsItem9 = (threadGroup13 != null ? threadGroup13.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem9);
                Boolean admin = participantsItem9.isAdmin();
                Intrinsics.checkNotNull(admin);
                // Each participant's admin flag is required and stored with the member row.
                GroupMemberEntity groupMemberEntity = new GroupMemberEntity(threadIdStr, userIdStr, admin.booleanValue());

                AppDb companion6 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion6);
                companion6.threadDao().insertGroupMember(groupMemberEntity);

                i = i2;
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageId(messageId);
            AppDb companion7 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion7);
            // A creator C and group name G give: C created the group "G". An unknown creator shows
            // as "null".
            chatMessage.setContent(companion7.threadDao().getUserName(String.valueOf(response.getSenderId())) + " created the group \"" + response.getGroupName() + "\"");
            Message messageGroup2 = response.getMessage();
            chatMessage.setCreatedAt(messageGroup2.getCreatedAt());
            chatMessage.setReplyOf("");
            ThreadGroup threadGroup14 = response.getThread();
            chatMessage.setThreadId(threadGroup14.getId());
            chatMessage.setSenderId(response.getSenderId());
            chatMessage.setType("GROUP_EVENT");

            AppDb companion8 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion8);
            // The notice is inserted before the header step, so the header is written onto the
            // stored row.
            companion8.chatDao().insertChats(chatMessage);

            AppDb companion9 = AppDb.Companion.getDatabase(mContext);
            ChatDao chatDao = companion9 != null ? companion9.chatDao() : null;
            if (chatDao != null) {
                ThreadGroup threadGroup15 = response.getThread();
                String threadIdStr2 = String.valueOf(threadGroup15.getId());
                Message messageGroup3 = response.getMessage();
                String createdAt2 = messageGroup3 != null ? messageGroup3.getCreatedAt() : null;
                long createdAtMillis = Long.parseLong(createdAt2);
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String currentDay = String.valueOf(timeFormatter.getCurrentDay());
                Log.e("NotificationDebug", "Executing query with threadId=" + threadIdStr2 + ", dateDay=" + currentDay);
                // The header lookup here uses getCurrentDate, while the log line above prints
                // getCurrentDay.
                List<ChatMessage> result = chatDao.getMessagesByDate(threadIdStr2, String.valueOf(timeFormatter.getCurrentDate()));
                // When nothing is found for today, the stored notice is looked up by thread and
                // creation time and given the formatted date. Otherwise only a log line is
                // written.
                if (result.size() < 1) {
                    AppDb companion10 = AppDb.Companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(companion10);
                    ChatDao chatDao1 = companion10.chatDao();
                    Message messageGroup4 = response.getMessage();
                    // findMessageId locates the row just inserted by thread id text and creation
                    // time.
                    String headerMessageId = chatDao1.findMessageId(threadIdStr2, messageGroup4 != null ? messageGroup4.getCreatedAt() : null);
                    AppDb companion11 = AppDb.Companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(companion11);
                    // The header is the creation time formatted by formatDate.
                    companion11.chatDao().setDateHeader(headerMessageId, timeFormatter.formatDate(createdAtMillis), threadIdStr2);
                } else {
                    Log.e("NotificationDebug", "Not setting dateTimeStamp for thread " + threadIdStr2 + " as dateData size is " + result.size());
                }
            }

            // One acknowledgement per event, addressed to the creator.
            ArrayList<String> receivers = new ArrayList<>();
            receivers.clear();
            receivers.add(String.valueOf(response.getSenderId()));
            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceiverIds(receivers);
            ackRequest.setThreadId(String.valueOf(response.getThread().getId()));

            // The request is handed to MessageSender unconditionally. The socket emit below
            // happens only while connected.
            MessageSender.send(ackRequest);

            SocketHandler companion12 = SocketHandler.Companion.get();
            if (companion12.isConnected()) {
                JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler companion13 = SocketHandler.Companion.get();
                companion13.acknowledge("ACKNOWLEDGEMENT", json);
            }

            AppDb companion14 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion14);
            // The notice is marked DELIVER locally with the current time.
            companion14.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Empties a thread: it clears the thread's chat rows and deletes the threads stored for
         * the thread's user.
         */
        public final void updateThreadState(Context mContext, String threadId) {
            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            // The user id must be read before anything is deleted. Once the thread rows are gone,
            // this lookup would find nothing.
            String userId = companion.threadDao().getUserIdForThread(threadId);

            AppDb companion2 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion2);
            // All chat rows of the thread are cleared before the thread rows go.
            companion2.chatDao().clearChat(threadId);

            AppDb companion3 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion3);
            // deleteUserThreads receives whatever the lookup returned, null included.
            companion3.messageDao().deleteUserThreads(userId);
        }

        /**
         * Applies the removal of one message from a thread. When more than one row remains, only
         * that message is deleted and the last-message pointer moves to the newest remaining row.
         * Otherwise the whole thread is emptied through updateThreadState.
         */
        @android.annotation.SuppressLint({"NewApi"})
        public final void onParticipantLeft(Context mContext, String threadId, ResponseDeleteMessage response, String reason) {
            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            // The row count decides between deleting one message and clearing the thread.
            List<ChatMessage> summaries = companion.chatDao().getChats(threadId);
            // With 2 rows, one is deleted and the other becomes the last message. With 1 or 0
            // rows, updateThreadState clears everything.
            if (summaries.size() > 1) {
                AppDb companion2 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion2);
                // The message is deleted by the id from the response.
                companion2.chatDao().deleteById(response.getMessageId());
                AppDb companion3 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion3);
                // The pointer must be read after the delete, so it cannot still name the deleted
                // message.
                String message = companion3.chatDao().getLastMessageId(threadId);
                AppDb companion4 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion4);
                companion4.threadDao().updateLastMessage(message, threadId);
                return;
            }
            // Clearing the thread removes its chat rows and the threads stored for its user.
            updateThreadState(mContext, threadId);
        }

        /**
         * Maps each phone number to a display name: the stored name when present, otherwise the
         * name ContactNameResolver derives. The result keeps the input order and size, and an
         * empty input gives an empty list.
         */
        public final List<String> resolveParticipantNames(Context mContext, List<String> commonParticipantsNames) {
            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            UserDao userDao = companion.userDao();
            List<String> list = new ArrayList<>();
            // Each number costs one lookup. Duplicates are looked up again and appear twice.
            for (String item : commonParticipantsNames) {
                String phone = userDao.getNameByPhone(item);
                if (phone == null) {
                    phone = ContactNameResolver.Companion.resolveName(item);
                }
                // phone holds the resolved name here, not the number.
                list.add(phone);
            }
            return list;
        }

        /**
         * Stores a key record for a one-to-one conversation partner: the current user's key pair
         * as read from preferences, together with the receiver's public key, under the receiver's
         * user id.
         */
        @android.annotation.SuppressLint({"NewApi"})
        public final void saveReceiverKeys(Context mContext, String receiverUserId, String receiverKey) {
            EdKeyEntity edKeyEntity = new EdKeyEntity();
            edKeyEntity.setUserId(receiverUserId);
            // Both of the current user's keys are copied from preferences as stored, with "" when
            // a value is missing and no check made.
            edKeyEntity.setECurrentPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            edKeyEntity.setECurrentPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            // The receiver's key is stored as given, null included.
            edKeyEntity.setReceiverCurrentPublicKey(receiverKey);

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            // edDao2().insertAll decides how an existing record for the same user is handled.
            companion.edDao2().insertAll(edKeyEntity);
        }

        /**
         * Stores a key record for a group thread: the current user's keys from preferences, plus
         * the public half of a newly generated key pair as Base64 text.
         */
        @android.annotation.SuppressLint({"NewApi"})
        public final void createGroupKeys(Context mContext, String gpthreadId) {
            GroupEdEntity groupEdEntity = new GroupEdEntity();
            groupEdEntity.setGrThreadId(gpthreadId);
            // Both stored user keys come from preferences, with "" when a value is missing.
            groupEdEntity.setGrCurrentPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            groupEdEntity.setGrCurrentPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            // A fresh pair is generated on every call. Only its public part is kept by this
            // method.
            KeyPair keypair = AsymmetricCrypto.INSTANCE.generateKeyPair();
            // java.util.Base64's basic encoder produces padded text without line breaks from the
            // key's encoded bytes.
            String encodeToString = java.util.Base64.getEncoder().encodeToString(keypair.getPublic().getEncoded());
            groupEdEntity.setGrReceiverPublicKey(encodeToString);

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            // The record is stored under the group thread id through groupEdDao().
            companion.groupEdDao().insertAll(groupEdEntity);
        }

        /**
         * Sets a one-to-one status line from a presence response. Group screens are left
         * untouched.
         */
        public final void updateOnlineStatus(ResponseIsOnlineMessage response, boolean isGroup, TextView onlineStatusTv, String receiverId) {
            // Groups skip every branch, so their status line keeps its current text.
            if (!isGroup) {
                if (Intrinsics.areEqual(response.isOnline(), Boolean.TRUE)) {
                    // "Online" is shown only when the response is about the contact open on
                    // screen, the sender equaling receiverId. Responses about others are dropped.
                    if (!Intrinsics.areEqual(response.getSenderId(), receiverId) || isGroup) {
                        return;
                    }
                    onlineStatusTv.setText("Online");
                    return;
                }
                // An offline contact with a last-active time shows that time. A missing time, or a
                // null online flag, changes nothing.
                if (response.getLastActive() != null && Intrinsics.areEqual(response.isOnline(), Boolean.FALSE)) {
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    String lastSeen = response.getLastActive();
                    Intrinsics.checkNotNull(lastSeen);
                    onlineStatusTv.setText(timeFormatter.formatLastSeen(Long.parseLong(lastSeen)));
                }
            }
        }

        /**
         * Records a missed call, wakes the screen and posts a notification that opens the PIN
         * screen. The missed-call flag is reset first, and userName and content become the
         * notification's title and text.
         */
        public final void showMissedCallNotification(Context mContext, String threadId, String senderId, String phoneNumber, String callType, NotificationManager notificationManager, String message, String userName, String content) {
            // The flag handleCallStatus set to "Yes" is cleared before the record is written.
            AppConfig.INSTANCE.setMissedCall("");

            // Each missed call gets its own record with a fresh call id.
            CallEntity missedCall = new CallEntity();
            missedCall.setThreadId(threadId);
            ChatUtils chatUtils = ChatUtils.INSTANCE;
            // A new id per call means two missed calls from the same sender are stored as two
            // records.
            missedCall.setCallId(chatUtils.generateUuid());
            missedCall.setSenderId(senderId);
            missedCall.setPhoneNumber(phoneNumber);
            missedCall.setType("MISSED_CALL");
            missedCall.setCallType(callType);
            missedCall.setCreatedAt(System.currentTimeMillis());

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            // The record is saved before the notification is shown.
            companion.callDao().insert(missedCall);
            // ChatUtils.wakeScreen is called before the notification is posted.
            chatUtils.wakeScreen(mContext);


            // Tapping the notification opens the PIN screen with the "pinView" extra set to
            // "open".
            Intent intent = new Intent(mContext, EnterPINActivity.class);
            intent.putExtra("pinView", "open");
            // CLEAR_TOP and SINGLE_TOP reuse an existing PIN screen at the top of the task instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
            // replace its extras. FLAG_IMMUTABLE keeps other apps from altering the intent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    mContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is created on every call. Re-creating an existing channel id does not
            // override settings the user has already changed.
            NotificationChannel notificationChannel = new NotificationChannel("10001", "MissCall Notification", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(-16711936);
            notificationChannel.enableVibration(false);
            // The channel must exist before the builder below refers to it by the same id.
            notificationManager.createNotificationChannel(notificationChannel);

            // Title and text come from the caller. The launcher icon serves as both the small and
            // large icon.
            Notification.Builder notificationBuilder = new Notification.Builder(mContext, "10001")
                    .setContentTitle(userName)
                    .setContentText(String.valueOf(content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(resultPendingIntent);

            // Posting with the same id replaces any notification this method posted earlier, so
            // only the latest missed call stays shown.
            notificationManager.notify(1, notificationBuilder.build());
        }

        /**
         * Stores a membership addition announced by another member. The group thread is upserted
         * and its unread count reset. A contact and member row is written for each participant,
         * and the removed flag is cleared when the current user is among them. Then a "<sender>
         * added ..." notice is stored and delivery acknowledged once.
         */
        @android.annotation.SuppressLint({"NewApi"})
        public final void onMembersAdded(Context mContext, ResponseAddParticipants response) {
            String messageId = String.valueOf(response.getMessageId());
            ThreadEntity threadEntity = new ThreadEntity();
            threadEntity.setThreadId(String.valueOf(response.getThreadId()));
            threadEntity.setMessageId(messageId);
            threadEntity.setGroupName(response.getGroupName());
            threadEntity.setGroupProfilePic(response.getGroupProfilePic());
            // The thread is always stored as a group.
            threadEntity.setGroup(Boolean.TRUE);
            threadEntity.setSenderId(response.getSenderId());
            String createdAt = response.getCreatedAt();
            Intrinsics.checkNotNull(createdAt);
            threadEntity.setCreatedAt(Long.parseLong(createdAt));

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            companion.threadDao().insertThread(threadEntity);

            AppDb companion2 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion2);
            // The unread count is reset while the addition is applied.
            companion2.threadDao().resetUnreadCount(String.valueOf(response.getThreadId()));

            // The loop runs over getParticipants, but each contact and member row is built from
            // getAllParticipants at the same index. getAllParticipants must therefore have at
            // least as many entries.
            List<AllParticipantsItem> participants = response.getParticipants();
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            int i = 0;
            String str = "";
            while (i < size) {
                int i2 = i + 1;
                AppDb companion3 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion3);
                UserDao userDao = companion3.userDao();
                // The name lookup uses the phone number from getParticipants.
                ParticipantsItem participant = response.getParticipants().get(i);
                Intrinsics.checkNotNull(participant);
                String phone = userDao.getNameByPhone(String.valueOf(participant.getPhoneNumber()));
                ParticipantsItem participant2 = response.getParticipants().get(i);
                Intrinsics.checkNotNull(participant2);
                // Being among the participants clears the current user's removed flag, so a
                // re-added user regains the input controls.
                if (Intrinsics.areEqual(participant2.getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                    AppDb companion4 = AppDb.Companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(companion4);
                    companion4.threadDao().setRemoved(false, String.valueOf(response.getThreadId()));
                }
                ContactEntity2 contactEntity = new ContactEntity2();
                List<com.torvino.socket.response.UsersItem> users = response.getUsers();
                Intrinsics.checkNotNull(users);
                // The users list is required and passed to MessageSender.log on every pass.
                MessageSender.log(users);
                // Contact fields come from getAllParticipants at index i.
                contactEntity.setUserId(String.valueOf(response.getAllParticipants().get(i).getId()));
                contactEntity.setProfilePicture(response.getAllParticipants().get(i).getProfilePicture());
                contactEntity.setPhoneNumber(response.getAllParticipants().get(i).getPhoneNumber());
                if (phone == null) {
                    // The resolver fallback uses the phone number from getParticipants, not from
                    // getAllParticipants.
                    phone = ContactNameResolver.Companion.resolve(response.getParticipants().get(i).getPhoneNumber());
                    contactEntity.setName(phone);
                    str = str + ' ' + phone;
                } else {
                    contactEntity.setName(phone);
                    str = str + ' ' + phone;
                }
                contactEntity.setAbout(response.getAllParticipants().get(i).getAbout());
                contactEntity.setPublicKey(response.getAllParticipants().get(i).getPublicKey());

                AppDb companion5 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion5);
                companion5.threadDao().insertContact(contactEntity);

                String threadIdStr = String.valueOf(response.getThreadId());
                String userIdStr = String.valueOf(response.getAllParticipants().get(i).getId());
                // Each member row keeps the role the server holds for that member.
                GroupMemberEntity groupMemberEntity = new GroupMemberEntity(threadIdStr, userIdStr, Boolean.TRUE.equals(response.getAllParticipants().get(i).isAdmin()));

                AppDb companion6 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion6);
                companion6.threadDao().insertGroupMember(groupMemberEntity);

                i = i2;
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageId(messageId);
            AppDb companion7 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion7);
            // Names come from resolveParticipantNames on the event's phone numbers, joined as "P",
            // "Q" by the separator ", " with quote prefix and postfix. A sender S then gives S
            // added "P", "Q". Limit -1 means no truncation, and an empty list gives S added "".
            chatMessage.setContent(companion7.threadDao().getUserName(String.valueOf(response.getSenderId()))
                    + " added " + CollectionsKt.joinToString(
                    resolveParticipantNames(mContext, response.getPhoneNumbers()),
                    "\", \"",
                    "\"",
                    "\"",
                    -1,
                    "...",
                    null));
            // createdAt was required non-null when the thread was stored, so toString cannot fail
            // here.
            chatMessage.setCreatedAt(response.getCreatedAt().toString());
            chatMessage.setReplyOf("");
            chatMessage.setThreadId(response.getThreadId());
            chatMessage.setSenderId(String.valueOf(response.getSenderId()));
            chatMessage.setType("GROUP_EVENT");

            AppDb companion8 = AppDb.Companion.getDatabase(mContext);
            ChatDao chatDao = companion8 != null ? companion8.chatDao() : null;
            if (chatDao != null) {
                String threadIdStr = String.valueOf(response.getThreadId());
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String currentDay = String.valueOf(timeFormatter.getCurrentDay());
                // This lookup uses getCurrentDay, and it runs before the insert.
                List<ChatMessage> result = chatDao.getMessagesByDate(threadIdStr, currentDay);
                if (result.isEmpty()) {
                    String time = response.getCreatedAt();
                    Intrinsics.checkNotNull(time);
                    chatMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(time)));
                }
            } else {
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String time = response.getCreatedAt();
                Intrinsics.checkNotNull(time);
                chatMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(time)));
            }

            AppDb companion9 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion9);
            // The notice is inserted before the acknowledgement.
            companion9.chatDao().insertChats(chatMessage);

            ArrayList<String> receivers = new ArrayList<>();
            receivers.clear();
            receivers.add(String.valueOf(response.getSenderId()));
            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceiverIds(receivers);
            ackRequest.setThreadId(String.valueOf(response.getThreadId()));

            // The request is handed to MessageSender unconditionally. The socket emit below is
            // added only while connected.
            MessageSender.send(ackRequest);

            SocketHandler companion10 = SocketHandler.Companion.get();
            if (companion10.isConnected()) {
                JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler companion11 = SocketHandler.Companion.get();
                companion11.acknowledge("ACKNOWLEDGEMENT", json);
            }

            AppDb companion12 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion12);
            // The notice is marked DELIVER locally with the current time.
            companion12.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Same steps as onMembersAdded, followed by refreshing the chat screen's participant count
         * and input controls from the updated rows.
         */
        @SuppressLint("NewApi")
        public final void applyGroupAddWithViews(Context mContext, ResponseAddParticipants response, boolean isScreenOn, TextView onlineStatusTv, LinearLayout messageContainer, ImageButton sendMicBtn, LinearLayout layotlevaegroupuser, ImageView videoCallIv, ImageView callIv1) {
            // Every view must be non-null even when isScreenOn is false and nothing else runs.
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
            Intrinsics.checkNotNullParameter(messageContainer, "messageContainer");
            Intrinsics.checkNotNullParameter(sendMicBtn, "sendMicBtn");
            Intrinsics.checkNotNullParameter(layotlevaegroupuser, "layotlevaegroupuser");
            Intrinsics.checkNotNullParameter(videoCallIv, "videoCallIv");
            Intrinsics.checkNotNullParameter(callIv1, "callIv1");

            // Everything, including the acknowledgement, depends on this flag. With false, no rows
            // change and nothing is sent.
            if (isScreenOn) {
                String messageId = String.valueOf(response.getMessageId());

                ThreadEntity thread = new ThreadEntity();
                // Here the thread is keyed by getGroupId, while the removed flag and the header
                // lookup below use getThreadId.
                thread.setGroupId(String.valueOf(response.getGroupId()));
                thread.setLastMessageId(messageId);
                thread.setGroupName(response.getGroupName());
                thread.setGroupProfilePic(response.getGroupProfilePic());
                thread.setIsGroup(true);
                thread.setUserId(response.getSenderId());
                String threadCreatedAt = response.getCreatedAt();
                Intrinsics.checkNotNull(threadCreatedAt);
                thread.setTimestamp(Long.parseLong(threadCreatedAt));

                AppDb db = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.groupDao().insertThread(thread);

                AppDb db2 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db2);
                // The group's member rows are cleared first, so members missing from
                // getAllParticipants are dropped rather than kept.
                db2.groupDao().clearMembers(String.valueOf(response.getGroupId()));

                // The loop runs over getAllParticipants, but the self check and the name fallback
                // read getParticipants at the same index. getParticipants must therefore have at
                // least as many entries.
                int size = response.getAllParticipants().size();
                String userNames = "";

                for (int i2 = 0; i2 < size; i2++) {
                    AppDb db3 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    // The stored name is looked up through contactDao().getNameByUserId with the
                    // phone number text.
                    String validName = db3.contactDao().getNameByUserId(
                            String.valueOf(response.getAllParticipants().get(i2).getPhoneNumber())
                    );

                    // Finding the current user among the participants clears the removed flag,
                    // which the visibility step below reads back through isRemoved.
                    if (Intrinsics.areEqual(response.getParticipants().get(i2).getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                        AppDb db4 = AppDb.companion.getInstance(mContext);
                        Intrinsics.checkNotNull(db4);
                        db4.groupDao().setRemoved(false, String.valueOf(response.getThreadId()));
                    }

                    ContactEntity2 newContact = new ContactEntity2();
                    newContact.setUserId(String.valueOf(response.getAllParticipants().get(i2).getId()));
                    newContact.setProfilePicture(response.getAllParticipants().get(i2).getProfilePicture());
                    newContact.setPhoneNumber(response.getAllParticipants().get(i2).getPhoneNumber());

                    if (validName == null) {
                        ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                        // Unknown numbers get a name derived from the phone number in
                        // getParticipants.
                        validName = companion2.resolve(response.getParticipants().get(i2).getPhoneNumber());
                        newContact.setName(validName);
                        userNames = userNames + " " + validName;
                    } else {
                        newContact.setName(validName);
                        userNames = userNames + " " + validName;
                    }

                    newContact.setAbout(response.getAllParticipants().get(i2).getAbout());
                    newContact.setPublicKey(response.getAllParticipants().get(i2).getPublicKey());

                    AppDb db5 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db5);
                    db5.groupDao().insertContact(newContact);

                    // Members are re-inserted with the server's admin flag. A null flag counts as
                    // not admin.
                    GroupMemberEntity groupMember = new GroupMemberEntity(
                            String.valueOf(response.getGroupId()),
                            String.valueOf(response.getAllParticipants().get(i2).getId()),
                            Boolean.TRUE.equals(response.getAllParticipants().get(i2).isAdmin())
                    );

                    AppDb db6 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db6);
                    db6.groupDao().insertMember(groupMember);
                }

                ChatMessage message = new ChatMessage();
                message.setMessageId(messageId);

                AppDb db7 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db7);
                String admin = db7.groupDao().getUserName(String.valueOf(response.getSenderId()));

                List<String> participantIds = response.getPhoneNumbers();
                // A sender S adding P and Q gives S added "P", "Q". The names come from
                // resolveParticipantNames and keep the order of getPhoneNumbers.
                String joinedNames = CollectionsKt.joinToString(
                        resolveParticipantNames(mContext, participantIds),
                        "\", \"", "\"", "\"", -1, "...", null
                );

                // A null sender name shows as "null" at the start of the text.
                message.setMessage(admin + " added " + joinedNames);
                message.setCreatedAt(response.getCreatedAt().toString());
                message.setMediaUrl("");
                message.setGroupId(response.getGroupId());
                message.setSenderId(String.valueOf(response.getSenderId()));
                message.setMessageType("GROUP_EVENT");

                AppDb db8 = AppDb.companion.getInstance(mContext);
                ChatDao chatDao = db8 == null ? null : db8.chatDao();
                if (chatDao != null) {
                    String threadIdStr = String.valueOf(response.getThreadId());
                    String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                    // Only the first row of the current day gets a date label, and this check runs
                    // before the insert.
                    if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                        String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getCreatedAt()));
                        message.setDateLabel(formattedTime);
                    }
                } else {
                    String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getCreatedAt()));
                    message.setDateLabel(formattedTime);
                }

                AppDb db9 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db9);
                db9.chatDao().insertMessage(message);

                AppDb db10 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db10);
                // The count is taken after the members were re-inserted. Six rows display as "6
                // participants".
                onlineStatusTv.setText(
                        db10.groupDao().getParticipants(
                                response.getGroupId(),
                                new SharedPrefs(mContext).getString("user_id", "")
                        ).size() + " participants"
                );

                AppDb db11 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db11);
                // The removed flag was possibly cleared just above in the loop, so a re-added user
                // sees the input controls again.
                boolean isLeftGroup = db11.groupDao().isRemoved(String.valueOf(response.getThreadId()));

                if (isLeftGroup) {
                    messageContainer.setVisibility(View.GONE);
                    sendMicBtn.setVisibility(View.GONE);
                    layotlevaegroupuser.setVisibility(View.VISIBLE);
                } else {
                    layotlevaegroupuser.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                    sendMicBtn.setVisibility(View.VISIBLE);

                    // The video icon is hidden only when the preference is exactly "No".
                    if (Intrinsics.areEqual(new SharedPrefs(mContext).getString("video_call_status", ""), "No")) {
                        videoCallIv.setVisibility(View.GONE);
                    } else {
                        videoCallIv.setVisibility(View.VISIBLE);
                    }

                    callIv1.setVisibility(View.VISIBLE);
                }

                ArrayList<String> ackRecipients = new ArrayList<>();
                ackRecipients.clear();
                ackRecipients.add(String.valueOf(response.getSenderId()));

                AckRequest ack = new AckRequest();
                ack.setMessageId(String.valueOf(response.getMessageId()));
                ack.setStatus("DELIVER");
                ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ack.setReceiverIds(ackRecipients);
                ack.setGroupId(String.valueOf(response.getGroupId()));

                // The acknowledgement carries the group id and goes through MessageSender.queue.
                MessageSender.queue(ack);

                SocketHandler socket = SocketHandler.companion.get();
                if (socket.isConnected()) {
                    JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                    SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
                }

                AppDb db12 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db12);
                // As in onMembersAdded, the row is marked DELIVER regardless of the socket state.
                db12.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
            }
        }

        /**
         * Applies members leaving a group. The last message moves to the event id and each leaving
         * member's row is removed. Then a "<names> left" notice is stored and delivery
         * acknowledged once. The current user's removed flag is not touched.
         */
        @SuppressLint("NewApi")
        public final void applyGroupLeave(Context mContext, LeaveUserGroupCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            // The event id is both the group's new last message and the notice's id.
            String messageId = String.valueOf(response.getMessageId());

            AppDb db = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            // The pointer moves before the loop, so it changes even when no users are listed.
            db.groupDao().updateLastMessage(messageId, String.valueOf(response.getGroupId()));

            // A null users list throws here, after the last-message update.
            int size = response.getUsers().size();
            String removedUserNames = "";

            for (int i2 = 0; i2 < size; i2++) {
                AppDb db2 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db2);
                // Names are looked up in contactDao by phone number text.
                String validName = db2.contactDao().getNameByPhone(
                        String.valueOf(response.getUsers().get(i2).getPhoneNumber())
                );

                AppDb db3 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db3);
                // Each leaving member is removed from the group by group id and user id text.
                db3.groupDao().removeMember(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(i2).getId()));

                // Unknown numbers get a name from ContactNameResolver.resolve.
                if (validName == null) {
                    ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                    validName = companion2.resolve(response.getUsers().get(i2).getPhoneNumber());
                    removedUserNames = removedUserNames + " " + validName;
                } else {
                    removedUserNames = removedUserNames + " " + validName;
                }
            }

            ChatMessage message = new ChatMessage();
            message.setMessageId(messageId);
            // Users P and Q give " P Q left ", with a space before each name and a trailing space
            // after "left".
            message.setMessage(removedUserNames + " left ");
            message.setCreatedAt(String.valueOf(response.getCreatedAt()));
            message.setMediaUrl("");
            message.setGroupId(response.getGroupId());
            message.setSenderId(String.valueOf(response.getSenderId()));
            message.setMessageType("GROUP_EVENT");

            AppDb db4 = AppDb.companion.getInstance(mContext);
            ChatDao chatDao = db4 == null ? null : db4.chatDao();
            if (chatDao != null) {
                // The header check uses the group id as the thread id and runs before the insert.
                String threadIdStr = String.valueOf(response.getGroupId());
                String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                    String createdAtStr = response.getCreatedAt();
                    Intrinsics.checkNotNull(createdAtStr);
                    String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr));
                    message.setDateLabel(formattedTime);
                }
            } else {
                String createdAtStr2 = response.getCreatedAt();
                Intrinsics.checkNotNull(createdAtStr2);
                String formattedTime2 = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr2));
                message.setDateLabel(formattedTime2);
            }

            AppDb db5 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db5);
            // The notice is stored through insertMessage.
            db5.chatDao().insertMessage(message);

            ArrayList<String> ackRecipients = new ArrayList<>();
            ackRecipients.clear();
            ackRecipients.add(String.valueOf(response.getSenderId()));

            AckRequest ack = new AckRequest();
            ack.setMessageId(String.valueOf(response.getMessageId()));
            ack.setStatus("DELIVER");
            ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ack.setReceiverIds(ackRecipients);
            ack.setGroupId(String.valueOf(response.getGroupId()));

            // One acknowledgement per event, queued through MessageSender.queue, plus a socket
            // emit while connected.
            MessageSender.queue(ack);

            SocketHandler socket = SocketHandler.companion.get();
            if (socket.isConnected()) {
                JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
            }

            AppDb db6 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db6);
            db6.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Performs the same leave handling as applyGroupLeave, but the database writes happen only
         * when isScreenOn is true. It takes no views and changes none.
         */
        @SuppressLint("NewApi")
        public final void applyGroupLeaveWithViews(Context mContext, LeaveUserGroupCallBack response, boolean isScreenOn) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            // With false, no rows change, but the acknowledgement after this block is still sent.
            if (isScreenOn) {
                String messageId = String.valueOf(response.getMessageId());

                AppDb db = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                // The last-message pointer moves to the event id before the members are removed.
                db.groupDao().updateLastMessage(messageId, String.valueOf(response.getGroupId()));

                int size = response.getUsers().size();
                String removedUserNames = "";

                for (int i2 = 0; i2 < size; i2++) {
                    AppDb db2 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db2);
                    String validName = db2.contactDao().getNameByPhone(
                            String.valueOf(response.getUsers().get(i2).getPhoneNumber())
                    );

                    AppDb db3 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    db3.groupDao().removeMember(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(i2).getId()));

                    if (validName == null) {
                        ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                        validName = companion2.resolve(response.getUsers().get(i2).getPhoneNumber());
                        removedUserNames = removedUserNames + " " + validName;
                    } else {
                        removedUserNames = removedUserNames + " " + validName;
                    }
                }

                ChatMessage message = new ChatMessage();
                message.setMessageId(messageId);
                // The text takes the same shape as applyGroupLeave: " P Q left ".
                message.setMessage(removedUserNames + " left ");
                message.setCreatedAt(String.valueOf(response.getCreatedAt()));
                message.setMediaUrl("");
                message.setGroupId(response.getGroupId());
                message.setSenderId(String.valueOf(response.getSenderId()));
                message.setMessageType("GROUP_EVENT");

                AppDb db4 = AppDb.companion.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    String threadIdStr = String.valueOf(response.getGroupId());
                    String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                    if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                        String createdAtStr = response.getCreatedAt();
                        Intrinsics.checkNotNull(createdAtStr);
                        String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr));
                        message.setDateLabel(formattedTime);
                    }
                } else {
                    String createdAtStr2 = response.getCreatedAt();
                    Intrinsics.checkNotNull(createdAtStr2);
                    String formattedTime2 = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr2));
                    message.setDateLabel(formattedTime2);
                }

                AppDb db5 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                // The notice is inserted only inside the flag's block.
                db5.chatDao().insertMessage(message);
            }

            // The delivery acknowledgement is sent whether or not the event was stored.
            ArrayList<String> ackRecipients = new ArrayList<>();
            ackRecipients.clear();
            ackRecipients.add(String.valueOf(response.getSenderId()));

            AckRequest ack = new AckRequest();
            ack.setMessageId(String.valueOf(response.getMessageId()));
            ack.setStatus("DELIVER");
            ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ack.setReceiverIds(ackRecipients);
            ack.setGroupId(String.valueOf(response.getGroupId()));

            MessageSender.queue(ack);

            SocketHandler socket = SocketHandler.companion.get();
            if (socket.isConnected()) {
                JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
            }

            // The row is marked DELIVER even when isScreenOn was false and no row with this id was
            // inserted by this call.
            AppDb db6 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db6);
            db6.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }
    }

}
