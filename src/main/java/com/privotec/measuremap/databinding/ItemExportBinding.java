/*
 * Binds the item_export layout: a progress bar, an icon and a text view below a LinearLayout root.
 * inflate creates the views and calls bind. bind looks the three views up in a fixed order and
 * stops at the first one missing, throwing an exception that names its id. Otherwise the private
 * constructor stores all three together with the root.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the item_export layout. Every field is required, so bind fails when any view id
 * is missing.
 */
public final class ItemExportBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind makes it a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar clpb;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tv;

  /**
   * Only bind creates instances, so every field has a view.
   */
  private ItemExportBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar clpb,
      @NonNull ImageView ivIcon, @NonNull TextView tv) {
    this.rootView = rootView;
    this.clpb = clpb;
    this.ivIcon = ivIcon;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the root is attached below when asked.
    View root = inflater.inflate(R.layout.item_export, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when more than one is missing.
      id = R.id.clpb;
      // The result is cast to ContentLoadingProgressBar; another view class under this id throws
      // ClassCastException.
      ContentLoadingProgressBar clpb = ViewBindings.findChildViewById(rootView, id);
      if (clpb == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemExportBinding((LinearLayout) rootView, clpb, ivIcon, tv);
    }
    // id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
