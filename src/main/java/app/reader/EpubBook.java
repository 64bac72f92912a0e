/*
 * Holds an EPUB's metadata and drives its loading. loadBook picks the listener path or the
 * callback path. Each path starts a ContentLoader server on a random port, runs BookLoadTask, and
 * blocks while polling the parser's finished flag every 10 ms. It then copies the parser's
 * metadata into the public fields and either downloads the cover or calls startDownload, which
 * stops the server unless keepOpen is set. loadCover is a separate static helper that fetches an
 * image over HTTP.
 */
package app.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EpubBook {
    public int lastChapterIndex;
    public int lastPageIndex;
    public int pageCount;
    public String coverPath;
    public int spread;
    public String label;
    public String category;
    public String series;
    public String edition;
    public String isbn;
    public String format;
    public String genre;
    public int rating;
    public String note;
    /**
     * Port the content server listens on. It is picked anew on each load, before startServer, and
     * loadEpub4 and loadEpub23 also hand it to the parser.
     */
    int port;
    private String basePath;
    /**
     * Created in the constructor. The load methods rebuild it only when it has been set to null,
     * and use the context when one is set.
     */
    private EpubParser parser;
    private Handler handler;
    private EpubCallback callback;
    private ContentListener listener;
    private ContentLoader server;
    public int bookId;
    public String baseUrl;
    public boolean cjkText;
    public ManifestItem coverItem;
    Context context;
    public String creator;
    public String date;
    public String description;
    public boolean downloaded;
    public String epubPath;
    public boolean fixedLayout;
    public String identifier;
    /**
     * When false, startDownload stops the content server once loading has finished.
     */
    boolean keepOpen;
    public String language;
    boolean loaded;
    public String opfPath;
    public int orientation;
    public double progress;
    public boolean ready;
    public String publisher;
    public String rights;
    public boolean rtl;
    public int selectedIndex;
    public String source;
    public String subject;
    public String title;
    public String tocId;
    public int width;
    public String extraMetadata;
    public int chapterIndex;
    public boolean useLocalHost;

    /**
     * Sets most text fields to empty and the chapter, page, selection and page-count fields to -1,
     * so a book that is not loaded reads as having none of these.
     */
    public EpubBook() {
        this.basePath = "";
        this.title = new String();
        this.creator = new String();
        this.publisher = new String();
        this.subject = new String();
        this.source = new String();
        this.rights = new String();
        this.identifier = new String();
        this.language = new String();
        this.date = new String();
        this.extraMetadata = new String();
        this.description = new String();
        this.epubPath = new String();
        this.selectedIndex = -1;
        this.downloaded = false;
        this.progress = 0.0;
        this.fixedLayout = false;
        this.width = 0;
        this.baseUrl = new String();
        this.opfPath = new String();
        this.chapterIndex = -1;
        this.ready = false;
        this.rtl = false;
        this.cjkText = false;
        this.useLocalHost = false;
        this.tocId = new String();
        this.coverItem = null;
        this.keepOpen = false;
        this.loaded = false;
        this.lastChapterIndex = -1;
        this.lastPageIndex = -1;
        this.pageCount = -1;
        this.coverPath = "";
        this.orientation = 0;
        this.spread = 0;
        this.label = "";
        this.category = "";
        this.series = "";
        this.edition = "";
        this.isbn = "";
        this.format = "";
        this.genre = "";
        this.rating = 0;
        this.note = "";
        // With no context, a parser rebuilt later by the load methods is created without one.
        this.context = null;
        this.parser = new EpubParser();
    }

    /**
     * Reads the whole response into memory and then decodes it. Any exception is printed and the
     * method returns null instead of throwing.
     */
    public static Bitmap loadCover(String coverUrl) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(coverUrl).openConnection();
            connection.setDoInput(true);
            // The connect timeout is in milliseconds, so this allows 10 s.
            connection.setConnectTimeout(10000);
            connection.connect();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            final byte[] imageBytes = StreamUtil.readBytes(bufferedInputStream);
            // The fully buffered bytes are wrapped in FullSkipInputStream before BitmapFactory
            // decodes them.
            return BitmapFactory.decodeStream(new FullSkipInputStream(new ByteArrayInputStream(imageBytes)));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized, and blocks the caller until the parser reports finished. The handler and port
     * are set before startServer because ContentLoader receives both. The parser's fileName and
     * baseUrl are set before BookLoadTask is started.
     */
    private synchronized void loadBookWithListener(final String fileName, final String baseUrl, final ContentListener listener, final boolean keepOpen, final String coverDir) {
        this.handler = new EventHandler(this);
        this.keepOpen = keepOpen;
        this.port = PortUtil.pickRandomPort();
        this.epubPath = fileName;

        if (this.parser == null) {
            this.parser =  context != null ? new EpubParser(context) :  new EpubParser();
        }
        this.parser.fileName = fileName;
        this.parser.baseUrl = baseUrl;
        this.startServer(baseUrl, listener);
        try {
            // An exception from starting the task is dropped. The loop below still waits on
            // parser.finished.
            new BookLoadTask(this).execute();
        } catch (final Exception ex) {
        }
        // wait until the parser has finished loading the book
        while (true) {
            try {
                if (this.parser.finished) {
                    break;
                }
                // Checks the flag every 10 ms. An exception during the sleep just restarts the
                // check.
                Thread.sleep(10L);
            } catch (Exception ex2) {
                continue;
            }
        }
        this.title = this.parser.title;
        this.creator = this.parser.creator;
        this.publisher = this.parser.publisher;
        this.subject = this.parser.subject;
        this.source = this.parser.source;
        this.rights = this.parser.rights;
        this.identifier = this.parser.identifier;
        this.language = this.parser.language;
        this.date = this.parser.date;
        this.extraMetadata = this.parser.extraMetadata;
        this.description = this.parser.description;
        this.fixedLayout = this.parser.fixedLayout;
        this.rtl = this.parser.rtl;
        this.cjkText = this.parser.cjkText;
        this.coverItem = this.parser.coverItem;
        this.orientation = this.parser.orientation;
        // spread is forced to 0 when the parser sets sigilMade; otherwise it is taken from the
        // parser.
        this.spread = (this.parser.sigilMade ? 0 : this.parser.spread);
        // The cover is downloaded only when there is a cover item and a non-empty coverDir. Its
        // path joins the OPF directory and the href; for example, opfDir "OEBPS" and href
        // "img/c.jpg" give "OEBPS/img/c.jpg". Otherwise startDownload runs at once.
        if (this.coverItem != null && coverDir != null && coverDir.length() != 0) {
            this.downloadCover(this.parser.opfDir + "/" + this.coverItem.href, coverDir);
        } else {
            this.startDownload();
        }
    }

    /**
     * Same sequence as loadBookWithListener, but the server is fed by a EpubCallback. Also blocks
     * until the parser finishes.
     */
    private synchronized void loadBookWithCallback(final String fileName, final String baseUrl, final EpubCallback callback, final boolean keepOpen, final String coverDir) {
        this.logDebug("mainProcess for ContentProvider");
        this.handler = new EventHandler(this);
        this.keepOpen = keepOpen;
        this.port = PortUtil.pickRandomPort();
        this.epubPath = fileName;
        if (this.parser == null) {
            this.parser =  context != null ? new EpubParser(context) :  new EpubParser();
        }
        this.parser.fileName = fileName;
        this.parser.baseUrl = baseUrl;
        // Unlike the listener path, this path also stores the cover directory on the book.
        this.coverDir = coverDir;
        this.logDebug("startServer");
        this.startServer(baseUrl, callback);
        this.logDebug("LoadTask.execute()");
        try {
            new BookLoadTask(this).execute();
        } catch (final Exception ex) {
        }
        this.logDebug("LoadTask finished");
        this.logDebug("while started");
        // wait until the parser has finished loading the book
        while (true) {
            // Sleeps in 10 ms steps until finished is set. The outer loop then exits on its first
            // pass.
            while (!this.parser.finished) {
                try {
                    Thread.sleep(10L);
                } catch (Exception ex2) {
                }
            }
            break;
        }
        this.logDebug("while ended");
        this.title = this.parser.title;
        this.creator = this.parser.creator;
        this.publisher = this.parser.publisher;
        this.subject = this.parser.subject;
        this.source = this.parser.source;
        this.rights = this.parser.rights;
        this.identifier = this.parser.identifier;
        this.language = this.parser.language;
        this.date = this.parser.date;
        this.extraMetadata = this.parser.extraMetadata;
        this.description = this.parser.description;
        this.fixedLayout = this.parser.fixedLayout;
        this.rtl = this.parser.rtl;
        this.cjkText = this.parser.cjkText;
        this.coverItem = this.parser.coverItem;
        this.orientation = this.parser.orientation;
        this.spread = (this.parser.sigilMade ? 0 : this.parser.spread);
        this.logDebug("downloadCover");
        if (this.coverItem != null && coverDir != null && coverDir.length() != 0) {
            this.downloadCover(this.parser.opfDir + "/" + this.coverItem.href, coverDir);
        } else {
            this.startDownload();
        }
    }

    /**
     * Loads the book through the parser on the chosen port. Failures are logged with their
     * message, printed and rethrown to the caller.
     */
    final void loadEpub4() {
        try {
            this.logDebug("loadEpub()");
            this.parser.load(this.port);
        } catch (Exception e) {
            this.logError("error in loadEpub " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Same as loadEpub4, but goes through the parser's loadAndPost.
     */
    final void loadEpub23() {
        try {
            logDebug("loadEpub2()");
            parser.loadAndPost(port);
        }
        catch (Exception ex) {
            logError("error in loadEpub " + ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Writes only when PortUtil.isDebug() returns true, whereas logError always writes.
     */
    private void logDebug(final String text) {
        if (PortUtil.isDebug()) {
            Log.w("EPub", text);
        }
    }

    /**
     * Returns the parser itself, the same object the load methods fill.
     */
    public EpubParser getCache() {
        return this.parser;
    }

    public void setCallback(final EpubCallback callback) {
        this.callback = callback;
    }

    /**
     * Drops one trailing slash, so "/books/" becomes "/books" but "/a//" becomes "/a/". The server
     * gets the current port and handler, so these must be set first. Errors are logged, not
     * thrown.
     */
    public void startServer(final String baseUrl, final ContentListener contentListener) {
        try {
            String baseUrl2;
            if (baseUrl.endsWith("/")) {
                baseUrl2 = baseUrl.substring(0, baseUrl.length() - 1);
            } else {
                baseUrl2 = baseUrl;
            }
            (this.server = new ContentLoader(this.port, this.handler, baseUrl2, contentListener, null)).startServer();
        } catch (Exception ex) {
            Log.w("EPub", "error in startServer " + ex.getMessage());
        }
    }

    /**
     * Same as the listener variant, for a EpubCallback.
     */
    public void startServer(final String baseUrl, final EpubCallback contentSource) {
        try {
            String baseUrl2;
            if (baseUrl.endsWith("/")) {
                baseUrl2 = baseUrl.substring(0, baseUrl.length() - 1);
            } else {
                baseUrl2 = baseUrl;
            }
            (this.server = new ContentLoader(this.port, this.handler, baseUrl2, contentSource, null)).startServer();
        } catch (Exception ex) {
            Log.w("EPub", "error in startServer " + ex.getMessage());
        }
    }

    public void downloadCover(final String s, final String s2) {
        new CoverDownloadTask(this).execute(new String[]{s, s2});
    }

    /**
     * Uses the fields set by setEpubPath, setBasePath and setCoverDir, with basePath passed as the
     * base URL. A listener takes precedence over a callback, and with neither set nothing happens.
     */
    public void loadBook() {
        if (this.listener != null) {
            this.loadBookWithListener(this.epubPath, this.basePath, this.listener, this.keepOpen, this.coverDir);
        }
        else {
            if (this.callback != null) {
                this.loadBookWithCallback(this.epubPath, this.basePath, this.callback, this.keepOpen, this.coverDir);
            }
        }
    }

    public void logError(final String text) {
        Log.w("EPub", text);
    }

    /**
     * Stops the server only when keepOpen is false. The server must already have been created by
     * startServer.
     */
    public void startDownload() {
        if (!this.keepOpen) this.server.stopServer();
    }

    public void setBasePath(final String basePath) {
        this.basePath = basePath;
    }

    /**
     * Set through setCoverDir and read by loadBook. While it is null, the load methods skip the
     * cover download.
     */
    private String coverDir;

    public void setCoverDir(final String coverDir) {
        this.coverDir = coverDir;
    }

    public void setEpubPath(String epubPath) {
        this.epubPath = epubPath;
    }
}
