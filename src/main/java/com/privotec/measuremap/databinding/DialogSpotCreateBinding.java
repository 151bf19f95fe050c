/*
 * Holds typed references to a LinearLayout-rooted dialog layout with two EditTexts, an
 * AppCompatImageButton, an ImageView, a RecyclerView and a SwitchCompat. The inflate overloads
 * create the views from that layout and pass the root to bind, and bind can also be called on a
 * view that is already inflated. It finds the six children by id in order and constructs the
 * binding only if every one exists; otherwise it throws with the resource name of the first
 * missing id.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class DialogSpotCreateBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so any other top element fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final AppCompatImageButton ibIcon;

  @NonNull
  public final ImageView ivSpotColor;

  @NonNull
  public final RecyclerView rvIconSets;

  @NonNull
  public final SwitchCompat swShowNameOnMap;

  /**
   * Private: bind is the only caller, and it calls only after all six children were found.
   */
  private DialogSpotCreateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDescription, @NonNull EditText etTitle,
      @NonNull AppCompatImageButton ibIcon, @NonNull ImageView ivSpotColor,
      @NonNull RecyclerView rvIconSets, @NonNull SwitchCompat swShowNameOnMap) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.ibIcon = ibIcon;
    this.ivSpotColor = ivSpotColor;
    this.rvIconSets = rvIconSets;
    this.swShowNameOnMap = swShowNameOnMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpotCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpotCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, not the parent; the parent
    // only contributes layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.dialog_spot_create, parent, false);
    // The parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpotCreateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ibIcon;
      AppCompatImageButton ibIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibIcon == null) {
        break missingId;
      }

      id = R.id.ivSpotColor;
      ImageView ivSpotColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotColor == null) {
        break missingId;
      }

      // The RecyclerView is only located here; no adapter is attached, which is left to whoever
      // uses the binding.
      id = R.id.rvIconSets;
      RecyclerView rvIconSets = ViewBindings.findChildViewById(rootView, id);
      if (rvIconSets == null) {
        break missingId;
      }

      id = R.id.swShowNameOnMap;
      SwitchCompat swShowNameOnMap = ViewBindings.findChildViewById(rootView, id);
      if (swShowNameOnMap == null) {
        break missingId;
      }

      return new DialogSpotCreateBinding((LinearLayout) rootView, etDescription, etTitle, ibIcon,
          ivSpotColor, rvIconSets, swShowNameOnMap);
    }
    // id is left at the first failed lookup; for example, with ibIcon absent, ivSpotColor and the
    // later children are never checked, and the message names R.id.ibIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
