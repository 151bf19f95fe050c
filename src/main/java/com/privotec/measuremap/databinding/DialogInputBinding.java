/*
 * Wraps a layout whose root is itself an EditText and exposes that field as et through the usual
 * inflate and bind entry points.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privotec.measuremap.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText et;

  private DialogInputBinding(@NonNull EditText rootView, @NonNull EditText et) {
    this.rootView = rootView;
    this.et = et;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected here with
    // a named exception before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the input field.
    EditText et = (EditText) rootView;

    // Both fields refer to one view, and a root that is not an EditText fails the cast with a
    // ClassCastException.
    return new DialogInputBinding((EditText) rootView, et);
  }
}
