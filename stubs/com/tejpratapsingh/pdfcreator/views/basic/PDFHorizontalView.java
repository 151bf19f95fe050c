// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): a row of PDF views.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

public class PDFHorizontalView extends PDFView {

    public PDFHorizontalView(Context context) {
        super(new LinearLayout(context));
        getView().setOrientation(LinearLayout.HORIZONTAL);
        getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public LinearLayout getView() {
        return (LinearLayout) super.getView();
    }

    public PDFHorizontalView addView(PDFView child) {
        getView().addView(child.getView());
        return this;
    }
}
