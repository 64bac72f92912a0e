package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * First-page preview of a PDF file. The constructor throws when the file cannot be read as a PDF.
 */
public class MuPDFThumb {
    private final File file;
    private final int pageCount;

    public MuPDFThumb(Context context, String path) throws IOException {
        PDFBoxResourceLoader.init(context);
        file = new File(path);
        PDDocument document = PDDocument.load(file);
        try {
            pageCount = document.getNumberOfPages();
        } finally {
            document.close();
        }
    }

    public int countPages() {
        return pageCount;
    }

    /**
     * Draws page 0 stretched over a w x h bitmap on white.
     */
    public Bitmap thumbOfFirstPage(int w, int h) throws IOException {
        PDDocument document = PDDocument.load(file);
        try {
            return Bitmap.createScaledBitmap(new PDFRenderer(document).renderImage(0), w, h, true);
        } finally {
            document.close();
        }
    }
}
