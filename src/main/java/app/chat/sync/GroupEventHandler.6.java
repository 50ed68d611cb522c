package app.chat.sync;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import ad.b_2;

import keys.dao.ChatDao;
import keys.dao.UserDao;

import kotlin.jvm.internal.Intrinsics;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.services.SocketReconnectionService;
import com.torvino.socket.callBack.Message;
import com.torvino.socket.callBack.Participants;
import com.torvino.socket.callBack.ParticipantsUser;
import com.torvino.socket.callBack.ParticipantsItem;
import com.torvino.socket.callBack.Thread;
import com.torvino.socket.callBack.ThreadObj;
import com.torvino.utils.ConstentKeys;
import com.torvino.view.auth.AuthActivity;

import java.security.KeyPair;
import java.util.Base64;
import java.util.List;

import app.message.response.ResponseAcknowledgementMessage;
import payload.ResponseGroupAdmin;
import payload.ResponseTyping;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.EdKeyEntity;
import entity.ThreadEntity;

import relation.GroupMemberEntity;

import app.socket.SocketEmitFunctions;

import app.socket.callback.BlockUserCallBack;
import app.socket.callback.SendMessageCallBack;

import app.socket2.SocketHandler;
import app.chat.util.AppConfig;
import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

import support.AsymmetricCrypto;
import support.ContactNameResolver;
import support.MediaFormatter;

/**
 * Applies socket events to the local database: incoming thread messages, typing status,
 * unblocked threads, encryption keys, admin actions and message status updates.
 */
