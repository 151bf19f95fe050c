/*
 * Binds page_indicator, a layout made of a single CircleIndicator that serves both as the root and
 * as the indicator field. Both inflate overloads end in bind, which only checks for null and
 * casts.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privotec.measuremap.R;

import me.relex.circleindicator.CircleIndicator;

public final class PageIndicatorBinding implements ViewBinding {
  @NonNull
  private final CircleIndicator rootView;

  /**
   * Always the same instance as rootView.
   */
  @NonNull
  public final CircleIndicator indicator;

  private PageIndicatorBinding(@NonNull CircleIndicator rootView,
      @NonNull CircleIndicator indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public CircleIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static PageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and throws if parent is null.
    View root = inflater.inflate(R.layout.page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageIndicatorBinding bind(@NonNull View rootView) {
    // Needed before the cast because casting null does not throw; without it a null root would
    // pass into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root instead of through findChildViewById, which searches only below the
    // root. A root of another class throws ClassCastException here.
    CircleIndicator indicator = (CircleIndicator) rootView;

    return new PageIndicatorBinding((CircleIndicator) rootView, indicator);
  }
}
