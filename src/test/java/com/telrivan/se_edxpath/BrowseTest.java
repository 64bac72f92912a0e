/*
 * Drives the app under Robolectric against the test server held by an AppHost, checking the home
 * feed, category pages and search from the app's start. Each test opens the main screen through
 * host.main, then moves between screens by tapping visible text and taking the next started
 * activity with host.follow, setting host.current first when the tap comes from an earlier screen.
 * Checks read the joined text of a window, so order checks depend on where strings fall in that
 * text. Tests that need other data stop the default server and build a new host with a data edit.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrivan.se_edxpath.activity.CategoriesActivity;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.MenuActivity;
import com.telrivan.se_edxpath.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home feed, category browsing and search, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BrowseTest {
    /**
     * Reassigned by tests that need altered data, so stop() reads this field and stops whichever
     * server is current.
     */
    private AppHost host = new AppHost();

    @After
    public void stop() {
        host.server.stop();
    }

    private static String shown(Activity a) {
        return AppHost.text(a.getWindow().getDecorView());
    }

    /**
     * Checks each adjacent pair, so every part must occur and start before the next one; a missing
     * later part gives indexOf -1 and fails. For example "A","B" in "xAyB" passes because 1 < 3.
     */
    private static void inOrder(String text, String... parts) {
        for (int i = 1; i < parts.length; i++)
            assertTrue(parts[i - 1] + " before " + parts[i] + " in:\n" + text, text.indexOf(parts[i - 1]) >= 0 && text.indexOf(parts[i - 1]) < text.indexOf(parts[i]));
    }

    /** The page of the category pager sorted by order. */
    private static String page(Activity categories, String order) {
        // Each pager page is a fragment carrying its sort order in its arguments; only one with a
        // created view is read.
        for (Fragment f : ((AppCompatActivity) categories).getSupportFragmentManager().getFragments())
            if (order.equals(f.getArguments().getString("order")) && f.getView() != null) return AppHost.text(f.getView());
        // Empty when no page for that order has a view yet, which the tab test waits on.
        return "";
    }

    private Activity category(Activity main, String name, String expect) {
        // The category is opened from main even after other screens were followed, so the new
        // screen is taken from main.
        host.current = main;
        AppHost.tap(main.getWindow().getDecorView(), name);
        Activity categories = host.follow(5000);
        assertTrue(categories instanceof CategoriesActivity);
        // The list loads from the server after the screen starts, so the test waits for an
        // expected title before reading pages.
        host.await(() -> shown(categories).contains(expect), 10000);
        return categories;
    }

    private void search(Activity search, int kind, String words) {
        ((Spinner) search.findViewById(R.id.thai_club)).setSelection(kind);
        // A condition that never holds turns this into a plain 200 ms wait after the spinner
        // selection, before the query is typed.
        host.await(() -> false, 200);
        // The search bar is a container, so its edit field is found by walking its children.
        EditText edit = findEdit(search.findViewById(R.id.searchBar));
        edit.setText(words);
        // Submitting with IME_ACTION_SEARCH acts like the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Goes to the top and idles, then to position 39, the last of the first page's 40 rows, and
     * idles 6 seconds so the 5-second delay before the next page request has passed.
     */
    private static void scrollToTheEnd(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(39);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /**
     * Depth-first search returning the first EditText under v, or null when there is none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void homeFeedShowsBannerReleasesCategoriesAndMenu() {
        Activity main = host.main("alice", "alice123");
        View root = main.getWindow().getDecorView();
        SliderLayout slider = root.findViewById(R.id.slider);
        java.util.Set<String> slides = new java.util.TreeSet<>();
        // Steps through three slider positions; the sorted set drops repeats, so the expected two
        // distinct banner texts compare as a two-element list.
        for (int i = 0; i < 3; i++, slider.moveNextPosition(false)) slides.add(slider.getCurrentSlider().getBundle().getString("extra"));
        assertEquals("[New in E-Books: The Quiet Harbour, Video lectures every month]", slides.toString());
        String feed = shown(main);
        inOrder(feed, "New Releases", "City Monthly - March", "Building a Kite", "Categories", "Books", "E-Books", "E-Magazines", "Videos");
        // The stored logo link is the server's base URL followed by files/logo.png.
        assertEquals(host.server.url() + "files/logo.png", MySharedPreferences.getInstance(main, "tutorialsFACE_Prefs").getString("logo_link", ""));
        assertNotNull(((android.widget.ImageView) root.findViewById(R.id.imgLogo)).getDrawable());

        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh);
        RecyclerView.Adapter<?> list = ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
        int rows = list.getItemCount();
        // A refresh must reload the feed without appending to it, so the row count stays the same
        // afterward.
        AppHost.pull(swipe);
        host.await(() -> !swipe.isRefreshing() && shown(main).contains("Videos"), 10000);
        assertEquals(rows, list.getItemCount());

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(host.follow(5000) instanceof SearchActivity);
        // follow has moved past main, so it is reset before the menu action is used.
        host.current = main;
        toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
        Activity menu = host.follow(5000);
        assertTrue(menu instanceof MenuActivity);
    }

    @Test
    public void aFailedBannerFeedShowsThePlaceholderBanner() {
        // The default server is stopped before a new one whose banners list is empty replaces it.
        host.server.stop();
        host = AppHost.with(data -> data.add("banners", new JsonArray()));
        Activity main = host.main(null, null);
        View root = main.getWindow().getDecorView();
        // With no banners the slider is left out and a placeholder image is shown, while the rest
        // of the feed still loads.
        assertNull(root.findViewById(R.id.slider));
        assertNotNull(root.findViewById(R.id.banner_image));
        assertTrue(shown(main).contains("New Releases"));
    }

    @Test
    public void categoriesSortBySubCategoryAndOpenTheDetail() {
        Activity main = host.main(null, null);
        Activity books = category(main, "E-Books", "Quiet");
        inOrder(page(books, "publish_date_desc"), "Staff Handbook", "The Quiet Harbour", "Stars Over the Delta", "Field Notes on Rivers");
        inOrder(page(books, "title_asc"), "Field Notes on Rivers", "Staff Handbook", "Stars Over the Delta", "The Quiet Harbour");
        ((TabLayout) books.findViewById(R.id.tabanim_tabs)).getTabAt(2).select();
        // The author page only gets a view once its tab (index 2) is selected, so the test waits
        // for text on it.
        host.await(() -> !page(books, "author_asc").isEmpty(), 5000);
        inOrder(page(books, "author_asc"), "Hana Obi", "Mara Lind", "Oren Pike", "Riverside Library");

        // The sub-category picker opens in its own window, found by its text; choosing Science
        // leaves two titles.
        shadowOf(books).clickMenuItem(R.id.action_book);
        host.await(() -> AppHost.window("Science") != null, 10000);
        AppHost.tap(AppHost.window("Science"), "Science");
        // Waits for the filtered page, whose last line is the Delta title, before comparing its
        // whole text.
        host.await(() -> page(books, "title_asc").endsWith("Delta\n"), 10000);
        assertEquals("Field Notes on Rivers\nStars Over the Delta\n", page(books, "title_asc"));

        AppHost.tap(books.getWindow().getDecorView(), "Stars Over the Delta");
        Activity detail = host.follow(10000);
        assertTrue(detail instanceof DetailActivity);
        // The detail screen receives the tapped title's parent_aid.
        assertEquals("102", detail.getIntent().getStringExtra("parent_aid"));

        // category sets host.current back to main, so the feed is reused after the detail screen.
        Activity videos = category(main, "Videos", "Kite");
        inOrder(page(videos, "publish_date_desc"), "Building a Kite", "Introduction to Tides");
    }

    @Test
    public void searchFindsEBooksAndVideosAndSaysWhenNothingMatches() {
        Activity main = host.main(null, null);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = host.follow(5000);
        // Spinner index 0 finds the e-book and index 1 finds the video; each search must leave out
        // the other kind's title.
        search(search, 0, "quiet harbour");
        host.await(() -> shown(search).contains("The Quiet Harbour"), 10000);
        assertFalse(shown(search).contains("Kite"));

        search(search, 1, "kite");
        host.await(() -> shown(search).contains("Building a Kite"), 10000);
        assertFalse(shown(search).contains("Harbour"));

        AppHost.tap(search.getWindow().getDecorView(), "Building a Kite");
        Activity detail = host.follow(10000);
        assertEquals("108", detail.getIntent().getStringExtra("parent_aid"));

        // A query with no match shows a message window and empties the result list.
        search(search, 0, "zeppelin");
        assertTrue(host.await(() -> AppHost.window("No titles match your search.") != null, 10000));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void categoriesAndSearchLoadMoreAtTheEnd() {
        host.server.stop();
        // Copies the first title 45 times (i from 10 to 54) with new ids, titles and dates; the
        // day is i % 28 + 1 padded to two digits, so i=10 gives 2000-01-11 and i=30 gives
        // 2000-01-03, and copy ids become like 2100.
        host = AppHost.with(data -> {
            JsonObject harbour = data.getAsJsonArray("titles").get(0).getAsJsonObject();
            for (int i = 10; i < 55; i++) {
                JsonObject t = harbour.deepCopy();
                t.addProperty("parent_aid", "2" + i);
                t.addProperty("title", "Extra Volume " + i);
                t.addProperty("publish_date", "2000-01-" + (i % 28 + 1 < 10 ? "0" : "") + (i % 28 + 1));
                t.getAsJsonArray("_copies").get(0).getAsJsonObject().addProperty("copy_aid", "2" + i + "0");
                data.getAsJsonArray("titles").add(t);
            }
        });
        Activity main = host.main(null, null);
        Activity books = category(main, "E-Books", "Quiet");
        RecyclerView grid = null;
        for (Fragment f : ((AppCompatActivity) books).getSupportFragmentManager().getFragments())
            if ("publish_date_desc".equals(f.getArguments().getString("order"))) grid = f.getView().findViewById(R.id.recycler);
        // The first page holds 40 rows of the 49 e-books (4 originals plus 45 copies).
        assertEquals(40, grid.getAdapter().getItemCount());
        grid.scrollToPosition(39);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(41, grid.getAdapter().getItemCount()); // the loading row, the next page asked for 5 s later
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.leaveAndReturn(books); // the wait is dropped with its loading row and dialog, and scrolling asks again
        assertEquals(40, grid.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        scrollToTheEnd(grid);
        RecyclerView more = grid;
        // After the end is reached again the remaining 9 rows arrive, making 49.
        host.await(() -> more.getAdapter().getItemCount() == 49, 10000);
        assertEquals(49, more.getAdapter().getItemCount());

        // The search is opened from the category screen, so follow must read from it.
        host.current = books;
        shadowOf(books).clickMenuItem(R.id.action_search);
        Activity search = host.follow(5000);
        search(search, 0, "extra");
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The query matches the 45 copies; 40 come in the first page and the other 5 after loading
        // more.
        host.await(() -> results.getAdapter().getItemCount() == 40, 10000);
        results.scrollToPosition(39);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.leaveAndReturn(search);
        assertEquals(40, results.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        scrollToTheEnd(results);
        host.await(() -> results.getAdapter().getItemCount() == 45, 10000);
        assertEquals(45, results.getAdapter().getItemCount());
    }
}