public final class GroupEventHandler {
    /**
     * Single shared instance through which the handlers are called.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * Stores a thread event: first the thread row, then each participant as contact and group
         * member, then the message. The message is inserted, or applied as an update when edited.
         */
        @SuppressLint("NewApi")
        public final void syncThread(Context mContext, SendMessageCallBack callBack, b_2 kDownloader) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            Intrinsics.checkNotNullParameter(kDownloader, "kDownloader");
            ThreadEntity threadEntity = new ThreadEntity();
            Thread thread = callBack.getThread();
            // When the thread is missing, the stored id becomes the text "null".
            threadEntity.setThreadId(String.valueOf(thread == null ? null : thread.getId()));
            Thread thread2 = callBack.getThread();
            // In a group the sender becomes the thread's user id; in a one-to-one chat the
            // receiver does.
            if (thread2 == null ? false : Intrinsics.areEqual(thread2.isGroup(), Boolean.TRUE)) {
                Thread thread3 = callBack.getThread();
                threadEntity.setGroupName(thread3 == null ? null : thread3.getGroupName());
                Thread thread4 = callBack.getThread();
                threadEntity.setGroupProfilePic(thread4 == null ? null : thread4.getGroupProfilePic());
                Thread thread5 = callBack.getThread();
                threadEntity.setIsGroup(thread5 == null ? null : thread5.isGroup());
                Message message = callBack.getMessage();
                threadEntity.setUserId(message != null ? message.getSender_id() : null);
            } else {
                ParticipantsItem receiverUser = callBack.getReceiverUser();
                threadEntity.setUserId(receiverUser != null ? receiverUser.getId() : null);
            }
            Message message2 = callBack.getMessage();
            threadEntity.setLastMessageId(message2 == null ? null : message2.getId());
            Message message3 = callBack.getMessage();
            String created_at = message3 == null ? null : message3.getCreatedAt();
            // createdAt must be present and hold a whole decimal number. Null stops here, and
            // other text makes Long.parseLong throw NumberFormatException.
            Intrinsics.checkNotNull(created_at);
            threadEntity.setLastMessageTime(Long.parseLong(created_at));
            AppDb.Companion appDb = AppDb.Companion;
            AppDb db = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            db.threadGroupDao().insertThread(threadEntity);
            Thread thread6 = callBack.getThread();
            List<Participants> participants = thread6 == null ? null : thread6.getParticipants();
            // A thread without a participant list stops here, after the thread row was already
            // inserted.
            Intrinsics.checkNotNull(participants);
            int size = participants.size();
            int i = 0;
            // Each participant is written both as a contact and as a group member row for this
            // thread.
            while (i < size) {
                int i2 = i + 1;
                db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                UserDao userDao = db.userDao();
                Thread thread7 = callBack.getThread();
                List<Participants> participants2 = thread7 == null ? null : thread7.getParticipants();
                Intrinsics.checkNotNull(participants2.get(i));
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
                // A null admin flag throws here, after the thread row and the earlier participants
                // have already been written.
                Intrinsics.checkNotNull(isAdmin);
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
            ParticipantsItem receiverUser2 = callBack.getReceiverUser();
            chatMessage.setReceiverPhone(receiverUser2 == null ? null : receiverUser2.getPhoneNumber());
            chatMessage.setType(callBack.getType());
            // The message cannot be null here, because a null message would already have failed
            // the createdAt check above.
            chatMessage.setCaption(callBack.getMessage().getCaption());
            chatMessage.setUserCount(callBack.getMessage().getUserCount());
            // Messages stored from this event are marked delivered on arrival.
            chatMessage.setDelivered("Yes");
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
                // The lookup uses today's date, while the header text comes from the message's own
                // createdAt.
                if (chatDao.getMessagesForDay(threadIdValue, String.valueOf(timeFormatter.today())).isEmpty()) {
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
            // Only these four types, matched exactly and case-sensitively, take the media path.
            if (Intrinsics.areEqual(callBack.getType(), "IMAGE") || Intrinsics.areEqual(callBack.getType(), "AUDIO") || Intrinsics.areEqual(callBack.getType(), "VIDEO") || Intrinsics.areEqual(callBack.getType(), "DOCUMENT")) {
                // For type "IMAGE" the folder argument is "Torvino Media/IMAGE", passed together
                // with "Sent".
                String stringPlus = Intrinsics.stringPlus("Torvino Media/", callBack.getType());
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                String mediaDir = String.valueOf(chatUtils.getMediaDirectory(mContext, stringPlus, "Sent"));
                MediaFormatter.Companion companion2 = MediaFormatter.Companion;
                String messageValue = callBack.getMessageValue();
                Intrinsics.checkNotNull(messageValue);
                String sharedSecretKey = callBack.getSharedSecretKey();
                Intrinsics.checkNotNull(sharedSecretKey);
                Message message14 = callBack.getMessage();
                String content = message14 == null ? null : message14.getContent();
                Intrinsics.checkNotNull(content);
                // messageValue, the shared secret key and the content must all be non-null to
                // build the file name.
                String fileName = companion2.buildFileName(messageValue, sharedSecretKey, content);
                // The remote address is the media base URL followed by the file name, and the
                // local name is the file name with a leading "/" inside mediaDir.
                kDownloader.a(kDownloader.b(Intrinsics.stringPlus(chatUtils.getMediaBaseUrl(), fileName), mediaDir, Intrinsics.stringPlus("/", fileName)).d(ConstentKeys.Companion.getUserAgent()).a(), new DownloadCallback());
                chatMessage.setSharedSecretKey(callBack.getSharedSecretKey());
                chatMessage.setMessageValue(callBack.getMessageValue());
                AppConfig appConfig = AppConfig.INSTANCE;
                // With an empty server URL, the content of a media message is not set.
                if (!Intrinsics.areEqual(appConfig.getServerUrl(), "")) {
                    // No separator is inserted between the server URL and "sendfile", and the
                    // encoded local path follows directly.
                    chatMessage.setContent(appConfig.getServerUrl() + "sendfile" + chatUtils.encodePath(mediaDir + '/' + fileName));
                }
            } else {
                chatMessage.setSharedSecretKey(callBack.getSharedSecretKey());
                chatMessage.setMessageValue(callBack.getMessageValue());
                Message message16 = callBack.getMessage();
                String content3 = message16 == null ? null : message16.getContent();
                chatMessage.setContent(content3);
            }
            // A message not flagged as edited is inserted as a new row and the method ends; only
            // an edited one falls through to the update below.
            if (!(callBack.getMessage() == null ? false : Intrinsics.areEqual(callBack.getMessage().isEdited(), Boolean.TRUE))) {
                db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.chatDao().insertMessage(chatMessage);
                return;
            }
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
            // For an edit the row is matched by message id, and only type, content, key, value and
            // the edited flag change. The content written is the raw message content, so for media
            // types the local path built above is not used, though the download was still started.
            editChatDao.updateEditedMessage(type, content4, sharedSecretKey2, messageValue2, true, id);
        }

        public final void showToast(Context mContext, String message) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Sets the status line of an open chat from a typing event. It shows "typing..." in a
         * one-to-one chat, "<name> is typing..." in a group, and the participant count when typing
         * stops in a group.
         */
        public final void updateTypingStatus(Context mContext, ResponseTyping response, boolean ignoreUpdate, String threadId, boolean isGroup, TextView onlineStatusTv, String contactPhone) {
            String str;
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(threadId, "threadId");
            Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
            // ignoreUpdate skips everything, including marking the thread active.
            if (ignoreUpdate) {
                return;
            }
            AppDb.Companion appDb = AppDb.Companion;
            AppDb appDb3 = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(appDb3);
            // The thread passed in is marked active for every event that is not ignored, even
            // before the check below that the event belongs to this thread.
            appDb3.threadGroupDao().setThreadActive(true, threadId);
            if (Intrinsics.areEqual(response.getTyping(), Boolean.TRUE)) {
                // A typing event for another thread leaves the status text unchanged.
                if (!Intrinsics.areEqual(threadId, response.getThreadId())) {
                    return;
                }
                if (isGroup) {
                    AppDb appDb4 = appDb.getInstance(mContext);
                    Intrinsics.checkNotNull(appDb4);
                    // A sender without a stored name yields "null is typing...", since stringPlus
                    // turns a null receiver into "null".
                    String senderName = appDb4.threadGroupDao().getNameById(String.valueOf(response.getUserId()));
                    str = Intrinsics.stringPlus(senderName, " is typing...");
                } else {
                    str = "typing...";
                }
            } else if (!isGroup) {
                SocketEmitFunctions.Companion.requestOnlineStatus(mContext, contactPhone);
                return;
            } else {
                AppDb appDb5 = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(appDb5);
                // Example: four rows from getParticipants give "4 participants".
                str = appDb5.threadGroupDao().getParticipants(threadId, new SharedPrefs(mContext).getString("user_id", "")).size() + " participants";
            }
            onlineStatusTv.setText(str);
        }

        /**
         * Records that a thread was unblocked and adds a text notice from the unblock_contentmsg
         * string, dated now.
         */
        public final void saveUnblockedThread(Context mContext, BlockUserCallBack callBack, String contactName, String receiverPhone, String thread) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // The same generated id becomes both the thread's last message id and the notice's
            // message id, so the thread points at that notice.
            String id = ChatUtils.INSTANCE.generateMessageId();
            // When the callback has no thread id, the thread, its contacts and its members are
            // rebuilt from the callback's thread object before the notice is added. Otherwise only
            // the block flag is cleared and the notice added.
            if (callBack.getThreadId() == null) {
                ThreadEntity threadEntity = new ThreadEntity();
                ThreadObj threadObj = callBack.getThread();
                threadEntity.setThreadId(String.valueOf(threadObj == null ? null : threadObj.getThreadid()));
                ParticipantsItem receiver = callBack.getReceiver();
                threadEntity.setUserId(receiver == null ? null : receiver.getId());
                threadEntity.setLastMessageId(id);
                // The last message time is the current time, matching the notice created below.
                threadEntity.setLastMessageTime(System.currentTimeMillis());
                AppDb.Companion appDb = AppDb.Companion;
                AppDb db = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.threadGroupDao().insertThread(threadEntity);
                ThreadObj threadObj2 = callBack.getThread();
                List<ParticipantsUser> participants = threadObj2 == null ? null : threadObj2.getParticipants();
                Intrinsics.checkNotNull(participants);
                int size = participants.size();
                int i = 0;
                while (i < size) {
                    int i2 = i + 1;
                    ContactEntity2 contactEntity = new ContactEntity2();
                    ThreadObj threadObj3 = callBack.getThread();
                    List<ParticipantsUser> participants2 = threadObj3 == null ? null : threadObj3.getParticipants();
                    Intrinsics.checkNotNull(participants2.get(i));
                    contactEntity.setId(String.valueOf(participants2.get(i).getId()));
                    ThreadObj threadObj4 = callBack.getThread();
                    List<ParticipantsUser> participants3 = threadObj4 == null ? null : threadObj4.getParticipants();
                    Intrinsics.checkNotNull(participants3.get(i));
                    contactEntity.setProfilePicture(participants3.get(i).getProfilePicture());
                    ThreadObj threadObj5 = callBack.getThread();
                    List<ParticipantsUser> participants4 = threadObj5 == null ? null : threadObj5.getParticipants();
                    Intrinsics.checkNotNull(participants4.get(i));
                    contactEntity.setPhoneNumber(participants4.get(i).getPhoneNumber());
                    // Every participant is stored under the same contactName passed in.
                    contactEntity.setName(contactName);
                    ThreadObj threadObj6 = callBack.getThread();
                    List<ParticipantsUser> participants5 = threadObj6 == null ? null : threadObj6.getParticipants();
                    Intrinsics.checkNotNull(participants5.get(i));
                    contactEntity.setAbout(participants5.get(i).getAbout());
                    ThreadObj threadObj7 = callBack.getThread();
                    List<ParticipantsUser> participants6 = threadObj7 == null ? null : threadObj7.getParticipants();
                    Intrinsics.checkNotNull(participants6.get(i));
                    contactEntity.setPublicKey(participants6.get(i).getPublicKey());
                    AppDb db2 = appDb.getInstance(mContext);
                    Intrinsics.checkNotNull(db2);
                    db2.threadGroupDao().insertContact(contactEntity);
                    ThreadObj threadObj8 = callBack.getThread();
                    String threadid = String.valueOf(threadObj8 == null ? null : threadObj8.getThreadid());
                    // The thread and its participant list are known to be non-null here; the
                    // participant check above would have thrown otherwise.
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
                appDb2.threadGroupDao().setBlocked(false, String.valueOf(callBack.getThread().getThreadid()));
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessageId(id);
                chatMessage.setContent(mContext.getString(R.string.unblock_contentmsg));
                chatMessage.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                chatMessage.setReplyOf("");
                ThreadObj threadObj9 = callBack.getThread();
                Intrinsics.checkNotNull(threadObj9);
                chatMessage.setThreadId(threadObj9.getThreadid());
                chatMessage.setSenderId(callBack.getSenderId());
                chatMessage.setReceiverPhone(receiverPhone);
                chatMessage.setType("TEXT");
                AppDb db4 = appDb.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    String threadIdValue = String.valueOf(threadObj9.getThreadid());
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    if (chatDao.getMessagesForDay(threadIdValue, String.valueOf(timeFormatter.today())).isEmpty()) {
                        chatMessage.setDateHeader(timeFormatter.formatDate(System.currentTimeMillis()));
                    }
                } else {
                    chatMessage.setDateHeader(TimeFormatter.INSTANCE.formatDate(System.currentTimeMillis()));
                }
                AppDb db5 = appDb.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                db5.chatDao().insertMessage(chatMessage);
                return;
            }
            AppDb.Companion appDb3 = AppDb.Companion;
            AppDb appDb4 = appDb3.getInstance(mContext);
            Intrinsics.checkNotNull(appDb4);
            // In this branch the block flag is cleared for the thread parameter, while the notice
            // below is filed under the callback's thread id.
            appDb4.threadGroupDao().setBlocked(false, String.valueOf(thread));
            ChatMessage chatMessage2 = new ChatMessage();
            chatMessage2.setMessageId(id);
            chatMessage2.setContent(mContext.getString(R.string.unblock_contentmsg));
            chatMessage2.setCreatedAt(String.valueOf(System.currentTimeMillis()));
            chatMessage2.setReplyOf("");
            chatMessage2.setThreadId(callBack.getThreadId());
            chatMessage2.setSenderId(callBack.getSenderId());
            chatMessage2.setReceiverPhone(receiverPhone);
            chatMessage2.setType("TEXT");
            AppDb db6 = appDb3.getInstance(mContext);
            ChatDao chatDao2 = db6 == null ? null : db6.chatDao();
            if (chatDao2 != null) {
                String threadIdValue2 = callBack.getThreadId().toString();
                TimeFormatter timeFormatter2 = TimeFormatter.INSTANCE;
                if (chatDao2.getMessagesForDay(threadIdValue2, String.valueOf(timeFormatter2.today())).isEmpty()) {
                    chatMessage2.setDateHeader(timeFormatter2.formatDate(System.currentTimeMillis()));
                }
            } else {
                chatMessage2.setDateHeader(TimeFormatter.INSTANCE.formatDate(System.currentTimeMillis()));
            }
            AppDb db7 = appDb3.getInstance(mContext);
            Intrinsics.checkNotNull(db7);
            db7.chatDao().insertMessage(chatMessage2);
        }

