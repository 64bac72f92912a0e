/*
 * Drives the app from launch to an open book and checks what the reader shows and serves.
 * Launching lets the splash screen store a licence code. The test then downloads copy 1001's EPUB
 * from the test web service into the cache folder, under the name the shelf uses, and starts
 * BookViewActivity on it. It checks the book's files over the reader's local port, the parsed
 * metadata and navigation, the page moves in order with their place in the book, and the watermark
 * drawn while the licence is invalid.
 */
package app.reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.artifex.mupdflib.StorageUtils;
import com.telrivan.se_edxpath.AppHost;
import com.telrivan.se_edxpath.epubtest.BookViewActivity;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** A downloaded EPUB of the stand-in opens in BookViewActivity through the engine. */
@RunWith(RobolectricTestRunner.class)
public class BookViewTest {
    /**
     * Each test instance builds its own AppHost, whose web service stop() must shut down after the
     * test.
     */
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.server.stop();
    }

    /**
     * Reads a whole response body as UTF-8 text and always closes the stream; an I/O error fails
     * the test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void downloadedBookOpensPagesAndShowsTheWatermark() throws Exception {
        SharedPreferences prefs = MyApplication.prefs(host.app);
        host.launch(); // the splash screen stores the server's licence code
        // Polls for up to 10 seconds until a non-empty code is stored; the empty default means
        // nothing has arrived yet.
        assertTrue(host.await(() -> !prefs.getString(Constant.SKYEPUB_LICEBSE_CODE, "").isEmpty(), 10000));
        // where ShelfDatabaseFragment copies a downloaded EPUB: copy id + barcode + ".epub"
        File book = new File(StorageUtils.getCacheSubDirectory(host.app, "file"), "1001EB1001.epub");
        try (InputStream in = new URL(host.server.url() + "files/book/1001/book.epub").openStream()) {
            Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(host.app, BookViewActivity.class).putExtra("TITLE", "The Quiet Harbour")
                .putExtra("AUTHOR", "").putExtra("BOOKNAME", book.getName()).putExtra("FILEPATH", "");
        // The content frame's first child is the activity's layout: its text begins with the
        // title, and its second child (index 1) is the EpubView.
        ViewGroup root = (ViewGroup) ((ViewGroup) host.start(intent).findViewById(android.R.id.content)).getChildAt(0);
        EpubView view = (EpubView) root.getChildAt(1);
        assertTrue(AppHost.text(root).startsWith("The Quiet Harbour"));
        List<Integer> moves = new ArrayList<>();
        List<Double> positions = new ArrayList<>();
        view.setPageMovedListener(new PageMoveListener() {
            public void onPageMoved(PageInfo info) { moves.add(info.pageIndex); positions.add(info.pagePositionInBook); }
            public void onChapterLoaded(int chapterIndex) { }
            public void onFailedToMove(boolean forward) { }
        });
        // Opening the book reports one move, to page 0, before the test moves anything.
        assertTrue(host.await(() -> moves.size() == 1, 10000));

        // The open book is served under its file name without ".epub", on the main port PortUtil
        // reports.
        String base = "http://localhost:" + PortUtil.getMainPort() + "/1001EB1001/";
        assertTrue(get(base + "META-INF/container.xml").contains("full-path=\"OEBPS/content.opf\""));
        assertTrue(get(base + "OEBPS/content.opf").contains("<dc:title>The Quiet Harbour</dc:title>"));
        // as a page frame asks for it: a plain chapter request is an in-book link and moves the view
        assertTrue(get(base + "OEBPS/chapter2.xhtml-normal").contains("Tomas had piloted the ferry"));
        EpubParser parsed = view.getBook();
        assertEquals("The Quiet Harbour", parsed.title);
        assertEquals(3, parsed.spine.size());
        assertEquals("The Storm", view.getNavPoints().getItem(2).label);

        // The main WebView's last load is the blank.html shell, and that page's body equals the
        // view's htmlContent.
        assertEquals("http://localhost:" + PortUtil.getMainPort() + "/blank.html", shadowOf(view.webView).getLastLoadedUrl());
        assertEquals(view.htmlContent, get("http://localhost:" + PortUtil.getMainPort() + "/blank.html"));
        PageSlot shown = (PageSlot) view.pageSlots.get(view.currentDiv); // its frame loads the chapter + "-normal"
        assertEquals(base + "OEBPS/chapter1.xhtml", view.getPageItem(shown.leftPageIndex).path);

        // Each step waits for exactly one more move: the forward drag reaches page 1, then the
        // jump to nav point 2 reaches page 2, giving [0, 1, 2].
        view.beginForwardDrag();
        assertTrue(host.await(() -> moves.size() == 2, 3000));
        view.jumpTo(view.getNavPoints().getItem(2));
        assertTrue(host.await(() -> moves.size() == 3, 3000));
        assertEquals("[0, 1, 2]", moves.toString());
        // With three spine items, chapter index 2 starts at 2 / 3 ≈ 0.6667 of the book, within
        // 1e-6.
        assertEquals(2 / 3.0, positions.get(2), 1e-6); // the chapter's place in the book

        assertFalse(view.isLicenseValid());
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
        view.selectionOverlay.draw(canvas); // with the stand-in's key the licence stays invalid
        // The overlay draws text twice on the 320 × 400 canvas, and the second draw (index 1) is
        // the "None Commercial" mark.
        assertEquals(2, shadowOf(canvas).getTextHistoryCount());
        assertEquals("None Commercial", shadowOf(canvas).getDrawnTextEvent(1).text);
    }
}
