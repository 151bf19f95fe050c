/*
 * Holds typed references for the export progress dialog layout: nine included rows, each wrapped
 * in its own ItemExportBinding, plus one LinearLayout child. The inflate overloads end in bind,
 * which finds each row by id, hands the found view straight to ItemExportBinding.bind, and then
 * moves on to the next. The instance is built only after all ten lookups succeed. A missing id
 * stops the lookups at that point and is reported by resource name in a NullPointerException. All
 * fields are final and are set once by the private constructor.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class DialogExportProgressBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one or binding fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemExportBinding itemCsv;

  @NonNull
  public final ItemExportBinding itemDxf;

  @NonNull
  public final ItemExportBinding itemGeoJson;

  @NonNull
  public final ItemExportBinding itemGpx;

  @NonNull
  public final ItemExportBinding itemKml;

  @NonNull
  public final ItemExportBinding itemMmp;

  @NonNull
  public final ItemExportBinding itemPdf;

  @NonNull
  public final ItemExportBinding itemPng;

  @NonNull
  public final ItemExportBinding itemTxt;

  /**
   * A plain view reference, unlike the nine rows, so no nested binding is created for it.
   */
  @NonNull
  public final LinearLayout layoutPdfPreview;

  /**
   * Only bind calls this, after every lookup and every nested bind has returned, so none of the
   * fields can be null.
   */
  private DialogExportProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ItemExportBinding itemCsv, @NonNull ItemExportBinding itemDxf,
      @NonNull ItemExportBinding itemGeoJson, @NonNull ItemExportBinding itemGpx,
      @NonNull ItemExportBinding itemKml, @NonNull ItemExportBinding itemMmp,
      @NonNull ItemExportBinding itemPdf, @NonNull ItemExportBinding itemPng,
      @NonNull ItemExportBinding itemTxt, @NonNull LinearLayout layoutPdfPreview) {
    this.rootView = rootView;
    this.itemCsv = itemCsv;
    this.itemDxf = itemDxf;
    this.itemGeoJson = itemGeoJson;
    this.itemGpx = itemGpx;
    this.itemKml = itemKml;
    this.itemMmp = itemMmp;
    this.itemPdf = itemPdf;
    this.itemPng = itemPng;
    this.itemTxt = itemTxt;
    this.layoutPdfPreview = layoutPdfPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be built for the root; attachToRoot stays
    // false so the returned view is the layout root, which is what bind needs, and attaching
    // happens below.
    View root = inflater.inflate(R.layout.dialog_export_progress, parent, false);
    // The parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.itemCsv;
      // The row is fetched as a plain View because its typed wrapper comes from
      // ItemExportBinding.bind in the next step, not from this class.
      View itemCsv = ViewBindings.findChildViewById(rootView, id);
      if (itemCsv == null) {
        break missingId;
      }
      // Binding happens right after each lookup, and nothing here catches its exceptions, so a
      // failure inside this row surfaces before later rows are looked up.
      ItemExportBinding binding_itemCsv = ItemExportBinding.bind(itemCsv);

      id = R.id.itemDxf;
      View itemDxf = ViewBindings.findChildViewById(rootView, id);
      if (itemDxf == null) {
        break missingId;
      }
      ItemExportBinding binding_itemDxf = ItemExportBinding.bind(itemDxf);

      id = R.id.itemGeoJson;
      View itemGeoJson = ViewBindings.findChildViewById(rootView, id);
      if (itemGeoJson == null) {
        break missingId;
      }
      ItemExportBinding binding_itemGeoJson = ItemExportBinding.bind(itemGeoJson);

      id = R.id.itemGpx;
      View itemGpx = ViewBindings.findChildViewById(rootView, id);
      if (itemGpx == null) {
        break missingId;
      }
      ItemExportBinding binding_itemGpx = ItemExportBinding.bind(itemGpx);

      id = R.id.itemKml;
      View itemKml = ViewBindings.findChildViewById(rootView, id);
      if (itemKml == null) {
        break missingId;
      }
      ItemExportBinding binding_itemKml = ItemExportBinding.bind(itemKml);

      id = R.id.itemMmp;
      View itemMmp = ViewBindings.findChildViewById(rootView, id);
      if (itemMmp == null) {
        break missingId;
      }
      ItemExportBinding binding_itemMmp = ItemExportBinding.bind(itemMmp);

      id = R.id.itemPdf;
      View itemPdf = ViewBindings.findChildViewById(rootView, id);
      if (itemPdf == null) {
        break missingId;
      }
      ItemExportBinding binding_itemPdf = ItemExportBinding.bind(itemPdf);

      id = R.id.itemPng;
      View itemPng = ViewBindings.findChildViewById(rootView, id);
      if (itemPng == null) {
        break missingId;
      }
      ItemExportBinding binding_itemPng = ItemExportBinding.bind(itemPng);

      id = R.id.itemTxt;
      View itemTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemTxt == null) {
        break missingId;
      }
      ItemExportBinding binding_itemTxt = ItemExportBinding.bind(itemTxt);

      // Checked last, after all nine rows, so a missing row is reported in preference to a missing
      // layoutPdfPreview.
      id = R.id.layoutPdfPreview;
      LinearLayout layoutPdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfPreview == null) {
        break missingId;
      }

      return new DialogExportProgressBinding((LinearLayout) rootView, binding_itemCsv,
          binding_itemDxf, binding_itemGeoJson, binding_itemGpx, binding_itemKml, binding_itemMmp,
          binding_itemPdf, binding_itemPng, binding_itemTxt, layoutPdfPreview);
    }
    // id still holds the failed lookup; for example, if itemKml and itemTxt are both absent, the
    // message names itemKml because lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
