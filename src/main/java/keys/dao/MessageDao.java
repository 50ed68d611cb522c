/*
 * Declares one DAO over three tables: thread rows, membership rows and per-user rows. Message
 * queries belong to ChatDao and are reached through chats(). The abstract methods are Room
 * queries. The default methods hold no SQL: they either forward to another method of this
 * interface under a second name, or to chats(), so a caller holding only a MessageDao can also
 * insert and read messages. A thread id links thread_table to its members, and the members' user
 * ids link to user_table for names and pictures.
 */
package keys.dao;

import app.message.response.ResponseGroupParticipants;

import entity.ChatLogItem;
import entity.ChatMessage;
import entity.ContactEntity2;
import relation.GroupMemberEntity;
import entity.ThreadEntity;

import java.util.List;

/**
 * Threads (thread_table), their members (thread_msg_table) and the users taking part in them
 * (user_table). Flags come first and ids last, for example setAdmin(isAdmin, threadId, userId).
 */
public interface MessageDao {
    /** Replaces a stored thread with the same id. */
    void insertThread(ThreadEntity thread);

    List<ThreadEntity> getThreads();

    /** Null when no thread has this id. */
    ThreadEntity getThread(String threadId);

    /** One page of the chat list, the thread with the newest message first. */
    List<ChatLogItem> getChatPage(int limit, int offset);

    boolean threadExists(String threadId);

    boolean isGroupThread(String threadId);

    /** Callers also ask under this name. */
    default boolean isGroup(String threadId) {
        // It only forwards, so isGroup and isGroupThread always give the same answer.
        return isGroupThread(threadId);
    }

    /** The thread with this user, or null when there is none. */
    String getThreadId(String userId, boolean isGroup);

    String getUserIdForThread(String threadId);

    /** Ids of the users of this user's one-to-one threads. */
    List<String> getChatUserIds();

    String getGroupName(String threadId);

    /** Callers also ask under this name (null for a one-to-one thread). */
    default String getThreadName(String threadId) {
        return getGroupName(threadId);
    }

    String getGroupProfilePic(String threadId);

    void updateGroupName(String groupName, String threadId);

    void updateGroupProfilePic(String groupProfilePic, String threadId);

    void updateLastMessage(String messageId, String threadId);

    void setThreadUser(String userId, String threadId);

    void setTyping(boolean isTyping, String threadId);

    /** Clears the typing flag of every thread. */
    void clearTyping();

    void setBlocked(boolean isBlocked, String threadId);

    boolean isBlocked(String threadId);

    void setRemoved(boolean isRemoved, String threadId);

    boolean isRemoved(String threadId);

    void setBlockUserStatus(boolean blockUserStatus, String threadId);

    boolean getBlockUserStatus(String threadId);

    void resetUnreadCount(String threadId);

    /** Unread messages over all threads. */
    int getUnreadCount();

    void deleteThread(String threadId);

    /** Deletes the one-to-one threads with this user. */
    void deleteUserThreads(String userId);

    void deleteAllThreads();

    /** Replaces a stored membership of the same user in the same thread. */
    void insertGroupMember(GroupMemberEntity member);

    /** Callers also insert a member under this name. */
    default void insertMember(GroupMemberEntity member) {
        insertGroupMember(member);
    }

    void removeMember(String threadId, String userId);

    void clearMembers(String threadId);

    void setAdmin(boolean isAdmin, String threadId, String userId);

    boolean isAdmin(String threadId, String userId);

    boolean isMember(String threadId, String userId);

    /** The thread's member ids without excludedUserId. */
    List<String> getMemberIds(String threadId, String excludedUserId);

    /** The thread's members with their user_table details, firstUserId (the screen's own user) first. */
    List<ResponseGroupParticipants> getParticipants(String threadId, String firstUserId);

    /**
     * Like getMemberIds, it takes the user to leave out as the second argument.
     */
    List<String> getMemberNames(String threadId, String excludedUserId);

    /** Replaces a stored user with the same id. */
    void insertContact(ContactEntity2 contact);

    boolean userExists(String userId);

    String getUserName(String userId);

    String getUserPicture(String userId);

    void updateUserName(String name, String userId);

    void updateUserPicture(String profilePicture, String userId);

    /** The message queries, which the group screens also reach through messageDao(). */
    ChatDao chats();

    /**
     * The whole varargs array goes to ChatDao.insertChats in a single call.
     */
    default void insertMessage(ChatMessage... chats) { chats().insertChats(chats); }
    /**
     * The arguments keep their order: status, then the delivered time, then messageId, the same
     * order updateMessageStatus takes.
     */
    default void updateStatus(String status, String deliveredTime, String messageId) { chats().updateMessageStatus(status, deliveredTime, messageId); }
    default boolean hasMessages(String threadId) { return chats().hasMessages(threadId); }
    /**
     * getMessages and getMessageById return app.chat.model.ChatMessage, while insertMessage and
     * the other message reads use entity.ChatMessage; the two are different types, so their
     * results cannot be mixed.
     */
    default List<app.chat.model.ChatMessage> getMessages(String threadId) { return chats().getMessages(threadId); }
    default List<ChatMessage> getMessagesByDate(String threadId, String dateHeader) { return chats().getMessagesByDate(threadId, dateHeader); }
    default List<ChatMessage> getMediaMessages(String threadId) { return chats().getMediaMessages(threadId); }
    default void deleteById(String id) { chats().deleteById(id); }
    default String getLastMessageId(String threadId) { return chats().getLastMessageId(threadId); }
    /**
     * This is updateLastMessage under another name, taking messageId first and threadId second.
     */
    default void updateGroupLastMessage(String messageId, String threadId) { updateLastMessage(messageId, threadId); }
    /**
     * It forwards to removeMember and keeps the threadId-then-userId order.
     */
    default void removeParticipant(String threadId, String userId) { removeMember(threadId, userId); }
    default app.chat.model.ChatMessage getMessageById(String messageId) { return chats().getMessageById(messageId); }
    /**
     * It calls only chats().deleteAll() and never deleteAllThreads, so clearing thread rows takes
     * a separate call.
     */
    default void deleteAll() { chats().deleteAll(); }
    default boolean isUserRemoved(String threadId, String userId) { return isMember(threadId, userId); }
    default boolean isParticipant(String threadId) { return isRemoved(threadId); }
}
