/*
 * Wraps the activity_streetview layout, whose root is a ConstraintLayout and which exposes no
 * child views, so binding only checks and casts the root.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privotec.measuremap.R;

public final class ActivityStreetviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityStreetviewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreetviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreetviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. The root is added to it below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_streetview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreetviewBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException whose message is just "rootView". A non-null root
    // that is not a ConstraintLayout fails in the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityStreetviewBinding((ConstraintLayout) rootView);
  }
}
