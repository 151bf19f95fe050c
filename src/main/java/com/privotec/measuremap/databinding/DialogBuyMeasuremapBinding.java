/*
 * Binds the purchase dialog layout, whose root is a ScrollView holding three purchase buttons,
 * three LinearLayout sections and five text views. Both inflate overloads end in bind, which
 * resolves the eleven children by id one after another. At the first missing one it throws with
 * that id's resource name. Several ids bind looks up are in snake case while the matching fields
 * are in camel case, so a field name and its id differ in form.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.dorsadex.android.custom.robototextview.widget.RobotoButton;

/**
 * A view binding class for the layout file dialog_buy_measuremap.xml.
 */
public final class DialogBuyMeasuremapBinding implements ViewBinding {
  /**
   * The ScrollView root returned by getRoot; bind gets it by casting the given view, not by
   * lookup.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoButton btnPurchaseAgro;

  @NonNull
  public final RobotoButton btnPurchasePro;

  @NonNull
  public final RobotoButton btnPurchaseStandard;

  /**
   * The field name is the camel-case form of R.id.buy_agrommp_tv, the id bind looks up for it.
   */
  @NonNull
  public final TextView buyAgrommpTv;

  @NonNull
  public final LinearLayout buyDialogAgrommpRl;

  @NonNull
  public final LinearLayout buyDialogMmLl;

  @NonNull
  public final LinearLayout buyDialogMmpRl;

  @NonNull
  public final TextView buyMmpTv;

  @NonNull
  public final TextView tvAgroDesc;

  @NonNull
  public final TextView tvLiteNote;

  @NonNull
  public final TextView tvProDesc;

  /**
   * Private; bind passes every view only after confirming it is non-null.
   */
  private DialogBuyMeasuremapBinding(@NonNull ScrollView rootView,
      @NonNull RobotoButton btnPurchaseAgro, @NonNull RobotoButton btnPurchasePro,
      @NonNull RobotoButton btnPurchaseStandard, @NonNull TextView buyAgrommpTv,
      @NonNull LinearLayout buyDialogAgrommpRl, @NonNull LinearLayout buyDialogMmLl,
      @NonNull LinearLayout buyDialogMmpRl, @NonNull TextView buyMmpTv,
      @NonNull TextView tvAgroDesc, @NonNull TextView tvLiteNote, @NonNull TextView tvProDesc) {
    this.rootView = rootView;
    this.btnPurchaseAgro = btnPurchaseAgro;
    this.btnPurchasePro = btnPurchasePro;
    this.btnPurchaseStandard = btnPurchaseStandard;
    this.buyAgrommpTv = buyAgrommpTv;
    this.buyDialogAgrommpRl = buyDialogAgrommpRl;
    this.buyDialogMmLl = buyDialogMmLl;
    this.buyDialogMmpRl = buyDialogMmpRl;
    this.buyMmpTv = buyMmpTv;
    this.tvAgroDesc = tvAgroDesc;
    this.tvLiteNote = tvLiteNote;
    this.tvProDesc = tvProDesc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyMeasuremapBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyMeasuremapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the layout's own root rather than the
    // parent. Attaching is done afterwards by addView when requested, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.dialog_buy_measuremap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyMeasuremapBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // already set to the view searched last.
    missingId: {
      id = R.id.btnPurchaseAgro;
      RobotoButton btnPurchaseAgro = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseAgro == null) {
        break missingId;
      }

      id = R.id.btnPurchasePro;
      RobotoButton btnPurchasePro = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchasePro == null) {
        break missingId;
      }

      id = R.id.btnPurchaseStandard;
      RobotoButton btnPurchaseStandard = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseStandard == null) {
        break missingId;
      }

      // Snake-case ids start here; the variable keeps the camel-case name used by the field.
      id = R.id.buy_agrommp_tv;
      TextView buyAgrommpTv = ViewBindings.findChildViewById(rootView, id);
      if (buyAgrommpTv == null) {
        break missingId;
      }

      id = R.id.buy_dialog_agrommp_rl;
      LinearLayout buyDialogAgrommpRl = ViewBindings.findChildViewById(rootView, id);
      if (buyDialogAgrommpRl == null) {
        break missingId;
      }

      id = R.id.buy_dialog_mm_ll;
      LinearLayout buyDialogMmLl = ViewBindings.findChildViewById(rootView, id);
      if (buyDialogMmLl == null) {
        break missingId;
      }

      id = R.id.buy_dialog_mmp_rl;
      LinearLayout buyDialogMmpRl = ViewBindings.findChildViewById(rootView, id);
      if (buyDialogMmpRl == null) {
        break missingId;
      }

      id = R.id.buy_mmp_tv;
      TextView buyMmpTv = ViewBindings.findChildViewById(rootView, id);
      if (buyMmpTv == null) {
        break missingId;
      }

      id = R.id.tvAgroDesc;
      TextView tvAgroDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAgroDesc == null) {
        break missingId;
      }

      id = R.id.tvLiteNote;
      TextView tvLiteNote = ViewBindings.findChildViewById(rootView, id);
      if (tvLiteNote == null) {
        break missingId;
      }

      id = R.id.tvProDesc;
      TextView tvProDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProDesc == null) {
        break missingId;
      }

      // The cast to ScrollView runs last, after all eleven lookups; a root of another type would
      // throw ClassCastException here.
      return new DialogBuyMeasuremapBinding((ScrollView) rootView, btnPurchaseAgro, btnPurchasePro,
          btnPurchaseStandard, buyAgrommpTv, buyDialogAgrommpRl, buyDialogMmLl, buyDialogMmpRl,
          buyMmpTv, tvAgroDesc, tvLiteNote, tvProDesc);
    }
    // For example, if only tvLiteNote is absent, nine lookups pass before it and the message ends
    // in ":id/tvLiteNote".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
