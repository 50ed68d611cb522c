package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import keys.dao.ChatDao;
import keys.dao.UserDao;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.MessageEntity;
import entity.ThreadEntity;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.socket.callBack.ParticipantsUser;
import com.torvino.socket.callBack.ParticipantsItem;
import com.torvino.socket.callBack.ThreadObj;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.socket.callback.AddParticipantsCallBack;
import app.socket.callback.BlockUserCallBack;
import contacts.ContactNameResolver;
import groups.GroupMemberEntity;
import app.message.response.ResponseAcknowledgementMessage;
import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

/*
 * Handles incoming status updates, group membership changes and block or
 * unblock events, writing the results to the chat, user and group tables.
 */
public final class GroupEventHandler {
    private static final HashSet<String> processedIds = new HashSet<>();

    public static final class Companion {

        /**
         * Applies a delivery or read acknowledgement to local rows. One-to-one threads update at
         * once. Group threads record a per-member receipt first and change the shared status only
         * when every member but one has reported, e.g. 5 members and 4 receipts.
         */
        public final void handleStatusUpdate(Context mContext, ResponseAcknowledgementMessage response) {
            if ("READ".equals(response.getStatus())) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb db = companion.getInstance(mContext);
                // A READ ack marks every message the current user sent in this thread, not just
                // the ids in the response.
                if (db.groupDao().isGroup(String.valueOf(response.getThreadId()))) {
                    AppDb db1 = companion.getInstance(mContext);
                    // An empty user_id preference is passed through unchanged as the sender
                    // filter.
                    List<String> messageIds = db1.chatDao().getMessageIds(
                            new SharedPrefs(mContext).getString("user_id", ""),
                            String.valueOf(response.getThreadId()));
                    int size = messageIds.size();
                    for (int i = 0; i < size; i++) {
                        AppDb db2 = companion.getInstance(mContext);
                        // The receipt and read time are keyed by the acknowledging member, so each
                        // member's read is stored separately.
                        db2.chatDao().addReceipt(messageIds.get(i), String.valueOf(response.getSenderId()));
                        AppDb db3 = companion.getInstance(mContext);
                        db3.chatDao().updateReadTime(String.valueOf(System.currentTimeMillis()), messageIds.get(i),
                                String.valueOf(response.getSenderId()));
                        AppDb db4 = companion.getInstance(mContext);
                        // Member count includes the sender, so with 4 members the thread is marked
                        // read once 3 reads are recorded.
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
                    // In a one-to-one thread the other side's READ is final, so no counting is
                    // needed.
                    AppDb db1 = companion.getInstance(mContext);
                    db1.chatDao().markThreadRead(String.valueOf(response.getThreadId()),
                            String.valueOf(System.currentTimeMillis()));
                }
            } else {
                AppDb.Companion companion = AppDb.Companion;
                AppDb db = companion.getInstance(mContext);
                // The non-READ case handles statuses other than READ on the message ids carried by
                // the response.
                if (db.groupDao().isGroup(String.valueOf(response.getThreadId()))) {
                    MessageEntity receipt = new MessageEntity();
                    receipt.setMessageId(String.valueOf(response.getMessageIds()));
                    receipt.setUserId(String.valueOf(response.getSenderId()));
                    receipt.setStatus(response.getStatus());
                    receipt.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    AppDb db1 = companion.getInstance(mContext);
                    // The receipt is inserted before counting, so the count already includes this
                    // member.
                    db1.chatDao().insertReceipt(receipt);
                    AppDb db2 = companion.getInstance(mContext);
                    int memberCount = db2.chatDao().getMemberCount(String.valueOf(response.getMessageIds()));
                    AppDb db3 = companion.getInstance(mContext);
                    // In a group the status changes only once every other member reached it
                    if (memberCount - 1 != db3.chatDao().getReceiptCount(String.valueOf(response.getMessageIds()))) {
                        // An early return leaves the message status unchanged until the last
                        // member's receipt arrives.
                        return;
                    }
                }
                // One-to-one threads always reach this point; group threads only once every other
                // member has a receipt.
                AppDb db1 = companion.getInstance(mContext);
                ChatDao chatDao = db1.chatDao();
                String status = response.getStatus();
                // A null status throws here, after any group receipt has already been inserted.
                Objects.requireNonNull(status);
                chatDao.updateStatus(status, String.valueOf(System.currentTimeMillis()),
                        String.valueOf(response.getMessageIds()));
            }
        }

