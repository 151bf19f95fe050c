// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): an activity that builds a PDF
// from the header, footer and body views its subclass gives, spreads the body over A4 pages, writes the
// file into the app's files folder, shows the pages, and hands the file to onNextClicked when the button
// below them is pressed.
package com.tejpratapsingh.pdfcreator.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tejpratapsingh.pdfcreator.R;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFFooterView;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class PDFCreatorActivity extends AppCompatActivity {

    private File savedPDFFile;

    /** The header on page pageIndex (from 0), or null for none. */
    protected abstract PDFHeaderView getHeaderView(int pageIndex);

    /** The footer on page pageIndex (from 0), or null for none. */
    protected abstract PDFFooterView getFooterView(int pageIndex);

    protected abstract PDFBody getBodyViews();

    /** The button below the pages was pressed after the PDF was written. */
    protected abstract void onNextClicked(File savedPDFFile);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_creator);
        View button = findViewById(R.id.buttonSendEmail);
        button.setEnabled(false);
        button.setOnClickListener(v -> {
            if (savedPDFFile != null) {
                onNextClicked(savedPDFFile);
            }
        });
    }

    /**
     * Builds the PDF fileName.pdf in the app's files folder once the views are laid out, then tells the
     * listener.
     */
    protected void createPDF(@Nullable String fileName, PDFUtil.PDFUtilListener listener) {
        LinearLayout measureParent = findViewById(R.id.layoutPageParent);
        PDFHeaderView header = getHeaderView(0);
        PDFFooterView footer = getFooterView(0);
        PDFBody body = getBodyViews();
        List<View> bodyViews = new ArrayList<>();
        if (body != null) {
            for (PDFView view : body.getChildViewList()) {
                bodyViews.add(view.getView());
            }
        }
        // laid out at the page's content width first, so that each view's height is known
        if (header != null) {
            measureParent.addView(header.getView());
        }
        if (footer != null) {
            measureParent.addView(footer.getView());
        }
        for (View view : bodyViews) {
            measureParent.addView(view);
        }
        measureParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measureParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                List<View> pages = layOutPages(measureParent, header, footer, bodyViews);
                File file = new File(getFilesDir(), (fileName != null ? fileName : "document") + ".pdf");
                PDFUtil.getInstance().generatePDF(pages, file.getAbsolutePath(), new PDFUtil.PDFUtilListener() {
                    @Override
                    public void pdfGenerationSuccess(File savedFile) {
                        savedPDFFile = savedFile;
                        showPages(pages);
                        findViewById(R.id.buttonSendEmail).setEnabled(true);
                        listener.pdfGenerationSuccess(savedFile);
                    }

                    @Override
                    public void pdfGenerationFailure(Exception exception) {
                        listener.pdfGenerationFailure(exception);
                    }
                });
            }
        });
    }

    /**
     * Fills pages from the top: the header, then body views while they fit above the footer; a view
     * taller than a page gets a page of its own.
     */
    private List<View> layOutPages(LinearLayout measureParent, @Nullable PDFHeaderView header,
            @Nullable PDFFooterView footer, List<View> bodyViews) {
        int pageHeight = getResources().getDimensionPixelSize(R.dimen.pdf_height)
                - 2 * getResources().getDimensionPixelSize(R.dimen.pdf_margin_vertical);
        int headerHeight = header != null ? header.getView().getHeight() : 0;
        int footerHeight = footer != null ? footer.getView().getHeight() : 0;
        List<View> pages = new ArrayList<>();
        ViewGroup page = null;
        int used = 0;
        for (View view : bodyViews) {
            if (page == null || (used + view.getHeight() > pageHeight - footerHeight && used > headerHeight)) {
                if (page != null) {
                    addFooter(page, pages.size() - 1, footer);
                }
                page = (ViewGroup) getLayoutInflater().inflate(R.layout.item_pdf_page, measureParent, false);
                pages.add(page);
                PDFHeaderView pageHeader = pages.size() == 1 ? header : getHeaderView(pages.size() - 1);
                used = pageHeader != null ? headerHeight : 0;
                if (pageHeader != null) {
                    moveTo(page, pageHeader.getView());
                }
            }
            moveTo(page, view);
            used += view.getHeight();
        }
        if (page != null) {
            addFooter(page, pages.size() - 1, footer);
        }
        measureParent.removeAllViews();
        return pages;
    }

    private void addFooter(ViewGroup page, int pageIndex, @Nullable PDFFooterView firstFooter) {
        PDFFooterView footer = pageIndex == 0 ? firstFooter : getFooterView(pageIndex);
        if (footer != null) {
            // the footer sits at the bottom of the page, below a filler
            page.addView(new View(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            moveTo(page, footer.getView());
        }
    }

    private static void moveTo(ViewGroup page, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        page.addView(view);
    }

    /** Shows each written page as a picture at the width of the screen. */
    private void showPages(List<View> pages) {
        LinearLayout preview = findViewById(R.id.layoutPdfPages);
        preview.removeAllViews();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        for (View page : pages) {
            float scale = Math.min(1f, screenWidth / (float) page.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            page.draw(canvas);
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            preview.addView(image);
        }
    }
}
