/*
 * Drives MuPDFActivity directly, with a file URI in an ACTION_VIEW intent. It checks that a path
 * with no file behind it closes the viewer with a toast. With a two-page PDF built by PdfBox, it
 * checks that previous and next move one page and stop at both ends, and that the highlight button
 * shows its overlay. It also checks that destroying the viewer deletes the file it was opened on.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.artifex.mupdflib.MuPDFActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The PDF viewer's own rules (pages, marks, a bad file, the decrypted copy). */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and makes the window visible, so any finish or toast from
     * opening has already happened when this returns.
     */
    private ActivityController<MuPDFActivity> open(File file) {
        Intent intent = new Intent(app, MuPDFActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(file));
        return Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
    }

    @Test
    public void aFileThatIsNoPdfClosesTheViewerWithAMessage() {
        // Nothing ever writes this path, so the viewer fails while opening and finishes itself
        // during setup.
        assertTrue(open(new File(app.getCacheDir(), "file/missing.pdf")).get().isFinishing());
        assertEquals("Cannot open this document", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesMoveOneAtATimeAndTheDecryptedCopyGoesOnClose() throws Exception {
        File file = new File(app.getCacheDir(), "file/book.pdf");
        // The cache's "file" folder may not exist yet, and saving would fail without it.
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(file);
        }
        ActivityController<MuPDFActivity> viewer = open(file);
        TextView number = viewer.get().findViewById(R.id.mupdf_page_number);
        // Previous on the first page leaves it there, so the label still reads "1 / 2".
        viewer.get().findViewById(R.id.mupdf_prev).performClick();
        assertEquals("1 / 2", number.getText().toString());
        viewer.get().findViewById(R.id.mupdf_next).performClick();
        // Two clicks on a two-page file: the first goes to page 2 and the second stays on the last
        // page, giving "2 / 2".
        viewer.get().findViewById(R.id.mupdf_next).performClick();
        assertEquals("2 / 2", number.getText().toString());
        viewer.get().findViewById(R.id.mupdf_highlight).performClick();
        assertEquals(View.VISIBLE, viewer.get().findViewById(R.id.mupdf_highlight_overlay).getVisibility());
        viewer.get().finish();
        // Finishing alone does not run onDestroy here; the controller must walk pause, stop and
        // destroy before the file is checked.
        viewer.pause().stop().destroy();
        assertFalse(file.exists());
    }
}
