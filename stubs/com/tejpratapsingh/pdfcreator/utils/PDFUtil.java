// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): writes laid-out page views into
// a PDF file with Android's PdfDocument, one A4 page a view.
package com.tejpratapsingh.pdfcreator.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.view.View;

import com.tejpratapsingh.pdfcreator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class PDFUtil {

    /** A4 in PostScript points. */
    private static final int PAGE_WIDTH_POINTS = 595;
    private static final int PAGE_HEIGHT_POINTS = 842;

    private static PDFUtil sInstance;

    private PDFUtil() {
    }

    public static synchronized PDFUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PDFUtil();
        }
        return sInstance;
    }

    public interface PDFUtilListener {
        void pdfGenerationSuccess(File savedPDFFile);

        void pdfGenerationFailure(Exception exception);
    }

    /**
     * Lays each page view out at the page size (dimens pdf_width × pdf_height), draws it scaled onto an
     * A4 page and writes the document to filePath; then tells the listener, on the calling thread.
     */
    public void generatePDF(List<View> pages, String filePath, PDFUtilListener listener) {
        // The library's generatePDF does this work in an AsyncTask and calls the listener back on
        // the main thread, but here all of it, listener call included, is done before the call
        // returns.
        File file = new File(filePath);
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < pages.size(); i++) {
                View page = pages.get(i);
                Resources resources = page.getResources();
                int width = resources.getDimensionPixelSize(R.dimen.pdf_width);
                int height = resources.getDimensionPixelSize(R.dimen.pdf_height);
                page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                page.layout(0, 0, width, height);
                PdfDocument.Page pdfPage = document.startPage(
                        new PdfDocument.PageInfo.Builder(PAGE_WIDTH_POINTS, PAGE_HEIGHT_POINTS, i + 1).create());
                Canvas canvas = pdfPage.getCanvas();
                canvas.scale(PAGE_WIDTH_POINTS / (float) width, PAGE_HEIGHT_POINTS / (float) height);
                page.draw(canvas);
                document.finishPage(pdfPage);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make folder " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } catch (IOException | RuntimeException e) {
            listener.pdfGenerationFailure(e);
            return;
        } finally {
            document.close();
        }
        listener.pdfGenerationSuccess(file);
    }
}
