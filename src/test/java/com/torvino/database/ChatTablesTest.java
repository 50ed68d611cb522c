/*
 * Exercises the chat-side Room queries against a fresh in-memory AppDb: messages keyed by id,
 * thread summaries, group membership, and delivery and read receipts. open builds the database and
 * takes ChatDao and MessageDao from it before each test, and close drops it afterwards, so no row
 * survives into the next test. The three static builders fill only the columns the assertions
 * read. Rows often go in through one DAO and come back through the other: contacts stored with
 * insertContact, for example, reappear as a message's sender through ChatDao, which shows both
 * DAOs read the same tables.
 */
package com.torvino.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import app.message.response.ResponseGroupParticipants;

import entity.ChatLogItem;
import entity.ChatMessage;
import entity.ContactEntity2;
import relation.GroupMemberEntity;
import entity.MessageEntity;

import entity.ThreadEntity;

import java.util.List;

import keys.dao.ChatDao;
import keys.dao.MessageDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages, threads, members and receipts, through AppDb's ChatDao and MessageDao. */
@RunWith(RobolectricTestRunner.class)
public class ChatTablesTest {
    /**
     * Rebuilt before every test by open; nothing here is shared between tests.
     */
    private AppDb db;
    private ChatDao chats;
    /**
     * A MessageDao despite the field name; it carries the thread, contact, member and chat-list
     * queries used below.
     */
    private MessageDao threads;

    @Before
    public void open() {
        // allowMainThreadQueries lets every DAO call run synchronously on the test thread; without
        // it Room refuses queries on the main thread. The in-memory store disappears when the
        // database is closed.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDb.class)
                .allowMainThreadQueries().build();
        chats = db.chatDao();
        threads = db.messageDao();
    }

    @After
    public void close() {
        // Closing discards every table, which is what gives each test an empty database.
        db.close();
    }

    /**
     * Content is derived from the id (m1 gives "text m1") so rows can be told apart. createdAt is
     * passed as text, which lets the ordering test compare "900" with "1000".
     */
    private static ChatMessage message(String id, String threadId, String senderId, String createdAt) {
        ChatMessage m = new ChatMessage();
        m.setMessageId(id);
        m.setThreadId(threadId);
        m.setSenderId(senderId);
        m.setCreatedAt(createdAt);
        m.setContent("text " + id);
        return m;
    }

    private static ContactEntity2 user(String userId, String name) {
        ContactEntity2 u = new ContactEntity2();
        u.setUserId(userId);
        u.setName(name);
        return u;
    }

    /**
     * isGroup is a Boolean rather than a boolean so a test can leave the group flag null, as the
     * one-to-one lookup test does.
     */
    private static ThreadEntity thread(String id, String userId, Boolean isGroup, String lastMessageId) {
        ThreadEntity t = new ThreadEntity();
        t.setThreadId(id);
        t.setUserId(userId);
        t.setGroup(isGroup);
        t.setLastMessageId(lastMessageId);
        return t;
    }

    @Test
    public void aMessageWithAStoredIdReplacesItAndThreadsReadInTimeOrder() {
        // m2 goes in before m1 so the order read back must come from createdAt, not insertion
        // order. x belongs to t2 and shows getChats filters by thread.
        chats.insertChats(message("m2", "t1", "u1", "1000"), message("m1", "t1", "u1", "900"),
                message("x", "t2", "u1", "1"));
        ChatMessage edited = message("m2", "t1", "u1", "1000");
        edited.setContent("edited");
        // Same id as the stored m2, so the insert replaces that row; t1 still holds two messages,
        // and the second now reads "edited".
        chats.insertChats(edited);

        List<ChatMessage> thread = chats.getChats("t1");
        assertEquals(2, thread.size());
        // "900" sorts before "1000": the text holds milliseconds and is ordered as a number.
        assertEquals("m1", thread.get(0).getMessageId());
        assertEquals("edited", thread.get(1).getContent());
        // The last message is the one with the larger createdAt, m2 at 1000, even though it was
        // inserted first.
        assertEquals("m2", chats.getLastMessageId("t1"));

        // clearChat removes t1's rows only; t2's message x stays, as hasMessages then shows.
        chats.clearChat("t1");
        assertFalse(chats.hasMessages("t1"));
        assertTrue(chats.hasMessages("t2"));
    }

