/*
 * Binds the item_file_browser layout: a check box, a thumbnail image and two text views below a
 * LinearLayout root. inflate builds the views and passes the root to bind. bind finds each view by
 * id in a fixed order and builds the binding only when all four exist. Any missing id ends in a
 * NullPointerException naming it.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the item_file_browser layout. Every field is required, so bind fails when any
 * view id is missing.
 */
public final class ItemFileBrowserBinding implements ViewBinding {
  /**
   * The inflated root; getRoot hands it to whoever shows the item.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, reached only from bind after every lookup succeeded.
   */
  private ItemFileBrowserBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView ivThumb, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cb = cb;
    this.ivThumb = ivThumb;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the layout's own root, with the parent supplying only
    // layout parameters.
    View root = inflater.inflate(R.layout.item_file_browser, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before each lookup, so a break leaves it on the missing view.
      id = R.id.cb;
      // Only rootView's descendants are searched, and the result is cast to CheckBox on
      // assignment.
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // With several ids missing, the first in this order is the one reported.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root; a root of another class throws ClassCastException.
      return new ItemFileBrowserBinding((LinearLayout) rootView, cb, ivThumb, tvSubtitle, tvTitle);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