        /**
         * Records a "members added" event. It stores each new user as a contact and a non-admin
         * member, then appends one GROUP_EVENT message listing them.
         */
        @SuppressLint("NewApi")
        public final void handleGroupMembersAdded(Context mContext, AddParticipantsCallBack callBack) {
            String messageId = String.valueOf(callBack.getMessageId());
            AppDb db = AppDb.Companion.getInstance(mContext);
            // The thread's last message is pointed at the event id before that message is inserted
            // below, so both share messageId.
            db.groupDao().updateLastMessage(messageId, String.valueOf(callBack.getThreadId()));
            List<ParticipantsItem> users = callBack.getUsers();
            int size = users.size();
            // Each name is appended with a leading space, so users resolved as Ann and Bo give "
            // Ann Bo" and the text You added " Ann Bo".
            String addedNames = "";
            for (int i = 0; i < size; i++) {
                AppDb.Companion companion = AppDb.Companion;
                AppDb db1 = companion.getInstance(mContext);
                UserDao userDao = db1.userDao();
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
                addedNames = new StringBuilder().append(addedNames).append(' ').append(name).toString();
                contact.setAbout(callBack.getUsers().get(i).getAbout());
                contact.setPublicKey(callBack.getUsers().get(i).getPublicKey());
                AppDb db2 = companion.getInstance(mContext);
                db2.groupDao().insertContact(contact);
                String memberThreadId = String.valueOf(callBack.getThreadId());
                String memberId = String.valueOf(callBack.getUsers().get(i).getId());
                // Members added through this event are always stored with the admin flag false.
                GroupMemberEntity member = new GroupMemberEntity(memberThreadId, memberId, false);
                AppDb db3 = companion.getInstance(mContext);
                db3.groupDao().insertMember(member);
            }
            ChatMessage message = new ChatMessage();
            message.setMessageId(messageId);
            message.setMessage("You added \"" + addedNames + "\"");
            message.setCreatedAt(String.valueOf(callBack.getCreatedAt()));
            message.setMediaUrl("");
            message.setThreadId(callBack.getThreadId());
            message.setSenderId(String.valueOf(callBack.getSenderId()));
            message.setMessageType("GROUP_EVENT");
            AppDb.Companion companion = AppDb.Companion;
            AppDb db1 = companion.getInstance(mContext);
            ChatDao chatDao;
            // Without a database the date label is always set, as if this were the first message
            // of the day.
            if (db1 == null) {
                chatDao = null;
            } else {
                chatDao = db1.chatDao();
            }
            if (chatDao != null) {
                TimeFormatter formatter = TimeFormatter.INSTANCE;
                // Only the first message of the day carries the date label
                if (chatDao.getMessagesByDate(String.valueOf(callBack.getThreadId()),
                        String.valueOf(formatter.getCurrentDate())).isEmpty()) {
                    // createdAt must parse as a decimal long; any other text throws
                    // NumberFormatException.
                    message.setDateLabel(formatter.formatDate(Long.parseLong(callBack.getCreatedAt())));
                }
            } else {
                message.setDateLabel(TimeFormatter.INSTANCE.formatDate(Long.parseLong(callBack.getCreatedAt())));
            }
            AppDb db2 = companion.getInstance(mContext);
            db2.chatDao().insertMessage(message);
        }

