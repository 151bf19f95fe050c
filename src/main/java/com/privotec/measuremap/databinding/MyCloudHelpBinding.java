/*
 * Wraps the my_cloud_help layout, whose NestedScrollView root is the only view held. The binding
 * only gives typed access to that root, so bind performs no child lookups.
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

public final class MyCloudHelpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private MyCloudHelpBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCloudHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCloudHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params while the inflater still returns the root;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.my_cloud_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCloudHelpBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would pass the cast
    // and be stored. Here a null root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a NestedScrollView.
    return new MyCloudHelpBinding((NestedScrollView) rootView);
  }
}
