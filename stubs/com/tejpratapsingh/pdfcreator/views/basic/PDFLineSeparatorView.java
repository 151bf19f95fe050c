// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): a horizontal line across a PDF
// page, one point thick, black until given another colour.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class PDFLineSeparatorView extends PDFView {

    public PDFLineSeparatorView(Context context) {
        super(new View(context));
        int thickness = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics())));
        getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thickness));
        getView().setBackgroundColor(Color.BLACK);
    }
}
