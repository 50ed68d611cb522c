package app.chat.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.TextView;

import keys.dao.ChatDao;
import keys.dao.UserDao;

import kotlin.jvm.internal.Intrinsics;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.socket.callBack.ParticipantsItem;
import com.torvino.socket.callBack.Message;
import com.torvino.socket.response.ParticipantsItem;
import com.torvino.socket.callBack.ThreadGroup;
import com.torvino.view.pin.EnterPINActivity;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import pf.n_2;

import app.socket2.SocketHandler;

import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;
import app.chat.util.ChatUtils;
import app.chat.util.AppConfig;

import app.message.response.ResponseCreateGroup;
import app.message.response.ResponseDeleteMessage;
import app.message.response.ResponseIsOnlineMessage;
import app.message.response.ResponseAddParticipants;

import entity.CallEntity;
import entity.EdKeyEntity;
import entity.GroupEdEntity;
import entity.ChatMessage;
import entity.ThreadEntity;
import entity.ContactEntity2;
import relation.GroupMemberEntity;
import network.NetworkUtils;
import request.AckRequest;
import json.JsonMapper;
import common.ContactNameResolver;
import common.AsymmetricCrypto;

// Handles group and chat events.
public final class GroupEventHandler {

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        /**
         * The status is changed only when the stripped name yields a path and that file no longer
         * exists. A null path or a file that is present leaves the status untouched.
         */
        public final void resetThreadFlag(Context context, String threadId) {
            // Any exception is swallowed, including one from the database lookup, so a failure
            // here leaves the status as it was.
            try {
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                AppDb companion2 = AppDb.Companion.getDatabase(context);
                Intrinsics.checkNotNull(companion2);
                String filepath = chatUtils.stripSendfileTag(
                        companion2.chatDao().getName(threadId));
                if (filepath != null && !chatUtils.fileExists(filepath)) {
                    AppDb companion3 = AppDb.Companion.getDatabase(context);
                    Intrinsics.checkNotNull(companion3);
                    companion3.chatDao().updateStatus("No", threadId);
                }
            } catch (Exception ignored) {
            }
        }

        @android.annotation.SuppressLint({"NewApi"})
        public final void onGroupCreated(Context mContext, ResponseCreateGroup response) {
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
            Message messageGroup = response.getMessageGroup();
            String createdAt = messageGroup != null ? messageGroup.getCreatedAt() : null;
            Intrinsics.checkNotNull(createdAt);
            // createdAt must be a numeric string. Long.parseLong throws NumberFormatException on
            // anything else, before any row is written.
            threadEntity.setCreatedAt(Long.parseLong(createdAt));

            AppDb companion2 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion2);
            // The thread row is inserted before its contacts, members and event message, so those
            // rows are written after their thread exists.
            companion2.threadDao().insertThread(threadEntity);

            ThreadGroup threadGroup3 = response.getThread();
            List<ParticipantsItem> participants = threadGroup3 != null ? threadGroup3.getParticipants() : null;
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            int i = 0;
            // Writes one contact row and one membership row per participant, in list order. An
            // empty list writes neither, and the event message is still stored.
            while (i < size) {
                int i2 = i + 1;
                AppDb companion3 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion3);
                UserDao userDao = companion3.userDao();
                ThreadGroup threadGroup4 = response.getThread();
                ParticipantsItem participantsItem = (threadGroup4 != null ? threadGroup4.getParticipants() : null).get(i);
                Intrinsics.checkNotNull(participantsItem);
                String phone = userDao.getContactName(String.valueOf(participantsItem.getPhoneNumber()));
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
                // The contact name prefers the locally saved name for the phone number. Only when
                // that lookup returns null is the name resolved from the number itself.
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
                // Membership keeps the server's admin flag per participant, unlike onMembersAdded,
                // which creates every member row as non-admin.
                Boolean admin = participantsItem9.isAdmin();
                Intrinsics.checkNotNull(admin);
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
            // Worked example: sender name "A" and group name "Team" give the text: A created the
            // group "Team".
            chatMessage.setMessage(companion7.threadDao().getSenderName(String.valueOf(response.getSenderId())) + " created the group \"" + response.getGroupName() + "\"");
            Message messageGroup2 = response.getMessageGroup();
            chatMessage.setCreatedAt(messageGroup2.getCreatedAt());
            chatMessage.setFilePath("");
            ThreadGroup threadGroup14 = response.getThread();
            chatMessage.setThreadId(threadGroup14.getId());
            chatMessage.setSenderId(response.getSenderId());
            // Stored as a group event row with an empty file path, not as a user-sent message.
            chatMessage.setType("GROUP_EVENT");

