package keys.dao;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.MessageEntity;
import model.ChatSummary;

import java.util.List;

/**
 * Many methods take several String arguments in a row, for example updateSender(key, senderId,
 * chatId). The compiler cannot catch swapped strings, so callers must keep this order. setMuted
 * takes its flag first and the chatId second. updateSummary takes six arguments and passes the
 * boolean fifth.
 */
public interface ChatDao {
    List<ChatMessage> getChats(String chatId);
    void insertChats(ChatMessage... chats);
    List<String> getIds(final String replyKey, String id);
    void deleteById(final String id);
    void insertEntities(final MessageEntity... infos);
    String getMessage(String messageId);
    void updateStatus(final String id, final String status);
    long getLatestTime(String chatId, String userId);
    void deleteByKey(final String contactPublicKey, String chatId);
    void updateKey(final String contactPublicKey, String chatId);
    void updateSender(final String contactPublicKey, String senderId, String chatId);
    List<ContactEntity2> getContacts(String userId);
    void removeChat(String chatId);
    void updateNumber(String chatId, String number);
    void updateAbout(String userId, String chatId);
    void clearChat(String chatId);
    void updateText(final String chatId, String text, String messageId);
    int getCount(String chatId);
    String getName(String userId);
    String getPairValue(String chatId, String fallbackName);
    long getLastId(String chatId);
    String getValue(String chatId, String fallbackName);
    void setFlag(String chatId, String flag);
    List<ChatMessage> getByPrefix(String prefix);
    String getSetting(String chatId, String fallbackName);
    long countRows(String chatId);
    void renameChat(String chatId, String name);
    int countUnread(String chatId);
    List<ContactEntity2> getMembers(String chatId);
    List<ChatMessage> getOlder(String chatId);
    List<ChatMessage> getPinned(String chatId);
    void setMuted(boolean muted, String chatId);
    List<ChatMessage> getChatsByUser(String userId);
    int countMessages(String prefix);
    List<ChatSummary> getAllSummaries();
    List<ChatSummary> getSummariesByUser(String userId);
    long insertRecord(final String userId, String topic);
    ChatSummary findSummary(String chatId);
    List<ChatSummary> searchSummaries(String userId, String key);
    void replaceTitle(String key, String userId, String topic);
    void updateSummary(String chatId, String text, String messageId, String stamp, boolean flag, String userId);
    String findValue(String chatId, String key);
    List<ChatMessage> getMessages(String chatId);
    ChatSummary getSummary(String chatId);
}
