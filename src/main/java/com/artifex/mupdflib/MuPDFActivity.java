package com.artifex.mupdflib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivan.se_edxpath.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.util.List;

/**
 * PDF page viewer opened with ACTION_VIEW on a file Uri. Every extra is optional: TITLE is shown,
 * TYPE / AID / STATUS key the bookmarks (MyDbHelper) and marks (Shared, SharedLibrary). Pages move
 * one at a time; the last page read is kept per file. A file it cannot read closes the screen with a
 * message. A decrypted copy in the app cache is deleted when the screen closes.
 */
public class MuPDFActivity extends Activity {
    private String path;
    private String type;
    private String contentAid;
    private String status;
    private PDDocument document;
    private PDFRenderer renderer;
    private int pageCount;
    private int currentPage;
    private MyDbHelper dbHelper;

    private ImageView pageView;
    private View highlightOverlay;
    private TextView pageNumber;
    private TextView bookmarkButton;
    private TextView highlightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        path = data == null ? null : data.getPath();
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        type = extras.getString("TYPE", "pdf");
        status = extras.getString("STATUS", "");
        contentAid = extras.getString("AID");
        if (contentAid == null && path != null) {
            contentAid = Helper.removeExtention(new File(path).getName());
        }

        PDFBoxResourceLoader.init(this);
        try {
            document = PDDocument.load(new File(path));
            pageCount = document.getNumberOfPages();
            if (pageCount == 0) {
                throw new IllegalStateException("no pages");
            }
            renderer = new PDFRenderer(document);
        } catch (Exception e) {
            // Missing, unreadable or garbled file (or no Uri at all).
            Toast.makeText(this, "Cannot open this document", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        dbHelper = new MyDbHelper(this);

        setContentView(R.layout.mupdf_activity);
        ((TextView) findViewById(R.id.mupdf_title)).setText(extras.getString("TITLE", new File(path).getName()));
        pageView = (ImageView) findViewById(R.id.mupdf_page);
        highlightOverlay = findViewById(R.id.mupdf_highlight_overlay);
        pageNumber = (TextView) findViewById(R.id.mupdf_page_number);
        bookmarkButton = (TextView) findViewById(R.id.mupdf_bookmark);
        highlightButton = (TextView) findViewById(R.id.mupdf_highlight);

        findViewById(R.id.mupdf_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(currentPage - 1);
            }
        });
        findViewById(R.id.mupdf_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(currentPage + 1);
            }
        });
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookmark();
            }
        });
        findViewById(R.id.mupdf_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote();
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHighlight();
            }
        });

        // Opens at the page last read in this file.
        int lastPage = 0;
        try {
            lastPage = Integer.parseInt(Shared.getBookmark(this, path, status));
        } catch (NumberFormatException e) {
            // Nothing stored yet.
        }
        showPage(lastPage < pageCount ? lastPage : 0);
    }

    /**
     * Draws the page (0-based) at the screen's width; a page outside the document is ignored.
     */
    private void showPage(int page) {
        if (page < 0 || page >= pageCount) {
            return;
        }
        Bitmap bitmap;
        try {
            float pageWidth = document.getPage(page).getCropBox().getWidth();
            if (document.getPage(page).getRotation() % 180 != 0) {
                pageWidth = document.getPage(page).getCropBox().getHeight();
            }
            bitmap = renderer.renderImage(page, getResources().getDisplayMetrics().widthPixels / pageWidth);
        } catch (Exception e) {
            Toast.makeText(this, "Cannot draw page " + (page + 1), Toast.LENGTH_SHORT).show();
            return;
        }
        currentPage = page;
        pageView.setImageBitmap(bitmap);
        Shared.commitBookmark(this, path, status, String.valueOf(page));
        updateMarks();
    }

    private boolean isBookmarked(int page) {
        List<MyDbHelper.sBookmark> bookmarks = dbHelper.SelectAllDataBookmark(type, contentAid, 0);
        if (bookmarks != null) {
            for (MyDbHelper.sBookmark bookmark : bookmarks) {
                if (String.valueOf(page).equals(bookmark.gpage())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isHighlighted(int page) {
        return !SharedLibrary.getHilight(this, path + ":" + page, status).isEmpty();
    }

    private void updateMarks() {
        boolean bookmarked = isBookmarked(currentPage);
        boolean noted = !Shared.getNote(this, path, currentPage, status).isEmpty();
        pageNumber.setText((currentPage + 1) + " / " + pageCount + (bookmarked ? "  \u2605" : "") + (noted ? "  \u270E" : ""));
        bookmarkButton.setEnabled(!bookmarked);
        boolean highlighted = isHighlighted(currentPage);
        highlightOverlay.setVisibility(highlighted ? View.VISIBLE : View.GONE);
        highlightButton.setSelected(highlighted);
    }

    private void addBookmark() {
        if (!isBookmarked(currentPage)
                && dbHelper.InsertDataBookmark(type, contentAid, path, status, currentPage) == -1) {
            Toast.makeText(this, "Bookmark not saved", Toast.LENGTH_SHORT).show();
        }
        updateMarks();
    }

    private void toggleHighlight() {
        SharedLibrary.commitHilight(this, path + ":" + currentPage, status,
                isHighlighted(currentPage) ? "" : String.valueOf(currentPage));
        updateMarks();
    }

    private void editNote() {
        final int page = currentPage;
        final EditText input = new EditText(this);
        input.setText(Shared.getNote(this, path, page, status));
        new AlertDialog.Builder(this)
                .setTitle("Note, page " + (page + 1))
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Shared.commitNote(MuPDFActivity.this, path, page, status, input.getText().toString());
                        updateMarks();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (document != null) {
                document.close();
            }
        } catch (Exception e) {
            // Nothing more to release.
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        // The decrypted copy lives in the app cache only while the book is open.
        if (isFinishing() && path != null) {
            try {
                File file = new File(path).getCanonicalFile();
                if (file.getPath().startsWith(getCacheDir().getCanonicalPath() + File.separator)) {
                    file.delete();
                }
            } catch (Exception e) {
                // Path cannot be resolved; the file is left in place.
            }
        }
    }
}
