// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): the column of views at the
// bottom of each PDF page.
package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;

import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;

public class PDFFooterView extends PDFVerticalView {

    public PDFFooterView(Context context) {
        super(context);
    }
}
