package keys.dao;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.MessageEntity;
import entity.ThreadEntity;
import relation.GroupMemberEntity;
import app.message.response.ResponseGroupParticipants;
import app.chat.util.ChatUtils;

import java.util.List;

/**
 * Messages (message_table) and the per-member receipts of group messages (message_status_table).
 * Many methods take several String arguments in a row, for example
 * setDateHeader(messageId, dateHeader, threadId). The compiler cannot catch swapped strings, so
 * callers must keep this order. updateEditedMessage takes six arguments and passes the boolean
 * fifth.
 */
public interface ChatDao {
    /** The thread's messages, oldest first. */
    List<ChatMessage> getChats(String threadId);

    /** The thread's messages with their senders, oldest first. */
    List<app.chat.model.ChatMessage> getMessages(String threadId);

    /** Null when no message has this id. */
    app.chat.model.ChatMessage getMessageById(String messageId);

    /** The thread's messages that carry the given day label. */
    List<ChatMessage> getMessagesByDate(String threadId, String dateHeader);

    /** The thread's image, video, document and audio messages, newest first. */
    List<ChatMessage> getMediaMessages(String threadId);

    /** Messages written while offline (status OFFLINE), oldest first. */
    List<ChatMessage> getUnsentMessages();

    boolean hasMessages(String threadId);

    void insertChats(ChatMessage... chats);

    /** Callers also insert, look up by day and mark receipts under these names. */
    default void insertMessage(ChatMessage... chats) {
        insertChats(chats);
    }

    default void insert(ChatMessage... chats) {
        insertChats(chats);
    }

    default List<ChatMessage> searchSummaries(String threadId, String dateHeader) {
        return getMessagesByDate(threadId, dateHeader);
    }

    default void updateStatus(String status, String deliveredTime, String messageId) {
        updateMessageStatus(status, deliveredTime, messageId);
    }

    void deleteById(final String id);

    void clearChat(String threadId);

    void deleteAll();

    /** The id of the thread's newest message, or null for an empty thread. */
    String getLastMessageId(String threadId);

    List<String> getIdsBySender(final String senderId, String threadId);

    String findMessageId(String threadId, String createdAt);

    String getMessage(String messageId);

    void updateContent(String content, String messageId);

    void setDownloadStatus(final String downloadStatus, final String messageId);

    /** Sets the download status of every message, for example after a backup was restored. */
    void resetDownloadStatus(String downloadStatus);

    void updateMessageStatus(final String status, String deliveredTime, String messageId);

    /** Marks every message of the thread READ at readTime. */
    void markThreadRead(String threadId, String readTime);

    /** Marks READ the thread's messages the signed-in user received, as the chat is shown; their own keep the receipts the others sent. */
    default void markAsRead(String threadId) { markReceivedRead(threadId, ChatUtils.INSTANCE.getUserId()); }

    /** Marks READ the thread's messages that userId did not send. */
    void markReceivedRead(String threadId, String userId);

    void updateEditedMessage(String type, String content, String ssk, String messageValue, boolean isEdited, String messageId);

    void setDateHeader(String messageId, String dateHeader, String threadId);

    void setUnblockClickStatus(String status, String threadId);

    String getUnblockClickStatus(String messageId, String threadId);

    /** 0 when the message is not delivered yet. */
    long getDeliveredTime(String messageId);

    /** 0 when the message is not read yet. */
    long getReadTime(String messageId);

    void insertReceipts(final MessageEntity... receipts);

    void addReadReceipt(String messageId, String userId);

    void updateReadTime(String readTime, String messageId, String userId);

    /** Members of the thread the message belongs to, the sender included. */
    int getMemberCount(String messageId);

    int getReadCount(String messageId);

    int getReceiptCount(String messageId);

    List<ContactEntity2> getDeliveredUsers(String messageId);

    List<ContactEntity2> getReadUsers(String messageId);

    long getMemberDeliveredTime(String messageId, String userId);

    long getMemberReadTime(String messageId, String userId);

    /** The thread and member queries, which the group screens also reach through chatDao(). */
    MessageDao threads();

    default void insertThread(ThreadEntity thread) { threads().insertThread(thread); }
    default boolean threadExists(String threadId) { return threads().threadExists(threadId); }
    default void deleteThread(String threadId) { threads().deleteThread(threadId); }
    default String getGroupName(String threadId) { return threads().getGroupName(threadId); }
    default String getGroupIcon(String threadId) { return threads().getGroupProfilePic(threadId); }
    default void updateGroupName(String groupName, String threadId) { threads().updateGroupName(groupName, threadId); }
    default void updateGroupIcon(String icon, String threadId) { threads().updateGroupProfilePic(icon, threadId); }
    default void updateLastMessageId(String messageId, String threadId) { threads().updateLastMessage(messageId, threadId); }
    default boolean hasLeftGroup(String threadId) { return threads().isRemoved(threadId); }
    default void updateLeftStatus(boolean isRemoved, String threadId) { threads().setRemoved(isRemoved, threadId); }
    default void insertGroupMember(GroupMemberEntity member) { threads().insertGroupMember(member); }
    default void removeParticipant(String threadId, String userId) { threads().removeMember(threadId, userId); }
    default void clearGroupMembers(String threadId) { threads().clearMembers(threadId); }
    default void updateAdmin(boolean isAdmin, String threadId, String userId) { threads().setAdmin(isAdmin, threadId, userId); }
    default List<ResponseGroupParticipants> getParticipants(String threadId, String firstUserId) { return threads().getParticipants(threadId, firstUserId); }
    /** The thread's members but userId: whom the user can mention. */
    default List<ResponseGroupParticipants> getOtherParticipants(String threadId, String userId) {
        List<ResponseGroupParticipants> others = getParticipants(threadId, userId);
        others.removeIf(member -> userId.equals(member.getUserId()));
        return others;
    }
    default void insertParticipant(ContactEntity2 contact) { threads().insertContact(contact); }
    default String getUserName(String userId) { return threads().getUserName(userId); }
    default void updateGroupProfilePic(String groupProfilePic, String threadId) { threads().updateGroupProfilePic(groupProfilePic, threadId); }
    default int getUnreadCount() { return threads().getUnreadCount(); }
    default String getThreadId(String userId, boolean isGroup) { return threads().getThreadId(userId, isGroup); }
}
