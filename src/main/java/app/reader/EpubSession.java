/*
 * Opens an EPUB by splitting its path, starting a local content server on a random port for the
 * book's folder, and running a background load that fills a reusable EpubParser. loadBook blocks
 * its caller, polling every 10 ms, until the parser reports that it has finished, so openFile
 * returns only after loading ends. The chosen port is shared by the server and by the parser's
 * load calls.
 */
package app.reader;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class EpubSession {
    public EpubParser book;
    Context context;
    private Handler handler;
    private EpubCallback callback;
    private String folderPath = "";
    public    String fileName = new String();

    public int currentChapter = -1;
    public int currentPage = -1;
    public int currentOffset = -1;

    private ContentLoader server;

    int port;
    boolean mainProcess = false;

    public EpubSession(Context ctx) {
        context = ctx;
    }

    /**
     * Synchronized so two opens cannot interleave their port, server and parser setup. The port
     * must be picked before startServer, which builds the server from this.port.
     */
    private synchronized void loadBook(String path, String baseUrl, EpubCallback serverCallback, boolean mainProcess) {
        logDebug("mainProcess for ContentProvider");
        this.mainProcess = mainProcess;
        this.port = PortUtil.pickRandomPort();

        fileName = path;

        if (book == null)
            book = (context != null) ? new EpubParser(context) : new EpubParser();

        book.fileName = path;
        book.baseUrl = baseUrl;
        book.finished = false;   // a reused parser still holds the previous book's flag

        logDebug("startServer");
        startServer(baseUrl, serverCallback);
        logDebug("LoadTask.execute()");
        try {
            // Exceptions from starting the task are swallowed, and the wait below then relies on
            // the parser's finished flag alone.
            new BackgroundLoadTask(this).execute(null, null, null);
        }
        catch (Exception exc) {

        }
        // Block until the load task reports completion
        while (!book.finished) {
            try {
                Thread.sleep(10);
            }
            catch (Exception exc) {

            }
        }
    }

    private void logDebug(String s) {
        if (PortUtil.isDebug())
            Log.w("Epub", s);
    }

    /**
     * Loads the book with the session's port; a failure is printed and then rethrown to the
     * caller.
     */
    final void loadEpub3() {
        try {
            logDebug("loadEpub()");
            book.load(port);
        }
        catch (Exception exc) {
            exc.printStackTrace();
            throw exc;
        }
    }

    /**
     * Same as loadEpub3, but calls the parser's loadAndPost.
     */
    final void loadEpub22() {
        try {
            logDebug("loadEpub2()");
            book.loadAndPost(port);
        }
        catch (Exception exc) {
            exc.printStackTrace();
            throw exc;
        }
    }

    public String getRootUrl() {
        if (book == null)
            return null;
        return book.rootUrl;
    }

    public void setCallback(EpubCallback cb) {
        callback = cb;
    }

    public void openFile(String path) {
        splitPath(path);
        loadBook(fileName, folderPath, callback, false);
    }

    public void startServer(String rootUrl, EpubCallback serverCallback) {
        try {
            // With the trailing slash removed, "/books/" and "/books" give the same server root.
            if (rootUrl.endsWith("/"))
                rootUrl = rootUrl.substring(0, rootUrl.length() - 1);
            if (server != null) server.stopServer();   // the previous book's server
            server = new ContentLoader(port, handler, rootUrl, serverCallback, null);
            server.startServer();
        } catch (Exception err) {
            Log.w("EPub", "error in startServer " + err.getMessage());
        }
    }

    public EpubParser getBook() {
        return book;
    }

    /**
     * Splits at the last separator: "/sdcard/books/a.epub" gives fileName "a.epub" and folderPath
     * "/sdcard/books". With no separator the second substring throws, and both fields keep their
     * old values.
     */
    public void splitPath(String path) {
        try {
            int index = path.lastIndexOf(File.separator);
            String      fName = path.substring(index + 1);
            String folderPath = path.substring(0, index);
            this.fileName = fName;
            this.folderPath = folderPath;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public String getFirstChapterHref() {
        return (book != null && book.spine != null) ? ((SpineItem) book.spine.get(0)).relativePath : null;
    }
}
