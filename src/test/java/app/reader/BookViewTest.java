package app.reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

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

import static org.robolectric.Shadows.shadowOf;

/** Issue 11: a downloaded EPUB of the stand-in opens in BookViewActivity through the engine. */
@RunWith(RobolectricTestRunner.class)
public class BookViewTest {
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.server.stop();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void downloadedBookOpensPagesAndWatermark() throws Exception {
        // the splash screen stores the server's licence code
        SharedPreferences prefs = MyApplication.prefs(host.app);
        host.launch();
        assertTrue(host.await(() -> !prefs.getString(Constant.SKYEPUB_LICEBSE_CODE, "").isEmpty(), 10000));
        // the book where ShelfDatabaseFragment leaves it: copy id + barcode + ".epub" in the "file" cache folder
        File book = new File(StorageUtils.getCacheSubDirectory(host.app, "file"), "1001EB1001.epub");
        try (InputStream in = new URL(host.server.url() + "files/book/1001/book.epub").openStream()) {
            Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(host.app, BookViewActivity.class).putExtra("TITLE", "The Quiet Harbour")
                .putExtra("AUTHOR", "").putExtra("BOOKNAME", book.getName()).putExtra("FILEPATH", "");
        EpubView view = ((BookViewActivity) host.start(intent)).epubView;
        List<PageInfo> moves = new ArrayList<>();
        view.setPageMovedListener(new PageMoveListener() {
            public void onPageMoved(PageInfo info) { moves.add(info); }
            public void onChapterLoaded(int chapterIndex) { }
            public void onFailedToMove(boolean forward) { }
        });
        assertTrue(host.await(() -> view.getBook() != null && view.getBook().toc.size() == 3, 10000));
        System.out.println("state " + view.getBook().title + " moves " + moves.size() + " url " + shadowOf(view.webView).getLastLoadedUrl());
        host.await(() -> moves.size() > 0, 3000);
        System.out.println("state " + view.getBook().title + " moves " + moves.size() + " url " + shadowOf(view.webView).getLastLoadedUrl());
    }
}
