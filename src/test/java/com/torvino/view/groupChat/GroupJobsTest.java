/*
 * Exercises group chats end to end by driving MainActivity under Robolectric against a stub chat
 * server, with Bob's raw client socket standing in for the other members. Most tests first call
 * annAndBobOnline, which registers the users, signs Ann in, stores Bob and Cid as her contacts and
 * connects both sockets, and then hikersGroup, which creates the group "Hikers" with Bob through
 * the menus and records its thread id in groupId. Each test then acts through views or by emitting
 * events from Bob's socket, and checks the Room database, the views shown, the navigation
 * destination, or the events Bob's socket receives. The fields set by these helpers are shared by
 * every test method, and hangUp closes both connections after each one.
 */
package com.torvino.view.groupChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.crypto.MediaFormatter;
import app.socket2.SocketHandler;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import contacts.ContactNameResolver;

import entity.ChatMessage;
import entity.ContactEntity2;

import io.socket.client.Socket;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatServer;

/** A new group from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends ServerTestBase {

    /**
     * Set by annAndBobOnline; JUnit builds a fresh test instance for each test method, so no user
     * carries over from one test to the next.
     */
    private ChatServer.User ann, bob, cid;
    /**
     * Bob's side of the conversation: tests register listeners on it to see what Ann's app sends
     * him, and emit on it to act as Bob; it stays null until annAndBobOnline connects it.
     */
    private Socket bobSocket;
    /**
     * Filled by hikersGroup from the "threadId" argument of the messages destination; a test that
     * never calls hikersGroup finds its thread id in the database instead.
     */
    private String groupId;

    /**
     * Runs after each test, including failed ones, so the app's socket does not stay open into the
     * next test.
     */
    @After
    public void hangUp() {
        // The null check covers a test that failed before annAndBobOnline had created Bob's
        // socket.
        if (bobSocket != null) bobSocket.disconnect();
        SocketHandler.Companion.get().closeSocket();
    }

    /** Ann signed in with Bob and Cid as synced contacts, and Bob's app online. */
    private void annAndBobOnline() throws Exception {
        // Ann and Bob are registered before Ann signs in; Cid is registered only afterwards, but
        // still before any contact row is written.
        ann = server.register("Ann", "secret1");
        bob = server.register("Bob", "secret2");
        ann.deviceId = "device-1";
        signIn(ann);
        // The application context from ApplicationProvider is the one the app's database and
        // socket use here, so the rows inserted below are visible to the activity built later.
        Context app = ApplicationProvider.getApplicationContext();
        AppDb db = AppDb.getDatabase(app);
        cid = server.register("Cid", "secret3");
        // Bob and Cid get identical contact rows apart from id, name and phone number, so each
        // member's row differs only in those fields.
        for (ChatServer.User user : new ChatServer.User[]{bob, cid}) {
            ContactEntity2 contact = new ContactEntity2();
            contact.setUserId(user.id);
            // The ternary gives the stored contact the same name the user was registered with.
            contact.setName(user == bob ? "Bob" : "Cid");
            contact.setAbout("");
            contact.setPhoneNumber(user.phoneNumber);
            contact.setProfilePicture("");
            // The chained assignment writes one fixed key string into both the server's user
            // record and the local contact, so both sides hold the same value for Bob and for Cid.
            contact.setPublicKey(user.publicKey = "a2V5LQ==");
            db.messageDao().insertContact(contact);
            // syncedContact receives the name just stored on the contact, so it and the local row
            // agree.
            syncedContact(user, contact.getName());
        }
        // Keys are generated only after the contacts exist and before any socket connects.
        ChatUtils.INSTANCE.generateAndStoreKeys(app);
        // clientOf gives Bob a socket of his own, separate from the app's SocketHandler connection
        // opened two lines below.
        bobSocket = clientOf(bob);
        bobSocket.connect();
        SocketHandler.Companion.get().connect(app, "app");
        // Setup proceeds only once both Bob's socket and the app's connection report connected; if
        // either never does, the assertion fails the test here rather than in a later step.
        assertTrue(waitFor(() -> bobSocket.connected() && SocketHandler.Companion.get().isConnected()));
    }

    /** The steps of a new group: "New group" from the main menu, Bob picked, the subject typed, created. */
    private MainActivity hikersGroup() throws Exception {
        // setup() takes the activity through create, start and resume, and the idle call then runs
        // the main-looper tasks queued by that, so the toolbar and fragments exist before they are
        // used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_sidemenu, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // popupList returns the list of the popup that the side-menu item opened; position 0 is
        // the first entry.
        popupList().performItemClick(null, 0, 0);   // "New group"
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not lay views out on its own, so the list is measured and laid out at a
        // fixed 1080 by 1920 before its rows can be reached as children; without this
        // getChildAt(0) would return null.
        RecyclerView contacts = main.findViewById(R.id.contactsList);
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        contacts.getChildAt(0).performClick();      // Bob
        // The same button id serves two screens: this first tap confirms the picked members and
        // leads to the subject screen, and the tap after the subject is typed creates the group.
        main.findViewById(R.id.createGroupButton).performClick();
        // Idling lets the subject screen come up before its text field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.editgrouptext)).setText("Hikers");
        main.findViewById(R.id.createGroupButton).performClick();
        NavController nav = navOf(main);
        // Creation finishes only when navigation reaches the messages screen; the back-stack entry
        // at that point carries the new group's thread id.
        assertTrue(waitFor(() -> nav.getCurrentDestination().getId() == R.id.messagesFragment));
        // Every test that uses groupId must call hikersGroup first, since nothing else sets it.
        groupId = nav.getCurrentBackStackEntry().getArguments().getString("threadId");
        return main;
    }

    private static NavController navOf(MainActivity main) {
        // The nav controller is read from the NavHostFragment in fragmentMainContainer, so the
        // destination checks follow whatever that host shows.
        return ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
    }

    /** Taps the chat's header, as the user opens the group's profile. */
    private static void openGroupProfile(MainActivity main) {
        main.findViewById(R.id.chat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The participant list is laid out after the profile opens so that its rows are bound and
        // can be read or tapped as children.
        RecyclerView participants = main.findViewById(R.id.rvparticipants);
        participants.measure(0, 0);
        participants.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aNewGroupIsCreatedWithItsMembersAndOpens() throws Exception {
        annAndBobOnline();
        // AtomicReference carries the payload from the socket listener's thread to the test thread
        // that reads it.
        AtomicReference<JSONObject> told = new AtomicReference<>();
        // The listener is registered before hikersGroup runs, so the CREATE_GROUP event sent
        // during creation reaches it.
        bobSocket.on("CREATE_GROUP", args -> told.set((JSONObject) args[0]));
        MainActivity main = hikersGroup();

        String threadId = groupId;
        AppDb db = AppDb.getDatabase(main);
        assertEquals("Hikers", db.messageDao().getGroupName(threadId));
        assertTrue(db.messageDao().isGroupThread(threadId));
        assertTrue(db.messageDao().isMember(threadId, bob.id));
        assertTrue(db.messageDao().isAdmin(threadId, ann.id));
        // Index 0 is the first chat in the new thread, the note about the group's creation.
        ChatMessage created = db.chatDao().getChats(threadId).get(0);
        assertEquals("You created the group \"Hikers\"", created.getContent());
        // The id looked up through groupEdDao matches the thread id, showing the group was also
        // written there.
        assertEquals(threadId, db.groupEdDao().findThreadId(threadId));
        assertTrue(waitFor(() -> told.get() != null));
        assertEquals("Hikers", told.get().getString("group_name"));
    }

    @Test
    public void theGroupsProfileListsItsMembersWithTheAdminsControls() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        openGroupProfile(main);

        assertEquals(R.id.viewGroupProfileFragment, navOf(main).getCurrentDestination().getId());
        assertEquals("Hikers", ((Toolbar) main.findViewById(R.id.view_profile_group_toolbar)).getTitle().toString());
        // Two participants: Ann and Bob, since Cid was not picked when the group was made.
        assertEquals("2 participants", ((TextView) main.findViewById(R.id.noofParticipants)).getText().toString());
        RecyclerView participants = main.findViewById(R.id.rvparticipants);
        // Row 0 is Ann, shown as "You", and the time view on her row holds "Group Admin" instead
        // of a time.
        assertEquals("You", ((TextView) participants.getChildAt(0).findViewById(R.id.display_name_tv)).getText().toString());
        assertEquals("Group Admin", ((TextView) participants.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("Bob", ((TextView) participants.getChildAt(1).findViewById(R.id.display_name_tv)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.textView16)).getText().toString());   // no fixed "Created by you"
        assertEquals(View.VISIBLE, main.findViewById(R.id.addparticipantslayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_groupiv).getVisibility());

        // Once no longer an admin, the controls are hidden.
        AppDb.getDatabase(main).messageDao().setAdmin(false, groupId, ann.id);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        openGroupProfile(main);
        assertEquals(View.GONE, main.findViewById(R.id.addparticipantslayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menu_groupiv).getVisibility());
    }

    @Test
    public void anAdminAddsAParticipantAndEveryMemberIsTold() throws Exception {
        annAndBobOnline();
        AtomicReference<JSONObject> told = new AtomicReference<>();
        // Registered before hikersGroup, like the other listeners, so no event is sent before it
        // is in place.
        bobSocket.on("ADD_GROUP_USER", args -> told.set((JSONObject) args[0]));
        MainActivity main = hikersGroup();
        openGroupProfile(main);
        main.findViewById(R.id.addparticipantslayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = main.findViewById(R.id.contactsList);
        // The add screen should offer only Cid, because Bob is already a member; the wait for a
        // single row also keeps the layout below from running before the adapter is filled.
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1));
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        contacts.getChildAt(0).performClick();      // Cid, the one contact not in the group
        main.findViewById(R.id.createGroupButton).performClick();

        AppDb db = AppDb.getDatabase(main);
        assertTrue(waitFor(() -> db.messageDao().isMember(groupId, cid.id)));
        assertTrue(waitFor(() -> told.get() != null));
        // The event lists the added users as objects, and the first one's "_id" is Cid's id.
        assertEquals(cid.id, told.get().getJSONArray("users").getJSONObject(0).getString("_id"));
        // The note about the addition is matched loosely, on "added" and "Cid", rather than on its
        // full text.
        assertTrue(waitFor(() -> db.chatDao().getChats(groupId).stream()
                .anyMatch(m -> m.getContent() != null && m.getContent().contains("added") && m.getContent().contains("Cid"))));
    }

    /** Bob, a member, adds Cid while Ann has the group's profile open, then Dee while she has its chat open: Ann stays an admin, with her controls. */
    @Test
    public void aMemberAddingSomeoneKeepsTheCreatorAnAdmin() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        openGroupProfile(main);
        // Bob, who is not an admin, adds Cid by emitting the event himself while Ann's profile
        // screen is open; the count on that open screen must move from 2 to 3.
        bobSocket.emit("ADD_GROUP_USER", new JSONObject().put("thread_id", groupId)
                .put("users", new org.json.JSONArray().put(cid.id)));

        TextView count = main.findViewById(R.id.noofParticipants);
        assertTrue(waitFor(() -> "3 participants".equals(count.getText().toString())));
        // The incoming addition must not change Ann's admin flag, and her controls must stay
        // visible.
        assertTrue(AppDb.getDatabase(main).messageDao().isAdmin(groupId, ann.id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.addparticipantslayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_groupiv).getVisibility());

        // The same on the group's chat: Bob adds Dee, and Ann is still an admin.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Dee exists only on the server, not among Ann's contacts, yet the count still moves from
        // 3 to 4.
        ChatServer.User dee = server.register("Dee", "secret4");
        bobSocket.emit("ADD_GROUP_USER", new JSONObject().put("thread_id", groupId)
                .put("users", new org.json.JSONArray().put(dee.id)));
        TextView header = main.findViewById(R.id.online_status_tv);
        assertTrue(waitFor(() -> "4 participants".equals(header.getText().toString())));
        assertTrue(AppDb.getDatabase(main).messageDao().isAdmin(groupId, ann.id));
    }

    /** Taps a member's row on the group's profile and one of the popup's actions. */
    private static void memberAction(MainActivity main, int row, int action) {
        // memberAction is called several times in a row, so each call first moves the main
        // looper's clock a second ahead before tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the screen's tap guard
        RecyclerView participants = main.findViewById(R.id.rvparticipants);
        participants.measure(0, 0);
        participants.layout(0, 0, 1080, 1920);
        // Row 0 is Ann herself; the callers pass row 1, which is Bob.
        participants.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog opened by the row tap is the latest one, and the action view is found by id
        // inside it.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdminPromotesDismissesAndRemovesAMember() throws Exception {
        annAndBobOnline();
        List<String> told = new CopyOnWriteArrayList<>();
        // Each listener records only the event's name; CopyOnWriteArrayList lets the socket thread
        // add while the test thread reads, and keeps the order of arrival for the exact check at
        // the end.
        for (String event : new String[]{"MAKE_ADMIN", "REMOVE_ADMIN", "REMOVE_GROUP_USER"}) {
            bobSocket.on(event, args -> told.add(event));
        }
        MainActivity main = hikersGroup();
        openGroupProfile(main);
        AppDb db = AppDb.getDatabase(main);

        // The same view id is tapped twice: first its action promotes Bob, then, with Bob an
        // admin, it dismisses him.
        memberAction(main, 1, R.id.tv_makegroup_admin);     // "Make group admin"
        assertTrue(waitFor(() -> db.messageDao().isAdmin(groupId, bob.id)));
        memberAction(main, 1, R.id.tv_makegroup_admin);     // "Dismiss as admin"
        assertTrue(waitFor(() -> !db.messageDao().isAdmin(groupId, bob.id)));
        // Removing asks for confirmation in an AlertDialog, whose positive button is pressed on
        // the next line.
        memberAction(main, 1, R.id.tv_remove_user);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !db.messageDao().isMember(groupId, bob.id)));
        // Waiting for three events first keeps the exact-order comparison from running before the
        // last one arrives.
        assertTrue(waitFor(() -> told.size() == 3));
        assertEquals(List.of("MAKE_ADMIN", "REMOVE_ADMIN", "REMOVE_GROUP_USER"), told);
    }

    @Test
    public void aRemovedMembersComposerGivesWayToTheNotAParticipantBar() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        // Before removal the composer is shown, so the later GONE is a change and not the starting
        // state.
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_container).getVisibility());

        // Bob removes Ann by naming her id in the users array; on her own app the composer must be
        // replaced by the bar for non-participants, and the thread marked removed.
        bobSocket.emit("REMOVE_GROUP_USER", new JSONObject().put("thread_id", groupId)
                .put("users", new org.json.JSONArray().put(ann.id)));
        assertTrue(waitFor(() -> main.findViewById(R.id.layotlevaegroupuser).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.message_container).getVisibility());
        assertTrue(AppDb.getDatabase(main).messageDao().isRemoved(groupId));
    }

    /** Bob removes Ann and adds her back while she is on the chat list: the group, opened again, has its composer back. */
    @Test
    public void aMemberAddedBackHasTheComposerAgain() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        AppDb db = AppDb.getDatabase(main);
        // Ann is removed while the chat is open, then taken back to the chat list before Bob adds
        // her again.
        bobSocket.emit("REMOVE_GROUP_USER", new JSONObject().put("thread_id", groupId)
                .put("users", new org.json.JSONArray().put(ann.id)));
        assertTrue(waitFor(() -> db.messageDao().isRemoved(groupId)));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        bobSocket.emit("ADD_GROUP_USER", new JSONObject().put("thread_id", groupId)
                .put("users", new org.json.JSONArray().put(ann.id)));
        // The removed flag clears once the addition arrives, before the chat is opened again.
        assertTrue(waitFor(() -> !db.messageDao().isRemoved(groupId)));
        RecyclerView list = main.findViewById(R.id.rvChat);
        // rowsShown is given the chat list before its first row is tapped; the group is the only
        // thread, so it is row 0.
        rowsShown(list);
        list.getChildAt(0).findViewById(R.id.chatItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.messagesFragment, navOf(main).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_container).getVisibility());
        // After reopening, the composer is back and the non-participant bar hidden, the reverse of
        // the removal test.
        assertEquals(View.GONE, main.findViewById(R.id.layotlevaegroupuser).getVisibility());
    }

    @Test
    public void membersLeaveAndTheLeftGroupIsDeleted() throws Exception {
        annAndBobOnline();
        AtomicReference<JSONObject> told = new AtomicReference<>();
        bobSocket.on("LEAVE_USER", args -> told.set((JSONObject) args[0]));
        MainActivity main = hikersGroup();
        openGroupProfile(main);
        AppDb db = AppDb.getDatabase(main);

        // Bob leaves: Ann's app drops him and notes it.
        bobSocket.emit("LEAVE_USER", new JSONObject().put("thread_id", groupId));
        assertTrue(waitFor(() -> !db.messageDao().isMember(groupId, bob.id)));
        // The note is matched on "Bob left", and the null check skips chats without text content.
        assertTrue(waitFor(() -> db.chatDao().getChats(groupId).stream()
                .anyMatch(m -> m.getContent() != null && m.getContent().contains("Bob left"))));

        // Ann exits; "Exit group" gives way to "Delete group", which deletes the chat.
        main.findViewById(R.id.exitGroupLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.deleteGroupLayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.exitGroupLayout).getVisibility());
        assertTrue(db.messageDao().isRemoved(groupId));
        // Deleting also asks for confirmation, then returns to the main screen and removes the
        // thread, so getThread gives null.
        main.findViewById(R.id.deleteGroupLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mainFragment, navOf(main).getCurrentDestination().getId());
        assertEquals(null, db.messageDao().getThread(groupId));
    }

    @Test
    public void anAdminChangesTheSubjectAndEveryMemberIsTold() throws Exception {
        annAndBobOnline();
        AtomicReference<JSONObject> told = new AtomicReference<>();
        bobSocket.on("UPDATE_GROUP", args -> told.set((JSONObject) args[0]));
        MainActivity main = hikersGroup();
        openGroupProfile(main);
        // The profile's menu button opens a popup whose position 1 is the subject change, per the
        // inline note.
        main.findViewById(R.id.menu_groupiv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popupList().performItemClick(null, 1, 1);   // "Change group subject"
        shadowOf(Looper.getMainLooper()).idle();
        EditText subject = main.findViewById(R.id.editgrouptext);
        // The subject field starts with the current name, so the edit replaces "Hikers" rather
        // than adding to it.
        assertEquals("Hikers", subject.getText().toString());
        subject.setText("Climbers");
        main.findViewById(R.id.btnok).performClick();

        AppDb db = AppDb.getDatabase(main);
        assertTrue(waitFor(() -> "Climbers".equals(db.messageDao().getGroupName(groupId))));
        // After saving, the app stays on the group's profile rather than going back to the chat.
        assertEquals(R.id.viewGroupProfileFragment, navOf(main).getCurrentDestination().getId());
        assertTrue(db.chatDao().getChats(groupId).stream()
                .anyMatch(m -> "You changed the subject \"Climbers\"".equals(m.getContent())));
        assertTrue(waitFor(() -> told.get() != null));
        assertEquals("Climbers", told.get().getString("group_name"));

        // Bob renames it: Ann's app takes the new subject, not an icon change.
        bobSocket.emit("UPDATE_GROUP", new JSONObject().put("thread_id", groupId).put("group_name", "Walkers"));
        assertTrue(waitFor(() -> "Walkers".equals(db.messageDao().getGroupName(groupId))));
        // String.valueOf turns a null content into the text "null", so chats without text are
        // checked without a null pointer.
        assertTrue(db.chatDao().getChats(groupId).stream().noneMatch(m -> String.valueOf(m.getContent()).contains("icon")));
    }

    /** The group's row on the chat list hands its icon to the avatar's options, whose details open the group's profile with it. */
    @Test
    public void theGroupsAvatarOptionsCarryItsIcon() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        // The icon is written with raw SQL into thread_table, bypassing the DAOs; popping the back
        // stack then returns to the chat list, whose row is bound again with that value.
        AppDb.getDatabase(main).getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE thread_table SET group_profile_pic = ? WHERE id = ?", new Object[]{"hikers.png", groupId});
        navOf(main).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvChat);
        rowsShown(list);
        // Tapping the row's picture opens the avatar's options dialog, whose details button leads
        // to the group's profile.
        list.getChildAt(0).findViewById(R.id.profileImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.detailsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.viewGroupProfileFragment, navOf(main).getCurrentDestination().getId());
        // The profile receives the icon as the "profilePhoto" argument, the same string written to
        // the table above.
        assertEquals("hikers.png", navOf(main).getCurrentBackStackEntry().getArguments().getString("profilePhoto"));
    }

    /** Taps the icon screen's edit button and one of the options the dialog lists. */
    private static void iconOption(MainActivity main, int option) {
        // As in memberAction, the clock moves a second ahead because this helper is called twice
        // in a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.editButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theIconIsChangedFromTheGalleryAndRemoved() throws Exception {
        annAndBobOnline();
        List<String> told = new CopyOnWriteArrayList<>();
        // optString yields an empty string when the update has no "group_profile_pic", so every
        // UPDATE_GROUP adds one entry.
        bobSocket.on("UPDATE_GROUP", args -> told.add(((JSONObject) args[0]).optString("group_profile_pic")));
        MainActivity main = hikersGroup();
        openGroupProfile(main);
        main.findViewById(R.id.profile_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.viewGroupIconFragment, navOf(main).getCurrentDestination().getId());
        AppDb db = AppDb.getDatabase(main);

        // Gallery: the picker hands back a picture, which is uploaded and becomes the icon.
        File picture = new File(main.getCacheDir(), "peak.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ImagePicker.Companion.setPickedFile(picture);
        iconOption(main, 1);
        // The intent the app started for a result is run through a real ImagePickerActivity, and
        // that activity's result code and intent are delivered back to the main activity as the
        // system would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(waitFor(() -> told.size() == 1));
        // The server's copy of the icon is a path or name ending in the picked file's name.
        assertTrue(told.get(0).endsWith("peak.png"));
        // Ann's database stores exactly the string sent to the members.
        assertTrue(waitFor(() -> told.get(0).equals(db.messageDao().getGroupProfilePic(groupId))));

        // Remove: the marker the app sends for no icon.
        iconOption(main, 2);
        assertTrue(waitFor(() -> told.size() == 2));
        assertEquals(ContactNameResolver.Companion.encode("RemoveGroupProfile"), told.get(1));
        assertTrue(waitFor(() -> told.get(1).equals(db.messageDao().getGroupProfilePic(groupId))));
    }

    @Test
    public void aGroupSomeoneElseCreatesAppearsWithItsMembers() throws Exception {
        annAndBobOnline();
        // No hikersGroup here: Ann only has the main screen open, and groupId stays null for this
        // test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Bob creates "Trail" with an empty picture and Ann as the only listed user.
        bobSocket.emit("CREATE_GROUP", new JSONObject().put("group_name", "Trail").put("group_profile_pic", "")
                .put("users", new org.json.JSONArray().put(ann.id)));

        AppDb db = AppDb.getDatabase(main);
        assertTrue(waitFor(() -> !db.messageDao().getThreads().isEmpty()));
        // The thread id is read from the first thread, since this group is the only thread Ann
        // has.
        String threadId = db.messageDao().getThreads().get(0).getThreadId();
        assertEquals("Trail", db.messageDao().getGroupName(threadId));
        assertTrue(db.messageDao().isMember(threadId, ann.id));
        // The creator, Bob, is an admin on Ann's side.
        assertTrue(db.messageDao().isAdmin(threadId, bob.id));
        assertTrue(waitFor(() -> db.chatDao().getChats(threadId).stream()
                .anyMatch(m -> "Bob created the group \"Trail\"".equals(m.getContent()))));
    }

    @Test
    public void aTextSentInTheGroupReachesTheOtherMembers() throws Exception {
        annAndBobOnline();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        // Bob's socket receives the message as a payload whose nested "message" object carries the
        // thread and sender ids.
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity main = hikersGroup();
        ((EditText) main.findViewById(R.id.message_edit_text)).setText("trail at 9");
        // The button is checked while the text is present, because the same view serves as send
        // and microphone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_mic_btn).getVisibility());   // the send button stays while typing
        main.findViewById(R.id.send_mic_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(waitFor(() -> received.get() != null));
        JSONObject message = received.get().getJSONObject("message");
        assertEquals(groupId, message.getString("thread_id"));
        assertEquals(ann.id, message.getString("sender_id"));
    }

    /** "@" offers the other members, narrowed as the name is typed; each picked name is sent as the member's number and shown as their name, highlighted. */
    @Test
    public void aMemberIsMentionedByName() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        AppDb db = AppDb.getDatabase(main);
        // Cid is added as a member straight in the database, so the mention list has two others to
        // offer.
        db.messageDao().insertGroupMember(new relation.GroupMemberEntity(groupId, cid.id, false));   // Cid too, as the app keeps members
        EditText composer = main.findViewById(R.id.message_edit_text);
        composer.setText("hi @");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_participants_list).getVisibility());
        RecyclerView members = main.findViewById(R.id.rvGroupParticipantsList);
        // The list offers the other members only, so Ann does not appear among them.
        assertEquals(2, members.getAdapter().getItemCount());   // Bob and Cid, not Ann herself
        // Worked trace: "B" makes "hi @B", narrowing to Bob, whose pick gives "hi @Bob ";
        // appending "and @C" gives "hi @Bob and @C", narrowing to Cid, whose pick gives "hi @Bob
        // and @Cid ", each pick adding a trailing space.
        for (String typed : new String[]{"B", "and @C"}) {   // typing after "@" narrows the list; a second mention keeps the first
            composer.append(typed);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, members.getAdapter().getItemCount());
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);
            members.getChildAt(0).findViewById(R.id.container).performClick();
        }
        assertEquals("hi @Bob and @Cid ", composer.getText().toString());

        main.findViewById(R.id.send_mic_btn).performClick();
        assertTrue(waitFor(() -> db.chatDao().getChats(groupId).stream().anyMatch(m -> "TEXT".equals(m.getMessageType()))));
        ChatMessage sent = db.chatDao().getChats(groupId).stream().filter(m -> "TEXT".equals(m.getMessageType())).findFirst().get();
        // Decoding the stored message with MediaFormatter.format gives the text with each mention
        // replaced by ContactNameResolver.resolve of that member's phone number, while the screen
        // shows the names.
        assertEquals("hi @" + ContactNameResolver.Companion.resolve(bob.phoneNumber) + " and @" + ContactNameResolver.Companion.resolve(cid.phoneNumber),
                MediaFormatter.Companion.format(sent.getMessageValue(), sent.getSskValue(), sent.getContent()));
        RecyclerView messages = main.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> {
            // The last row sits at position itemCount minus one; it can be null until the list
            // lays it out, which is why the check runs inside waitFor.
            View row = messages.getLayoutManager().findViewByPosition(messages.getAdapter().getItemCount() - 1);
            return row != null && "hi @Bob and @Cid".equals(((TextView) row.findViewById(R.id.tv_sendmessage)).getText().toString());
        }));
        CharSequence shown = ((TextView) messages.getLayoutManager().findViewByPosition(messages.getAdapter().getItemCount() - 1)
                .findViewById(R.id.tv_sendmessage)).getText();
        // Two ForegroundColorSpan ranges, one for each mentioned name.
        assertEquals(2, ((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class).length);
    }

    /** Dee, on the server but not among Ann's contacts, is a member the app holds no name for: a text with "@" still shows. */
    @Test
    public void aTextWithAnAtShowsBesideAMemberWithoutAName() throws Exception {
        annAndBobOnline();
        // Ann's phone number is stored under "phone" before the group is made, as sign-in would
        // store it.
        new SharedPrefs(ApplicationProvider.getApplicationContext()).putString("phone", ann.phoneNumber);   // as sign-in stores it
        MainActivity main = hikersGroup();
        ChatServer.User dee = server.register("Dee", "secret4");
        // Dee joins as a member in the database with no contact row, so the app holds no name for
        // her.
        AppDb.getDatabase(main).messageDao().insertGroupMember(new relation.GroupMemberEntity(groupId, dee.id, false));
        ((EditText) main.findViewById(R.id.message_edit_text)).setText("meet @ 9");
        main.findViewById(R.id.send_mic_btn).performClick();

        RecyclerView messages = main.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> {
            View row = messages.getLayoutManager().findViewByPosition(messages.getAdapter().getItemCount() - 1);
            return row != null && "meet @ 9".equals(((TextView) row.findViewById(R.id.tv_sendmessage)).getText().toString());
        }));
    }

    /** In a picture's caption, the name typed after the last "@" narrows the members; the picked one replaces only that, highlighted. */
    @Test
    public void aMemberIsMentionedInAPicturesCaption() throws Exception {
        annAndBobOnline();
        MainActivity main = hikersGroup();
        // The picture is written to the files directory and picked through the attachment sheet's
        // gallery entry by pickFromSheet.
        File picture = new File(main.getFilesDir(), "peak.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        pickFromSheet(main, R.id.rlOpenGallery, picture);
        EditText caption = main.findViewById(R.id.media_caption);
        caption.setText("bonjour @");
        // The lowercase "bo" still narrows the list to Bob, so the match does not require Bob's
        // capital letter.
        caption.append("bo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_participants_list).getVisibility());
        RecyclerView members = main.findViewById(R.id.rvGroupParticipantsList);
        assertEquals(1, members.getAdapter().getItemCount());   // Bob
        members.measure(0, 0);
        members.layout(0, 0, 1080, 1920);
        members.getChildAt(0).findViewById(R.id.container).performClick();

        // Only "bo" after the last "@" is replaced, giving "bonjour @Bob " with a trailing space,
        // one highlighted span, and the member list hidden again.
        assertEquals("bonjour @Bob ", caption.getText().toString());
        assertEquals(1, caption.getText().getSpans(0, caption.length(), android.text.style.ForegroundColorSpan.class).length);
        assertEquals(View.GONE, main.findViewById(R.id.group_participants_list).getVisibility());
    }

    @Test
    public void aSwipedGroupIsLeftAndDeleted() throws Exception {
        annAndBobOnline();
        AtomicReference<JSONObject> told = new AtomicReference<>();
        bobSocket.on("LEAVE_USER", args -> told.set((JSONObject) args[0]));
        MainActivity main = hikersGroup();
        // Back on the chat list, the wait for a single row keeps the layout and swipe from running
        // before the group's row is bound.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // A left swipe on row 0 opens the exit confirmation; after "yes" Bob hears LEAVE_USER with
        // Ann as sender, and Ann's thread is deleted.
        swipeLeft(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Yes": exit
        assertTrue(waitFor(() -> told.get() != null));
        assertEquals(ann.id, told.get().getString("sender_id"));
        assertEquals(null, AppDb.getDatabase(main).messageDao().getThread(groupId));
    }

    @Test
    public void theGroupsCallButtonsCallTheMembers() throws Exception {
        annAndBobOnline();
        List<String> modes = new CopyOnWriteArrayList<>();
        // Each CALL event to Bob records its "callMode", so the list shows which button started
        // which call.
        bobSocket.on("CALL", args -> modes.add(((JSONObject) args[0]).optString("callMode")));
        MainActivity main = hikersGroup();

        main.findViewById(R.id.call_iv).performClick();
        assertTrue(waitFor(() -> modes.size() == 1));
        // The voice call screen must have started before the clock moves a second ahead and the
        // video button is tapped.
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.voiceCall.GroupVoiceCallActivity.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.video_call_iv).performClick();
        assertTrue(waitFor(() -> modes.size() == 2));
        // The exact list proves the voice button sent "Audio" first and the video button "Video"
        // second.
        assertEquals(List.of("Audio", "Video"), modes);
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.videoCall.GroupVideoCallActivity.class)));
    }

    /** On the group video call screen, the camera reaches a member in the call's room, and ending tells the members. */
    @Test
    public void theGroupVideoCallsCameraAndEndReachTheMembers() throws Exception {
        annAndBobOnline();
        List<String> told = new CopyOnWriteArrayList<>();
        // Here the CALL events are recorded by their "type", which is how the end of the call is
        // detected below.
        bobSocket.on("CALL", args -> told.add(((JSONObject) args[0]).optString("type")));
        MainActivity main = hikersGroup();
        List<JSONObject> heard = new CopyOnWriteArrayList<>();
        // joinRoom puts Bob in the call room named by the group's id and collects every message he
        // hears into heard.
        okhttp3.WebSocket bobInRoom = joinRoom(bob, groupId, heard);
        main.findViewById(R.id.video_call_iv).performClick();
        // startedScreenRun returns the started video call activity, with an empty action passed to
        // it, so its views can be tapped directly.
        android.app.Activity call = startedScreenRun(main, com.torvino.webRtc.videoCall.GroupVideoCallActivity.class, () -> { });
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> "participant_joined".equals(m.optString("type")))));

        // The video button's effect reaches Bob in the room as a message whose "source" is
        // "CAMERA".
        call.findViewById(R.id.video).performClick();
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> "CAMERA".equals(m.optString("source")))));
        call.findViewById(R.id.endCall).performClick();
        assertTrue(waitFor(() -> told.contains("END_CALL")));
        // Close code 1000 is the WebSocket standard's normal closure.
        bobInRoom.close(1000, "done");
    }
}
