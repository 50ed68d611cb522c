package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import ack.AckRequest;

import app.socket.callback.LeaveUserGroupCallBack;
import app.socket.callback.MakeAdminCallBack;
import app.socket.callback.RemoveAdminCallBack;

import com.torvino.database.AppDb;
import com.torvino.socket.callBack.ParticipantsItem;

import contacts.ContactNameResolver;

import keys.dao.ChatDao;
import dao.GroupDao;
import keys.dao.UserDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import json.JsonMapper;

import model.ChatMessage;

import org.json.JSONObject;

import app.socket2.SocketHandler;

import util.DateUtils;
import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;

/*
 * Handles group event callbacks: stores the event message and acknowledges its delivery.
 */
public final class GroupEventHandler {
    public static final Companion Companion = new Companion();
    /**
     * A single static set shared by every caller of this class.
     */
    private static final HashSet<String> entries = new HashSet<>();

    /**
     * Returns the live set, not a copy, so changes made through it are seen everywhere.
     */
    public static final HashSet<String> getEntries() {
        return entries;
    }

    public static final class Companion {

        /**
         * Private so that the static Companion field stays the only instance.
         */
        private Companion() {
        }

        /**
         * Handles a leave event: it removes every listed user from the group and stores one "left"
         * message naming all of them. It then acknowledges delivery to the sender and marks the
         * message delivered locally. The thread's last message points at this event before the
         * message row exists.
         */
        @SuppressLint("NewApi")
        public final void handleUsersLeft(Context mContext, LeaveUserGroupCallBack response) {
            // String.valueOf turns a null object into the text "null" rather than failing, so a
            // missing id is stored as that text.
            String messageId = String.valueOf(response.getMessageId());
            AppDb db = AppDb.Companion.getInstance(mContext);
            Objects.requireNonNull(db);
            // Unlike the admin handlers, a leave event always updates the thread's last message,
            // whichever users are listed.
            db.groupDao().updateLastMessage(messageId, String.valueOf(response.getThreadId()));
            List<ParticipantsItem> users = response.getUsers();
            Objects.requireNonNull(users);
            int size = users.size();
            // Each name is added with a leading space. For users shown as "Ann" and "Bob" the
            // stored text is " Ann Bob left ". An empty user list gives " left ".
            String names = "";
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb userDb = companion.getInstance(mContext);
                Objects.requireNonNull(userDb);
                UserDao userDao = userDb.userDao();
                String lastSeen = userDao.getLastSeen(String.valueOf(response.getUsers().get(i).getPhoneNumber()));
                AppDb groupDb = companion.getInstance(mContext);
                Objects.requireNonNull(groupDb);
                GroupDao groupDao = groupDb.groupDao();
                // Membership is removed per user before the message is built. A failure on a later
                // user leaves the earlier users removed and no message stored.
                groupDao.removeMember(String.valueOf(response.getThreadId()), String.valueOf(response.getUsers().get(i).getId()));
                if (lastSeen == null) {
                    // If getLastSeen has nothing for the phone number, the name comes from
                    // ContactNameResolver instead.
                    names = names + " " + ContactNameResolver.companion.resolve(response.getUsers().get(i).getPhoneNumber());
                } else {
                    names = names + " " + lastSeen;
                }
            }
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageId(messageId);
            chatMessage.setMessage(names + " left ");
            chatMessage.setCreatedAt(String.valueOf(response.getCreatedAt()));
            chatMessage.setMediaUrl("");
            chatMessage.setThreadId(response.getThreadId());
            chatMessage.setSenderId(String.valueOf(response.getSenderId()));
            chatMessage.setType("GROUP_EVENT");
            AppDb.Companion companion = AppDb.Companion;
            AppDb chatDb = companion.getInstance(mContext);
            ChatDao chatDao = chatDb == null ? null : chatDb.chatDao();
            // A date header is only added when the thread has nothing for the current date yet
            if (chatDao != null) {
                DateUtils dateUtils = DateUtils.instance;
                // The date header is set only when the thread has no summaries for today's date
                // yet, so a day's first entry carries the header and later ones on the same day do
                // not. The lookup uses today's date, but the header text comes from the event's
                // createdAt, so the two can name different days.
                if (chatDao.searchSummaries(String.valueOf(response.getThreadId()), String.valueOf(dateUtils.getCurrentDate())).isEmpty()) {
                    String createdAt = response.getCreatedAt();
                    Objects.requireNonNull(createdAt);
                    // createdAt must be a plain integer string. Anything else makes Long.parseLong
                    // throw NumberFormatException before insert, and then no message is stored and
                    // no acknowledgement is sent.
                    chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                }
            } else {
                // With no chat DAO to look up, the header is always set rather than risk a day
                // with no header.
                DateUtils dateUtils = DateUtils.instance;
                String createdAt = response.getCreatedAt();
                Objects.requireNonNull(createdAt);
                chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
            }
            AppDb insertDb = companion.getInstance(mContext);
            Objects.requireNonNull(insertDb);
            insertDb.chatDao().insert(chatMessage);
            // The acknowledgement goes only to the event's sender.
            ArrayList<String> receivers = new ArrayList<>();
            receivers.clear();
            receivers.add(String.valueOf(response.getSenderId()));
            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceiverIds(receivers);
            ackRequest.setThreadId(String.valueOf(response.getThreadId()));
            // The acknowledgement always goes through MessageSender. Over the socket it is sent a
            // second time only when the socket is connected.
            MessageSender.send(ackRequest);
            SocketHandler.Companion socketCompanion = SocketHandler.companion;
            if (socketCompanion.get().isConnected()) {
                JSONObject object = JsonMapper.instance.toJson(ackRequest);
                socketCompanion.get().acknowledge("ACKNOWLEDGEMENT", object);
            }
            AppDb statusDb = companion.getInstance(mContext);
            Objects.requireNonNull(statusDb);
            // The local status becomes DELIVER with the current time in milliseconds, whether or
            // not the socket acknowledgement went out.
            statusDb.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Handles an admin promotion: every listed user gets the admin flag in the group. A
         * visible message and a last-message update happen only if the current user is in the
         * list. Each listed user is acknowledged in turn. The names string is built but never
         * read.
         */
        @SuppressLint("NewApi")
        public final void handleAdminPromoted(Context mContext, MakeAdminCallBack callBack) {
            List<ParticipantsItem> users = callBack.getUsers();
            Objects.requireNonNull(users);
            int size = users.size();
            String names = "";
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb userDb = companion.getInstance(mContext);
                Objects.requireNonNull(userDb);
                UserDao userDao = userDb.userDao();
                String lastSeen = userDao.getLastSeen(String.valueOf(callBack.getUsers().get(i).getPhoneNumber()));
                // The event concerns the current user
                if (Objects.equals(String.valueOf(callBack.getUsers().get(i).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                    String messageId = String.valueOf(callBack.getMessageId());
                    AppDb groupDb = companion.getInstance(mContext);
                    Objects.requireNonNull(groupDb);
                    groupDb.groupDao().updateLastMessage(messageId, String.valueOf(callBack.getThreadId()));
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMessageId(messageId);
                    chatMessage.setMessage("You are now an admin");
                    chatMessage.setCreatedAt(String.valueOf(callBack.getCreatedAt()));
                    chatMessage.setMediaUrl("");
                    chatMessage.setThreadId(callBack.getThreadId());
                    chatMessage.setSenderId(String.valueOf(callBack.getSenderId()));
                    chatMessage.setType("GROUP_EVENT");
                    AppDb chatDb = companion.getInstance(mContext);
                    ChatDao chatDao = chatDb == null ? null : chatDb.chatDao();
                    if (chatDao != null) {
                        DateUtils dateUtils = DateUtils.instance;
                        if (chatDao.searchSummaries(String.valueOf(callBack.getThreadId()), String.valueOf(dateUtils.getCurrentDate())).isEmpty()) {
                            String createdAt = callBack.getCreatedAt();
                            Objects.requireNonNull(createdAt);
                            chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                        }
                    } else {
                        DateUtils dateUtils = DateUtils.instance;
                        String createdAt = callBack.getCreatedAt();
                        Objects.requireNonNull(createdAt);
                        chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                    }
                    AppDb insertDb = companion.getInstance(mContext);
                    Objects.requireNonNull(insertDb);
                    insertDb.chatDao().insert(chatMessage);
                }
                // The phone number is resolved through ContactNameResolver only when getLastSeen
                // returned null.
                if (lastSeen == null) {
                    lastSeen = ContactNameResolver.companion.resolve(callBack.getUsers().get(i).getPhoneNumber());
                }
                names = names + ' ' + lastSeen;
                AppDb adminDb = companion.getInstance(mContext);
                Objects.requireNonNull(adminDb);
                GroupDao groupDao = adminDb.groupDao();
                // This runs for every listed user, whether or not the current user is among them.
                groupDao.setAdmin(true, String.valueOf(callBack.getThreadId()), String.valueOf(callBack.getUsers().get(i).getId()));
                // This acknowledgement block is inside the per-user loop. An event listing three
                // users sends the same DELIVER acknowledgement and writes the same status three
                // times.
                ArrayList<String> receivers = new ArrayList<>();
                receivers.clear();
                receivers.add(String.valueOf(callBack.getSenderId()));
                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(callBack.getMessageId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(receivers);
                ackRequest.setThreadId(String.valueOf(callBack.getThreadId()));
                MessageSender.send(ackRequest);
                SocketHandler.Companion socketCompanion = SocketHandler.companion;
                if (socketCompanion.get().isConnected()) {
                    JSONObject object = JsonMapper.instance.toJson(ackRequest);
                    socketCompanion.get().acknowledge("ACKNOWLEDGEMENT", object);
                }
                AppDb statusDb = companion.getInstance(mContext);
                Objects.requireNonNull(statusDb);
                statusDb.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(callBack.getMessageId()));
            }
        }

        /**
         * Mirror of handleAdminPromoted that clears the admin flag. If the current user is listed,
         * it stores "You are no longer an admin".
         */
        @SuppressLint("NewApi")
        public final void handleAdminRemoved(Context mContext, RemoveAdminCallBack response) {
            List<ParticipantsItem> users = response.getUsers();
            Objects.requireNonNull(users);
            int size = users.size();
            String names = "";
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
                    groupDb.groupDao().updateLastMessage(messageId, String.valueOf(response.getThreadId()));
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMessageId(messageId);
                    chatMessage.setMessage("You are no longer an admin");
                    chatMessage.setCreatedAt(String.valueOf(response.getCreatedAt()));
                    chatMessage.setMediaUrl("");
                    chatMessage.setThreadId(response.getThreadId());
                    chatMessage.setSenderId(String.valueOf(response.getSenderId()));
                    chatMessage.setType("GROUP_EVENT");
                    AppDb chatDb = companion.getInstance(mContext);
                    ChatDao chatDao = chatDb == null ? null : chatDb.chatDao();
                    if (chatDao != null) {
                        DateUtils dateUtils = DateUtils.instance;
                        if (chatDao.searchSummaries(String.valueOf(response.getThreadId()), String.valueOf(dateUtils.getCurrentDate())).isEmpty()) {
                            String createdAt = response.getCreatedAt();
                            Objects.requireNonNull(createdAt);
                            chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                        }
                    } else {
                        DateUtils dateUtils = DateUtils.instance;
                        String createdAt = response.getCreatedAt();
                        Objects.requireNonNull(createdAt);
                        chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                    }
                    AppDb insertDb = companion.getInstance(mContext);
                    Objects.requireNonNull(insertDb);
                    insertDb.chatDao().insert(chatMessage);
                }
                if (lastSeen == null) {
                    names = names + " " + ContactNameResolver.companion.resolve(response.getUsers().get(i).getPhoneNumber());
                } else {
                    names = names + " " + lastSeen;
                }
                AppDb adminDb = companion.getInstance(mContext);
                Objects.requireNonNull(adminDb);
                GroupDao groupDao = adminDb.groupDao();
                groupDao.setAdmin(false, String.valueOf(response.getThreadId()), String.valueOf(response.getUsers().get(i).getId()));
                ArrayList<String> receivers = new ArrayList<>();
                receivers.clear();
                receivers.add(String.valueOf(response.getSenderId()));
                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(response.getMessageId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(receivers);
                ackRequest.setThreadId(String.valueOf(response.getThreadId()));
                MessageSender.send(ackRequest);
                SocketHandler.Companion socketCompanion = SocketHandler.companion;
                if (socketCompanion.get().isConnected()) {
                    JSONObject object = JsonMapper.instance.toJson(ackRequest);
                    socketCompanion.get().acknowledge("ACKNOWLEDGEMENT", object);
                }
                AppDb statusDb = companion.getInstance(mContext);
                Objects.requireNonNull(statusDb);
                statusDb.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
            }
        }

