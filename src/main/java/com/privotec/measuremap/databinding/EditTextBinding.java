/*
 * Binds the edit_text layout, whose root is a TextInputLayout containing a TextInputEditText.
 * inflate builds the tree and hands it to bind, which finds the edit field by id and returns an
 * instance. A missing field raises a NullPointerException carrying that id's resource name.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  /**
   * Refers to the same object as rootView; both fields are set from casts of the one root view in
   * bind.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private EditTextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, and this field is the root itself, so it
      // is taken by a cast rather than a lookup and cannot trigger the missing-view path.
      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new EditTextBinding((TextInputLayout) rootView, editText, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
