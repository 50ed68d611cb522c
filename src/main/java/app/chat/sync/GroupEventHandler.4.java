package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import keys.dao.ChatDao;
import keys.dao.UserDao;

import kotlin.jvm.internal.Intrinsics;
import com.torvino.database.AppDb;
import com.torvino.socket.callBack.Participants;
import download.MediaDownloader;
import entity.ChatMessage;
import entity.ContactEntity2;
import entity.ThreadEntity;
import relation.GroupMemberEntity;
import java.util.ArrayList;
import java.util.List;
import json.JsonMapper;
import app.socket2.SocketHandler;
import request.AckRequest;
import app.message.response.IncomingMessage;
import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;
import helper.ContactNameResolver;
import helper.MediaFormatter;

import org.json.JSONObject;

/**
 * Handles incoming message delivery events: stores the thread, its participants and the message
 * locally, then sends a DELIVER acknowledgement for the message back to its sender.
 */
public final class GroupEventHandler {
    public static final Companion companion = new Companion();

    public static final class Companion {
        /**
         * Stores and acknowledges every event it is given; processDeliveryOnce is the variant that
         * skips message ids it has already handled.
         */
        @SuppressLint({"NewApi"})
        public final void processDelivery(Context mContext, IncomingMessage response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            // Call events are ignored entirely: no thread, contact or message rows are written and
            // no acknowledgement is sent.
            if (Intrinsics.areEqual(response.getType(), "audioCall") || Intrinsics.areEqual(response.getType(), "videoCall")) return;
            ThreadEntity threadEntity = new ThreadEntity();
            // String.valueOf turns a missing thread id into the text "null" instead of throwing.
            threadEntity.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));

            // Set sender ID based on whether it's a group chat
            if (response.getThread() != null && Intrinsics.areEqual(response.getThread().isGroup(), true)) {
                // Only group threads get a name and picture, and their sender comes from the
                // message; one-to-one threads take the sender from the user object.
                threadEntity.setGroup(response.getThread() != null ? response.getThread().isGroup() : null);
                threadEntity.setGroupName(response.getThread() != null ? response.getThread().getGroupName() : null);
                threadEntity.setGroupPic(response.getThread() != null ? response.getThread().getGroupProfilePic() : null);
                threadEntity.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
            } else {
                threadEntity.setSenderId(response.getUser() != null ? response.getUser().getId() : null);
            }

            threadEntity.setMessageId(response.getMessage() != null ? response.getMessage().getId() : null);
            threadEntity.setAlias(response.getAlias());
            String createdAt = response.getMessage() != null ? response.getMessage().getCreatedAt() : null;
            // createdAt is required and must be a decimal number string, e.g. "1700000000000"
            // parses to 1700000000000L; null throws NullPointerException and other text throws
            // NumberFormatException.
            Intrinsics.checkNotNull(createdAt);
            threadEntity.setCreatedAt(Long.parseLong(createdAt));

            // Insert thread
            AppDb appDB = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(appDB);
            // The thread row is written before the participant loop, so a failure later in this
            // method leaves the thread stored without all of its members or the message.
            appDB.getGroupDao().insertThread(threadEntity);

            List<Participants> participants = response.getThread() != null ? response.getThread().getParticipants() : null;
            // A participant list is required for one-to-one threads as well; null throws here,
            // after the thread row is already written.
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            for (int index = 0; index < size; index++) {
                AppDb dbData = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(dbData);
                UserDao userDao = dbData.getUserDao();
                Participants participant = (response.getThread() != null ? response.getThread().getParticipants() : null).get(index);
                Intrinsics.checkNotNull(participant);
                // A null phone number becomes the text "null" and is used as the lookup key.
                String phoneNumber = String.valueOf(participant.getPhoneNumber());
                String lastSeen = userDao.getLastSeen(phoneNumber);
                ContactEntity2 chatEntity = new ContactEntity2();
                String valueOf = String.valueOf(response.getThread().getParticipants().get(index).getId());
                chatEntity.setId(valueOf);
                chatEntity.setProfilePicture(response.getThread().getParticipants().get(index).getProfilePicture());
                chatEntity.setPhone(response.getThread().getParticipants().get(index).getPhoneNumber());

                // The value from getLastSeen for this phone is used as the name when present; the
                // phone-based resolver is consulted only when it returns null.
                if (lastSeen == null) {
                    ContactNameResolver.Companion companion = ContactNameResolver.companion;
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
                // isAdmin must be present; null throws after this participant's contact row has
                // already been inserted.
                Intrinsics.checkNotNull(isAdmin);
                // The membership row links the thread id to the participant id, both stored as
                // strings.
                GroupMemberEntity groupMember = new GroupMemberEntity(valueOf2, valueOf3, isAdmin);

                // Insert group member
                AppDb db3 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db3);
                db3.getGroupDao().insertGroupMember(groupMember);
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageId(String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null));
            chatMessage.setCreatedAt(response.getMessage() != null ? response.getMessage().getCreatedAt() : null);
            chatMessage.setReplyOf(response.getMessage() != null ? response.getMessage().getReply_of() : null);
            chatMessage.setThreadId(response.getMessage() != null ? response.getMessage().getThread_id() : null);
            chatMessage.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
            chatMessage.setPhone(response.getUser() != null ? response.getUser().getPhoneNumber() : null);
            chatMessage.setType("DELIVER");
            chatMessage.setMessageType(response.getType());
            // The message is non-null here because a null message would already have failed the
            // createdAt check above.
            chatMessage.setCaption(response.getMessage().getCaption());
            chatMessage.setTag(response.getTag());

