/*
 * Binds the item_progress layout, a ConstraintLayout root around one required
 * ContentLoadingProgressBar, pb. inflate builds the tree and bind checks for pb before creating
 * the holder.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ItemProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ContentLoadingProgressBar, driven by its show and hide methods, delays appearing and stays up
   * for a minimum time once shown.
   */
  @NonNull
  public final ContentLoadingProgressBar pb;

  private ItemProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar pb) {
    this.rootView = rootView;
    this.pb = pb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflate call so root is the ConstraintLayout that bind casts; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pb;
      ContentLoadingProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      return new ItemProgressBinding((ConstraintLayout) rootView, pb);
    }
    // Reached only when pb was absent; the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
