/*
 * Drives the app from launch through the toolbar's menu into each account screen and checks what
 * it shows against the server's data. Tests change that data by calling the server directly with
 * tokens from separate logins, then make the app reload, for example with AppHost.pull, and wait
 * for the screen's text to change. The helpers chain together: menu reaches MenuActivity, open
 * taps one of its rows, and follow starts whatever activity the tap asked for.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrivan.se_edxpath.activity.BorrowingListActivity;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.HelpActivity;
import com.telrivan.se_edxpath.activity.HistoryActivity;
import com.telrivan.se_edxpath.activity.LoginActivity;
import com.telrivan.se_edxpath.activity.MenuActivity;
import com.telrivan.se_edxpath.activity.BookStatusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The menu and the account screens it opens, for users of the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MenuTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own host, server and app
     * state.
     */
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        // Stops the server this test's host started in its constructor.
        host.server.stop();
    }

    /** Alice reserves e-book copy 1002, which bob holds; with ready, bob returns it, so her turn comes. */
    private void aliceReserves(boolean ready) throws Exception {
        // The reservation reaches the server through its URL with a token from a separate login,
        // not through the app's screens.
        host.call("reserve_product?device=android&device_id=t&type=book&copy_aid=1002&token=" + host.token("alice", "alice123"));
        if (ready) host.call("remove_book_from_mybookshelf?device=android&device_id=t&copy_aid=1002&token=" + host.token("bob", "bob123"));
    }

    /** From the start through the login screen (Skip when user is null) to the e-library, then its toolbar's menu item. */
    private Activity menu(String user, String password) {
        Activity main = host.main(user, password);
        // The condition never holds, so this always runs the main looper for the full 500 ms
        // before the menu item is used.
        host.await(() -> false, 500);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu, 0);
        // The menu item asks for the menu activity by intent; follow starts it and makes it
        // host.current.
        return host.follow(5000);
    }

    private Activity open(String user, String password, String row) {
        Activity menu = menu(user, password);
        row(menu, row).performClick();
        return host.follow(5000);
    }

    /**
     * Matches by prefix of the row's collected text, so "Reservations" finds the row even when its
     * count badge follows the title; only rows the list has laid out are searched.
     */
    private static View row(Activity a, String text) {
        // The list is found as the parent of the first R.id.bg view in the window, so this only
        // works while that view sits directly in the RecyclerView.
        RecyclerView list = (RecyclerView) a.getWindow().getDecorView().findViewById(R.id.bg).getParent();
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppHost.text(list.getChildAt(i)).startsWith(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + AppHost.text(list));
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.text(a.getWindow().getDecorView()).contains(text);
    }

    private void await(Activity a, String text) {
        // On a timeout, the failure message is the screen's text at that moment.
        assertTrue(AppHost.text(a.getWindow().getDecorView()), host.await(() -> shows(a, text), 10000));
    }

    @Test
    public void menuGreysTheEmailAndShowsTheReadyReservation() throws Exception {
        aliceReserves(true);
        Activity menu = menu("alice@library.example", "alice123");
        assertTrue(menu instanceof MenuActivity);
        TextView email = row(menu, "alice@library.example").findViewById(R.id.txttitle);
        assertEquals(menu.getColor(R.color.colorGrey_500), email.getCurrentTextColor());
        // With one ready reservation, the badge reads 1.
        assertEquals("1", ((TextView) row(menu, "Reservations").findViewById(R.id.txtnumber)).getText().toString());
        assertEquals(View.VISIBLE, row(menu, "Reservations").findViewById(R.id.txtnumber).getVisibility());
    }

    @Test
    public void historyListsTheEbooksRefreshesAndOpensTheDetail() throws Exception {
        Activity history = open("alice", "alice123", "History");
        assertTrue(history instanceof HistoryActivity);
        await(history, "Field Notes on Rivers");
        assertTrue(shows(history, "The Quiet Harbour"));
        // Copy 1004 goes onto alice's shelf on the server only; the screen does not show it until
        // the list reloads.
        host.call("add_book_to_mybookshelf?device=android&device_id=t&copy_aid=1004&token=" + host.token("alice", "alice123"));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(history.findViewById(R.id.swipe_refresh))).onRefresh();
        await(history, "City Monthly - March");
        ((RecyclerView) history.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // The intent is captured and not started; only its target class and its Detail extra are
        // checked.
        assertTrue(host.await(() -> (next[0] = shadowOf(history).getNextStartedActivity()) != null, 5000));
        assertEquals(DetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("Detail").contains("City Monthly - March"));
    }

    @Test
    public void borrowingListShowsTheShelfAndDropsAReturnedTitle() throws Exception {
        Activity borrowing = open("alice", "alice123", "Borrowing list");
        assertTrue(borrowing instanceof BorrowingListActivity);
        await(borrowing, "The Quiet Harbour");
        assertTrue(!shows(borrowing, "Field Notes on Rivers"));
        host.call("remove_book_from_mybookshelf?device=android&device_id=t&copy_aid=1001&token=" + host.token("alice", "alice123"));
        // The reload must drop the title that copy 1001's return took off the shelf.
        AppHost.pull(borrowing.findViewById(R.id.swipe_refresh));
        assertTrue(AppHost.text(borrowing.getWindow().getDecorView()), host.await(() -> !shows(borrowing, "The Quiet Harbour"), 10000));
    }

    @Test
    public void leavingAListWhileItReloadsDropsTheReplies() {
        Activity menu = menu("alice", "alice123");
        // Each pair holds a menu row and a text whose appearance shows that row's list has loaded.
        for (String[] screen : new String[][]{{"Borrowing list", "The Quiet Harbour"}, {"Returned", "Field Notes on Rivers"}, {"Reservations", "Book"}}) {
            // follow reads the intents started by host.current, which after the previous round is
            // the destroyed list, so it is set back to the menu.
            host.current = menu;
            row(menu, screen[0]).performClick();
            Activity list = host.follow(5000);
            await(list, screen[1]);
            // "[]" means nothing was thrown on the main thread when the held replies arrived after
            // the list was destroyed; the row's name is the failure message.
            assertEquals(screen[0], "[]", host.leaveBeforeReplies(() -> {
                // Both reloads are sent while the server holds its replies, so both answers arrive
                // after the activity is gone.
                AppHost.pull(list.findViewById(R.id.swipe_refresh));   // the user pulls twice
                AppHost.pull(list.findViewById(R.id.swipe_refresh));
                return list;
            }).toString());
        }
    }

    @Test
    public void readyReservationIsConfirmedOntoTheShelf() throws Exception {
        aliceReserves(true);
        Activity reservations = open("alice", "alice123", "Reservations");
        assertTrue(reservations instanceof BookStatusActivity);
        await(reservations, "Available now? Confirm borrow?");
        reservations.findViewById(R.id.btnok).performClick();
        String done = reservations.getString(R.string.app_shelf_reserve);
        // Success shows a dialog whose text includes the app_shelf_reserve string.
        assertTrue(host.await(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(done), 10000));
        assertTrue(host.await(() -> !shows(reservations, "Stars Over the Delta"), 5000));
        // The server's shelf for alice now holds copy 1002.
        assertTrue(host.call("get_mybookshelf?device=android&device_id=t&token=" + host.token("alice", "alice123")).toString().contains("\"1002\""));
    }

    @Test
    public void waitingReservationIsCancelled() throws Exception {
        aliceReserves(false);
        Activity reservations = open("alice", "alice123", "Reservations");
        // Without bob's return the reservation stays queued, and the same button cancels it.
        await(reservations, "Your queue number is 1");
        reservations.findViewById(R.id.btnok).performClick();
        assertTrue(host.await(() -> !shows(reservations, "Stars Over the Delta"), 10000));
        // Cancelling leaves alice's reserve list on the server empty.
        assertEquals(0, host.call("get_my_reserve_list?device=android&device_id=t&token=" + host.token("alice", "alice123"))
                .getAsJsonArray("result").size());
    }

    @Test
    public void returnedListShowsTheReturnedEbook() {
        Activity returned = open("alice", "alice123", "Returned");
        assertTrue(returned instanceof BookStatusActivity);
        await(returned, "Field Notes on Rivers");
        assertTrue(!shows(returned, "The Quiet Harbour"));
    }

    @Test
    public void helpShowsTheHelpImagesAndCloses() {
        Activity help = open("alice", "alice123", "Help");
        assertTrue(help instanceof HelpActivity);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager)
                ((android.view.ViewGroup) help.findViewById(R.id.material_banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        help.findViewById(R.id.txtClose).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() {
        Activity menu = menu("alice", "alice123");
        row(menu, "Log out").performClick();
        assertTrue(host.follow(5000) instanceof LoginActivity);
        // Logging out leaves no token in the preferences, so the "" default comes back.
        assertEquals("", MySharedPreferences.getInstance(menu, "tutorialsFACE_Prefs").getString("token", ""));
    }

    @Test
    public void guestMenuHasNoEmailAndLogsIn() {
        Activity menu = menu(null, null);
        // A guest's menu begins with History, with no email row above it.
        assertTrue(AppHost.text(menu.getWindow().getDecorView()).startsWith("History"));
        row(menu, "Log in").performClick();
        assertTrue(host.follow(5000) instanceof LoginActivity);
    }
}