            Boolean isEdited = response.getMessage() != null ? response.getMessage().isEdited() : null;
            Intrinsics.checkNotNull(isEdited);
            chatMessage.setEdited(isEdited);

            AppDb db4 = AppDb.companion.getDatabase(mContext);
            ChatDao chatDao = db4 != null ? db4.getChatDao() : null;
            if (chatDao != null) {
                String id = String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null);
                // A date header is set only when no summaries exist for this thread today, so only
                // the first message of the day carries one; without a dao the header is always
                // set.
                List<?> dateData = chatDao.searchSummaries(id, String.valueOf(TimeFormatter.INSTANCE.getCurrentDay()));

                if (dateData.isEmpty()) {
                    chatMessage.setDateHeader(TimeFormatter.INSTANCE.formatTimestamp(Long.parseLong((response.getMessage() != null ? response.getMessage().getCreatedAt() : null))));
                }
            } else {
                chatMessage.setDateHeader(TimeFormatter.INSTANCE.formatTimestamp(Long.parseLong(response.getMessage() != null ? response.getMessage().getCreatedAt() : null)));
            }

            String content;
            // Media types need both iv and key and route the raw content through MediaFormatter;
            // other types keep the content as sent, and their key and iv may be null.
            if (Intrinsics.areEqual(response.getType(), "IMAGE") || Intrinsics.areEqual(response.getType(), "AUDIO") || Intrinsics.areEqual(response.getType(), "VIDEO") || Intrinsics.areEqual(response.getType(), "DOCUMENT")) {
                String iv = response.getIv();
                Intrinsics.checkNotNull(iv);
                String key = response.getKey();
                Intrinsics.checkNotNull(key);
                String rawContent = response.getMessage() != null ? response.getMessage().getContent() : null;
                Intrinsics.checkNotNull(rawContent);
                content = MediaFormatter.companion.formatMedia(iv, key, rawContent);
                chatMessage.setKey(response.getKey());
                chatMessage.setIv(response.getIv());
            } else {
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
                editDao.saveMessage(type, editedContent, editKey, editIv, true, editId);
            } else {
                AppDb database2 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(database2);
                database2.getChatDao().insertChats(chatMessage);
            }

            ArrayList<String> users = new ArrayList<>();
            users.clear();
            // The acknowledgement is addressed only to the message's sender.
            users.add(String.valueOf(response.getMessage() != null ? response.getMessage().getSender_id() : null));

            AckRequest ackRequest = new AckRequest();
            ackRequest.setMessageId(String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null));
            ackRequest.setStatus("DELIVER");
            // An empty user id is sent if none has been stored under "user_id".
            ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ackRequest.setUsers(users);
            ackRequest.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));
            // MessageSender is always called; the socket acknowledgement is emitted only while the
            // socket reports being connected.
            MessageSender.send(ackRequest);

            SocketHandler.Companion companion = SocketHandler.companion;
            if (companion.get().isConnected()) {
                JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                companion.get().acknowledge("ACKNOWLEDGEMENT", json);
            }

            AppDb db5 = AppDb.companion.getDatabase(mContext);
            Intrinsics.checkNotNull(db5);
            // The local row is marked DELIVER using the device's current time, not the message's
            // createdAt.
            db5.getChatDao().updateText(
                    "DELIVER",
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null)
            );
        }

        /**
         * Works like processDelivery but handles each message id only once, and applies the date
         * header to stored data after the message is written.
         */
        public final void processDeliveryOnce(Context mContext, IncomingMessage response, MediaDownloader kDownloader) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(kDownloader, "kDownloader");

            if (Intrinsics.areEqual(response.getType(), "audioCall") || Intrinsics.areEqual(response.getType(), "videoCall")) {
                return;
            }

            // A missing message yields the key "null", so all such events share a single entry in
            // the handled-id set.
            String messageId = String.valueOf(response.getMessage() != null ? response.getMessage().getId() : null);

            // Messages already acknowledged are skipped
            if (!getSharedIdSet().contains(messageId)) {
                ThreadEntity threadEntity = new ThreadEntity();
                threadEntity.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));

                // Set sender ID based on whether it's a group chat
                if (response.getThread() != null && Intrinsics.areEqual(response.getThread().isGroup(), true)) {
                    threadEntity.setGroup(response.getThread() != null ? response.getThread().isGroup() : null);
                    threadEntity.setGroupName(response.getThread() != null ? response.getThread().getGroupName() : null);
                    threadEntity.setGroupPic(response.getThread() != null ? response.getThread().getGroupProfilePic() : null);
                    threadEntity.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
                } else {
                    threadEntity.setSenderId(response.getUser() != null ? response.getUser().getId() : null);
                }

                threadEntity.setMessageId(response.getMessage() != null ? response.getMessage().getId() : null);
                threadEntity.setAlias(response.getAlias());
                String createdAt = response.getMessage() != null ? response.getMessage().getCreatedAt() : null;
                Intrinsics.checkNotNull(createdAt);
                // createdAt is parsed here first, so the second parse in the date-header step
                // below cannot fail on format.
                threadEntity.setCreatedAt(Long.parseLong(createdAt));

                // Insert thread
                AppDb appDB = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(appDB);
                // As in processDelivery, the thread is stored before participants, and a null
                // participant list or null isAdmin throws with earlier rows already written.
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
                        ContactNameResolver.Companion companion = ContactNameResolver.companion;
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

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessageId(messageId);
                chatMessage.setCreatedAt(response.getMessage() != null ? response.getMessage().getCreatedAt() : null);
                chatMessage.setReplyOf(response.getMessage() != null ? response.getMessage().getReply_of() : null);
                chatMessage.setThreadId(response.getMessage() != null ? response.getMessage().getThread_id() : null);
                chatMessage.setSenderId(response.getMessage() != null ? response.getMessage().getSender_id() : null);
                chatMessage.setPhone(response.getUser() != null ? response.getUser().getPhoneNumber() : null);
                chatMessage.setType("DELIVER");
                chatMessage.setMessageType(response.getType());
                // Non-null message is guaranteed by the createdAt check above.
                chatMessage.setCaption(response.getMessage().getCaption());
                chatMessage.setTag(response.getTag());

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
                    content = MediaFormatter.companion.formatMedia(iv, key, rawContent);
                    chatMessage.setKey(response.getKey());
                    chatMessage.setIv(response.getIv());
                } else {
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
                    editDao.saveMessage(type, editedContent, editKey, editIv, true, editId);
                } else {
                    AppDb database2 = AppDb.companion.getDatabase(mContext);
                    Intrinsics.checkNotNull(database2);
                    database2.getChatDao().insertChats(chatMessage);
                }

                // Update date header if necessary
                AppDb db4 = AppDb.companion.getDatabase(mContext);
                ChatDao chatDao = db4 != null ? db4.getChatDao() : null;
                if (chatDao != null) {
                    String id = String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null);
                    long timeMillis = Long.parseLong(response.getMessage() != null ? response.getMessage().getCreatedAt() : null);
                    Log.e("NotificationDebug", "Executing query with threadId=" + id + ", dateDay=" + TimeFormatter.INSTANCE.getCurrentDay());

                    List<?> dateData = chatDao.searchSummaries(
                            String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null),
                            String.valueOf(TimeFormatter.INSTANCE.getCurrentDay()));

                    // An empty result means no summaries exist for this thread today, so this is
                    // the first message of the day and gets the header.
                    if (dateData.size() < 1) {
                        AppDb db5 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db5);
                        // The lookup is keyed by thread id and the message's createdAt string, and
                        // its result is passed to replaceTitle together with the formatted time
                        // and the thread id.
                        String name = db5.getChatDao().getPairValue(
                                String.valueOf(response.getMessage() != null ? response.getMessage().getThread_id() : null),
                                response.getMessage() != null ? response.getMessage().getCreatedAt() : null
                        );
                        AppDb db6 = AppDb.companion.getDatabase(mContext);
                        Intrinsics.checkNotNull(db6);
                        db6.getChatDao().replaceTitle(name, TimeFormatter.INSTANCE.formatTimestamp(timeMillis), id);
                    } else {
                        Log.e("NotificationDebug", "Not setting dateTimeStamp for thread " + id + " as dateData size is " + dateData.size());
                    }
                }

                ArrayList<String> users = new ArrayList<>();
                users.add(String.valueOf(response.getMessage() != null ? response.getMessage().getSender_id() : null));

                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(messageId);
                ackRequest.setStatus("DELIVER");
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setUsers(users);
                ackRequest.setThreadId(String.valueOf(response.getThread() != null ? response.getThread().getId() : null));

                // The acknowledgement is always passed to MessageSender; the socket emit below
                // happens only while connected.
                MessageSender.send(ackRequest);

                SocketHandler.Companion companion = SocketHandler.companion;
                if (companion.get().isConnected()) {
                    JSONObject json = JsonMapper.INSTANCE.toJson(ackRequest);
                    companion.get().acknowledge("ACKNOWLEDGEMENT", json);
                }

                AppDb db7 = AppDb.companion.getDatabase(mContext);
                Intrinsics.checkNotNull(db7);
                // Marks the stored message DELIVER with the current device time.
                db7.getChatDao().updateText("DELIVER", String.valueOf(System.currentTimeMillis()), messageId);

                // Recorded only after storage, acknowledgement and status update have all
                // completed without throwing.
                getSharedIdSet().add(messageId);
            } else {
                // Duplicate ids write nothing and send no further acknowledgement.
                Log.d("Acknowledgment", "Acknowledgment for message ID " + messageId + " skipped (duplicate)");
            }
        }
    }
}
