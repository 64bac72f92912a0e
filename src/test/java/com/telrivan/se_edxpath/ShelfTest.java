/*
 * UI tests for the shelf, run on a tall 400x1600dp screen with native graphics so that long lists
 * lay out in full and PDF pages draw real pixels. Each test logs in through AppHost, mostly as
 * alice. Helpers find visible views by their text, tap shelf rows, and read shown dialogs. Results
 * are checked in the app database through MyDbHelper, in the copy-id folders under the book
 * directory, and in the server's own lists. host.request calls the server directly to act as
 * another device, and the app sees the change only on its next sync.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.artifex.mupdflib.MuPDFActivity;
import com.telrivan.se_edxpath.epubtest.BookViewActivity;
import com.telrivan.se_edxpath.helper.MyDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The shelf, downloads, opening books and documents, edit mode, the video shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfTest {
    /**
     * Shelf titles shared by several tests.
     */
    private static final String EPUB = "The Quiet Harbour", PDF = "City Monthly - March", DOC = "Staff Handbook";
    private final AppHost host = new AppHost();
    /**
     * The screen that root(), find() and badge() search; shelf() and addFromDetail() reassign it,
     * so one of them must run first.
     */
    private Activity main;

    @After
    public void stop() {
        host.server.stop();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    private void shelf(String... titles) {
        main = host.shelf("alice", "alice123");
        // Each title is passed as the failure message, so a timeout names the row that never
        // appeared.
        for (String t : titles) assertTrue(t, host.await(() -> find(root(), t) != null, 10000));
    }

    /** From the library's front page: the title's detail, its add button, then "Open shelf". */
    private void addFromDetail(String title) {
        main = host.main("alice", "alice123");
        host.tap(main, title);
        Activity detail = host.follow(10000);
        // The detail screen loads in the background, so the button is awaited before it is
        // clicked.
        assertTrue(host.await(() -> detail.findViewById(R.id.btnDownload) != null, 5000));
        detail.findViewById(R.id.btnDownload).performClick();
        String open = host.app.getString(R.string.btn_open_shelf);
        // The first click adds the title; success is seen when the same button's label turns into
        // "Open shelf".
        assertTrue(host.await(() -> open.contentEquals(((TextView) detail.findViewById(R.id.btnDownload)).getText()), 5000));
        // The add leaves a dialog open; it is dismissed before the second click, which now opens
        // the shelf.
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.btnDownload).performClick();
        main = host.follow(5000);
    }

    /** Taps a shelf row and waits for the screen it opens (after any download). */
    private Activity open(String title) {
        host.current = main;
        host.tap(main, title);
        return host.follow(10000);
    }

    private void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private void titleTab() {
        ((TabLayout) main.findViewById(R.id.tabanim_tabs)).getTabAt(1).select();
    }

    private boolean badge(String title) {
        // Looks in the title's row for the download marker; it is visible before the first
        // download and hidden afterwards. Throws if the title is not on screen.
        return ((View) find(root(), title).getParent()).findViewById(R.id.menu_download).getVisibility() == View.VISIBLE;
    }

    private String downloadDialog(String title) {
        // Scans every dialog shown so far, not just the latest, because the reader may already
        // have opened over the progress dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String text = AppHost.text(d.getWindow().getDecorView());
            if (text.contains(host.app.getString(R.string.app_download) + " " + title)) return text;
        }
        // An empty string makes the callers' contains checks fail, with that empty text as the
        // message.
        return "";
    }

    private String[] row(String copy) {
        // Returns null when no row has this copy id, which the removal tests wait for.
        return new MyDbHelper(host.app).SelectData(copy);
    }

    private static View find(View v, String text) {
        // Skipping a view that is not VISIBLE also skips all of its children, so rows on hidden
        // pages never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole text, so a title that only contains the search string
        // does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void guestSeesAnEmptyShelfAndTheLoginPromptOnBothTabs() {
        main = host.shelf(null, null);
        // A condition that never holds, used as a 500 ms pause for the screen to settle.
        host.await(() -> false, 500);
        main.findViewById(R.id.layout_shelf_ebook).performClick();
        titleTab();   // the E-book pager takes the tabs
        host.await(() -> false, 500);
        assertTrue(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(host.app.getString(R.string.diage_login)));
        assertNull(find(root(), EPUB));
    }

    @Test
    public void shelfSyncsRowsAndDeletesWhatLeftTheServer() throws Exception {
        shelf(EPUB);
        assertTrue(badge(EPUB));
        open(EPUB);   // downloaded, opens in the reader
        assertFalse(badge(EPUB));
        // Downloads are stored in a folder named after the copy id.
        File folder = new File(MyDbHelper.getBookDirectory(), "1001");
        assertTrue(new File(folder, "epub.epub").isFile());
        host.request("remove_book_from_mybookshelf?type=book&copy_id=1001");   // from another device
        AppHost.pull(main.findViewById(R.id.swipe_refresh));   // on the Date page
        // The refresh must drop the row the server no longer lists.
        assertTrue(host.await(() -> row("1001") == null, 10000));
        titleTab();   // the Title page reloads
        assertTrue(host.await(() -> find(root(), EPUB) == null, 5000));
        // Deleting the row also removes the downloaded folder.
        assertFalse(folder.exists());
    }

    @Test
    public void epubDownloadsWithProgressAndOpensInTheReader() throws Exception {
        shelf(EPUB);
        Activity reader = open(EPUB);
        assertTrue(downloadDialog(EPUB), downloadDialog(EPUB).contains("100 / 100%"));
        // Index 38 of the row changes to "1" once the download is complete.
        assertEquals("1", row("1001")[38]);
        assertTrue(reader instanceof BookViewActivity);
        String name = reader.getIntent().getStringExtra("BOOKNAME");
        byte[] copy = Files.readAllBytes(new File(host.app.getCacheDir(), "file/" + name).toPath());
        // Every EPUB is a zip file and starts with "PK", so the cached copy the reader opens is
        // plain EPUB.
        assertEquals("PK", new String(copy, 0, 2, StandardCharsets.US_ASCII));
        reader.finish();
        // The file is on disk now, so the tap goes straight to the reader without another
        // download.
        assertTrue(open(EPUB) instanceof BookViewActivity);   // on disk now: no second download
    }

    @Test
    public void pdfFromDetailOpensDecryptedOnItsFirstPageAndTakesABookmark() throws Exception {
        addFromDetail(PDF);
        assertTrue(host.await(() -> find(root(), PDF) != null, 10000));
        assertTrue(badge(PDF));
        Activity viewer = open(PDF);
        assertTrue(downloadDialog(PDF), downloadDialog(PDF).contains("100 / 100%"));
        assertTrue(viewer instanceof MuPDFActivity);
        assertFalse(viewer.isFinishing());
        // Native graphics mode lets the page view draw real pixels for AppHost.ink to measure.
        int ink = AppHost.ink(AppHost.shown(viewer.findViewById(R.id.mupdf_page)));
        assertTrue("text drawn: " + ink, ink > 20);
        viewer.findViewById(R.id.mupdf_next).performClick();
        viewer.findViewById(R.id.mupdf_bookmark).performClick();
        // After next and bookmark, the label is the page count followed by two spaces and a star.
        assertEquals("2 / 2  \u2605", ((TextView) viewer.findViewById(R.id.mupdf_page_number)).getText().toString());
        // The bookmark is stored in mupdflib's own database, not in the app's MyDbHelper.
        assertNotNull(new com.artifex.mupdflib.MyDbHelper(host.app).SelectDataBookmark("pdf", "1"));
        viewer.finish();
        // Overwriting the downloaded file with plain text makes the next open fail while
        // decrypting.
        Files.write(new File(MyDbHelper.getBookDirectory(), "1004/pdf.pdf").toPath(), "not a book".getBytes());
        host.current = main;
        host.tap(main, PDF);   // decryption fails: a message, no viewer
        assertTrue(host.await(() -> AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(host.app.getString(R.string.no_file)), 5000));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void documentDownloadsAndOpensThroughTheFileProvider() throws Exception {
        // a text viewer is installed on this device
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        // Robolectric's package manager resolves only activities registered this way. Implicit
        // view intents carry CATEGORY_DEFAULT, so the filter must include it.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        addFromDetail(DOC);
        // The first tap downloads the document; the second tap opens it.
        host.tap(main, DOC);
        assertTrue(host.await(() -> !badge(DOC), 10000));
        assertTrue(downloadDialog(DOC), downloadDialog(DOC).contains("100%"));
        host.tap(main, DOC);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual view intent in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.telrivan.se_edxpath.provider", view.getData().getAuthority());
        assertEquals("text/plain", view.getType());
        // The URI's last segment names the downloaded file inside folder 1005.
        File doc = new File(MyDbHelper.getBookDirectory() + "/1005", view.getData().getLastPathSegment());
        assertTrue(host.request("get_mybookshelf?").contains(doc.getName()));
        assertTrue(doc.length() > 0);
    }

    @Test
    public void editModeRemovesATitleHereAndOnTheServer() throws Exception {
        shelf(EPUB);
        open(EPUB).finish();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bin, 0);
        // In edit mode, a tap on a row asks for confirmation instead of opening the title.
        host.tap(main, EPUB);
        confirm();
        assertTrue(host.await(() -> row("1001") == null, 10000));
        titleTab();
        assertTrue(host.await(() -> find(root(), EPUB) == null, 5000));
        assertFalse(new File(MyDbHelper.getBookDirectory(), "1001").exists());
        assertFalse(host.request("get_mybookshelf?").contains(EPUB));
    }

    @Test
    public void editModeRemovesAVideoHereAndOnTheServer() throws Exception {
        // Used here to leave alice on the shelf screen before the video is added on the server.
        addFromDetail("Building a Kite");
        host.request("add_vdo_to_mybookshelf?type=vdo&parent_aid=107");   // from another device
        main.findViewById(R.id.layout_shelf_btn_vdo).performClick();
        assertTrue(host.await(() -> find(root(), "Introduction to Tides") != null, 10000));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bin, 0);
        host.tap(main, "Introduction to Tides");
        confirm();
        // The video row must leave the app's database as well as the server's list.
        assertTrue(host.await(() -> new MyDbHelper(host.app).SelectDataVdo("107") == null, 10000));
        assertFalse(host.request("get_mybookshelf_vdo?").contains("Introduction to Tides"));
    }
}
