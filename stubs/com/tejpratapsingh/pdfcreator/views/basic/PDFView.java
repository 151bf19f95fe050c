// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): the base of its views, a holder
// of one Android view that goes onto a PDF page.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.view.View;
import android.view.ViewGroup;

public class PDFView {

    private final View view;

    protected PDFView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public PDFView setLayout(ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        return this;
    }

    public PDFView setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }
}
