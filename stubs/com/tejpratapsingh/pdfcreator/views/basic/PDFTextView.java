// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): text on a PDF page, black, in
// one of the page's text sizes (points on the printed page).
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class PDFTextView extends PDFView {

    public enum PDF_TEXT_SIZE {
        SMALL(8), P(10), H3(12), H2(14);

        final float points;

        PDF_TEXT_SIZE(float points) {
            this.points = points;
        }
    }

    public PDFTextView(Context context, PDF_TEXT_SIZE textSize) {
        super(new TextView(context));
        getView().setTextColor(Color.BLACK);
        // the page is laid out with one dp to one point of the printed page (see PDFUtil)
        getView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.points);
    }

    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    public PDFTextView setText(CharSequence text) {
        getView().setText(text);
        return this;
    }
}