        /**
         * Writes a block or unblock event and returns true for block, false for unblock. When the
         * callback has no thread id, the thread, its participants and their memberships are
         * created locally before the flag is set.
         */
        public final boolean setBlockState(Context mContext, BlockUserCallBack callBack, String contactName,
                                           String receiverId, String threadId) {
            boolean blocked = true;
            // Only an explicit FALSE for unblock blocks; true or null takes the unblock branch and
            // returns false.
            if (Boolean.FALSE.equals(callBack.getUnblock())) {
                // One generated id serves as the notice message id and, for a new thread, as its
                // lastMessageId, so the thread points at this notice.
                String messageId = ChatUtils.Companion.generateId();
                // An empty string counts as no thread id, the same as null.
                if (callBack.getThreadId() != null && !"".equals(callBack.getThreadId())) {
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db = companion.getInstance(mContext);
                    // The thread already exists locally, so only the flag and a notice message are
                    // written.
                    db.groupDao().setBlocked(true, callBack.getThreadId().toString());
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.block_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    message.setThreadId(callBack.getThreadId());
                    // The sender and receiver come from the callback and the caller, so the notice
                    // is stored with both ids.
                    message.setSenderId(callBack.getSenderId());
                    message.setReceiverId(receiverId);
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
                    // Block notices are stored as TEXT messages, unlike the GROUP_EVENT type used
                    // for added members.
                    message.setMessageType("TEXT");
                    AppDb db2 = companion.getInstance(mContext);
                    db2.chatDao().insertMessage(message);
                } else {
                    // Without a thread id the thread is built from threadObj. threadObj and its
                    // participant list must be present, because size() below throws
                    // NullPointerException on a null list.
                    ThreadEntity thread = new ThreadEntity();
                    ThreadObj threadObj = callBack.getThreadObj();
                    thread.setThreadId(String.valueOf(threadObj == null ? null : threadObj.getThreadid()));
                    ParticipantsItem receiverUser = callBack.getReceiverUser();
                    thread.setReceiverId(receiverUser == null ? null : receiverUser.getId());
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
                    // An empty participant list still creates the thread and the blocked notice,
                    // with no contacts or members.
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
                        // Every participant is stored under the same contactName given by the
                        // caller, not a name per participant.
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
                        // Unlike added members, participants here keep the admin flag sent by the
                        // server.
                        boolean isAdmin = participant6.isAdmin();
                        GroupMemberEntity member = new GroupMemberEntity(memberThreadId, memberId, isAdmin);
                        AppDb db2 = companion.getInstance(mContext);
                        db2.groupDao().insertMember(member);
                    }
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db1 = companion.getInstance(mContext);
                    // setBlocked runs only after insertThread and the member inserts, so it
                    // targets the thread written in this call.
                    db1.groupDao().setBlocked(true, String.valueOf(callBack.getThreadObj().getThreadid()));
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.block_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    ThreadObj threadObj2 = callBack.getThreadObj();
                    // The notice uses the thread id from threadObj, the same value stored as the
                    // new thread's id.
                    message.setThreadId(threadObj2.getThreadid());
                    message.setSenderId(callBack.getSenderId());
                    message.setReceiverId(receiverId);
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
                // The unblock path mirrors the block path. It uses a fresh generated id, the
                // unblock_contentmsg text and setBlocked(false).
                String messageId = ChatUtils.Companion.generateId();
                if (callBack.getThreadId() != null && !"".equals(callBack.getThreadId())) {
                    AppDb.Companion companion = AppDb.Companion;
                    AppDb db = companion.getInstance(mContext);
                    // The flag is cleared using the threadId argument, while the notice below uses
                    // the callback's thread id.
                    db.groupDao().setBlocked(false, String.valueOf(threadId));
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.unblock_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    message.setThreadId(callBack.getThreadId());
                    message.setSenderId(callBack.getSenderId());
                    message.setReceiverId(receiverId);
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
                    // As with blocking, a missing thread id means the thread and participants are
                    // created locally. threadObj and its participants are required.
                    ThreadEntity thread = new ThreadEntity();
                    ThreadObj threadObj = callBack.getThreadObj();
                    thread.setThreadId(String.valueOf(threadObj == null ? null : threadObj.getThreadid()));
                    ParticipantsItem receiverUser = callBack.getReceiverUser();
                    thread.setReceiverId(receiverUser == null ? null : receiverUser.getId());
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
                    // Clearing the flag comes after the thread insert above, so it applies to the
                    // newly stored thread.
                    db1.groupDao().setBlocked(false, String.valueOf(callBack.getThreadObj().getThreadid()));
                    ChatMessage message = new ChatMessage();
                    message.setMessageId(messageId);
                    message.setMessage(mContext.getString(R.string.unblock_contentmsg));
                    message.setCreatedAt(String.valueOf(System.currentTimeMillis()));
                    message.setMediaUrl("");
                    ThreadObj threadObj2 = callBack.getThreadObj();
                    message.setThreadId(threadObj2.getThreadid());
                    message.setSenderId(callBack.getSenderId());
                    message.setReceiverId(receiverId);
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
                // Reached only on the unblock path; the block path leaves the initial true.
                blocked = false;
            }
            return blocked;
        }
    }
}
