// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): the body of a PDF, its views in
// order, which are spread over the pages. A table goes in as its rows, so that pages break between rows.
package com.tejpratapsingh.pdfcreator.views;

import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.util.ArrayList;
import java.util.List;

public class PDFBody {

    private final List<PDFView> childViewList = new ArrayList<>();

    public PDFBody addView(PDFView view) {
        if (view instanceof PDFTableView) {
            childViewList.addAll(((PDFTableView) view).detachRows());
        } else {
            childViewList.add(view);
        }
        return this;
    }

    public List<PDFView> getChildViewList() {
        return childViewList;
    }
}
