package app.chat.sync;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.socket.callback.CreateGroupCallBack;
import app.socket.callback.IsOnlineCallBack;
import app.socket.callback.MakeCallCallBack;
import app.socket.callback.SendMessageCallBack;
import app.socket.callback.UpdateGroupCallBack;
import com.torvino.database.AppDb;
import com.torvino.notifications.RingtonePlayingService;
import com.torvino.socket.callBack.ParticipantsItem;
import com.torvino.socket.callBack.ThreadGroup;
import com.torvino.utils.ConstentKeys;
import com.torvino.webRtc.videoCall.GroupVideoCallActivity;
import com.torvino.webRtc.videoCall.VideoCallActivity;
import com.torvino.webRtc.voiceCall.GroupVoiceCallActivity;
import com.torvino.webRtc.voiceCall.VoiceCallActivity;
import contact.ContactNameResolver;
import keys.dao.ChatDao;
import download.MediaDownloader;
import entity.CallEntity;
import entity.ChatMessage;
import entity.ContactEntity2;
import entity.ThreadEntity;
import groups.GroupMemberEntity;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import app.message.response.ResponseJoinRoom;
import app.socket.SocketEmitFunctions;
import app.chat.util.AppConfig;
import app.chat.util.ChatUtils;
import app.chat.util.TimeFormatter;

/**
 * Entry point for socket events about groups and calls: it stores threads, members, call records
 * and event messages, and starts the call screens. All work lives on the nested Companion, reached
 * through GroupEventHandler.companion.
 */
public final class GroupEventHandler {
        public static final Companion companion = new Companion();

        /**
         * Holds no state of its own. Every method fetches the database again through
         * AppDb.companion.getDatabase and stops with a NullPointerException if it returns null.
         */
        public static final class Companion {

                @SuppressLint("NewApi")
                public final void createGroup(Context mContext, CreateGroupCallBack callBack) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        // The same d() value is used as the thread id and as the id of the event
                        // message. A null d() becomes the text "null".
                        String messageId = String.valueOf(callBack.d());
                        ThreadEntity threadEntity = new ThreadEntity();
                        ThreadGroup threadGroup = callBack.g();
                        // A null group yields the text "null" here. The participants check further
                        // down then throws before any member is written.
                        threadEntity.setGroupId(String.valueOf(threadGroup == null ? null : threadGroup.getId()));
                        threadEntity.setThreadId(messageId);
                        threadEntity.setGroupName(callBack.a());
                        threadEntity.setGroupProfilePic(callBack.b());
                        ThreadGroup threadGroup2 = callBack.g();
                        threadEntity.setIsGroup(threadGroup2 == null ? null : threadGroup2.isGroup());
                        threadEntity.setSenderId(callBack.e());
                        String messageGroup2 = callBack.c() == null ? null : callBack.c().getCreatedAt();
                        // Parsed with Long.parseLong, so a value with letters or spaces throws
                        // NumberFormatException after the null check passes.
                        Intrinsics.checkNotNull(messageGroup2);
                        threadEntity.setCreatedAt(Long.parseLong(messageGroup2));
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        db.getThreadDao().insertThread(threadEntity);
                        ThreadGroup threadGroup3 = callBack.g();
                        List<ParticipantsItem> participants = threadGroup3 == null ? null : threadGroup3.getParticipants();
                        Intrinsics.checkNotNull(participants);

                        int i = 0;
                        // Each pass re-reads the participant from callBack.g() by index, so the
                        // list must not change size while the loop runs.
                        for (int size = participants.size(); i < size; i = i + 1) {
                                int currentParticipantIndex = i;

                                AppDb db2 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db2);
                                // The value stored by getLastSeen for the participant's phone
                                // number is used as the display name. When it is null, the name
                                // comes from ContactNameResolver instead.
                                String displayName = db2.getUserDao().getLastSeen(String.valueOf(callBack.g().getParticipants().get(currentParticipantIndex).getPhoneNumber()));
                                ContactEntity2 contact = new ContactEntity2();

