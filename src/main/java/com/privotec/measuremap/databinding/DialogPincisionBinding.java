/*
 * Holds typed references to a LinearLayout-rooted dialog with eight children: two
 * TextInputEditText fields, two SwitchCompat switches, two TextInputLayout containers and two
 * TextViews. Callers get an instance from either inflate overload, which inflates the layout and
 * delegates to bind, or by calling bind on an existing view. bind resolves the children by id in a
 * fixed order and throws a NullPointerException naming the first id that is not found, so a
 * partial binding is never returned.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogPincisionBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one or binding fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etAngle;

  @NonNull
  public final TextInputEditText etDistance;

  @NonNull
  public final SwitchCompat swAngle;

  @NonNull
  public final SwitchCompat swDistance;

  @NonNull
  public final TextInputLayout tilAngle;

  @NonNull
  public final TextInputLayout tilDistance;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUnit;

  /**
   * Only bind calls this, after all eight lookups succeeded, so every field is non-null for the
   * life of the instance.
   */
  private DialogPincisionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etAngle, @NonNull TextInputEditText etDistance,
      @NonNull SwitchCompat swAngle, @NonNull SwitchCompat swDistance,
      @NonNull TextInputLayout tilAngle, @NonNull TextInputLayout tilDistance,
      @NonNull TextView tvMessage, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.etAngle = etAngle;
    this.etDistance = etDistance;
    this.swAngle = swAngle;
    this.swDistance = swDistance;
    this.tilAngle = tilAngle;
    this.tilDistance = tilDistance;
    this.tvMessage = tvMessage;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPincisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPincisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than the parent; the
    // parent only shapes the layout params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_pincision, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPincisionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.etAngle;
      // findChildViewById is generic, so the result takes the variable's type; a view of another
      // class under this id fails at this assignment with a ClassCastException.
      TextInputEditText etAngle = ViewBindings.findChildViewById(rootView, id);
      if (etAngle == null) {
        break missingId;
      }

      id = R.id.etDistance;
      TextInputEditText etDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDistance == null) {
        break missingId;
      }

      id = R.id.swAngle;
      SwitchCompat swAngle = ViewBindings.findChildViewById(rootView, id);
      if (swAngle == null) {
        break missingId;
      }

      id = R.id.swDistance;
      SwitchCompat swDistance = ViewBindings.findChildViewById(rootView, id);
      if (swDistance == null) {
        break missingId;
      }

      // The TextInputLayout lookups come after the four field and switch lookups, so when one of
      // those is also missing, that earlier id is the one reported.
      id = R.id.tilAngle;
      TextInputLayout tilAngle = ViewBindings.findChildViewById(rootView, id);
      if (tilAngle == null) {
        break missingId;
      }

      id = R.id.tilDistance;
      TextInputLayout tilDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilDistance == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new DialogPincisionBinding((LinearLayout) rootView, etAngle, etDistance, swAngle,
          swDistance, tilAngle, tilDistance, tvMessage, tvUnit);
    }
    // id is left at the failed lookup; for example, if only tvMessage is absent, the six lookups
    // before it pass, tvUnit is never checked, and the message ends with the resource name of
    // R.id.tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
