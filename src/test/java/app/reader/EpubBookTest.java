/*
 * Checks that EpubSession and EpubBook read an EPUB downloaded from the test web service into a
 * temp folder. Both get ZipSource as their callback, which answers a content request by opening
 * <folder>/<name>.epub and returning the named entry's bytes. sessionOpensBook checks the title,
 * creator, spine, first chapter and a loadable cover. bookLoadsMetadataAndCover also checks the
 * publisher and waits for the cover image to be written into a covers folder. download() runs
 * before each test and stop() after it, so each test gets a fresh server and folder.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stubserver.WebService;

/** EpubSession and EpubBook open the stand-in's EPUB of title 101 (copy 1001) through their local server. */
@RunWith(RobolectricTestRunner.class)
public class EpubBookTest {
    private WebService server;
    private File dir;

    /** The host's content source: "/<name>/<entry>" read from <folder>/<name>.epub. */
    static class ZipSource implements EpubCallback {
        public boolean isExists(String folder, String key) {
            return getContentData(folder, key) != null;
        }

        public ContentEntry getContentData(String folder, String key) {
            // "/book/OEBPS/cover.png" loses its leading '/' and splits once into "book" and
            // "OEBPS/cover.png". A key with no second '/' has no parts[1], and the exception that
            // follows gives null.
            String[] parts = key.substring(1).split("/", 2);
            try (ZipFile zip = new ZipFile(new File(folder, parts[0] + ".epub"))) {
                ZipEntry entry = zip.getEntry(parts[1]);
                if (entry == null) return null;
                ContentEntry content = new ContentEntry();
                try (InputStream in = zip.getInputStream(entry)) {
                    // Reads the entry fully into memory, so the returned stream stays readable
                    // after the zip is closed and length matches the bytes.
                    byte[] data = in.readAllBytes();
                    content.stream = new ByteArrayInputStream(data);
                    content.length = data.length;
                }
                content.path = key;
                return content;
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Before
    public void download() throws Exception {
        server = WebService.start(0);
        // Each test downloads into its own temp folder as book.epub, the name both tests open.
        dir = Files.createTempDirectory("epub").toFile();
        try (InputStream in = new URL(server.url() + "files/book/1001/book.epub").openStream()) {
            Files.copy(in, new File(dir, "book.epub").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sessionOpensBook() {
        EpubSession session = new EpubSession(RuntimeEnvironment.getApplication());
        session.setCallback(new ZipSource());
        session.openFile(dir + File.separator + "book.epub");
        EpubParser book = session.getBook();
        assertEquals("The Quiet Harbour", book.title);
        assertEquals("Mara Lind", book.creator);
        assertEquals(3, book.spine.size());
        assertEquals("chapter1.xhtml", session.getFirstChapterHref());
        // The cover path ends in the "/<name>/<entry>" form that ZipSource resolves, and loadCover
        // must return an image for it.
        assertTrue(book.getCoverPath().endsWith("/book/OEBPS/cover.png"));
        assertNotNull(EpubBook.loadCover(book.getCoverPath()));
    }

    @Test
    public void bookLoadsMetadataAndCover() throws Exception {
        EpubBook book = new EpubBook();
        book.setCallback(new ZipSource());
        // The EPUB path is relative to this base folder.
        book.setBasePath(dir.getPath());
        book.setEpubPath("book.epub");
        book.setCoverDir(new File(dir, "covers").getPath());
        book.loadBook();
        assertEquals("The Quiet Harbour", book.title);
        assertEquals("Mara Lind", book.creator);
        assertEquals("Northwind Press", book.publisher);
        assertEquals(3, book.getCache().spine.size());
        assertEquals("cover.png", book.coverItem.href);
        // The cover appears later: the loop runs the main looper and sleeps up to 500 × 10 ms,
        // about five seconds, until coverPath is set.
        for (int i = 0; i < 500 && book.coverPath.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The cover file takes the EPUB's name with ".png" in place of ".epub", inside the covers
        // folder.
        assertEquals(new File(dir, "covers/book.png").getAbsolutePath(), book.coverPath);
        assertTrue(new File(book.coverPath).length() > 0);
    }
}