        /**
         * Same steps as handleAdminPromoted: it sets the admin flag for each listed user and
         * stores "You are now an admin" only for the current user.
         */
        @SuppressLint("NewApi")
        public final void handleAdminAdded(Context mContext, MakeAdminCallBack callBack) {
            List<ParticipantsItem> users = callBack.getUsers();
            Objects.requireNonNull(users);
            int size = users.size();
            String names = "";
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb userDb = companion.getInstance(mContext);
                Objects.requireNonNull(userDb);
                UserDao userDao = userDb.userDao();
                String lastSeen = userDao.getLastSeen(String.valueOf(callBack.getUsers().get(i).getPhoneNumber()));
                // The event concerns the current user
                if (Objects.equals(String.valueOf(callBack.getUsers().get(i).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                    String messageId = String.valueOf(callBack.getMessageId());
                    AppDb groupDb = companion.getInstance(mContext);
                    Objects.requireNonNull(groupDb);
                    groupDb.groupDao().updateLastMessage(messageId, String.valueOf(callBack.getThreadId()));
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMessageId(messageId);
                    chatMessage.setMessage("You are now an admin");
                    chatMessage.setCreatedAt(String.valueOf(callBack.getCreatedAt()));
                    chatMessage.setMediaUrl("");
                    chatMessage.setThreadId(callBack.getThreadId());
                    chatMessage.setSenderId(String.valueOf(callBack.getSenderId()));
                    chatMessage.setType("GROUP_EVENT");
                    AppDb chatDb = companion.getInstance(mContext);
                    ChatDao chatDao = chatDb == null ? null : chatDb.chatDao();
                    if (chatDao != null) {
                        DateUtils dateUtils = DateUtils.instance;
                        if (chatDao.searchSummaries(String.valueOf(callBack.getThreadId()), String.valueOf(dateUtils.getCurrentDate())).isEmpty()) {
                            String createdAt = callBack.getCreatedAt();
                            Objects.requireNonNull(createdAt);
                            chatMessage.setDateHeader(dateUtils.formatDate(Long.parseLong(createdAt)));
                        }
                    } else {
                        DateUtils dateUtils = DateUtils.instance;
                        String createdAt = callBack.getCreatedAt();
                        Objects.requireNonNull(createdAt);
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
                GroupDao groupDao = adminDb.groupDao();
                groupDao.setAdmin(true, String.valueOf(callBack.getThreadId()), String.valueOf(callBack.getUsers().get(i).getId()));
                ArrayList<String> receivers = new ArrayList<>();
                receivers.clear();
                receivers.add(String.valueOf(callBack.getSenderId()));
                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(callBack.getMessageId()));
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(receivers);
                ackRequest.setThreadId(String.valueOf(callBack.getThreadId()));
                MessageSender.send(ackRequest);
                SocketHandler.Companion socketCompanion = SocketHandler.companion;
                if (socketCompanion.get().isConnected()) {
                    JSONObject object = JsonMapper.instance.toJson(ackRequest);
                    socketCompanion.get().acknowledge("ACKNOWLEDGEMENT", object);
                }
                AppDb statusDb = companion.getInstance(mContext);
                Objects.requireNonNull(statusDb);
                statusDb.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(callBack.getMessageId()));
            }
        }

        /**
         * Calls handleAdminAdded only when enabled is true. Otherwise the event is dropped, with
         * no database change and no acknowledgement.
         */
        @SuppressLint("NewApi")
        public final void handleAdminAddedIfFlag(Context mContext, MakeAdminCallBack response, boolean enabled) {
            if (enabled) {
                handleAdminAdded(mContext, response);
            }
        }

    }

}
