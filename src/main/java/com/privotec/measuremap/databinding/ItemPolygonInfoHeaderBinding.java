/*
 * Collects the nine child views of the item_polygon_info_header layout, a CardView with a divider,
 * image views and text views, into public final fields. Both inflate methods route through bind,
 * which finds the children in declaration order. bind either builds the holder or throws naming
 * the first id that is missing. The holder keeps no other state, so the card's contents are set by
 * whoever uses these fields.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ItemPolygonInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivArea;

  @NonNull
  public final ImageView ivLocked;

  @NonNull
  public final AppCompatImageView ivPerimeter;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvPerimeter;

  @NonNull
  public final TextView tvPolyDescription;

  @NonNull
  public final TextView tvTitle;

  private ItemPolygonInfoHeaderBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivArea, @NonNull ImageView ivLocked,
      @NonNull AppCompatImageView ivPerimeter, @NonNull TextView tvArea, @NonNull TextView tvCount,
      @NonNull TextView tvPerimeter, @NonNull TextView tvPolyDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivArea = ivArea;
    this.ivLocked = ivLocked;
    this.ivPerimeter = ivPerimeter;
    this.tvArea = tvArea;
    this.tvCount = tvCount;
    this.tvPerimeter = tvPerimeter;
    this.tvPolyDescription = tvPolyDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPolygonInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params and the card
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPolygonInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call so its result is the CardView itself rather than the
    // parent. The conditional addView below covers the attached case and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_polygon_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPolygonInfoHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block abandons the remaining lookups. Because id was assigned just
    // before the failing search, it identifies the missing view, e.g. ivPerimeter if divider,
    // ivArea and ivLocked were all found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivArea;
      AppCompatImageView ivArea = ViewBindings.findChildViewById(rootView, id);
      if (ivArea == null) {
        break missingId;
      }

      id = R.id.ivLocked;
      ImageView ivLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivLocked == null) {
        break missingId;
      }

      id = R.id.ivPerimeter;
      AppCompatImageView ivPerimeter = ViewBindings.findChildViewById(rootView, id);
      if (ivPerimeter == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvPerimeter;
      TextView tvPerimeter = ViewBindings.findChildViewById(rootView, id);
      if (tvPerimeter == null) {
        break missingId;
      }

      id = R.id.tvPolyDescription;
      TextView tvPolyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPolyDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a CardView root; a view with another type throws ClassCastException even
      // if all children were found.
      return new ItemPolygonInfoHeaderBinding((CardView) rootView, divider, ivArea, ivLocked,
          ivPerimeter, tvArea, tvCount, tvPerimeter, tvPolyDescription, tvTitle);
    }
    // Only the break path gets here; the id's resource name makes the exception point to the
    // layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
