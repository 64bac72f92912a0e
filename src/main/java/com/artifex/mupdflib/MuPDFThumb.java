package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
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
            PDPage page = document.getPage(0);
            float pageWidth = page.getCropBox().getWidth();
            float pageHeight = page.getCropBox().getHeight();
            if (page.getRotation() % 180 != 0) {
                float swap = pageWidth;
                pageWidth = pageHeight;
                pageHeight = swap;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            new PDFRenderer(document).renderPageToGraphics(0, new Paint(Paint.ANTI_ALIAS_FLAG), canvas,
                    w / pageWidth, h / pageHeight);
            return bitmap;
        } finally {
            document.close();
        }
    }
}
