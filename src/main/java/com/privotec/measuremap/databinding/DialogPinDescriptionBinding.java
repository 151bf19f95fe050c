/*
 * Holds typed references to a LinearLayout-rooted dialog with one EditText and two SwitchCompat
 * switches. The inflate overloads end in bind, which looks up the three children by id in order
 * and builds the instance only when all are present; otherwise it throws, naming the first missing
 * one.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class DialogPinDescriptionBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a different top element fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final SwitchCompat swShowDescOnMap;

  @NonNull
  public final SwitchCompat swShowInReport;

  /**
   * Private: instances come only from bind, after each child was found, so the public fields are
   * never null.
   */
  private DialogPinDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDescription, @NonNull SwitchCompat swShowDescOnMap,
      @NonNull SwitchCompat swShowInReport) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.swShowDescOnMap = swShowDescOnMap;
    this.swShowInReport = swShowInReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPinDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind needs; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_pin_description, parent, false);
    // A null parent together with attachToParent true fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPinDescriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.swShowDescOnMap;
      SwitchCompat swShowDescOnMap = ViewBindings.findChildViewById(rootView, id);
      if (swShowDescOnMap == null) {
        break missingId;
      }

      id = R.id.swShowInReport;
      SwitchCompat swShowInReport = ViewBindings.findChildViewById(rootView, id);
      if (swShowInReport == null) {
        break missingId;
      }

      return new DialogPinDescriptionBinding((LinearLayout) rootView, etDescription,
          swShowDescOnMap, swShowInReport);
    }
    // id holds the first lookup that failed; for example, with swShowDescOnMap missing,
    // swShowInReport is never looked up and the message names R.id.swShowDescOnMap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
