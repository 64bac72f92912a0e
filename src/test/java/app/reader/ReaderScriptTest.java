package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    private void write(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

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
        write("book/OEBPS/smil/ch1.smil", "<smil xmlns=\"http://www.w3.org/ns/SMIL\" version=\"3.0\"><body><seq>"
                + par("p1", "a.mp3", "0:00:00", "1.5s") + par("p2", "a.mp3", "00:01.500", "3000ms")
                + par("p3", "b.mp3", null, null) + "</seq></body></smil>");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EpubView(activity, 0, 0, 1);
        // What openBook does, without the local server: the book is read from its folder.
        EpubParser book = new EpubParser(activity, true);
        book.fileName = "book.epub";
        book.baseUrl = dir.getPath();
        book.load(0);
        book.viewportWidth = 60;
        book.viewportHeight = 80;
        view.book = book;
        view.initMediaOverlay();
        view.startPage();
        idle(500);
    }

    @After
    public void close() {
        view.mediaOverlay.release();
        view.webView.stopTimer();
        view.onCachingEndedPublic();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the engine's timer threads and the main looper run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(110);
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String json(String value) {
        return JSONObject.quote(value);
    }

    @Test
    public void searchReportsHitsPerChapterAndShowsOne() {
        List<SearchResult> hits = new ArrayList<>();
        view.setSearchListener(new SearchListener() {
            public void onKeySearched(SearchResult r) {
                hits.add(r);
            }

            public void onSearchFinishedForChapter(SearchResult r) {
                events.add("chapter " + r.chapterIndex + ": " + r.numberOfSearchedInChapter);
                view.continueSearchPublic();
            }

            public void onSearchFinished(SearchResult r) {
                events.add("finished: " + r.numberOfSearched);
            }
        });
        view.setPageMovedListener(new PageMoveListener() {
            public void onPageMoved(PageInfo info) {
                events.add("page " + info.chapterIndex);
            }

            public void onChapterLoaded(int chapterIndex) {
            }

            public void onFailedToMove(boolean forward) {
            }
        });
        events.clear();
        view.startSearch("it's");
        WebView page = view.searchWebView;
        ShadowWebView search = shadowOf(page);
        String[] results = {
                "2#####0#####4#####0#####/book/OEBPS/ch1.xhtml#####Say \"it's\" \\ <twice>#####P====="
                        + "5#####3#####7#####NaN#####/book/OEBPS/ch1.xhtml#####and it's u00E9#####SPAN=====", ""};
        for (int chapter = 0; chapter < 2; chapter++) {
            String url = search.getLastLoadedUrl();
            assertTrue(url, url.endsWith("/OEBPS/ch" + (chapter + 1) + ".xhtml-search"));
            search.getWebViewClient().onPageFinished(page, url);
            assertTrue(search.getLastLoadedUrl().startsWith("javascript:"));
            idle(600);
            assertEquals("findAll('it\\'s')", search.getLastEvaluatedJavascript());
            search.getLastEvaluatedJavascriptCallback().onReceiveValue(json(results[chapter]));
        }
        idle(10);
        assertEquals(Arrays.asList("chapter 0: 2", "chapter 1: 0", "finished: 2"), events);
        assertEquals("Say \"it's\" \\ <twice>", hits.get(0).text);
        assertEquals("and it's u00E9", hits.get(1).text);
        SearchResult hit = hits.get(1);
        assertEquals(Arrays.asList(5, 3, 7, 0, 2), Arrays.asList(hit.startIndex, hit.startOffset, hit.endOffset,
                hit.chapterIndex, hit.runHitIndex));

        // Showing a hit moves to its page and, once moved, marks it there for a while.
        view.showSearchResult(hit, 1);
        idle(2100);
        assertEquals("page 0", events.get(3));
        String js = shadowOf(view.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("executeScript('clearMarkersForSearch(); makeHighlight(5,3,5,7,\"#40e0d0\",false,true)',"));
    }

    @Test
    public void selectionBecomesHighlightThatTapsFindAndEditsReach() {
        HighlightList stored = new HighlightList();
        Highlight[] hit = new Highlight[1];
        view.setHighlightListener(new HighlightListener() {
            public HighlightList getHighlightsForChapter(int chapterIndex) {
                events.add("pull " + chapterIndex);
                return stored;
            }

            public void onHighlightInserted(Highlight h) {
                stored.add(h);
            }

            public void onHighlightUpdated(Highlight h) {
                events.add("updated");
            }

            public void onHighlightDeleted(Highlight h) {
                events.add("deleted");
            }

            public void onHighlightHit(Highlight h, int x, int y, Rect pageRect, Rect chapterRect) {
                hit[0] = h;
            }

            public void onNoteIconHit(Highlight h) {
            }

            public void onDrawHighlightRect(Canvas canvas, Highlight h, Rect rect) {
            }

            public void onDrawCaret(Canvas canvas, TouchArea area) {
            }

            public Bitmap getNoteIconBitmapForColor(int size, int color) {
                return null;
            }

            public Rect getNoteIconRect(int left, int right) {
                return null;
            }
        });
        Highlight[] selected = new Highlight[1];
        view.setSelectionListener(new SelectionListener() {
            public void selectionCancelled() {
            }

            public void selectionStarted(Highlight h, Rect start, Rect end) {
            }

            public void selectionChanged(Highlight h, Rect start, Rect end) {
            }

            public void selectionEnded(Highlight h, Rect start, Rect end) {
                selected[0] = h;
            }
        });
        ShadowWebView main = shadowOf(view.webView);
        String selection = json("startIndex=0&startOffset=17&endIndex=0&endOffset=26&text=brave \"new\"\n&endselection");

        // A long press asks the page for its selection.
        view.startSelection();
        idle(300);
        assertEquals("execute('getSelectionInformation()',true);", main.getLastEvaluatedJavascript());
        main.getLastEvaluatedJavascriptCallback().onReceiveValue(selection);
        assertEquals("brave \"new\"\n", selected[0].text);
        assertEquals(Arrays.asList(17, 26), Arrays.asList(selected[0].startOffset, selected[0].endOffset));

        // Highlighting it draws the range the script gave, and the host stores it with its colour.
        view.queryElementInfo(0xff0000);
        main.getLastEvaluatedJavascriptCallback().onReceiveValue(selection);
        assertEquals("execute('makeHighlight(0,17,0,26,\"#ff0000\",false,false)',true);", main.getLastEvaluatedJavascript());
        idle(10);
        assertEquals(0xff0000, stored.get(0).color);

        // A tap on it in the page comes as a systemevent URL; one on no stored highlight keeps it.
        String tap = "systemevent:highlight?startIndex=0&startOffset=%d&endIndex=0&endOffset=%d&color=#ff0000&isNote=false&endhighlight";
        assertTrue(main.getWebViewClient().shouldOverrideUrlLoading(view.webView, String.format(tap, 17, 26)));
        assertSame(stored.get(0), hit[0]);
        main.getWebViewClient().shouldOverrideUrlLoading(view.webView, String.format(tap, 1, 2));
        assertSame(stored.get(0), view.selectedHighlight);

        view.setHighlightNote(hit[0], "note");
        assertEquals("execute('changeHighlight(0,17,0,26,\"#ff0000\",\"true\")',true);", main.getLastEvaluatedJavascript());
        view.deleteHighlight(hit[0]);
        assertEquals("execute('deleteHighlight(0,17,0,26)',true);", main.getLastEvaluatedJavascript());

        assertEquals(Arrays.asList("updated", "deleted"), events.subList(events.size() - 2, events.size()));

        // Stored highlights go into a page once when it shows, and once more when it has loaded
        // (the first page's turn comes in between); showing it again adds none.
        events.clear();
        view.goToPage(1);
        idle(4600);
        view.goToPage(1);
        idle(100);
        assertEquals(Arrays.asList("pull 1", "pull 0", "pull 1"), events);
    }

    @Test
    public void mediaOverlayPlaysTheClipsInOrder() throws Exception {
        String audio = "file://" + dir.getPath() + "/book/OEBPS/audio/";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(audio + "a.mp3")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(audio + "b.mp3")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        view.setMediaOverlayListener(new MediaOverlayListener() {
            public void onParallelStarted(MediaFragment f) {
                events.add("start " + f.id + " " + f.audio.clipBegin + "-" + f.audio.clipEnd + " "
                        + f.audio.url.substring(audio.length()));
            }

            public void onParallelEnded(MediaFragment f) {
                events.add("end " + f.id);
            }

            public void onParallelsEnded() {
                events.add("done");
            }
        });
        assertTrue(view.isMediaOverlayEnabled());
        view.playMediaOverlay();
        await(() -> events.contains("done"));
        assertEquals(Arrays.asList("start p1 0-1500 a.mp3", "end p1", "start p2 1500-3000 a.mp3", "end p2",
                "start p3 0-" + AudioClip.END_OF_FILE + " b.mp3", "done"), events);
    }

    @Test
    public void cacheReportsEachPage() throws Exception {
        view.setCacheListener(new CacheListener() {
            public void onCachingStarted(int pageCount) {
                events.add("started " + pageCount);
            }

            public void onCached(int index, Bitmap bitmap, double progress) {
                events.add("cached " + index + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + progress);
            }

            public void onCachingFinished(int count) {
            }

            public boolean cacheExist(int index) {
                return false;
            }

            public Bitmap getCachedBitmap(int index) {
                return null;
            }
        });
        view.startCache();
        PageWebView page = (PageWebView) view.webViewPool.get(0);
        for (int i = 1; i <= 2; i++) {
            String chapter = "/OEBPS/ch" + i + ".xhtml";
            await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith(chapter));
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            idle(4000);
        }
        assertEquals(Arrays.asList("started 2", "cached 0 60x80 0.0", "cached 1 60x80 0.0"), events);
    }
}