        /**
         * Stores a key row for senderId. All own-key fields come from the stored user keys, which
         * read as "" when absent.
         */
        @SuppressLint("NewApi")
        public final void saveUserKeys(Context mContext, String senderId, String publicKey) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            EdKeyEntity edKeyEntity = new EdKeyEntity();
            // A null senderId is stored as the text "null".
            edKeyEntity.setUserId(String.valueOf(senderId));
            edKeyEntity.setPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            edKeyEntity.setPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            // The identity, signed and session public keys all reuse the same stored user public
            // key.
            edKeyEntity.setIdentityPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            edKeyEntity.setSignedPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            // Without a received key a fresh key pair is generated and its public part is stored.
            if (publicKey != null || Intrinsics.areEqual(publicKey, "123")) {
                edKeyEntity.setReceiverPublicKey(publicKey.toString());
            } else {
                KeyPair keyPair = AsymmetricCrypto.INSTANCE.generateKeyPair();
                String encodeToString = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
                Intrinsics.checkNotNullExpressionValue(encodeToString, "getEncoder().encodeToStr\u2026g(keypair.public.encoded)");
                edKeyEntity.setReceiverPublicKey(encodeToString);
            }
            edKeyEntity.setSessionPrivateKey(new SharedPrefs(mContext).getString("user_private_key", ""));
            edKeyEntity.setSessionPublicKey(new SharedPrefs(mContext).getString("user_public_key", ""));
            AppDb.Companion appDb = AppDb.Companion;
            AppDb db = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            db.edKeyDao().insertKeys(edKeyEntity);
        }

        /**
         * Writes a status and the current time in milliseconds, as text, to the acknowledged
         * messages.
         */
        public final void markLastSeen(Context mContext, ResponseAcknowledgementMessage response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            AppDb.Companion appDb = AppDb.Companion;
            AppDb db = appDb.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            ChatDao chatDao = db.chatDao();
            String status = response.getStatus();
            Intrinsics.checkNotNull(status);
            // status must be non-null, and a null id value is passed on as the text "null".
            chatDao.updateStatus(status, String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageIds()));
        }

        /**
         * Applies an admin action from a group event to the local store and, when it names the
         * current user, to the session.
         */
        public final void handleAdminAction(Context mContext, ResponseGroupAdmin response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            // Only the first flag present is acted on, in the order deleted, removed, blocked. A
            // response with none of them is treated as a name and avatar update.
            if (response.getDeleted() != null) {
                Boolean deleted = response.getDeleted();
                Intrinsics.checkNotNull(deleted);
                if (deleted.booleanValue()) {
                    // Deletion wipes all threads and history only when it names the current user;
                    // for anyone else it changes nothing.
                    if (Intrinsics.areEqual(new SharedPrefs(mContext).getString("user_id", ""), String.valueOf(response.getUserId()))) {
                        AppDb.Companion appDb = AppDb.Companion;
                        AppDb db = appDb.getInstance(mContext);
                        Intrinsics.checkNotNull(db);
                        db.threadGroupDao().deleteAllThreads();
                        AppDb db2 = appDb.getInstance(mContext);
                        Intrinsics.checkNotNull(db2);
                        db2.historyDao().clearAll();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            } else if (response.getRemoved() != null) {
                Boolean removed = response.getRemoved();
                Intrinsics.checkNotNull(removed);
                if (removed.booleanValue()) {
                    AppDb.Companion appDb2 = AppDb.Companion;
                    AppDb db3 = appDb2.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    int size = db3.userDao().getAllUsers().size();
                    // The removed user's threads are deleted only when the user table holds at
                    // least one row, whoever the removed user is.
                    if (size > 0) {
                        AppDb db4 = appDb2.getInstance(mContext);
                        Intrinsics.checkNotNull(db4);
                        db4.threadGroupDao().deleteUserThreads(String.valueOf(response.getUserId()));
                        // The current user was removed: drop the session and return to login.
                        if (Intrinsics.areEqual(response.getUserId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                            SocketHandler.Companion.getInstance().closeSocket();
                            new SharedPrefs(mContext).clear();
                            AppDb database = appDb2.getInstance(mContext);
                            Intrinsics.checkNotNull(database);
                            database.f();
                            mContext.stopService(new Intent(mContext, SocketReconnectionService.class));
                            // mContext must be an Activity, or the cast below throws after the
                            // socket, preferences and service have already been shut down.
                            mContext.startActivity(new Intent(mContext, AuthActivity.class));
                            ((Activity) mContext).finish();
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
                    // The flag is saved as the Boolean's text, "true" or "false", and read back
                    // with Boolean.parseBoolean below.
                    new SharedPrefs(mContext).putString("isBlockedByAdmin", response.getBlocked().toString());
                    return;
                }
                return;
            } else if (Boolean.parseBoolean(new SharedPrefs(mContext).getString("isBlockedByAdmin", ""))) {
                return;
            } else {
                AppDb.Companion appDb3 = AppDb.Companion;
                AppDb db5 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                // A missing name or avatar is written as the text "null", since String.valueOf of
                // a null reference returns that.
                db5.threadGroupDao().updateContactName(String.valueOf(response.getName()), String.valueOf(response.getUserId()));
                AppDb db6 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db6);
                db6.userDao().updateUserName(String.valueOf(response.getName()), String.valueOf(response.getUserId()));
                AppDb db7 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db7);
                db7.userDao().updateUserAvatar(String.valueOf(response.getAvatar()), String.valueOf(response.getUserId()));
                AppDb db8 = appDb3.getInstance(mContext);
                Intrinsics.checkNotNull(db8);
                db8.threadGroupDao().updateContactAvatar(String.valueOf(response.getAvatar()), String.valueOf(response.getUserId()));
            }
        }
    }
}
