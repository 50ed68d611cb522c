package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import request.AckRequest;
import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;
import contacts.ContactNameResolver;
import json.JsonMapper;
import model.ChatMessage;
import app.socket.callback.RemoveAdminCallBack;
import app.socket.callback.RemoveGroupUserCallBack;
import app.socket2.SocketHandler;

import keys.dao.ChatDao;
import keys.dao.MessageDao;

import kotlin.jvm.internal.Intrinsics;
import com.torvino.database.AppDb;
import com.torvino.socket.callBack.ParticipantsItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Socket response handlers for group events: admin removal and removal of group users.
 */
public final class GroupEventHandler {

    /**
     * Handlers are reached through this single static instance. The class keeps no fields, so each
     * call reads everything from the response and the database.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        /**
         * Applies an admin-removal event. Every listed user loses admin status in the group. An
         * event row is inserted only for the listed user that passes the check against the stored
         * "user_id". With shouldHandle false or an empty user list, nothing is written and no
         * acknowledgement is sent.
         */
        @SuppressLint("NewApi")
        public final void handleAdminRemovalNotice(Context mContext, RemoveAdminCallBack response, boolean shouldHandle) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String uuid;
            if (shouldHandle) {

                List<ParticipantsItem> users = response.getUsers();
                Intrinsics.checkNotNull(users);
                int nns2 = users.size();
                int index2 = 0;
                uuid = "";
                while (index2 < nns2) {
                    int i3 = index2 + 1;
                    String userName = AppDb.Companion.getInstance(mContext).userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                    if(Intrinsics.areEqual(String.valueOf(response.getUsers().get(index2).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                        // Despite its name, this holds the response's message id. It becomes both
                        // the event row's id and the group's last message.
                        String groupid = String.valueOf(response.getMessageId());
                        AppDb.Companion.getInstance(mContext).messageDao().updateGroupLastMessage(groupid, String.valueOf(response.getGroupId()));

                        ChatMessage groupMessage = new ChatMessage();
                        groupMessage.setMessageId(groupid);
                        groupMessage.setMessage("You are no longer an admin");
                        groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
                        groupMessage.setMediaPath("");
                        groupMessage.setGroupId(response.getGroupId());
                        groupMessage.setSenderId(String.valueOf(response.getSenderId()));
                        groupMessage.setMessageType("GROUP_EVENT");
                        AppDb g211 = AppDb.Companion.getInstance(mContext);
                        ChatDao chatDao1 = g211 == null ? null : g211.chatDao();
                        if (chatDao1!=null){
                            // A date header is set only when the group has no rows for the current
                            // day, or when the chat DAO cannot be obtained. The check uses today's
                            // date, but the header text is formatted from the event's own
                            // timestamp.
                            if (chatDao1.getMessagesByDate(String.valueOf(response.getGroupId()), String.valueOf(TimeFormatter.INSTANCE.currentDate())).isEmpty()) {
                                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                String timestamp = response.getTimestamp();
                                Intrinsics.checkNotNull(timestamp);
                                // Long.parseLong throws NumberFormatException on a non-numeric
                                // timestamp. That ends the handler before the event row is
                                // inserted and before any acknowledgement is queued or emitted.
                                groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                            }
                        }else{
                            // With no DAO to check against, the header is set unconditionally.
                            TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                            String timestamp = response.getTimestamp();
                            Intrinsics.checkNotNull(timestamp);
                            groupMessage.setDateHeader(timeFormatter.formatDate(Long.parseLong(timestamp)));

                        }
                        AppDb gdb211 = AppDb.Companion.getInstance(mContext);
                        Intrinsics.checkNotNull(gdb211);
                        gdb211.chatDao().insertMessage(groupMessage);

                    }
                    if (userName == null) {
                        uuid = uuid +" "+ ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());

                    } else {
                        uuid = uuid + " "+ userName;
                    }
                    AppDb mdb23 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(mdb23);
                    // This runs for every listed user, not only the local one.
                    mdb23.messageDao().setAdmin(false, String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(index2).getId()));
                    ArrayList<String> list = new ArrayList<>();
                    list.clear();
                    // The acknowledgement is addressed only to the event's sender.
                    list.add(String.valueOf(response.getSenderId()));
                    String messageData =  String.valueOf(response.getMessageId());
                    AckRequest acknowledgement = new AckRequest();
                    acknowledgement.setMessageId(messageData);
                    acknowledgement.setStatus("DELIVER");
                    acknowledgement.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                    acknowledgement.setReceiverIds(list);
                    acknowledgement.setGroupId(String.valueOf(response.getGroupId()));
                    // This runs inside the loop, so one acknowledgement is queued per listed user.
                    // A list of three users queues three acknowledgements for the same message id.
                    MessageSender.enqueue(acknowledgement);
                    SocketHandler.Factory factory1 = SocketHandler.companion;
                    // The queued copy is always kept. An immediate emit is attempted only while
                    // the socket reports connected.
                    if (factory1.getInstance().isConnected()) {
                        JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                        factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
                    }
                    AppDb d1 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d1);
                    // Marks the event message as delivered locally with the current time in
                    // milliseconds. It targets the response's message id, so it can only affect a
                    // row inserted above or earlier under that id.
                    d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

                    index2 = i3;
                }

            }
        }

        /**
         * Same processing as handleAdminRemovalNotice without the shouldHandle gate. Every listed
         * user is passed to setAdmin(false), the row text is the fixed admin-removal text, and one
         * acknowledgement is queued per listed user.
         */
        @SuppressLint("NewApi")
        public final void handleUsersRemoved(Context mContext, RemoveAdminCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String uuid;
                List<ParticipantsItem> users = response.getUsers();
                Intrinsics.checkNotNull(users);
                int nns2 = users.size();
                int index2 = 0;
                uuid = "";
                while (index2 < nns2) {
                    int i3 = index2 + 1;
                    String userName = AppDb.Companion.getInstance(mContext).userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                    if(Intrinsics.areEqual(String.valueOf(response.getUsers().get(index2).getId()), new SharedPrefs(mContext).getString("user_id", ""))) {
                        String groupid = String.valueOf(response.getMessageId());
                        AppDb.Companion.getInstance(mContext).messageDao().updateGroupLastMessage(groupid, String.valueOf(response.getGroupId()));

                        ChatMessage groupMessage = new ChatMessage();
                        groupMessage.setMessageId(groupid);
                        groupMessage.setMessage("You are no longer an admin");
                        groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
                        groupMessage.setMediaPath("");
                        groupMessage.setGroupId(response.getGroupId());
                        groupMessage.setSenderId(String.valueOf(response.getSenderId()));
                        groupMessage.setMessageType("GROUP_EVENT");
                        AppDb g211 = AppDb.Companion.getInstance(mContext);
                        ChatDao chatDao1 = g211 == null ? null : g211.chatDao();
                        if (chatDao1!=null){
                            if (chatDao1.getMessagesByDate(String.valueOf(response.getGroupId()), String.valueOf(TimeFormatter.INSTANCE.currentDate())).isEmpty()) {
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

                    }
                    if (userName == null) {
                        uuid = uuid +" "+ ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());

                    } else {
                        uuid = uuid + " "+ userName;
                    }
                    AppDb mdb23 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(mdb23);
                    mdb23.messageDao().setAdmin(false, String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(index2).getId()));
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
                    MessageSender.enqueue(acknowledgement);
                    SocketHandler.Factory factory1 = SocketHandler.companion;
                    if (factory1.getInstance().isConnected()) {
                        JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                        factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
                    }
                    AppDb d1 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d1);
                    d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

                    index2 = i3;
                }


        }

        /**
         * Applies a removal of members from a group. Unlike the admin handlers, this writes the
         * last-message pointer, the event row and a single acknowledgement even when the user list
         * is empty. The event text then ends in removed "".
         */
        @SuppressLint("NewApi")
        public final void handleGroupUsersRemoved(Context mContext, RemoveGroupUserCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String messageId = String.valueOf(response.getMessageId());
            AppDb g28 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(g28);
            // Written before the loop, so the group already points at the event message id. The
            // row itself is inserted after the loop.
            g28.messageDao().updateGroupLastMessage(messageId, String.valueOf(response.getGroupId()));


            List<ParticipantsItem> users = response.getUsers();
            Intrinsics.checkNotNull(users);
            int nns2 = users.size();
            int index2 = 0;
            String uuid = "";
            while (index2 < nns2) {
                int i3 = index2 + 1;
                AppDb g213 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(g213);
                String userName = g213.userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                // Each name gets a leading space. Users "Ann" and "Bo" yield " Ann Bo", so the
                // event text reads Sam removed " Ann Bo". Names come from the local user table by
                // phone, with the contact resolver used when that lookup returns null.
                if (userName == null) {
                    uuid = uuid + " " + ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());
                } else {
                    uuid = uuid +" "+ userName;

                }
                AppDb d1 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(d1);
                // Every listed user is dropped from the group's participants, the local user
                // included.
                d1.messageDao().removeParticipant(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(index2).getId()));

                // The group is flagged as removed only for the listed user that passes the check
                // against the stored "user_id". The UI variant reads this flag afterwards to
                // decide which input layout to show.
                if (Intrinsics.areEqual(response.getUsers().get(index2).getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                    AppDb d280 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d280);
                    d280.messageDao().setRemoved(true, String.valueOf(response.getGroupId()));

                }
                index2 = i3;
            }
            // Built after the loop because the text needs the complete name list.
            ChatMessage groupMessage = new ChatMessage();
            String eventMessageId = String.valueOf(response.getMessageId());
            groupMessage.setMessageId(eventMessageId);
            AppDb g212122 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(g212122);
            // If getMemberName returns null, Java string concatenation renders it as "null" at the
            // start of the text.
            groupMessage.setMessage(g212122.messageDao().getMemberName(String.valueOf(response.getSenderId())) + " removed \""+uuid + "\"");
            // String.valueOf stores a null timestamp as the text "null". The header code below
            // still needs a numeric value.
            groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
            groupMessage.setMediaPath("");
            groupMessage.setGroupId(response.getGroupId());
            groupMessage.setSenderId(String.valueOf(response.getSenderId()));
            groupMessage.setMessageType("GROUP_EVENT");
            AppDb g211 = AppDb.Companion.getInstance(mContext);
            ChatDao chatDao1 = g211 == null ? null : g211.chatDao();
            if (chatDao1!=null){
                String groupId = String.valueOf(response.getGroupId());
                String currentDate = String.valueOf(TimeFormatter.INSTANCE.currentDate());
                // Same date-header rule as in the admin handler. Only the group's first row of the
                // current day gets a header, or any row when the DAO is unavailable.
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


            // One acknowledgement per event here, addressed only to the sender.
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
            // Queued whether or not the socket is connected. It is also emitted at once when the
            // socket is connected.
            MessageSender.enqueue(acknowledgement);
            SocketHandler.Factory factory1 = SocketHandler.companion;
            if (factory1.getInstance().isConnected()) {
                JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
            }
            // Runs after insertMessage, so the row with this message id already exists when its
            // status is set.
            AppDb d1 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(d1);
            d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

        }

        /**
         * Same database work as handleGroupUsersRemoved, followed by a refresh of the open chat
         * screen. Android requires these view updates to run on the main thread.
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
                Intrinsics.checkNotNullParameter(mContext, "mContext");
                Intrinsics.checkNotNullParameter(response, "response");
                Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
                Intrinsics.checkNotNullParameter(messageContainer, "messageContainer");
                Intrinsics.checkNotNullParameter(sendMicBtn, "sendMicBtn");
                Intrinsics.checkNotNullParameter(layotlevaegroupuser, "layotlevaegroupuser");
                Intrinsics.checkNotNullParameter(videoCallIv, "videoCallIv");
                Intrinsics.checkNotNullParameter(callIv1, "callIv1");
            // Everything below, including database writes and the acknowledgement, runs only when
            // isDarkTheme is true. Otherwise the call changes nothing.
            if (isDarkTheme) {

                {
                    String messageId = String.valueOf(response.getMessageId());
                    AppDb g28 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(g28);
                    g28.messageDao().updateGroupLastMessage(messageId, String.valueOf(response.getGroupId()));


                }
                List<ParticipantsItem> users = response.getUsers();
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
                groupMessage.setMessage(g212122.messageDao().getMemberName(String.valueOf(response.getSenderId())) + " removed \""+uuid + "\"");
                groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
                groupMessage.setMediaPath("");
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
                    // Counted after the removal loop, so the header reflects the members just
                    // removed. A result of 4 rows shows "4 participants".
                    List<?> participantsList2 = messageDao2.getParticipants(response.getGroupId(), userId);
                    int size2 = participantsList2.size();
                    String participantsCount2 =  size2 + " participants";
                    onlineStatusTv.setText(participantsCount2);

                }
                {
                    AppDb d38 = AppDb.Companion.getInstance(mContext);
                    Intrinsics.checkNotNull(d38);
                    // This is read after setRemoved in the loop above. If this event removed the
                    // local user, the message input and send button are hidden and the leave-group
                    // layout is shown right away.
                    if (d38.messageDao().isRemoved(String.valueOf(response.getGroupId()))) {
                        messageContainer.setVisibility(View.GONE);
                        sendMicBtn.setVisibility(View.GONE);
                        layotlevaegroupuser.setVisibility(View.VISIBLE);
                    } else {
                        layotlevaegroupuser.setVisibility(View.GONE);
                        messageContainer.setVisibility(View.VISIBLE);
                        sendMicBtn.setVisibility(View.VISIBLE);
                        // Only this branch touches the call icons. The removed branch leaves them
                        // in whatever state they already had.
                        if (Intrinsics.areEqual(new SharedPrefs(mContext).getString("video_call_status", ""), "No")) {
                            videoCallIv.setVisibility(View.GONE);
                        } else {
                            videoCallIv.setVisibility(View.VISIBLE);
                        }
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
                MessageSender.enqueue(acknowledgement);
                SocketHandler.Factory factory1 = SocketHandler.companion;
                if (factory1.getInstance().isConnected()) {
                    JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                    factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
                }
                AppDb d1 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(d1);
                d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

            }
        }

        /**
         * Same processing as handleGroupUsersRemoved, without any view updates.
         */
        @SuppressLint("NewApi")
        public final void processGroupRemoval(Context mContext, RemoveGroupUserCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String messageId = String.valueOf(response.getMessageId());
            AppDb g28 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(g28);
            g28.messageDao().updateGroupLastMessage(messageId, String.valueOf(response.getGroupId()));


            List<ParticipantsItem> users = response.getUsers();
            Intrinsics.checkNotNull(users);
            int nns2 = users.size();
            int index2 = 0;
            String uuid = "";
            while (index2 < nns2) {
                int i3 = index2 + 1;
                AppDb g213 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(g213);
                String userName = g213.userDao().getNameByPhone(String.valueOf(response.getUsers().get(index2).getPhoneNumber()));
                if (userName == null) {
                    uuid = uuid +" "+ ContactNameResolver.Companion.getDisplayName(response.getUsers().get(index2).getPhoneNumber());
                } else {
                    uuid = uuid +" "+ userName;
                }
                AppDb d1 = AppDb.Companion.getInstance(mContext);
                Intrinsics.checkNotNull(d1);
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
            groupMessage.setMessage(g212122.messageDao().getMemberName(String.valueOf(response.getSenderId())) + " removed \""+uuid + "\"");
            groupMessage.setTimestamp(String.valueOf(response.getTimestamp()));
            groupMessage.setMediaPath("");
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
            MessageSender.enqueue(acknowledgement);
            SocketHandler.Factory factory1 = SocketHandler.companion;
            if (factory1.getInstance().isConnected()) {
                JSONObject ackObj = JsonMapper.INSTANCE.toJson(acknowledgement);
                factory1.getInstance().emit("ACKNOWLEDGEMENT", ackObj);
            }
            AppDb d1 = AppDb.Companion.getInstance(mContext);
            Intrinsics.checkNotNull(d1);
            d1.chatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));

        }
    }
}
