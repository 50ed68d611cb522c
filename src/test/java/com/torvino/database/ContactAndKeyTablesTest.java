/*
 * Covers the contact-side tables of AppDb: contacts stored as MessageRecord through UserDao, the
 * participant picker, blocked users, the call log, per-user and per-group key rows, and the
 * recent-online list. Each test gets its own in-memory AppDb from open, and close discards it.
 * Only the first test uses the app's own persistent instance; it clears every table when done, so
 * its rows can't leak into other tests that open that instance.
 */
package com.torvino.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import entity.BlockedUserEntry;
import entity.CallEntity;
import entity.ContactEntity;
import entity.EdKeyEntity;
import entity.GroupEdEntity;
import relation.GroupMemberEntity;
import entity.MessageRecord;

import java.util.List;

import keys.dao.CallLogDao;
import keys.dao.UserDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts, blocks, the call log and key material, through AppDb. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndKeyTablesTest {
    private AppDb db;
    private UserDao users;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDb.class)
                .allowMainThreadQueries().build();
        // Most tests use UserDao; the call log, key and online-user DAOs are taken from db inside
        // the tests that need them.
        users = db.userDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Fills only id, name and phone, the fields the picker, search and lookup queries read.
     */
    private static MessageRecord contact(String userId, String name, String phone) {
        MessageRecord r = new MessageRecord();
        r.setUserId(userId);
        r.setName(name);
        r.setPhoneNumber(phone);
        return r;
    }

    @Test
    public void theAppsOwnDatabaseIsOneInstanceThatAllowsMainThreadQueries() {
        Context context = ApplicationProvider.getApplicationContext();
        AppDb appDb = AppDb.getDatabase(context);
        // getDatabase and getInstance return the same object, so a row written through one is read
        // through the other.
        assertSame(appDb, AppDb.getInstance(context));
        appDb.userDao().insertUsers(contact("u1", "Ann", "100"));
        // getNameByPhone looks the contact up by phone number, "100", and finds Ann.
        assertEquals("Ann", AppDb.getInstance(context).userDao().getNameByPhone("100"));
        // This instance outlives the test, so its tables are emptied here.
        appDb.clearAllTables();
    }

    @Test
    public void aParticipantPickerPagesTheContactsOutsideTheGroupByName() {
        // Names mix upper and lower case (carl, Ann, bea, Anton) so the sort order shows whether
        // case counts.
        users.insertUsers(contact("u1", "carl", "1"), contact("u2", "Ann", "2"), contact("u3", "bea", "3"),
                contact("u4", "Anton", "4"));
        db.messageDao().insertGroupMember(new GroupMemberEntity("g1", "u2", false));

        // Ann is a member of g1 and is left out; the rest sort ignoring case as Anton, bea, carl,
        // so a page of two from offset 0 holds Anton and bea.
        List<MessageRecord> page = users.getUsersInRange("g1", 2, 0);
        assertEquals("Anton", page.get(0).getName());
        assertEquals("bea", page.get(1).getName());
        // Offset 2 continues the same order and starts at carl.
        assertEquals("carl", users.getUsersInRange("g1", 2, 2).get(0).getName());
        // "an%" matches Anton and Ann regardless of case, but Ann is in the group, so one match
        // remains.
        assertEquals(1, users.getUsersByPair("g1", "an%").size());

        users.setChecked(true, "u3");
        assertEquals("u3", users.getSelectedUsers().get(0).getUserId());
        // Passing false clears the checked flag on every contact, not only u3.
        users.updateSelectedUserstatus(false);
        assertTrue(users.getSelectedUsers().isEmpty());
    }

    @Test
    public void blockingStoresOneEntryPerUserUntilUnblocked() {
        BlockedUserEntry entry = new BlockedUserEntry();
        entry.setUserId("u1");
        entry.setPhoneNumber("100");
        users.insertBlockedUser(entry);
        entry.setPhoneNumber("200");
        // The same user inserted again with a new phone replaces the first entry instead of adding
        // one.
        users.insertBlockedUser(entry);

        assertEquals(1, users.getBlockedUsers().size());
        assertEquals("200", users.getBlockedPhoneNumber("u1"));
        assertEquals("u1", users.getBlockedId("u1"));
        // The lookup by the old number "100" finds nothing, since the entry now holds "200".
        assertNull(users.getBlockedNumber("100"));

        users.deleteBlockedUser("u1");
        // After deleteBlockedUser the user no longer counts as blocked.
        assertFalse(users.isBlocked("u1"));
    }

    @Test
    public void theCallLogKeepsTheTimerTextAndListsNewestFirst() {
        CallLogDao calls = db.callLogDao();
        CallEntity first = new CallEntity();
        first.setThreadId("t1");
        first.setCallId("c1");
        first.setCallerName("Ann");
        first.setCreatedAt(1000L);
        calls.insert(first);
        CallEntity second = new CallEntity();
        second.setThreadId("t1");
        second.setCallId("c2");
        second.setCallerName("Bo");
        // The second call gets no createdAt, unlike the first.
        calls.insert(second);

        // The later insert, c2, is taken as the last call of t1.
        assertEquals("c2", calls.getLastCallId("t1"));
        calls.updateCallDuration("01:25", "t1", "c2");
        // getAll lists c2 first even though only c1 has a createdAt, so the duration set on c2 is
        // read from row 0.
        assertEquals("01:25", calls.getAll().get(0).getDuration());
        // findCall matches on thread and createdAt; 1000 is c1's time.
        assertEquals("c1", calls.findCall("t1", 1000L).getCallId());
        // "an%" matches the caller name Ann.
        assertEquals("Ann", calls.searchLike("an%").get(0).getCallerName());

        // Deleting the first listed row by its generated id leaves one row in the page.
        calls.deleteById(calls.getAll().get(0).getId());
        assertEquals(1, calls.getPage(10, 0).size());
    }

    @Test
    public void keySettersChangeOnlyTheirUsersRow() {
        EdKeyEntity a = new EdKeyEntity();
        a.setUserId("u1");
        a.setECurrentPrivateKey("private-1");
        EdKeyEntity b = new EdKeyEntity();
        b.setUserId("u2");
        // Two rows: u1 with a current private key, u2 with nothing set.
        db.edDao2().insertAll(a, b);

        // Each setter takes the value first and the user id second, and changes only that user's
        // row.
        db.edDao2().setESSK("secret", "u1");
        db.edDao2().setENextPublicKey("next", "u2");
        assertEquals("secret", db.edDao2().getESSK("u1"));
        // u2 has a row whose ESSK was never set, which reads differently from u3 below, who has no
        // row and gives null.
        assertEquals("", db.edDao2().getESSK("u2"));
        assertEquals("next", db.edDao2().getENextPublicKey("u2"));
        // Setting ESSK left u1's private key unchanged.
        assertEquals("private-1", db.edDao2().getECurrentPrivateKey("u1"));
        assertNull(db.edDao2().getESSK("u3"));

        GroupEdEntity group = new GroupEdEntity();
        group.setGrThreadId("g1");
        db.groupEdDao().insertAll(group);
        // The group setter takes the value first and the group's thread id second.
        db.groupEdDao().setGrSSK("group-secret", "g1");
        assertEquals("g1", db.groupEdDao().findThreadId("g1"));
        assertEquals("group-secret", db.groupEdDao().getGrSSK("g1"));
        // An unknown group gives null.
        assertNull(db.groupEdDao().findThreadId("g2"));
    }

    @Test
    public void recentOnlineUsersHoldEachUserOnceAndAtMostTen() {
        // Twelve users, u0 to u11, each passed twice in one insertAll call.
        for (int i = 0; i < 12; i++) {
            ContactEntity online = new ContactEntity();
            online.setUserId("u" + i);
            online.setLastSeen("seen " + i);
            db.onlineUserDao().insertAll(online, online);
        }
        List<ContactEntity> recent = db.onlineUserDao().getRecentUsers();
        // Duplicates in a call still leave one row per user, the list stops at ten, and u11,
        // inserted last, comes first.
        assertEquals(10, recent.size());
        assertEquals("u11", recent.get(0).getUserId());
        db.onlineUserDao().deleteAll();
        assertTrue(db.onlineUserDao().getRecentUsers().isEmpty());
    }
}
