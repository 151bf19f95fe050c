// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): a column of PDF views.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

public class PDFVerticalView extends PDFView {

    public PDFVerticalView(Context context) {
        super(new LinearLayout(context));
        getView().setOrientation(LinearLayout.VERTICAL);
        getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public LinearLayout getView() {
        return (LinearLayout) super.getView();
    }

    public PDFVerticalView addView(PDFView child) {
        getView().addView(child.getView());
        return this;
    }
}
