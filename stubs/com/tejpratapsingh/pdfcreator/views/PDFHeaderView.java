// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): the column of views at the top
// of each PDF page.
package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;

import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;

public class PDFHeaderView extends PDFVerticalView {

    public PDFHeaderView(Context context) {
        super(context);
    }
}