    @Test
    public void messagesComeWithTheirSenderFromUserTable() {
        // Only u1 gets a user_table row; the second message's sender u9 has none.
        threads.insertContact(user("u1", "Ann"));
        chats.insertChats(message("m1", "t1", "u1", "1"), message("m2", "t1", "u9", "2"));

        // getMessages returns app.chat.model.ChatMessage items, each pairing a message with its
        // sender's contact row.
        List<app.chat.model.ChatMessage> items = chats.getMessages("t1");
        assertEquals("Ann", items.get(0).getContact().getName());
        // The sender join keeps messages whose sender has no row: m2 from u9 still comes back,
        // with a null contact.
        assertNull(items.get(1).getContact());
        assertEquals("m2", chats.getMessageById("m2").getMessage().getMessageId());
        // An unknown id yields null rather than an exception.
        assertNull(chats.getMessageById("none"));
    }

    @Test
    public void groupReceiptsCountEachOtherMemberOnce() {
        threads.insertGroupMember(new GroupMemberEntity("g1", "me", true));
        threads.insertGroupMember(new GroupMemberEntity("g1", "u1", false));
        threads.insertGroupMember(new GroupMemberEntity("g1", "u2", false));
        // A second membership of u2 replaces the first instead of adding a member.
        threads.insertGroupMember(new GroupMemberEntity("g1", "u2", true));
        chats.insertChats(message("m1", "g1", "me", "1"));
        // The thread g1 holds three distinct members (me, u1, u2) because u2's second insert
        // replaced the first; the count is 3, not 4.
        assertEquals(3, chats.getMemberCount("m1"));

        MessageEntity receipt = new MessageEntity();
        receipt.setMessageId("m1");
        receipt.setUserId("u1");
        receipt.setStatus("DELIVER");
        receipt.setTimestamp("500");
        chats.insertReceipts(receipt);
        // The same receipt inserted twice still leaves one row, so receipts are unique per message
        // and user.
        chats.insertReceipts(receipt);
        assertEquals(1, chats.getReceiptCount("m1"));
        // The timestamp stored as the text "500" reads back as the long 500.
        assertEquals(500L, chats.getMemberDeliveredTime("m1", "u1"));

        // Both users get a read row, but only u2 is given a time; u1's read time stays unset.
        chats.addReadReceipt("m1", "u1");
        chats.addReadReceipt("m1", "u2");
        chats.updateReadTime("700", "m1", "u2");
        assertEquals(2, chats.getReadCount("m1"));
        assertEquals(700L, chats.getMemberReadTime("m1", "u2"));
        // A read row without a time gives 0, not null.
        assertEquals(0L, chats.getMemberReadTime("m1", "u1"));
    }

    @Test
    public void statusUpdatesReachOnlyTheirMessageOrThread() {
        chats.insertChats(message("m1", "t1", "me", "1"), message("m2", "t1", "me", "2"),
                message("m3", "t2", "me", "3"));
        // Arguments are status, time, message id; only m1 changes.
        chats.updateMessageStatus("DELIVER", "1500", "m1");
        assertEquals(1500L, chats.getDeliveredTime("m1"));
        // m2 was never updated, so its delivered time reads 0.
        assertEquals(0L, chats.getDeliveredTime("m2"));

        // markThreadRead sets READ and the read time on every message in t1 at once.
        chats.markThreadRead("t1", "2500");
        assertEquals(2500L, chats.getReadTime("m2"));
        assertEquals("READ", chats.getChats("t1").get(0).getStatus());
        // The message in t2 keeps a null status, so the update stayed within its thread.
        assertNull(chats.getChats("t2").get(0).getStatus());
    }