            AppDb companion8 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion8);
            companion8.chatDao().insertChats(chatMessage);

            AppDb companion9 = AppDb.Companion.getDatabase(mContext);
            ChatDao chatDao = companion9 != null ? companion9.chatDao() : null;
            if (chatDao != null) {
                ThreadGroup threadGroup15 = response.getThread();
                String threadIdStr2 = String.valueOf(threadGroup15.getId());
                Message messageGroup3 = response.getMessageGroup();
                String createdAt2 = messageGroup3 != null ? messageGroup3.getCreatedAt() : null;
                // createdAt must parse as a long. A null or non-numeric value throws
                // NumberFormatException here, after the thread, members and event row are already
                // stored.
                long createdAtMillis = Long.parseLong(createdAt2);
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String currentDay = String.valueOf(timeFormatter.getCurrentDay());
                Log.e("NotificationDebug", "Executing query with threadId=" + threadIdStr2 + ", dateDay=" + currentDay);
                List<String> result = chatDao.searchSummaries(threadIdStr2, String.valueOf(timeFormatter.getCurrentDay()));
                // The formatted creation time is written through replaceTitle only when
                // searchSummaries finds nothing for this thread and the current day. Any hit means
                // the day already has an entry, and only a log line is written.
                if (result.size() < 1) {
                    AppDb companion10 = AppDb.Companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(companion10);
                    ChatDao chatDao1 = companion10.chatDao();
                    Message messageGroup4 = response.getMessageGroup();
                    String pairValue = chatDao1.getPairValue(threadIdStr2, messageGroup4 != null ? messageGroup4.getCreatedAt() : null);
                    AppDb companion11 = AppDb.Companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(companion11);
                    companion11.chatDao().replaceTitle(pairValue, timeFormatter.formatTimeStamp(createdAtMillis), threadIdStr2);
                } else {
                    Log.e("NotificationDebug", "Not setting dateTimeStamp for thread " + threadIdStr2 + " as dateData size is " + result.size());
                }
            }

            ArrayList<String> receivers = new ArrayList<>();
            receivers.clear();
            receivers.add(String.valueOf(response.getSenderId()));
            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            ackRequest.setSenderId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceivers(receivers);
            ackRequest.setThreadId(String.valueOf(response.getThread().getId()));

            // The delivery ack goes out on two paths when the socket is up: always through
            // MessageSender.send, and also as an "ACKNOWLEDGEMENT" socket event. Its only receiver
            // is the group creator, taken from the response's sender id.
            MessageSender.send(ackRequest);

            SocketHandler companion12 = SocketHandler.Companion.get();
            if (companion12.isConnected()) {
                JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler companion13 = SocketHandler.Companion.get();
                companion13.acknowledge("ACKNOWLEDGEMENT", json);
            }

            AppDb companion14 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion14);
            // The local status is set to DELIVER with the current time whether or not the socket
            // was connected, so the row reads DELIVER even when only MessageSender.send carried
            // the ack.
            companion14.chatDao().updateText("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Looks up the user for the thread and passes thread and user to updateNumber. Muting is
         * then keyed by that user id, not by the thread id.
         */
        public final void updateThreadState(Context mContext, String threadId) {
            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            String userId = companion.threadDao().getUserIdForThread(threadId);

            AppDb companion2 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion2);
            companion2.chatDao().updateNumber(threadId, userId);

            AppDb companion3 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion3);
            companion3.chatDao().setMuted(true, userId);
        }

        @android.annotation.SuppressLint({"NewApi"})
        public final void onParticipantLeft(Context mContext, String threadId, ResponseDeleteMessage response, String reason) {
            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            List<String> summaries = companion.chatDao().getSummariesByUser(threadId);
            // With more than one summary, the message row is deleted and the thread is updated
            // with the message getMessage returns for it. With one or none, the row is kept and
            // the thread goes through updateThreadState instead.
            if (summaries.size() > 1) {
                AppDb companion2 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion2);
                companion2.chatDao().deleteById(response.getMessageId());
                AppDb companion3 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion3);
                String message = companion3.chatDao().getMessage(threadId);
                AppDb companion4 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion4);
                companion4.threadDao().updateThreadUser(message, threadId);
                return;
            }
            updateThreadState(mContext, threadId);
        }

        /**
         * Returns one name per input, in the same order, with duplicates kept. An item with no
         * stored phone entry is resolved by ContactNameResolver. An empty input gives an empty
         * list.
         */
        public final List<String> resolveParticipantNames(Context mContext, List<String> commonParticipantsNames) {
            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            UserDao userDao = companion.userDao();
            List<String> list = new ArrayList<>();
            for (String item : commonParticipantsNames) {
                String phone = userDao.getPhone(item);
                if (phone == null) {
                    phone = ContactNameResolver.Companion.resolveName(item);
                }
                list.add(phone);
            }
            return list;
        }

        /**
         * Exposes the enclosing class's processed-id set through the companion.
         */
        public final HashSet<String> getSharedIdSet() {
            return GroupEventHandler.getProcessedIds();
        }

        @android.annotation.SuppressLint({"NewApi"})
        public final void saveReceiverKeys(Context mContext, String receiverUserId, String receiverKey) {
            EdKeyEntity edKeyEntity = new EdKeyEntity();
            edKeyEntity.setUserId(receiverUserId);
            edKeyEntity.setPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            edKeyEntity.setPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            edKeyEntity.setMessagePublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            edKeyEntity.setSharedPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            edKeyEntity.setReceiverKey(receiverKey);
            edKeyEntity.setSenderPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            edKeyEntity.setReceiverPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            companion.edKeyDao().insertKey(edKeyEntity);
        }

        @android.annotation.SuppressLint({"NewApi"})
        public final void createGroupKeys(Context mContext, String gpthreadId) {
            GroupEdEntity groupEdEntity = new GroupEdEntity();
            groupEdEntity.setThreadId(gpthreadId);
            groupEdEntity.setPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            groupEdEntity.setPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            // A new pair is generated on every call, so calling this twice for one thread stores
            // two different shared keys. Only the public half is kept, Base64-encoded. The private
            // half is not stored by this method.
            KeyPair keypair = AsymmetricCrypto.INSTANCE.generateKeyPair();
            String encodeToString = java.util.Base64.getEncoder().encodeToString(keypair.getPublic().getEncoded());
            groupEdEntity.setSharedKey(encodeToString);

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            companion.groupEdDao().insertGroupEd(groupEdEntity);
        }

        public final void updateOnlineStatus(ResponseIsOnlineMessage response, boolean isGroup, TextView onlineStatusTv, String receiverId) {
            // Only one-to-one chats are handled; for groups the text view is left as it is.
            if (!isGroup) {
                if (Intrinsics.areEqual(response.isOnline(), Boolean.TRUE)) {
                    if (!Intrinsics.areEqual(response.getUserId(), receiverId) || isGroup) {
                        return;
                    }
                    // "Online" is shown only when the report is for this chat's receiver. Online
                    // reports about any other user change nothing.
                    onlineStatusTv.setText("Online");
                    return;
                }
                if (response.getLastSeen() != null && Intrinsics.areEqual(response.isOnline(), Boolean.FALSE)) {
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    String lastSeen = response.getLastSeen();
                    Intrinsics.checkNotNull(lastSeen);
                    // lastSeen must be a numeric string; it is parsed as a long before it is
                    // formatted.
                    onlineStatusTv.setText(timeFormatter.formatLastSeen(Long.parseLong(lastSeen)));
                }
            }
        }

        /**
         * Records the missed call before waking the screen and posting the notification, so the
         * call entry is stored even if posting the notification fails.
         */
        public final void showMissedCallNotification(Context mContext, String threadId, String senderId, String phoneNumber, String callType, NotificationManager notificationManager, String message, String userName, String content) {
            AppConfig.INSTANCE.setValue("");

            CallEntity missedCall = new CallEntity();
            missedCall.setThreadId(threadId);
            ChatUtils chatUtils = ChatUtils.INSTANCE;
            // A fresh UUID per call keeps repeated missed calls from the same sender as separate
            // rows.
            missedCall.setMessageId(chatUtils.generateUuid());
            missedCall.setSenderId(senderId);
            missedCall.setPhoneNumber(phoneNumber);
            missedCall.setType("MISSED_CALL");
            missedCall.setCallType(callType);
            missedCall.setCreatedAt(System.currentTimeMillis());

            AppDb companion = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion);
            companion.callDao().insertCall(missedCall);
            chatUtils.wakeScreen(mContext);

            NetworkUtils networkUtils = new NetworkUtils(mContext);
            networkUtils.checkStatus();

            Intent intent = new Intent(mContext, EnterPINActivity.class);
            intent.putExtra("pinView", "open");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every missed call share one
            // PendingIntent, with its extras updated. FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and later.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    mContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists does not change the user's settings for
            // it. The importance, light and vibration set here take effect only when "10001" is
            // first created.
            NotificationChannel notificationChannel = new NotificationChannel("10001", "MissCall Notification", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(-16711936);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(mContext, "10001")
                    .setContentTitle(userName)
                    .setContentText(String.valueOf(content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(resultPendingIntent);

            // The fixed notification id 1 means each new missed call replaces the previous
            // notification instead of stacking.
            notificationManager.notify(1, notificationBuilder.build());
        }

        @android.annotation.SuppressLint({"NewApi"})
        public final void onMembersAdded(Context mContext, ResponseAddParticipants response) {
            String messageId = String.valueOf(response.getMessageId());
            ThreadEntity threadEntity = new ThreadEntity();
            threadEntity.setThreadId(String.valueOf(response.getThreadId()));
            threadEntity.setMessageId(messageId);
            threadEntity.setGroupName(response.getGroupName());
            threadEntity.setGroupProfilePic(response.getGroupProfilePic());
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
            companion2.threadDao().resetUnreadCount(String.valueOf(response.getThreadId()));

            List<ParticipantsItem> participants = response.getAllParticipants();
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            int i = 0;
            String str = "";
            while (i < size) {
                int i2 = i + 1;
                AppDb companion3 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion3);
                UserDao userDao = companion3.userDao();
                ParticipantsItem participant = response.getAllParticipants().get(i);
                Intrinsics.checkNotNull(participant);
                String phone = userDao.getContactName(String.valueOf(participant.getPhoneNumber()));
                ParticipantsItem participant2 = response.getAllParticipants().get(i);
                Intrinsics.checkNotNull(participant2);
                if (Intrinsics.areEqual(participant2.getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                    AppDb companion4 = AppDb.Companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(companion4);
                    companion4.threadDao().setActive(false, String.valueOf(response.getThreadId()));
                }
                ContactEntity2 contactEntity = new ContactEntity2();
                List<ParticipantsItem> users = response.getUsers();
                Intrinsics.checkNotNull(users);
                MessageSender.processUsers(users);
                contactEntity.setUserId(String.valueOf(response.getAllParticipants().get(i).getId()));
                contactEntity.setProfilePicture(response.getAllParticipants().get(i).getProfilePicture());
                contactEntity.setPhoneNumber(response.getAllParticipants().get(i).getPhoneNumber());
                if (phone == null) {
                    phone = ContactNameResolver.Companion.resolveName(response.getAllParticipants().get(i).getPhoneNumber());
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
                // Every member row written here is created with admin false, whatever role the
                // server holds for that member.
                GroupMemberEntity groupMemberEntity = new GroupMemberEntity(threadIdStr, userIdStr, false);

                AppDb companion6 = AppDb.Companion.getDatabase(mContext);
                Intrinsics.checkNotNull(companion6);
                companion6.threadDao().insertGroupMember(groupMemberEntity);

                i = i2;
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageId(messageId);
            AppDb companion7 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion7);
            // The event text names only getCommonParticipantsNames, each resolved through
            // resolveParticipantNames, not the full participant list written above.
            chatMessage.setMessage(companion7.threadDao().getSenderName(String.valueOf(response.getSenderId()))
                    + " added " + n_2.R(
                    resolveParticipantNames(mContext, response.getCommonParticipantsNames()),
                    "\", \"",
                    "\"",
                    "\"",
                    0,
                    null,
                    null,
                    56,
                    null));
            chatMessage.setCreatedAt(response.getCreatedAt().toString());
            chatMessage.setFilePath("");
            chatMessage.setThreadId(response.getThreadId());
            chatMessage.setSenderId(String.valueOf(response.getSenderId()));
            chatMessage.setType("GROUP_EVENT");

            AppDb companion8 = AppDb.Companion.getDatabase(mContext);
            ChatDao chatDao = companion8 != null ? companion8.chatDao() : null;
            if (chatDao != null) {
                String threadIdStr = String.valueOf(response.getThreadId());
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String currentDay = String.valueOf(timeFormatter.getCurrentDay());
                List<String> result = chatDao.searchSummaries(threadIdStr, currentDay);
                // The creation time goes onto the new message as its date stamp only when
                // searchSummaries finds nothing for today. This differs from onGroupCreated, which
                // writes it through replaceTitle.
                if (result.isEmpty()) {
                    String time = response.getCreatedAt();
                    Intrinsics.checkNotNull(time);
                    // createdAt must parse as a long here; a non-numeric value throws before the
                    // event row is inserted.
                    chatMessage.setDateTimeStamp(timeFormatter.formatTimeStamp(Long.parseLong(time)));
                }
            } else {
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String time = response.getCreatedAt();
                Intrinsics.checkNotNull(time);
                chatMessage.setDateTimeStamp(timeFormatter.formatTimeStamp(Long.parseLong(time)));
            }

            AppDb companion9 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion9);
            companion9.chatDao().insertChats(chatMessage);

            ArrayList<String> receivers = new ArrayList<>();
            receivers.clear();
            receivers.add(String.valueOf(response.getSenderId()));
            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessageId()));
            ackRequest.setStatus("DELIVER");
            ackRequest.setSenderId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setReceivers(receivers);
            ackRequest.setThreadId(String.valueOf(response.getThreadId()));

            // Same two-path ack as in onGroupCreated: MessageSender.send always, plus the socket
            // event when connected.
            MessageSender.send(ackRequest);

            SocketHandler companion10 = SocketHandler.Companion.get();
            if (companion10.isConnected()) {
                JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                SocketHandler companion11 = SocketHandler.Companion.get();
                companion11.acknowledge("ACKNOWLEDGEMENT", json);
            }

            AppDb companion12 = AppDb.Companion.getDatabase(mContext);
            Intrinsics.checkNotNull(companion12);
            companion12.chatDao().updateText("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }
    }
}
