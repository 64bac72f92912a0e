package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * EpubView's search, selection, highlights, media overlay and thumbnail cache on a small EPUB 3
 * built here. Robolectric runs no JavaScript: the tests hand the engine's own callbacks the
 * strings the page script returns (JSON, as evaluateJavascript delivers them) and the URLs it
 * navigates to, and check the calls the engine makes into the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderScriptTest {
    private File dir;
    private Activity activity;
    private EpubView view;
    private final List<String> events = new ArrayList<>();
    private final Map<String, List<Object[]>> calls = new HashMap<>();

    /**
     * Creates missing parent folders and writes the text as UTF-8, replacing any earlier file.
     */
    private void write(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One SMIL par whose text points at ch1.xhtml#id. With begin null it carries no clipBegin or
     * clipEnd, and the clip then runs to the end of the file.
     */
    private static String par(String id, String audio, String begin, String end) {
        return "<par id=\"" + id + "\"><text src=\"../ch1.xhtml#" + id + "\"/><audio src=\"../audio/" + audio + "\""
                + (begin == null ? "" : " clipBegin=\"" + begin + "\" clipEnd=\"" + end + "\"") + "/></par>";
    }

    @Before
    public void openBook() throws Exception {
        dir = Files.createTempDirectory("book").toFile();
        write("book/META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\" "
                + "version=\"1.0\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
        write("book/OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\"><metadata/><manifest>"
                + "<item id=\"c1\" href=\"ch1.xhtml\" media-type=\"application/xhtml+xml\" media-overlay=\"s1\"/>"
                + "<item id=\"c2\" href=\"ch2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"s1\" href=\"smil/ch1.smil\" media-type=\"application/smil+xml\"/></manifest>"
                + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        // The clock values come in different forms. "0:00:00" to "0.3s" is 0-300 ms, and
        // "00:00.300" to "600ms" is 300-600 ms. p3 has none.
        write("book/OEBPS/smil/ch1.smil", "<smil xmlns=\"http://www.w3.org/ns/SMIL\" version=\"3.0\"><body><seq>"
                + par("p1", "a.mp3", "0:00:00", "0.3s") + par("p2", "a.mp3", "00:00.300", "600ms")
                + par("p3", "b.mp3", null, null) + "</seq></body></smil>");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EpubView(activity, 0, 0, 1);
        view.maxCpuSpeed = 1000; // a slow device with 8 cores: seven page slots
        view.cpuCount = 8;
        // What openBook does, without the local server: the book is read from its folder.
        EpubParser book = new EpubParser(activity, true);
        book.fileName = "book.epub";
        book.baseUrl = dir.getPath();
        book.load(0);
        // A 60 x 80 viewport. The cached thumbnails come out 60 pixels wide.
        book.viewportWidth = 60;
        book.viewportHeight = 80;
        view.book = book;
        view.initMediaOverlay();
        view.startPage();
        // Lets the work that startPage posted run.
        idle(500);
    }

    @After
    public void close() {
        // Stops the player, the page timer and caching, so nothing from this test keeps running
        // into the next one.
        view.mediaOverlay.release();
        view.webView.stopTimer();
        view.onCachingEndedPublic();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the engine's timer threads and the main looper run until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each with 110 ms of real time for the engine's timer threads and then
        // 100 ms of main-looper time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(110);
            idle(100);
        }
        // On failure the message lists the events seen so far.
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    private static String json(String value) {
        // Quoted and escaped, as evaluateJavascript delivers a string result.
        return JSONObject.quote(value);
    }

    /**
     * A host listener: each call goes into events as its method name (and its first argument when
     * that is a number) and into calls with its arguments; it answers with answer where that fits.
     */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(args);
            // args is null for methods without parameters. Only an Integer first argument is
            // appended, e.g. "getHighlightsForChapter 1".
            events.add(method.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : ""));
            // A primitive boolean cannot be null, so boolean methods answer false.
            if (method.getReturnType() == boolean.class)
                return false;
            return method.getReturnType().isInstance(answer) ? answer : null;
        });
    }

    private Object arg(String method, int call) {
        // The first argument of the call-th call to method.
        return calls.get(method).get(call)[0];
    }

    @Test
    public void searchReportsHitsPerChapterAndShowsOne() {
        view.setSearchListener(listener(SearchListener.class, null));
        view.setPageMovedListener(listener(PageMoveListener.class, null));
        view.startSearch("it's");
        WebView page = view.searchWebView;
        ShadowWebView search = shadowOf(page);
        // Fields are split by "#####" and hits by "=====". In "5#####3#####7", startIndex is 5,
        // startOffset is 3 and endOffset is 7. The second chapter returns an empty string: no
        // hits.
        String[] results = {
                "2#####0#####4#####0#####/book/OEBPS/ch1.xhtml#####Say \"it's\" \\ <twice>#####P====="
                        + "5#####3#####7#####NaN#####/book/OEBPS/ch1.xhtml#####and it's u00E9#####SPAN=====", ""};
        for (int chapter = 0; chapter < 2; chapter++) {
            String url = search.getLastLoadedUrl();
            // Each chapter is loaded for searching with a "-search" suffix.
            assertTrue(url, url.endsWith("/OEBPS/ch" + (chapter + 1) + ".xhtml-search"));
            search.getWebViewClient().onPageFinished(page, url);
            assertTrue(search.getLastLoadedUrl().startsWith("javascript:"));
            idle(600);
            // The apostrophe in the key is escaped for the single-quoted script string.
            assertEquals("findAll('it\\'s')", search.getLastEvaluatedJavascript());
            search.getLastEvaluatedJavascriptCallback().onReceiveValue(json(results[chapter]));
            view.continueSearchPublic();
        }
        idle(10);
        assertEquals(Arrays.asList("onKeySearched", "onKeySearched", "onSearchFinishedForChapter",
                "onSearchFinishedForChapter", "onSearchFinished"), events);
        assertEquals(2, ((SearchResult) arg("onSearchFinished", 0)).numberOfSearched);
        assertEquals("Say \"it's\" \\ <twice>", ((SearchResult) arg("onKeySearched", 0)).text);
        SearchResult hit = (SearchResult) arg("onKeySearched", 1);
        assertEquals("and it's u00E9", hit.text);
        assertEquals(Arrays.asList(5, 3, 7, 0, 2), Arrays.asList(hit.startIndex, hit.startOffset, hit.endOffset,
                hit.chapterIndex, hit.runHitIndex));

        // Showing a hit moves to its page and, once moved, marks it there for a while.
        view.showSearchResult(hit, 1);
        // Long enough for the move to the page and then for the marker to be drawn.
        idle(2100);
        assertEquals(0, ((PageInfo) arg("onPageMoved", 0)).chapterIndex);
        String js = shadowOf(view.webView).getLastEvaluatedJavascript();
        // The hit's startIndex 5 stands for both ends: makeHighlight(5,3,5,7).
        assertTrue(js, js.startsWith("executeScript('clearMarkersForSearch(); makeHighlight(5,3,5,7,\"#40e0d0\",false,true)',"));
    }

    @Test
    public void selectionBecomesHighlightThatTapsFindAndEditsReach() {
        HighlightList stored = new HighlightList();
        view.setHighlightListener(listener(HighlightListener.class, stored));
        view.setSelectionListener(listener(SelectionListener.class, null));
        ShadowWebView main = shadowOf(view.webView);
        // Offsets 17 to 26 in element 0. The string ends with "&endselection".
        String selection = json("startIndex=0&startOffset=17&endIndex=0&endOffset=26&text=brave \"new\"\n&endselection");

        // A long press asks the page for its selection.
        view.startSelection();
        idle(300);
        assertEquals("execute('getSelectionInformation()',true);", main.getLastEvaluatedJavascript());
        main.getLastEvaluatedJavascriptCallback().onReceiveValue(selection);
        Highlight selected = (Highlight) arg("selectionEnded", 0);
        assertEquals("brave \"new\"\n", selected.text);
        assertEquals(Arrays.asList(17, 26), Arrays.asList(selected.startOffset, selected.endOffset));

        // Highlighting it draws the range the script gave, and the host stores it with its colour.
        view.queryElementInfo(0xff0000);
        main.getLastEvaluatedJavascriptCallback().onReceiveValue(selection);
        // The colour 0xff0000 goes into the page as "#ff0000".
        assertEquals("execute('makeHighlight(0,17,0,26,\"#ff0000\",false,false)',true);", main.getLastEvaluatedJavascript());
        idle(10);
        Highlight highlight = (Highlight) arg("onHighlightInserted", 0);
        assertEquals(0xff0000, highlight.color);
        stored.add(highlight);

        // A tap on it in the page comes as a systemevent URL; one on no stored highlight keeps it.
        String tap = "systemevent:highlight?startIndex=0&startOffset=%d&endIndex=0&endOffset=%d&color=#ff0000&isNote=false&endhighlight";
        // The systemevent URL is consumed (true). Only offsets matching a stored highlight count
        // as a hit, so 1-2 adds no second call and selectedHighlight keeps the earlier one.
        assertTrue(main.getWebViewClient().shouldOverrideUrlLoading(view.webView, String.format(tap, 17, 26)));
        assertSame(highlight, arg("onHighlightHit", 0));
        main.getWebViewClient().shouldOverrideUrlLoading(view.webView, String.format(tap, 1, 2));
        assertEquals(1, calls.get("onHighlightHit").size());
        assertSame(highlight, view.selectedHighlight);
        // An in-book link stays in the reader; one to another site goes to a browser.
        assertFalse(main.getWebViewClient().shouldOverrideUrlLoading(view.webView, "http://localhost:8080/book/OEBPS/ch2.xhtml"));
        assertTrue(main.getWebViewClient().shouldOverrideUrlLoading(view.webView, "https://example.org/"));


        view.setHighlightNote(highlight, "note");
        // With a note, the last argument becomes "true".
        assertEquals("execute('changeHighlight(0,17,0,26,\"#ff0000\",\"true\")',true);", main.getLastEvaluatedJavascript());
        view.deleteHighlight(highlight);
        assertEquals("execute('deleteHighlight(0,17,0,26)',true);", main.getLastEvaluatedJavascript());
        assertEquals(Arrays.asList("onHighlightUpdated", "onHighlightDeleted"), events.subList(events.size() - 2, events.size()));

        // Stored highlights go into each page of a spread (the view is not laid out, so two pages
        // show) once when it shows and once more when it has loaded (the first spread's turn comes
        // in between); showing it again adds none.
        events.clear();
        view.goToPage(1);
        // Long enough for the spread to show and load.
        idle(4600);
        view.goToPage(1);
        idle(100);
        assertEquals(Arrays.asList("getHighlightsForChapter 1", "getHighlightsForChapter 2", "getHighlightsForChapter -1",
                "getHighlightsForChapter 0", "getHighlightsForChapter 1", "getHighlightsForChapter 2"), events);
        // A tap reaches the click listener at its point.
        view.setClickListener(listener(PageClickListener.class, null));
        // Set before the touches, which then reach the click listener as a tap.
        view.slideEnabled = true;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 30, 40, 0));
        idle(300);
        // The touch point 30, 40 is passed on unchanged.
        assertEquals(Arrays.asList(30, 40), Arrays.asList(calls.get("onClick").get(0)));
    }

    @Test
    public void mediaOverlayPlaysTheClipsInOrder() throws Exception {
        String audio = view.book.opfDir + "/audio/";
        // a.mp3 lasts 600 ms and b.mp3 300 ms, which covers both clips of a.mp3.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(audio + "a.mp3")),
                new ShadowMediaPlayer.MediaInfo(600, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(audio + "b.mp3")),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        view.setMediaOverlayListener(listener(MediaOverlayListener.class, null));
        assertTrue(view.isMediaOverlayEnabled());
        view.playMediaOverlay();
        await(() -> events.contains("onParallelsEnded"));
        assertEquals(Arrays.asList("onParallelStarted", "onParallelEnded", "onParallelStarted", "onParallelEnded",
                "onParallelStarted", "onParallelsEnded"), events);
        List<String> clips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AudioClip clip = ((MediaFragment) arg("onParallelStarted", i)).audio;
            clips.add(clip.url.substring(audio.length()) + " " + clip.clipBegin + "-" + clip.clipEnd);
        }
        // p3 has no clip times, so its clip ends at END_OF_FILE.
        assertEquals(Arrays.asList("a.mp3 0-300", "a.mp3 300-600", "b.mp3 0-" + AudioClip.END_OF_FILE), clips);
        // The same fragment object is passed when a parallel starts and when it ends.
        assertSame(arg("onParallelStarted", 1), arg("onParallelEnded", 1));
    }

    @Test
    public void cacheReportsEachPage() throws Exception {
        view.setCacheListener(listener(CacheListener.class, null));
        // Each page move adds load, which pauses caching; the curl timer that lowers it again is
        // not running here.
        view.setWeightedLoadThresholdToPauseCacheTask(10);
        view.startCache();
        PageWebView page = (PageWebView) view.webViewPool.get(0);
        for (int i = 1; i <= 2; i++) {
            String chapter = "/OEBPS/ch" + i + ".xhtml";
            await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith(chapter));
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            idle(4000);
        }
        // The cache is asked about pages 0 and 1, caching starts for 2 pages, and then each page
        // is reported cached.
        assertEquals(Arrays.asList("cacheExist 0", "cacheExist 1", "onCachingStarted 2", "onCached 0", "onCached 1"), events);
        // 60 is the viewport width set in openBook.
        assertEquals(60, ((Bitmap) calls.get("onCached").get(1)[1]).getWidth());
        // No cpufreq statistics on a JVM: an unknown CPU speed is no low-end device, so Curl stays.
        view.maxCpuSpeed = -1;
        view.setPageTransition(PageTurnMode.Curl);
        // The expected mode follows the host: Curl where a cpu3 entry exists (four or more CPUs on
        // Linux), None otherwise.
        assertEquals(new File("/sys/devices/system/cpu/cpu3").exists() ? PageTurnMode.Curl : PageTurnMode.None, view.pageTransition);
    }
}