    @Test
    public void theChatListPutsTheNewestMessageFirstWithItsUser() {
        threads.insertContact(user("u1", "Ann"));
        // t1's last message m1 is stored below, and its user u1 has a contact row; t2's user u2
        // has none.
        threads.insertThread(thread("t1", "u1", null, "m1"));
        threads.insertThread(thread("t2", "u2", null, "m2"));
        ThreadEntity group = thread("g1", "u1", true, null);
        group.setGroupName("Team");
        // 1500 falls between m1's 1000 and m2's 2000, which puts the group between the two other
        // threads.
        group.setCreatedAt(1500L);
        threads.insertThread(group);
        chats.insertChats(message("m1", "t1", "u1", "1000"), message("m2", "t2", "u2", "2000"));

        // getChatPage(limit, offset) orders newest first by the last message's time, or the
        // thread's own time when that message is missing: t2 (2000), g1 (1500), t1 (1000).
        List<ChatLogItem> page = threads.getChatPage(10, 0);
        assertEquals("t2", page.get(0).getChat().getThreadId());
        // A thread whose last message is not stored sorts by its own time.
        assertEquals("g1", page.get(1).getChat().getThreadId());
        assertNull(page.get(1).getMessage());
        // t1, last in the list, brings its user's name and its message.
        assertEquals("Ann", page.get(2).getContact().getName());
        assertEquals("m1", page.get(2).getMessage().getMessageId());
        // Limit 1 at offset 1 skips t2 and returns only g1, showing the second argument is an
        // offset into the same order.
        assertEquals("g1", threads.getChatPage(1, 1).get(0).getChat().getThreadId());
    }

    @Test
    public void aOneToOneThreadIsFoundByItsUserEvenWithoutAGroupFlag() {
        // t1 has a null group flag and g1 is a group, both with user u1.
        threads.insertThread(thread("t1", "u1", null, null));
        threads.insertThread(thread("g1", "u1", true, null));
        // With isGroup false the lookup still finds t1, whose flag is null, and with true it finds
        // g1.
        assertEquals("t1", threads.getThreadId("u1", false));
        assertEquals("g1", threads.getThreadId("u1", true));
        assertFalse(threads.isGroupThread("t1"));
        assertTrue(threads.isGroupThread("g1"));
        // A user with no thread gives null.
        assertNull(threads.getThreadId("u2", false));
    }

    @Test
    public void participantsListTheGivenUserFirstThenAdmins() {
        threads.insertContact(user("u1", "Bo"));
        threads.insertContact(user("u2", "Ann"));
        // u3 has no user_table row, and u4 belongs to another group and must not appear in g1's
        // list.
        threads.insertGroupMember(new GroupMemberEntity("g1", "me", false));
        threads.insertGroupMember(new GroupMemberEntity("g1", "u1", true));
        threads.insertGroupMember(new GroupMemberEntity("g1", "u2", false));
        threads.insertGroupMember(new GroupMemberEntity("g1", "u3", false));
        threads.insertGroupMember(new GroupMemberEntity("g2", "u4", false));

        // The given user "me" comes first, then the admin u1, then the rest, where the unnamed u3
        // comes before Ann; the list holds four rows, none from g2.
        List<ResponseGroupParticipants> members = threads.getParticipants("g1", "me");
        assertEquals(4, members.size());
        assertEquals("me", members.get(0).getUserId());
        assertEquals("u1", members.get(1).getUserId());
        assertEquals(Boolean.TRUE, members.get(1).isAdmin());
        // A member missing from user_table still comes back, without a name.
        assertNull(members.get(2).getName());
        assertEquals("Ann", members.get(3).getName());

        threads.removeMember("g1", "u1");
        threads.setAdmin(true, "g1", "u2");
        // After u1 is removed, g1 holds me, u2 and u3; getMemberIds leaves out the given user, so
        // it returns two.
        assertEquals(2, threads.getMemberIds("g1", "me").size());
        assertTrue(threads.isAdmin("g1", "u2"));
        assertFalse(threads.isMember("g1", "u1"));
    }

    @Test
    public void unreadCountsAddUpOverThreadsAndResetPerThread() {
        ThreadEntity t1 = thread("t1", "u1", false, null);
        t1.setUnreadCount(2);
        ThreadEntity t2 = thread("t2", "u2", false, null);
        t2.setUnreadCount(3);
        threads.insertThread(t1);
        threads.insertThread(t2);
        // The total is the sum over threads: 2 + 3 = 5.
        assertEquals(5, threads.getUnreadCount());
        threads.resetUnreadCount("t2");
        // Resetting t2 zeroes only its count, so t1's 2 remains.
        assertEquals(2, threads.getUnreadCount());
    }
}
