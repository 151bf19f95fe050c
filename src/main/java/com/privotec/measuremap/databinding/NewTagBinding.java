/*
 * Wraps the new_tag layout, whose LinearLayout root is the only view bound. inflate and bind work
 * as in the other bindings, except that there are no child lookups.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privotec.measuremap.R;

public final class NewTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewTagBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent contributes layout params only. The view is added to it afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.new_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTagBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is what stops a null root from being stored;
    // the exception message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewTagBinding((LinearLayout) rootView);
  }
}
