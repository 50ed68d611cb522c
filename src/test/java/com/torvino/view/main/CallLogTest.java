package com.torvino.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import entity.CallEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatServer;

/** The call log tab lists callLog_table, and the main menu clears it; searching the log by name; a call's info; the contacts to call. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest extends ServerTestBase {

    /** Ann's main screen on the calls tab, with calls from "Friend 1" and "Friend 2" in the log. */
    private MainActivity callsTabWithTwoCalls() {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        signIn(user);
        AppDb db = AppDb.getDatabase(ApplicationProvider.getApplicationContext());
        for (int i = 1; i <= 2; i++) {
            CallEntity call = new CallEntity();
            call.setCallId("call-" + i);
            call.setThreadId("t" + i);
            call.setUserId("friend-" + i);
            call.setCallerName("Friend " + i);
            call.setStatus("MISSED_CALL");
            call.setCallType("Audio");
            call.setCreatedAt(1000L * i);
            db.callLogDao().insert(call);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.callTabFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theCallsTabListsTheLogAndTheMenuClearsIt() throws Exception {
        MainActivity main = callsTabWithTwoCalls();
        AppDb db = AppDb.getDatabase(main);
        RecyclerView log = main.findViewById(R.id.rvCall);
        assertTrue(waitFor(() -> log.getAdapter() != null && log.getAdapter().getItemCount() == 2));
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);
        // a swiped row (its caller is not among the contacts) asks, then deletes its call
        swipeLeft(log, 0);
        assertTrue(dialogShows("Are you sure you want to delete"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, log.getAdapter().getItemCount());
        assertEquals(1, db.callLogDao().getAll().size());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_sidemenu, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu shows as a popup window listing its one item, "Clear call log".
        ListView items = popupList();
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call log deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.callLogDao().getAll().size());
        assertTrue(waitFor(() -> main.findViewById(R.id.rvCall).getVisibility() == View.GONE));   // the tab shows the emptied log
    }

    @Test
    public void searchingTheLogByNameKeepsTheMatchingCalls() throws Exception {
        MainActivity main = callsTabWithTwoCalls();
        CallEntity other = new CallEntity();
        other.setCallId("call-3");
        other.setUserId("stranger");
        other.setCallerName("Zed");
        other.setStatus("OUTGOING");
        AppDb.getDatabase(main).callLogDao().insert(other);
        ChatServer.User dan = server.register("Dan Ionescu", "secret3");
        syncedContact(dan, "Dan Ionescu");
        CallEntity received = new CallEntity();   // a call from a contact, logged as the ringing screen logs it: no caller name
        received.setCallId("call-4");
        received.setUserId(dan.id);
        received.setStatus("ANSWER_CALL");
        AppDb.getDatabase(main).callLogDao().insert(received);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = main.findViewById(R.id.searchCallList);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 4));   // the log loads off the main thread

        ((EditText) main.findViewById(R.id.searchInput)).setText("fri");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, found.getAdapter().getItemCount());
        ((EditText) main.findViewById(R.id.searchInput)).setText("zed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getItemCount());
        ((EditText) main.findViewById(R.id.searchInput)).setText("dan");   // found under the contact's name the tab shows
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void aLogRowOpensTheCallsInfo() throws Exception {
        MainActivity main = callsTabWithTwoCalls();
        RecyclerView log = main.findViewById(R.id.rvCall);
        assertTrue(waitFor(() -> log.getAdapter() != null && log.getAdapter().getItemCount() == 2));
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);
        log.getChildAt(0).performClick();   // the row itself
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Missed", ((TextView) main.findViewById(R.id.callTypeText)).getText().toString());
    }

    /** The calls tab's contacts list shows a contact whose account is deleted (status "Yes") with the fixed icon. */
    @Test
    public void aDeletedContactShowsTheFixedIconAmongTheContactsToCall() throws Exception {
        MainActivity main = callsTabWithTwoCalls();
        ChatServer.User dan = server.register("Dan", "secret3");
        syncedContact(dan, "Dan");
        // the stub's contact sync always reports "active", so the deleted account's status is stored as the app keeps it
        AppDb.getDatabase(main).userDao().setStatus("Yes", dan.id);
        main.findViewById(R.id.addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = main.findViewById(R.id.contactsRecyclerView);
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1));
        rowsShown(contacts);

        ImageView avatar = contacts.getChildAt(0).findViewById(R.id.contact_image_iv);
        assertEquals(R.drawable.ic_userprofile, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
