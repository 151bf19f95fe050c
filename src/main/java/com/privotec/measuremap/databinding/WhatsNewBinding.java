/*
 * Wraps the whats_new layout, whose root is a NestedScrollView with no children bound by id, so
 * the binding holds only that root. inflate builds the layout, and bind casts its root.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.privotec.measuremap.R;

public final class WhatsNewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private WhatsNewBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewBinding bind(@NonNull View rootView) {
    // No lookups can fail here, so a null root is the only missing-view case checked, and it is
    // rejected with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    return new WhatsNewBinding((NestedScrollView) rootView);
  }
}