                                contact.setId(String.valueOf(callBack.g().getParticipants().get(currentParticipantIndex).getId()));
                                contact.setProfilePic(callBack.g().getParticipants().get(currentParticipantIndex).getProfilePicture());
                                contact.setPhoneNumber(callBack.g().getParticipants().get(currentParticipantIndex).getPhoneNumber());
                                if (displayName == null) {
                                        ContactNameResolver.Companion companion = ContactNameResolver.companion;
                                        String phoneNumber = callBack.g().getParticipants().get(currentParticipantIndex).getPhoneNumber();
                                        displayName = companion.resolveName(phoneNumber);
                                }
                                contact.setDisplayName(displayName);
                                String about = callBack.g().getParticipants().get(currentParticipantIndex).getAbout();
                                contact.setAbout(about);
                                String publicKey = callBack.g().getParticipants().get(currentParticipantIndex).getPublicKey();
                                contact.setPublicKey(publicKey);
                                AppDb db3 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db3);
                                db3.getThreadDao().insertContact(contact);

                                String groupId = String.valueOf(callBack.g().getId());
                                String memberId = String.valueOf(callBack.g().getParticipants().get(currentParticipantIndex).getId());
                                Boolean admin = callBack.g().getParticipants().get(currentParticipantIndex).isAdmin();
                                // A participant with no admin flag throws here, after that
                                // participant's contact row has already been inserted.
                                Intrinsics.checkNotNull(admin);
                                boolean booleanValue = admin;
                                GroupMemberEntity groupMemberEntity = new GroupMemberEntity(groupId, memberId, booleanValue);
                                AppDb groupDb = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(groupDb);
                                groupDb.getThreadDao().insertGroupMember(groupMemberEntity);
                        }
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMessageId(messageId);
                        // The group name is inserted as it is. A null name shows up as "null"
                        // inside the quotes.
                        chatMessage.setMessage("You created the group \"" + callBack.a() + "\"");
                        chatMessage.setCreatedAt(callBack.c().getCreatedAt());
                        chatMessage.setThumbnail("");
                        chatMessage.setThreadId(callBack.g().getId());
                        chatMessage.setSenderId(callBack.e());
                        chatMessage.setType("GROUP_EVENT");
                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                        // The display time is set only when there is no chat DAO, or when
                        // searchSummaries finds nothing for this thread up to the current time.
                        // Otherwise the message is stored without a time.
                        ChatDao chatDao = db4 == null ? null : db4.getChatDao();
                        String time;
                        if (chatDao == null) {
                                time = TimeFormatter.INSTANCE.formatDate(Long.parseLong(callBack.c().getCreatedAt()));
                                chatMessage.setTime(time);
                        } else {
                                String threadId2 = String.valueOf(callBack.g().getId());
                                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                if (chatDao.searchSummaries(threadId2, String.valueOf(timeFormatter.getCurrentTimeMillis())).isEmpty()) {
                                        time = timeFormatter.formatDate(Long.parseLong(callBack.c().getCreatedAt()));
                                        chatMessage.setTime(time);
                                }
                        }
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        // Unlike the lookup above, the insert requires the database, so a null
                        // database throws here even after the time was formatted.
                        Intrinsics.checkNotNull(db5);
                        db5.getChatDao().insertChats(chatMessage);
                }

                /**
                 * Shows presence in the given TextView. a() is the last-seen time in milliseconds
                 * as a string, and c() is the online flag. When a() is null the text is left
                 * untouched, even for a user who is online.
                 */
                public final void updateOnlineStatus(IsOnlineCallBack callBack, boolean fromApp, TextView onlineStatusTv) {
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
                        if (callBack.a() != null) {
                                if (Intrinsics.areEqual(callBack.c(), (Object) true)) {
                                        // When called with fromApp set, an online user's existing
                                        // text is kept.
                                        if (!fromApp) {
                                                onlineStatusTv.setText("Online");
                                        }
                                } else {
                                        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                        String lastSeen = callBack.a();
                                        Intrinsics.checkNotNull(lastSeen);
                                        // This throws NumberFormatException if the last-seen
                                        // string is not numeric.
                                        String lastSeenTime = timeFormatter.formatRelative(Long.parseLong(lastSeen));
                                        onlineStatusTv.setText(lastSeenTime);
                                }
                        }
                }

                @SuppressLint("NewApi")
                public final void startOnlineCall(Context mContext, MakeCallCallBack callBack, String threadId, String phoneNumber, String onlineDisplayName, TextView onlineDisplayNameTv, String profilepic) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(onlineDisplayNameTv, "onlineDisplayNameTv");
                        Intrinsics.checkNotNullParameter(profilepic, "profilepic");
                        // Resets the in-progress flag to "No". handleCallStatus reads this same
                        // flag on END_CALL to decide whether to raise a missed-call notification.
                        AppConfig.INSTANCE.setCallInProgress("No");
                        CallEntity callEntity = new CallEntity();
                        callEntity.setThreadId(String.valueOf(threadId));
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        // Group threads take their name from the stored thread. Other threads take
                        // it from getAbout for the phone number, falling back to resolving
                        // onlineDisplayName.
                        if (db.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                AppDb db2 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db2);
                                callEntity.setName(db2.getThreadDao().getThreadName(String.valueOf(threadId)));
                        } else {
                                AppDb db3 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db3);
                                // getAbout is queried twice, once to test for null and once to
                                // read the value.
                                if (db3.getUserDao().getAbout(String.valueOf(phoneNumber)) != null) {
                                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db4);
                                        callEntity.setDisplayName(db4.getUserDao().getAbout(String.valueOf(phoneNumber)));
                                } else {
                                        ContactNameResolver.Companion companion = ContactNameResolver.companion;
                                        callEntity.setDisplayName(companion.resolveName(onlineDisplayName));
                                }
                        }
                        callEntity.setSenderId(ChatUtils.AppSessionAccess.getCurrentUserId());
                        AppDb userDb = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(userDb);
                        // Group calls store an empty phone number and an empty picture.
                        if (userDb.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                callEntity.setPhoneNumber("");
                                callEntity.setProfilePic("");
                        } else {
                                callEntity.setPhoneNumber(String.valueOf(phoneNumber));
                                callEntity.setProfilePic(String.valueOf(onlineDisplayName));
                        }
                        callEntity.setType("INITIATE_CALL");
                        callEntity.setCallType(callBack.a());
                        callEntity.setTimestamp(System.currentTimeMillis());
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        db5.getCallDao().insertCall(callEntity);
                        // Compared case-sensitively, so "video" or "audio" open nothing.
                        if (Intrinsics.areEqual(callBack.a(), "Video")) {
                                Intent intent2 = null;
                                AppDb db6 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db6);
                                if (db6.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                        Intent intent = new Intent(mContext, GroupVideoCallActivity.class);
                                        // callBack.d() and callBack.c() are unboxed and must be
                                        // non-null. The group title is whatever
                                        // onlineDisplayNameTv shows at this moment.
                                        intent2 = intent.putExtra("args", new GroupVideoCallActivity.CallArgs(ConstentKeys.INSTANCE.getLiveKitUrl(), String.valueOf(callBack.b()),
                                                onlineDisplayNameTv.getText().toString(), String.valueOf(threadId), callBack.a().toString(), callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(onlineDisplayName)));
                                } else {
                                        Intent intent3 = new Intent(mContext, VideoCallActivity.class);
                                        intent2 = intent3.putExtra("args", new VideoCallActivity.CallArgs(ConstentKeys.INSTANCE.getLiveKitUrl(), String.valueOf(callBack.b()), String.valueOf(phoneNumber), String.valueOf(threadId),
                                                callBack.a().toString(), callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(onlineDisplayName)));
                                }
                                mContext.startActivity(intent2);
                        } else if (Intrinsics.areEqual(callBack.a(), "Audio")) {
                                Intent intent4 = null;
                                AppDb db7 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db7);
                                if (db7.getThreadDao().isGroupThread(String.valueOf(threadId))) {
                                        Intent intent5 = new Intent(mContext, GroupVoiceCallActivity.class);
                                        intent4 = intent5.putExtra("args", new GroupVoiceCallActivity.BundleArgs(ConstentKeys.INSTANCE.getLiveKitUrl(), String.valueOf(callBack.b()), onlineDisplayNameTv.getText().toString(),
                                                String.valueOf(threadId), callBack.a().toString(), callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(onlineDisplayName)));
                                } else {
                                        Intent intent6 = new Intent(mContext, VoiceCallActivity.class);
                                        // Only the one-to-one voice screen receives the profile
                                        // picture.
                                        intent4 = intent6.putExtra("args", new VoiceCallActivity.CallArgs(ConstentKeys.INSTANCE.getLiveKitUrl(), String.valueOf(callBack.b()), String.valueOf(phoneNumber), String.valueOf(threadId), callBack.a().toString(),
                                                callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(onlineDisplayName), profilepic));
                                }
                                mContext.startActivity(intent4);
                        }
                }

                @SuppressLint("NewApi")
                public final void startCall(Context mContext, MakeCallCallBack callBack, String threadId, String contactName, String phoneNumber, String userProfilePic) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(threadId, "threadId");
                        Intrinsics.checkNotNullParameter(userProfilePic, "userProfilePic");
                        // Same "No" reset as in startOnlineCall, checked later by handleCallStatus
                        // on END_CALL.
                        AppConfig.INSTANCE.setCallInProgress("No");
                        CallEntity callEntity = new CallEntity();
                        callEntity.setThreadId(threadId);
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        if (db.getThreadDao().isGroupThread(threadId)) {
                                AppDb db2 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db2);
                                callEntity.setName(db2.getThreadDao().getThreadName(threadId));
                        } else {
                                AppDb db3 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db3);
                                if (db3.getUserDao().getAbout(String.valueOf(phoneNumber)) != null) {
                                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db4);
                                        callEntity.setDisplayName(db4.getUserDao().getAbout(String.valueOf(phoneNumber)));
                                } else {
                                        ContactNameResolver.Companion companion = ContactNameResolver.companion;
                                        callEntity.setDisplayName(companion.resolveName(contactName));
                                }
                        }
                        callEntity.setSenderId(ChatUtils.AppSessionAccess.getCurrentUserId());
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        if (db5.getThreadDao().isGroupThread(threadId.toString())) {
                                callEntity.setPhoneNumber("");
                                callEntity.setProfilePic("");
                        } else {
                                callEntity.setPhoneNumber(String.valueOf(phoneNumber));
                                callEntity.setProfilePic(String.valueOf(contactName));
                        }
                        callEntity.setType("INITIATE_CALL");
                        callEntity.setCallType(callBack.a());
                        callEntity.setTimestamp(System.currentTimeMillis());
                        AppDb db4 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db4);
                        db4.getCallDao().insertCall(callEntity);
                        if (Intrinsics.areEqual(callBack.a(), "Video")) {
                                Intent intent = null;
                                AppDb db6 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db6);
                                if (db6.getThreadDao().isGroupThread(threadId)) {
                                        Intent intent2 = new Intent(mContext, GroupVideoCallActivity.class);
                                        String livekiturl = ConstentKeys.INSTANCE.getLiveKitUrl();
                                        String token = String.valueOf(callBack.b());
                                        AppDb db7 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db7);
                                        // The thread name is read again when the intent is built.
                                        // A thread with no stored name passes null as the title.
                                        intent = intent2.putExtra("args", new GroupVideoCallActivity.CallArgs(livekiturl, token, db7.getThreadDao().getThreadName(threadId), threadId,
                                                callBack.a().toString(), callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(contactName)));
                                } else {
                                        Intent intent3 = new Intent(mContext, VideoCallActivity.class);
                                        // callBack.d() and callBack.c() must be non-null here as
                                        // well, or unboxing throws before the screen starts.
                                        intent = intent3.putExtra("args", new VideoCallActivity.CallArgs(ConstentKeys.INSTANCE.getLiveKitUrl(), String.valueOf(callBack.b()), String.valueOf(phoneNumber), threadId, callBack.a().toString(),
                                                callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(contactName)));
                                }
                                mContext.startActivity(intent);
                        } else if (Intrinsics.areEqual(callBack.a(), "Audio")) {
                                Intent intent4 = null;
                                AppDb db6 = AppDb.companion.getDatabase(mContext);
                                Intrinsics.checkNotNull(db6);
                                if (db6.getThreadDao().isGroupThread(threadId)) {
                                        Intent intent5 = new Intent(mContext, GroupVoiceCallActivity.class);
                                        String livekiturl2 = ConstentKeys.INSTANCE.getLiveKitUrl();
                                        String token2 = String.valueOf(callBack.b());
                                        AppDb db7 = AppDb.companion.getDatabase(mContext);
                                        Intrinsics.checkNotNull(db7);
                                        intent4 = intent5.putExtra("args", new GroupVoiceCallActivity.BundleArgs(livekiturl2, token2, db7.getThreadDao().getThreadName(threadId), threadId,
                                                callBack.a().toString(), callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(contactName)));
                                } else {
                                        Intent intent6 = new Intent(mContext, VoiceCallActivity.class);
                                        // Only the one-to-one voice screen receives
                                        // userProfilePic.
                                        intent4 = intent6.putExtra("args", new VoiceCallActivity.CallArgs(ConstentKeys.INSTANCE.getLiveKitUrl(), String.valueOf(callBack.b()), String.valueOf(phoneNumber), threadId, callBack.a().toString(),
                                                callBack.d().booleanValue(), callBack.c().booleanValue(), String.valueOf(contactName), userProfilePic));
                                }
                                mContext.startActivity(intent4);
                        }
                }

                /**
                 * Sends a call initiation for "audioCall" or "videoCall" messages, using the
                 * capitalised labels "Audio" and "Video". Every other message goes to syncThread
                 * along with the downloader.
                 */
                public final void dispatchCall(Context mContext, SendMessageCallBack callBack, Boolean ringing, String threadId, ArrayList<String> partcipantsusers, String currentUserId, MediaDownloader kDownloader) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        Intrinsics.checkNotNullParameter(threadId, "threadId");
                        Intrinsics.checkNotNullParameter(partcipantsusers, "partcipantsusers");
                        Intrinsics.checkNotNullParameter(kDownloader, "kDownloader");
                        if (Intrinsics.areEqual(callBack.g(), "audioCall")) {
                                SocketEmitFunctions.Companion companion = SocketEmitFunctions.companion;
                                // ringing is only required for call messages. A null value throws
                                // here, but it is ignored for ordinary messages.
                                Intrinsics.checkNotNull(ringing);
                                companion.sendInitiateCall(mContext, "Audio", ringing.booleanValue(), threadId, partcipantsusers, currentUserId);
                        } else if (Intrinsics.areEqual(callBack.g(), "videoCall")) {
                                SocketEmitFunctions.Companion companion = SocketEmitFunctions.companion;
                                Intrinsics.checkNotNull(ringing);
                                companion.sendInitiateCall(mContext, "Video", ringing.booleanValue(), threadId, partcipantsusers, currentUserId);
                        } else {
                                syncThread(mContext, callBack, kDownloader);
                        }
                }

                /**
                 * Applies a group subject change and logs it as a GROUP_EVENT message. f() is used
                 * as the thread id and b() as the new subject. The subject update is keyed by the
                 * d() value, and the group name update by b().
                 */
                public final void logSubjectChange(Context mContext, UpdateGroupCallBack callBack) {
                        Intrinsics.checkNotNullParameter(mContext, "mContext");
                        Intrinsics.checkNotNullParameter(callBack, "callBack");
                        String messageId = String.valueOf(callBack.d());
                        AppDb db = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db);
                        db.getThreadDao().updateSubject(messageId, String.valueOf(callBack.f()));

                        AppDb db2 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db2);
                        db2.getThreadDao().updateGroupName(String.valueOf(callBack.b()), String.valueOf(callBack.f()));

                        String groupSubName = callBack.b();

                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMessageId(messageId);
                        chatMessage.setMessage("You changed the subject \"" + groupSubName + "\"");
                        // The creation time is stored as text, so a null a() is saved as "null".
                        // It is only parsed, and required, when a display time is formatted below.
                        chatMessage.setCreatedAt(String.valueOf(callBack.a()));
                        chatMessage.setThumbnail("");
                        chatMessage.setThreadId(callBack.f());
                        chatMessage.setSenderId(String.valueOf(callBack.e()));
                        chatMessage.setType("GROUP_EVENT");
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        // Same time rule as createGroup: the time is set only when there is no
                        // chat DAO, or when searchSummaries finds nothing for the thread up to
                        // now.
                        ChatDao chatDao = db5 == null ? null : db5.getChatDao();
                        String time;
                        if (chatDao == null) {
                                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                                String createdAt = callBack.a();
                                Intrinsics.checkNotNull(createdAt);
                                time = timeFormatter.formatDate(Long.parseLong(createdAt));
                                chatMessage.setTime(time);
                        } else {
                                String threadId = String.valueOf(callBack.f());
                                TimeFormatter timeFormatter2 = TimeFormatter.INSTANCE;
                                if (chatDao.searchSummaries(threadId, String.valueOf(timeFormatter2.getCurrentTimeMillis())).isEmpty()) {
                                        String createdAt2 = callBack.a();
                                        Intrinsics.checkNotNull(createdAt2);
                                        time = timeFormatter2.formatDate(Long.parseLong(createdAt2));
                                        chatMessage.setTime(time);
                                }
                        }
                        AppDb db6 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db6);
                        db6.getChatDao().insertChats(chatMessage);
                }

                /**
                 * Reacts to a call status from the room response. END_CALL, REJECT_CALL and
                 * MISSED_CALL each clear the pending call id, cancel notification 121 and stop the
                 * ringtone service. Only END_CALL can also raise a missed-call notification. A
                 * null or unknown status does nothing.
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

                        String callStatus = response.a();
                        if (callStatus != null) {
                                // This is the standard string switch: the hash picks the case and
                                // equals confirms it, so another string with the same hash does
                                // not match.
                                switch (callStatus.hashCode()) {
                                        case -1757750430:
                                                if (callStatus.equals("END_CALL")) {
                                                        AppConfig.INSTANCE.setPendingCallId("");
                                                        notificationManager.cancel(121);
                                                        // The ringtone is stopped before any database
                                                        // lookup, so it stops even if the missed-call step
                                                        // below throws.
                                                        mContext.stopService(new Intent(mContext, RingtonePlayingService.class));
                                                        // Only a call whose in-progress flag is still "No"
                                                        // counts as missed.
                                                        if (Intrinsics.areEqual(AppConfig.INSTANCE.getCallInProgress(), "No")) {
                                                                AppDb db = AppDb.companion.getDatabase(mContext);
                                                                Intrinsics.checkNotNull(db);
                                                                // The notification is raised only when
                                                                // getContactId(senderId) returns something other
                                                                // than senderId itself, null included.
                                                                if (!Intrinsics.areEqual(senderId, db.getContactDao().getContactId(senderId))) {
                                                                        AppConfig.INSTANCE.setMissedCallNotified("Yes");
                                                                        // contactName may be null for other statuses, but
                                                                        // END_CALL with a missed call requires it.
                                                                        Intrinsics.checkNotNull(contactName);
                                                                        // The title is built from callType. For example,
                                                                        // "Audio" gives "Missed Audio call".
                                                                        showMissedCallNotification(mContext, threadId, senderId, phoneNumber, callType, notificationManager, message, contactName, "Missed " + callType + " call");
                                                                }
                                                        }
                                                }
                                                break;
                                        case -780620034:
                                                if (callStatus.equals("REJECT_CALL")) {
                                                        AppConfig.INSTANCE.setPendingCallId("");
                                                        notificationManager.cancel(121);
                                                        mContext.stopService(new Intent(mContext, RingtonePlayingService.class));
                                                }
                                                break;
                                        case -312590974:
                                                if (callStatus.equals("MISSED_CALL")) {
                                                        AppConfig.INSTANCE.setPendingCallId("");
                                                        notificationManager.cancel(121);
                                                        mContext.stopService(new Intent(mContext, RingtonePlayingService.class));
                                                }
                                                break;
                                        default:
                                                break;
                                }
                        }
                }

        }

}
