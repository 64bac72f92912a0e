package com.telrivan.se_edxpath.epubtest;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdflib.StorageUtils;
import com.telrivan.se_edxpath.json.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.reader.ContentListener;
import app.reader.EpubView;
import app.reader.PageTurnMode;

/**
 * Shows an EPUB from the shelf in the reader engine. The shelf copies the book into the "file"
 * cache folder and starts this screen with TITLE, AUTHOR, BOOKNAME (the file name) and FILEPATH
 * (the folder, empty for the cache folder). The engine's local server asks for the book's
 * entries by path; they are read straight out of the .epub zip.
 */
public class BookViewActivity extends Activity {

    EpubView epubView;
    ZipFile zipFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        String bookName = getIntent().getStringExtra("BOOKNAME");
        String filePath = getIntent().getStringExtra("FILEPATH");
        // Null or empty FILEPATH means the "file" cache subfolder the shelf copied the book into.
        String folder = filePath == null || filePath.isEmpty()
                ? StorageUtils.getCacheSubDirectory(this, "file").getAbsolutePath() : filePath;

        if (title != null)
            setTitle(title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        // A null title shows as empty text.
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // If the book cannot be opened, zipFile stays null and the listener reports every entry as
        // missing.
        try {
            zipFile = new ZipFile(new File(folder, bookName));
        } catch (IOException e) {
            e.printStackTrace();
        }

        epubView = new EpubView(this, 0, 0, 1);
        epubView.basePath = folder;
        epubView.epubFileName = bookName;
        // Empty when no license code has been stored in the default preferences.
        epubView.setLicenseKey(MyApplication.prefs(this).getString(Constant.SKYEPUB_LICEBSE_CODE, ""));
        epubView.setContentListener(new ZipContentListener());
        epubView.setPageTransition(PageTurnMode.Slide);
        // Height 0 with weight 1: the reader takes all the height left under the title.
        root.addView(epubView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        epubView.post(epubView::requestLayout); // the engine opens the book on its second layout
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only here, since the listener reads entries for as long as the screen lives; null
        // if opening failed.
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The server asks with the book folder and the URL path "/<book name>/<path in the book>";
     * the path in the book is the zip entry's name.
     */
    class ZipContentListener implements ContentListener {

        ZipEntry entryFor(String href) {
            if (zipFile == null || href == null)
                return null;
            // e.g. "/Book.epub/OEBPS/ch1.xhtml" becomes "Book.epub/OEBPS/ch1.xhtml", then entry
            // "OEBPS/ch1.xhtml"; a path with no slash after the book name has no entry.
            String path = href.startsWith("/") ? href.substring(1) : href;
            int slash = path.indexOf('/');
            if (slash < 0)
                return null;
            return zipFile.getEntry(path.substring(slash + 1));
        }

        @Override
        public InputStream getInputStream(String key, String href) {
            ZipEntry entry = entryFor(href);
            if (entry == null)
                return null;
            try {
                return zipFile.getInputStream(entry);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public boolean isExists(String key, String href) {
            ZipEntry entry = entryFor(href);
            // Directory entries count as missing.
            return entry != null && !entry.isDirectory();
        }

        @Override
        public long getLength(String key, String href) {
            ZipEntry entry = entryFor(href);
            // 0 for a missing entry; ZipEntry.getSize itself gives -1 when the size is unknown.
            return entry == null ? 0 : entry.getSize();
        }
    }
}
