package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import app.chat.util.DateUtils;
import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import app.message.response.IncomingMessage;
import app.socket2.SocketHandler;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.ThreadEntity;

import com.torvino.database.AppDb;
import com.torvino.socket.callBack.Participants;
import java.util.ArrayList;
import java.util.Objects;

import keys.dao.ChatDao;
import keys.dao.UserDao;

import download.MediaDownloader;
import group.GroupMemberEntity;
import json.JsonMapper;
import request.AckRequest;

import org.json.JSONObject;

import common.ContactNameResolver;
import common.MediaFormatter;

/**
 * Stores incoming chat events in the local database: thread, participants, group membership and
 * the message itself.
 */
public final class GroupEventHandler {
    public static final Companion Companion = new Companion();

    /**
     * Holds the handlers as instance methods of a single shared object reached through the static
     * Companion field.
     */
    public static final class Companion {

        /**
         * Full handler. It saves the thread with the server's unread count, all participants, and
         * the message or its edit. It then acknowledges delivery and marks the message delivered
         * locally.
         */
        @SuppressLint("NewApi")
        public final void onReceiver(@NonNull Context mContext, @NonNull IncomingMessage response, @NonNull MediaDownloader kDownloader) {

            // Audio and video call events are ignored entirely: nothing is stored and no
            // acknowledgement is sent.
            if (!(Objects.equals(response.getType(), "audioCall") || Objects.equals(response.getType(), "videoCall"))) {
                ThreadEntity thredItem = new ThreadEntity();
                // String.valueOf turns a missing thread or id into the text "null", not a null
                // key.
                thredItem.setThreadId(String.valueOf(response.getThread() == null ? null : response.getThread().getId()));
                String uid;
                // A thread counts as a group only when isGroup is exactly true; a null thread or a
                // null flag is handled as one-to-one. Groups store the sender as the thread's
                // user, one-to-one threads store the receiver.
                if (response.getThread() != null ? Objects.equals(response.getThread().isGroup(), true) : false) {
                    thredItem.setGroup(response.getThread() == null ? null : response.getThread().isGroup());
                    thredItem.setGroupName(response.getThread() == null ? null : response.getThread().getGroupName());
                    thredItem.setGroupProfilePic(response.getThread() == null ? null : response.getThread().getGroupProfilePic());
                    uid = response.getMessage() != null ? response.getMessage().getSender_id() : null;
                } else {
                    uid = response.getReceiverUser() != null ? response.getReceiverUser().getId() : null;
                }
                thredItem.setUserId(uid);
                thredItem.setLastMessageId(response.getMessage() == null ? null : response.getMessage().getId());
                thredItem.setUnreadCount(response.getUnreadCount());
                // A null message or a null creation time stops the handler before any write. The
                // time must be a decimal string, because Long.parseLong throws
                // NumberFormatException on anything else.
                Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getCreatedAt());
                thredItem.setLastMessageTime(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt()));
                AppDb db = AppDb.Companion.getInstance(mContext);
                Objects.requireNonNull(db);
                // The thread is written before the participants and the message, so a failure
                // further down leaves it in place.
                db.threadDao().insertThread(thredItem);
                // A null thread or a null participant list throws here. The thread row above is
                // already written at that point, and nothing further runs.
                Objects.requireNonNull(response.getThread() == null ? null : response.getThread().getParticipants());
                int i = 0;
                Integer l = response.getThread() == null ? null : response.getThread().getParticipants().size();
                Objects.requireNonNull(l);
                int l1 = l;
                // An empty participant list skips the loop; the do-while only starts once at least
                // one entry exists.
                if (0 < l1) {
                    do {
                        int index = i++;
                        AppDb db1 = AppDb.Companion.getInstance(mContext);
                        Objects.requireNonNull(db1);
                        UserDao userDao = db1.userDao();
                        Participants participants = response.getThread() == null ? null : response.getThread().getParticipants().get(index);
                        Objects.requireNonNull(participants);
                        // A missing phone number is looked up as the text "null".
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
                        // A participant with no admin flag throws here. No transaction is visible,
                        // so the thread row and earlier participants' rows stay written while the
                        // message itself is never stored or acknowledged.
                        Boolean isAdmin = groupMember2.isAdmin();
                        Objects.requireNonNull(isAdmin);
                        // Membership rows are written for every thread, including one-to-one
                        // threads, since the loop does not check the group flag.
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
                // The message is known to be non-null here, since a null message already threw at
                // the creation-time check.
                chatMessageEntity.setCaption(response.getMessage().getCaption());
                chatMessageEntity.setMetadata(response.getMetadata());
                Boolean isEdited = response.getMessage() == null ? null : response.getMessage().isEdited();
                // A message without an edited flag throws here, after all participant rows are
                // written.
                Objects.requireNonNull(isEdited);
                chatMessageEntity.setEdited(isEdited);

                // Adds a date label when the thread has no messages for today yet
                AppDb db4 = AppDb.Companion.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    // The check is against today's date, not the message's own date. A message
                    // created yesterday that is the thread's first arrival today is labelled with
                    // yesterday's formatted date, and later messages today get no label.
                    if (chatDao.getMessagesForDate(String.valueOf(response.getMessage() == null ? null : response.getMessage().getThread_id()), String.valueOf(DateUtils.INSTANCE.today())).isEmpty()) {
                        chatMessageEntity.setDateLabel(DateUtils.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                    }
                } else {
                    // With no database handle there is nothing to compare against, so every
                    // message gets a label.
                    chatMessageEntity.setDateLabel(DateUtils.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                }


                String filePath;
                // Only these four types pass their content through MediaFormatter with the key and
                // iv, and all three must be non-null. Any other type stores the content unchanged.
                if (Objects.equals(response.getType(), "IMAGE")
                        || Objects.equals(response.getType(), "AUDIO")
                        || Objects.equals(response.getType(), "VIDEO")
                        || Objects.equals(response.getType(), "DOCUMENT")) {

                    Objects.requireNonNull(response.getKey());
                    Objects.requireNonNull(response.getIv());
                    Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getContent());
                    filePath = MediaFormatter.Companion.formatContent(
                            response.getKey(),
                            response.getIv(),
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


                Boolean isEdited1 = response.getMessage().isEdited();

                // Edited messages update the existing row by id instead of inserting the entity
                // built above. Only type, raw content, iv, key and the edited flag change on that
                // row; the date label, caption and formatted content are not applied.
                if (Objects.equals(isEdited1, true)) {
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
                            response.getIv(),
                            response.getKey(),
                            true,
                            messageId);


                } else {
                    AppDb db5 = AppDb.Companion.getInstance(mContext);
                    Objects.requireNonNull(db5);
                    db5.chatDao().insertMessage(chatMessageEntity);
                }


                // The sender is the only receiver of the delivery acknowledgement.
                ArrayList<String> strings = new ArrayList<>();
                strings.clear();
                strings.add(String.valueOf(response.getMessage() == null ? null : response.getMessage().getSender_id()));

                AckRequest ackRequest = new AckRequest();
                ackRequest.setMessageId(String.valueOf(response.getMessage() == null ? null : response.getMessage().getId()));
                ackRequest.setStatus("DELIVER");
                // An empty string is sent when no user id is stored.
                ackRequest.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ackRequest.setReceiverIds(strings);
                ackRequest.setThreadId(String.valueOf(response.getThread() == null ? null : response.getThread().getId()));

                // The acknowledgement always goes through MessageSender. It is also emitted on the
                // socket when connected, so it can leave twice.
                MessageSender.send(ackRequest);
                if (SocketHandler.Companion.getInstance().isConnected()) {
                    JSONObject ack = JsonMapper.INSTANCE.toJson(ackRequest);
                    SocketHandler.Companion.getInstance().emit("ACKNOWLEDGEMENT", ack);
                }

                AppDb db6 = AppDb.Companion.getInstance(mContext);
                Objects.requireNonNull(db6);
                // The local status is set to DELIVER whether or not either send succeeded. The
                // time is the current epoch millis as text, e.g. "1700000000000".
                db6.chatDao().updateStatus(
                        "DELIVER",
                        String.valueOf(System.currentTimeMillis()),
                        String.valueOf(response.getMessage() == null ? null : response.getMessage().getId()));
            }
        }

        /**
         * Same storage steps as onReceiver, except that the unread count is forced to zero. This
         * variant sends no acknowledgement and makes no status update.
         */
        @SuppressLint("NewApi")
        public final void onReceiverLite(@NonNull Context mContext, @NonNull IncomingMessage response, @NonNull MediaDownloader kDownloader) {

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
                // Unlike onReceiver, this variant ignores the server's unread count.
                thredItem.setUnreadCount(0);
                Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getCreatedAt());
                thredItem.setLastMessageTime(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt()));
                AppDb db = AppDb.Companion.getInstance(mContext);
                Objects.requireNonNull(db);
                db.threadDao().insertThread(thredItem);
                Objects.requireNonNull(response.getThread() == null ? null : response.getThread().getParticipants());
                int i = 0;
                Integer l = response.getThread() == null ? null : response.getThread().getParticipants().size();
                Objects.requireNonNull(l);
                int l1 = l;
                if (0 < l1) {
                    do {
                        // The loop repeats per participant as in onReceiver, with the same abort
                        // on a missing admin flag.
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
                        // A null admin flag throws and leaves earlier rows written, as in
                        // onReceiver.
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
                // Key and iv are set here and again below. The values are the same, so either
                // assignment alone gives the same result.
                chatMessageEntity.setIv(response.getIv());
                chatMessageEntity.setKey(response.getKey());
                chatMessageEntity.setMetadata(response.getMetadata());
                Boolean isEdited1 = response.getMessage() == null ? null : response.getMessage().isEdited();
                Objects.requireNonNull(isEdited1);
                chatMessageEntity.setEdited(isEdited1);

                // Adds a date label when the thread has no messages for today yet
                AppDb db4 = AppDb.Companion.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    if (chatDao.getMessagesForDate(String.valueOf(response.getMessage() == null ? null : response.getMessage().getThread_id()), String.valueOf(DateUtils.INSTANCE.today())).isEmpty()) {
                        chatMessageEntity.setDateLabel(DateUtils.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                    }
                } else {
                    chatMessageEntity.setDateLabel(DateUtils.INSTANCE.formatDate(Long.parseLong(response.getMessage() == null ? null : response.getMessage().getCreatedAt())));
                }


                String filePath;
                if (Objects.equals(response.getType(), "IMAGE")
                        || Objects.equals(response.getType(), "AUDIO")
                        || Objects.equals(response.getType(), "VIDEO")
                        || Objects.equals(response.getType(), "DOCUMENT")) {

                    Objects.requireNonNull(response.getKey());
                    Objects.requireNonNull(response.getIv());
                    Objects.requireNonNull(response.getMessage() == null ? null : response.getMessage().getContent());
                    filePath = MediaFormatter.Companion.formatContent(
                            response.getKey(),
                            response.getIv(),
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


                Boolean isEdited2 = response.getMessage().isEdited();

                // Edits update only type, raw content, iv, key and the edited flag on the stored
                // row; the rest of the entity is not written.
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
                            response.getIv(),
                            response.getKey(),
                            true,
                            messageId);


                } else {
                    AppDb db5 = AppDb.Companion.getInstance(mContext);
                    Objects.requireNonNull(db5);
                    db5.chatDao().insertMessage(chatMessageEntity);
                }

            }
        }
    }
}
