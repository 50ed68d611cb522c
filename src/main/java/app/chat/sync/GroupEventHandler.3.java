package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import app.socket.callback.OnlineUsersListCallback;
import app.socket.callback.UpdateGroupCallBack;
import keys.dao.ChatDao;
import keys.dao.OnlineUserDao;
import entity.ChatMessage;
import entity.ContactEntity;
import entity.ThreadEntity;
import json.JsonMapper;
import request.AckRequest;
import resolver.ContactNameResolver;
import app.message.response.ScreenshotResponse;
import app.socket2.SocketHandler;
import app.chat.util.AppSessionAccess;
import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

import kotlin.jvm.internal.Intrinsics;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.socket.callBack.OnlineUsersItem;
import com.torvino.utils.ConstentKeys;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class GroupEventHandler {
    private static final String TAG = "NotificationDebug";

    // Handlers that store screenshot, group update and online-user events in the local database.
    public static final class Companion {
        /**
         * Records a screenshot attempt as a group-event line in the thread, and creates or
         * refreshes the thread row first so that the message has a thread to appear under.
         */
        public final void handleScreenshotEvent(Context mContext, ScreenshotResponse response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            AppDb db = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db);
            // The name comes from the sender id. If the contact is unknown this may be null, and
            // stringPlus then renders it as the text "null".
            String contactName = db.getContactDao().getContactName(String.valueOf(response.getSenderId()));
            AppDb db1 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db1);
            // Contact membership is checked by the thread id, not by the sender id. Display name
            // and picture are copied onto the thread row only when that check passes.
            boolean isContactExists = db1.getContactDao().contactExists(String.valueOf(response.getThreadId()));
            String loginUserId = AppSessionAccess.companion.getUserId();
            ThreadEntity threadEntity = new ThreadEntity();
            threadEntity.setThreadId(String.valueOf(response.getThreadId()));
            // Both the thread's last-message id and the screenshot message's id take the logged-in
            // user's id here, not an id from the response.
            threadEntity.setLastMessageId(loginUserId);
            if (isContactExists) {
                AppDb db2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db2);
                threadEntity.setDisplayName(db2.getContactDao().getDisplayName(String.valueOf(response.getThreadId())));
                AppDb db3 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db3);
                threadEntity.setProfilePicture(db3.getContactDao().getProfilePicture(String.valueOf(response.getThreadId())));
                threadEntity.setIsContact(true);
                threadEntity.setSenderId(response.getSenderId());
            } else {
                threadEntity.setSenderId(response.getSenderId());
                threadEntity.setIsContact(false);
            }
            // The local clock is used here, not any server time, so the thread's update time
            // reflects when this device received the event.
            threadEntity.setUpdatedAt(System.currentTimeMillis());
            AppDb db4 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db4);
            db4.getContactDao().insertThread(threadEntity);

            ChatMessage screenshotMessage = new ChatMessage();
            screenshotMessage.setMessageId(loginUserId);
            screenshotMessage.setMessage(Intrinsics.stringPlus(contactName, " tried to take your chat screenshot."));
            screenshotMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
            screenshotMessage.setMediaUrl("");
            screenshotMessage.setThreadId(response.getThreadId());
            screenshotMessage.setSenderId(String.valueOf(response.getSenderId()));
            screenshotMessage.setReceiverId(response.getReceiverId());
            screenshotMessage.setMessageType("GROUP_EVENT");
            AppDb db5 = AppDb.companion.getDatabase(mContext);
            ChatDao chatDao = db5 == null ? null : db5.getChatDao();

            // A date header is attached only when searchSummaries finds nothing for this thread on
            // the current day. This makes the first entry of a day carry the header and later
            // entries leave it unset.
            String date1;
            if (chatDao != null) {
                String id = String.valueOf(response.getThreadId());
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String currentDate = String.valueOf(timeFormatter.getCurrentDay());
                List<?> dateData = chatDao.searchSummaries(id, currentDate);
                if (dateData.isEmpty()) {
                    date1 = timeFormatter.formatTimestamp(System.currentTimeMillis());
                    screenshotMessage.setDateHeader(date1);
                }
            } else {
                // Without a ChatDao the header is set every time, because there is no way to check
                // whether today already has one.
                date1 = TimeFormatter.INSTANCE.formatTimestamp(System.currentTimeMillis());
                screenshotMessage.setDateHeader(date1);
            }
            AppDb db6 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db6);
            db6.getChatDao().insertChats(screenshotMessage);
        }

        /**
         * Handles a group icon or subject change: updates the thread, stores a GROUP_EVENT line,
         * then acknowledges delivery to the sender over both channels.
         */
        public final void handleGroupEventAndAck(Context mContext, UpdateGroupCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String id = String.valueOf(response.getMessageId());

            AppDb db2 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db2);
            db2.getContactDao().updateLastMessage(id, String.valueOf(response.getThreadId()));

            // Fetch sender name
            AppDb db3 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db3);
            String contactName = db3.getContactDao().getContactName(String.valueOf(response.getSenderId()));

            ChatMessage eventMessage = new ChatMessage();
            String displayName = response.getGroupName();
            String C;

            // A non-null icon always wins. The subject branch runs only when the response has no
            // icon, even if a group name is also present.
            if (response.getGroupIcon() != null) {
                // Group icon updated
                AppDb db4 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db4);
                db4.getContactDao().updateGroupIcon(response.getGroupIcon().toString(), String.valueOf(response.getThreadId()));
                C = Intrinsics.stringPlus(contactName, " changed the group's icon");
            } else {
                // Group subject updated
                AppDb db5 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db5);
                // String.valueOf turns a missing group name into the literal "null", and the event
                // text below then shows "null" in quotes.
                db5.getContactDao().updateGroupName(String.valueOf(response.getGroupName()), String.valueOf(response.getThreadId()));
                C = contactName + " changed the subject " + '\"' + displayName + '\"';
            }

            eventMessage.setMessage(C);
            eventMessage.setMessageId(id);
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
                List<?> dateData = chatDao.searchSummaries(threadId, currentDate);
                if (dateData.isEmpty()) {
                    // Unlike the screenshot handler, the header date comes from the event's own
                    // timestamp. A null timestamp fails checkNotNull, and a non-numeric one makes
                    // Long.parseLong throw NumberFormatException.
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
            db7.getChatDao().insertChats(eventMessage);

            // Send acknowledgement
            ArrayList<String> letUsList = new ArrayList<>();
            letUsList.clear();
            letUsList.add(String.valueOf(response.getSenderId()));

            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            // If no "user_id" is stored, the acknowledgement goes out with an empty user id.
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceivers(letUsList);
            ackRequest.setThreadId(String.valueOf(response.getThreadId()));
            // The acknowledgement goes through MessageSender every time. It is also emitted on the
            // socket, but only while the socket reports itself connected.
            MessageSender.send(ackRequest);

            if (SocketHandler.companion.getInstance().isConnected()) {
                JSONObject ackObject = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler.companion.getInstance().emit("ACKNOWLEDGEMENT", ackObject);
            }

            AppDb db8 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db8);
            // The local status becomes DELIVER with the current time whether or not the socket
            // emit happened.
            db8.getChatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Does the same storage and acknowledgement as handleGroupEventAndAck, and also updates
         * the open chat's header views. When isGroupView is false it does nothing at all, not even
         * the acknowledgement.
         */
        @SuppressLint("NewApi")
        public final void showGroupEventView(Context mContext, UpdateGroupCallBack response, boolean isGroupView, CircleImageView proPicIv, TextView onlineDisplayNameTv) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(proPicIv, "proPicIv");
            Intrinsics.checkNotNullParameter(onlineDisplayNameTv, "onlineDisplayNameTv");
            if (isGroupView) {
                String id = String.valueOf(response.getMessageId());

                AppDb db2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db2);
                db2.getContactDao().updateLastMessage(id, String.valueOf(response.getThreadId()));

                // Fetch sender name
                AppDb db3 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db3);
                String contactName = db3.getContactDao().getContactName(String.valueOf(response.getSenderId()));

                ChatMessage eventMessage = new ChatMessage();
                String displayName = response.getGroupName();
                String C;

                if (response.getGroupIcon() != null) {
                    // Group icon updated
                    AppDb db4 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db4);
                    db4.getContactDao().updateGroupIcon(response.getGroupIcon().toString(), String.valueOf(response.getThreadId()));
                    C = Intrinsics.stringPlus(contactName, " changed the group's icon");
                    eventMessage.setMessage(C);

                    // The icon URL is the session base URL followed by the path that the resolver
                    // returns for the icon value.
                    String finalPathPic = Intrinsics.stringPlus(AppSessionAccess.companion.getBaseUrl(),
                            ContactNameResolver.resolver.resolve(response.getGroupIcon()));
                    // The image request carries a User-Agent header taken from ConstentKeys.
                    GlideUrl groupIconUrl = new GlideUrl(finalPathPic,
                            new LazyHeaders.Builder().a("User-Agent", ConstentKeys.INSTANCE.getUserAgent()).build());
                    Glide.with(mContext)
                                        .load(groupIconUrl)
                                        .l(R.drawable.ic_group_white_24dp)
                                        .j()
                                        .i(s4.j_2.a)
                                        .i0(R.drawable.ic_group_white_24dp)
                                        .into(proPicIv);

                } else {
                    // Group subject updated
                    AppDb db5 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db5);
                    db5.getContactDao().updateGroupName(String.valueOf(response.getGroupName()), String.valueOf(response.getThreadId()));
                    C = contactName + " changed the subject " + '\"' + displayName + '\"';
                    eventMessage.setMessage(C);

                    // setText and Glide's into(view) have to run on the main thread, so this
                    // method must be called from there.
                    onlineDisplayNameTv.setText(displayName);
                }

                eventMessage.setMessageId(id);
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
         * Variant that stores the message first and adds the date header afterwards by rewriting
         * the stored row. It logs the lookup under TAG.
         */
        public final void handleGroupEventWithLog(Context mContext, UpdateGroupCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            String id = String.valueOf(response.getMessageId());

            AppDb db2 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db2);
            db2.getContactDao().updateLastMessage(id, String.valueOf(response.getThreadId()));

            // Fetch sender name
            AppDb db3 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db3);
            String contactName = db3.getContactDao().getContactName(String.valueOf(response.getSenderId()));

            ChatMessage eventMessage = new ChatMessage();
            String displayName = response.getGroupName();
            String C;

            if (response.getGroupIcon() != null) {
                // Group icon updated
                AppDb db4 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db4);
                db4.getContactDao().updateGroupIcon(response.getGroupIcon().toString(), String.valueOf(response.getThreadId()));
                C = Intrinsics.stringPlus(contactName, " changed the group's icon");
            } else {
                // Group subject updated
                AppDb db5 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db5);
                db5.getContactDao().updateGroupName(String.valueOf(response.getGroupName()), String.valueOf(response.getThreadId()));
                C = contactName + " changed the subject " + '\"' + displayName + '\"';
            }

            eventMessage.setMessage(C);
            eventMessage.setMessageId(id);
            eventMessage.setTimestamp(String.valueOf(response.getTimestamp()));
            eventMessage.setMediaUrl("");
            eventMessage.setThreadId(response.getThreadId());
            eventMessage.setSenderId(String.valueOf(response.getSenderId()));
            eventMessage.setMessageType("GROUP_EVENT");

            AppDb db6 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db6);
            // The insert has to come before findMessageId below, because that lookup locates this
            // row by thread id and timestamp.
            db6.getChatDao().insertChats(eventMessage);

            // Date header for today's first event, with logging
            AppDb db7 = AppDb.companion.getDatabase(mContext);
            ChatDao chatDao = db7 == null ? null : db7.getChatDao();
            // With no ChatDao the header step is skipped, but the message is already stored and
            // the acknowledgement still goes out.
            if (chatDao != null) {
                String threadId = String.valueOf(response.getThreadId());
                String timestampText = response.getTimestamp();
                Intrinsics.checkNotNull(timestampText);
                // The timestamp is parsed before the query. A null or non-numeric value throws
                // here, after the message has been inserted and before any acknowledgement is
                // sent.
                long timestamp = Long.parseLong(timestampText);
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                Log.e(TAG, "Executing query with threadId=" + threadId + ", dateDay=" + timeFormatter.getCurrentDay());
                List<?> dateData = chatDao.searchSummaries(threadId, String.valueOf(timeFormatter.getCurrentDay()));
                if (dateData.size() < 1) {
                    AppDb db8 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db8);
                    // The row is found by thread id and the same timestamp string that was stored.
                    // A second message with an identical timestamp in the thread could match
                    // instead.
                    String messageId = db8.getChatDao().findMessageId(threadId, String.valueOf(timestamp));
                    AppDb db9 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(db9);
                    db9.getChatDao().replaceTitle(messageId, timeFormatter.formatTimestamp(timestamp), threadId);
                } else {
                    Log.e(TAG, "Not setting dateTimeStamp for thread " + threadId + " as dateData size is " + dateData.size());
                }
            }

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
            MessageSender.send(ackRequest);

            if (SocketHandler.companion.getInstance().isConnected()) {
                JSONObject ackObject = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler.companion.getInstance().emit("ACKNOWLEDGEMENT", ackObject);
            }

            AppDb db10 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db10);
            db10.getChatDao().updateMessageStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Replaces the whole online-user table with the list in the callback.
         */
        public final void saveOnlineUsers(Context mContext, OnlineUsersListCallback callBack) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            try {
                AppDb db = AppDb.companion.getDatabase(mContext);
                if (db != null) {
                    OnlineUserDao onlineUserDao = db.getOnlineUserDao();
                    if (onlineUserDao != null) {
                        // Every existing row is removed before the new rows are inserted. A null
                        // list therefore leaves the table empty, not unchanged.
                        onlineUserDao.deleteAll();
                    }
                }
                List<OnlineUsersItem> datumList = callBack.getOnlineUsers();
                if (datumList != null) {
                    for (OnlineUsersItem datum : datumList) {
                        ContactEntity entity1 = new ContactEntity();
                        // A null entry throws here. The catch below swallows it, so entries after
                        // it are not inserted and the table stays partly filled.
                        Intrinsics.checkNotNull(datum);
                        // String.valueOf stores a missing field as the text "null", never as a
                        // database null.
                        entity1.setUserId(String.valueOf(datum.getUserId()));
                        entity1.setAbout(String.valueOf(datum.getAbout()));
                        entity1.setDeviceId(String.valueOf(datum.getDeviceId()));
                        entity1.setProfilePicture(String.valueOf(datum.getProfilePicture()));
                        entity1.setPhoneNumber(String.valueOf(datum.getPhoneNumber()));
                        entity1.setLastSeen(String.valueOf(datum.getLastSeen()));
                        entity1.setPublicKey(String.valueOf(datum.getPublicKey()));
                        AppDb db2 = AppDb.companion.getDatabase(mContext);
                        if (db2 != null) {
                           OnlineUserDao onlineUserDao = db2.getOnlineUserDao();
                           if (onlineUserDao != null) {
                               onlineUserDao.insert(entity1);
                           }
                        }
                    }
                }
            } catch (Exception e) {
                // All failures, including database errors, are only printed. The caller gets no
                // signal that the table may be empty or incomplete.
                e.printStackTrace();
            }
        }

    }

    /**
     * Single shared instance through which all handlers are called. The handlers keep no state of
     * their own.
     */
    public static final Companion companion = new Companion();
}
