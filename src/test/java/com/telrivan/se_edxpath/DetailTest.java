/*
 * Checks a title's detail screen, its action button, printed copies, preview pages and reviews
 * under Robolectric against the AppHost test server, reaching it through the feed and a category
 * list as a user would. list keeps one main screen per test and reuses it, open taps a title and
 * waits until the button exists and no dialog shows, and press clicks the button and waits for its
 * label to change. The button's label is followed through reserving, shelf adding, external links
 * and guest login. Tests needing altered data replace the host before any screen opens.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.activity.CopyLnformationActivity;
import com.telrivan.se_edxpath.activity.LoginActivity;
import com.telrivan.se_edxpath.activity.MainActivity;
import com.telrivan.se_edxpath.activity.PreviewActivity;
import com.telrivan.se_edxpath.activity.WriteCommentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

/** A title's detail screen, its button, physical copies and reviews, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DetailTest {
    private AppHost host = new AppHost();
    /**
     * Set by the first list call and reused by later ones, so their user argument is ignored and
     * the first login holds for the test.
     */
    private Activity main;

    @After
    public void stop() {
        host.server.stop();
    }

    private static String shown(Activity a) {
        return AppHost.text(a.getWindow().getDecorView());
    }

    /** Logs in (a guest when user is null) and opens a main category from the home feed. */
    private Activity list(String user, String category) {
        // Passwords are the user name plus "123"; a null user enters as a guest.
        main = main != null ? main : host.main(user, user == null ? null : user + "123");
        host.current = main;
        AppHost.tap(main.getWindow().getDecorView(), category);
        Activity list = host.follow(5000);
        // More than five text lines is taken as the list having loaded.
        host.await(() -> shown(list).split("\n").length > 5, 10000);
        return list;
    }

    /** Taps the title in the list; returns its detail screen once the button row is shown. */
    private Activity open(Activity list, String title) {
        host.current = list;
        AppHost.tap(list.getWindow().getDecorView(), title);
        Activity detail = host.follow(10000);
        // Waits for the button and for any loading dialog to close, so callers read the loaded
        // state.
        host.await(() -> detail.findViewById(R.id.btnDownload) != null && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()), 10000);
        // Later taps on the detail screen, including press, follow from it.
        host.current = detail;
        return detail;
    }

    private static String button(Activity detail) {
        return ((Button) detail.findViewById(R.id.btnDownload)).getText().toString();
    }

    /** Taps the button; its label must turn to next. */
    private void press(Activity detail, String next) {
        detail.findViewById(R.id.btnDownload).performClick();
        host.await(() -> button(detail).equals(next), 10000);
        // await returns on timeout too, so this fails with the label actually shown.
        assertEquals(next, button(detail));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleDetailShowsCoverTextPreviewPagesAndShares() throws Exception {
        host.server.stop();
        // Adds twelve more lines to the third title's description so it runs past the collapsed
        // eight lines and the expand control appears.
        host = AppHost.with(data -> data.getAsJsonArray("titles").get(2).getAsJsonObject()
                .addProperty("description", "Notes, sketches and measurements." + String.join("", Collections.nCopies(12, "\nMore notes."))));
        Activity detail = open(list(null, "E-Books"), "Field Notes on Rivers");
        String screen = shown(detail);
        for (String part : new String[]{"2021-06-20", "3 pages", "Science", "Lowland Books", "1 of 1 available",
                "Field Notes on Rivers", "Hana Obi", "Notes, sketches and measurements.", "Login"})
            assertTrue(part + " in:\n" + screen, screen.contains(part));

        // Preview pages are cached under covers, in a folder named by the title id and its code;
        // sorting makes the listing order fixed.
        String[] names = new File(detail.getCacheDir(), "covers/103_PD1003").list();
        Arrays.sort(names);
        assertEquals("[page-1.png, page-2.png, page-3.png]", Arrays.toString(names));
        for (String name : names) {   // each page's own text, drawn on white
            Bitmap page = BitmapFactory.decodeFile(detail.getCacheDir() + "/covers/103_PD1003/" + name);
            // The ink count must pass 20 so a blank page fails.
            assertEquals(405, page.getHeight());
            assertEquals(Color.WHITE, page.getPixel(2, 2));
            assertTrue(name + " text drawn: " + AppHost.ink(page), AppHost.ink(page) > 20);
        }
        RecyclerView strip = null;
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // The row holding a nested RecyclerView is the preview strip.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.recycler_view) instanceof RecyclerView) strip = rows.getChildAt(i).findViewById(R.id.recycler_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        ImageView thumb = strip.getChildAt(2).findViewById(R.id.imgThumb);
        // The third thumbnail must show an image with text drawn on it.
        assertTrue(host.await(() -> AppHost.shown(thumb) != null && AppHost.ink(AppHost.shown(thumb)) > 20, 5000));
        TextView text = detail.findViewById(R.id.txtDetail);
        assertEquals(8, text.getMaxLines());
        assertTrue(host.await(() -> detail.findViewById(R.id.imgShow).getVisibility() == View.VISIBLE, 5000));
        detail.findViewById(R.id.imgShow).performClick();
        // Tapping the expand control removes the eight-line limit.
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        strip.getChildAt(0).performClick();
        Activity preview = host.follow(5000);
        assertTrue(preview instanceof PreviewActivity);
        assertEquals(3, ((RecyclerView) preview.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ImageView page = ((RecyclerView) preview.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.imgThumb);
        assertTrue(host.await(() -> AppHost.shown(page) != null && AppHost.ink(AppHost.shown(page)) > 20, 5000));
        preview.findViewById(R.id.txtClose).performClick();
        assertTrue(preview.isFinishing());

        // Share is pressed on the detail screen, so following reads from it again.
        host.current = detail;
        detail.findViewById(R.id.imgShare).performClick();
        Intent[] chooser = new Intent[1];
        host.await(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null, 10000);
        // The chooser carries the share intent in EXTRA_INTENT; its text is the server URL plus
        // book-detail/103.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.server.url() + "book-detail/103", share.getStringExtra(Intent.EXTRA_TEXT));

        // The test entered as a guest, so the button leads to login.
        detail.findViewById(R.id.btnDownload).performClick();
        assertTrue(host.follow(1000) instanceof LoginActivity);
    }

    @Test
    public void theButtonReservesAndAddsToTheShelfAsTheServerSays() {
        Activity books = list("alice", "E-Books");
        Activity stars = open(books, "Stars Over the Delta");
        assertEquals("Reserve", button(stars));
        press(stars, "Cancel reserve");
        // Reopening checks that the reserved state comes back from the server; press then uses the
        // reopened screen that open stored in host.current.
        assertEquals("Cancel reserve", button(open(books, "Stars Over the Delta")));
        press(host.current, "Reserve");

        Activity notes = open(books, "Field Notes on Rivers");
        press(notes, "Open shelf");
        // Adding to the shelf shows a window with the shelf text.
        assertTrue(shown(notes), AppHost.window(notes.getString(R.string.app_shelf)) != null);
        assertEquals("Open shelf", button(open(books, "Field Notes on Rivers")));
        host.current.findViewById(R.id.btnDownload).performClick();
        Activity main = host.follow(1000);
        assertTrue(main instanceof MainActivity);
        // Opening the shelf starts the main screen with Position 1.
        assertEquals(1, main.getIntent().getIntExtra("Position", 0));
    }

    @Test
    public void externalSourcesOpenInABrowserTabAndVideosGoOnTheShelf() {
        host.server.stop();
        // Gives the first title an external source, which turns its button into Access and makes
        // it start a VIEW intent for that address.
        host = AppHost.with(data -> data.getAsJsonArray("titles").get(0).getAsJsonObject().addProperty("_ext_source", "https://example.org/harbour"));
        Activity harbour = open(list("bob", "E-Books"), "The Quiet Harbour");
        assertEquals("Access", button(harbour));
        harbour.findViewById(R.id.btnDownload).performClick();
        Intent tab = shadowOf(harbour).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.org/harbour", tab.getDataString());

        Activity tides = open(list("bob", "Videos"), "Introduction to Tides");
        assertEquals("Download", button(tides));
        press(tides, "Open shelf");
        assertTrue(AppHost.window(tides.getString(R.string.app_shelf_vdo)) != null);
        assertEquals("Open shelf", button(open(list("bob", "Videos"), "Introduction to Tides")));
    }

    @Test
    public void physicalCopiesReserveRenewAndShowTheirInformation() {
        Activity books = list("alice", "Books");
        Activity bridges = open(books, "A Short History of Bridges");
        // Printed books hide the button and list each copy with its status and action.
        assertEquals(View.GONE, bridges.findViewById(R.id.btnDownload).getVisibility());
        String screen = shown(bridges);
        assertTrue(screen, screen.contains("PB1061\nChecked out\nMore\nRenew\nPB1062\nOn shelf\nMore\nReserve\n"));
        View root = bridges.getWindow().getDecorView();
        AppHost.tap(root, "Reserve");
        assertTrue(host.await(() -> shown(bridges).contains("PB1062\nOn shelf\nMore\nCancel reserve"), 10000));
        AppHost.tap(root, "Cancel reserve");
        assertTrue(host.await(() -> shown(bridges).contains("PB1062\nOn shelf\nMore\nReserve"), 10000));
        AppHost.tap(root, "Reserve");
        assertTrue(host.await(() -> shown(bridges).contains("Cancel reserve"), 10000));

        AppHost.tap(root, "Renew");
        // The expected due date after renewing is today minus 5 plus 28 days, that is 23 days
        // ahead.
        String due = "Due Date : " + LocalDate.now().minusDays(5).plusDays(28);
        assertTrue(host.await(() -> AppHost.window(due) != null, 10000));

        AppHost.tap(root, "More");
        Activity copy = host.follow(1000);
        assertTrue(copy instanceof CopyLnformationActivity);
        assertTrue(shown(copy), shown(copy).contains("A Short History of Bridges (PB1061)\nLocation\nShelf H2\nQueue\n0\n"));
        String again = shown(open(books, "A Short History of Bridges"));
        // Reopening shows the reserved on-shelf copy as on hold with a pickup date three days from
        // today.
        assertTrue(again, again.contains("PB1062\nOn hold\nMore\nPick up with in \n" + LocalDate.now().plusDays(3)));
    }

    @Test
    public void reviewsListRefreshAndAcceptARatedReview() throws Exception {
        Activity harbour = open(list("alice", "E-Books"), "The Quiet Harbour");
        assertTrue(host.await(() -> shown(harbour).contains("(2)"), 10000));
        harbour.findViewById(R.id.imgComment).performClick();
        Activity reviews = host.follow(5000);
        assertTrue(reviews instanceof WriteCommentActivity);
        host.await(() -> shown(reviews).contains("Loved the storm chapter."), 10000);
        assertTrue(shown(reviews).contains("Slow and calm, a good winter read."));
        // A review is added as bob straight on the server, so only a refresh can bring it into the
        // open list.
        host.call("add_review?device=android&device_id=t&type=book&id=101&point=3&description=Calm+enough.&token="
                + host.token("bob", "bob123"));
        AppHost.pull(reviews.findViewById(R.id.swipe_refresh));
        assertTrue(host.await(() -> shown(reviews).contains("Calm enough."), 10000));

        EditText comment = reviews.findViewById(R.id.editext_comment);
        comment.setText("Nice.");
        reviews.findViewById(R.id.btnSummit).performClick();
        // Without a rating the screen shows a message and stays open.
        assertTrue(host.await(() -> AppHost.window("Please give a rating from 1 to 5 stars.") != null, 10000));
        assertFalse(reviews.isFinishing());
        ((RatingBar) reviews.findViewById(R.id.ratingBar_vote)).setRating(4);
        comment.setText("Great harbour scenes.");
        reviews.findViewById(R.id.btnSummit).performClick();
        // With a rating of 4 the review is accepted, the screen finishes and a success toast
        // shows.
        assertTrue(host.await(reviews::isFinishing, 10000));
        assertEquals(reviews.getString(R.string.check_success), ShadowToast.getTextOfLatestToast());

        host.current = harbour;
        harbour.findViewById(R.id.imgComment).performClick();
        Activity after = host.follow(5000);
        // Reopening the reviews shows alice's name directly followed by the new text.
        assertTrue(host.await(() -> shown(after).contains("Alice Reed\nGreat harbour scenes."), 10000));
    }
}
