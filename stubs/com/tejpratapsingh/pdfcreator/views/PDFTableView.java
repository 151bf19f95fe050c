// Stand-in for the PDF creator library (com.tejpratapsingh.pdfcreator): a table, a header row and data
// rows whose cells share the row's width equally.
package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.util.ArrayList;
import java.util.List;

public class PDFTableView extends PDFVerticalView {

    private final List<PDFTableRowView> rows = new ArrayList<>();

    public PDFTableView(Context context, PDFTableRowView headerRow, PDFTableRowView firstRow) {
        super(context);
        addRow(headerRow);
        addRow(firstRow);
    }

    public PDFTableView addRow(PDFTableRowView row) {
        rows.add(row);
        addView(row);
        return this;
    }

    /** The rows, taken out of the table so that a page may break between them. */
    List<PDFTableRowView> detachRows() {
        getView().removeAllViews();
        return rows;
    }

    public static class PDFTableRowView extends PDFHorizontalView {

        public PDFTableRowView(Context context) {
            super(context);
        }

        public PDFTableRowView addToRow(PDFView cell) {
            cell.setLayout(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            addView(cell);
            return this;
        }
    }
}
