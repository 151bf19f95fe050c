/*
 * Holds typed references to the seven children of a ConstraintLayout-rooted dialog layout: a
 * TextInputEditText, two SwitchCompat switches and four TextViews. Both inflate overloads inflate
 * that layout and end in bind, which resolves each child by id in declaration order and only then
 * builds the instance. The first id that is not found stops the lookups and is reported by
 * resource name in a NullPointerException.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogLockPolygonBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one or binding
   * fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final SwitchCompat swClose;

  @NonNull
  public final SwitchCompat swLock;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvLockSum;

  @NonNull
  public final TextView tvTitleLock;

  /**
   * Reached only from bind, once all seven lookups have returned non-null views.
   */
  private DialogLockPolygonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etName, @NonNull SwitchCompat swClose, @NonNull SwitchCompat swLock,
      @NonNull TextView tvCaption, @NonNull TextView tvClose, @NonNull TextView tvLockSum,
      @NonNull TextView tvTitleLock) {
    this.rootView = rootView;
    this.etName = etName;
    this.swClose = swClose;
    this.swLock = swLock;
    this.tvCaption = tvCaption;
    this.tvClose = tvClose;
    this.tvLockSum = tvLockSum;
    this.tvTitleLock = tvTitleLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLockPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params; attaching is left to the addView below so
    // the returned view is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_lock_polygon, parent, false);
    // The parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockPolygonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.etName;
      // findChildViewById is generic, so the result takes the variable's type; a view of another
      // class under this id would fail at this assignment with a ClassCastException.
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.swClose;
      SwitchCompat swClose = ViewBindings.findChildViewById(rootView, id);
      if (swClose == null) {
        break missingId;
      }

      id = R.id.swLock;
      SwitchCompat swLock = ViewBindings.findChildViewById(rootView, id);
      if (swLock == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvLockSum;
      TextView tvLockSum = ViewBindings.findChildViewById(rootView, id);
      if (tvLockSum == null) {
        break missingId;
      }

      id = R.id.tvTitleLock;
      TextView tvTitleLock = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLock == null) {
        break missingId;
      }

      return new DialogLockPolygonBinding((ConstraintLayout) rootView, etName, swClose, swLock,
          tvCaption, tvClose, tvLockSum, tvTitleLock);
    }
    // For example, if tvClose is missing, lookups stop there, tvLockSum and tvTitleLock are never
    // checked, and the message carries the resource name of R.id.tvClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
