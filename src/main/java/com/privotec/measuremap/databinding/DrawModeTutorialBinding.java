/*
 * Wraps the draw_mode_tutorial layout, whose only bound view is its NestedScrollView root, so bind
 * does no child lookups and the binding just exposes that root.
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

public final class DrawModeTutorialBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private DrawModeTutorialBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent is given, so the root is never attached.
   */
  @NonNull
  public static DrawModeTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawModeTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.draw_mode_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawModeTutorialBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation, turning a null argument
    // into a NullPointerException named rootView instead of a failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DrawModeTutorialBinding((NestedScrollView) rootView);
  }
}
