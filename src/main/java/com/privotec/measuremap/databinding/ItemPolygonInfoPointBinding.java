/*
 * Binds the item_polygon_info_point layout, a CardView with a Guideline, an image view and eight
 * text views, giving callers typed fields instead of repeated findViewById calls. inflate creates
 * the tree and passes its root to bind. bind checks all ten ids in order and returns a holder only
 * when every view is present.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ItemPolygonInfoPointBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and draws nothing, yet
   * bind still requires it to be present.
   */
  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final ImageView ivStreetView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAlt;

  @NonNull
  public final TextView tvAngle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLat;

  @NonNull
  public final TextView tvLng;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSystem;

  private ItemPolygonInfoPointBinding(@NonNull CardView rootView, @NonNull Guideline glMiddle,
      @NonNull ImageView ivStreetView, @NonNull TextView tvAddress, @NonNull TextView tvAlt,
      @NonNull TextView tvAngle, @NonNull TextView tvDescription, @NonNull TextView tvLat,
      @NonNull TextView tvLng, @NonNull TextView tvNum, @NonNull TextView tvSystem) {
    this.rootView = rootView;
    this.glMiddle = glMiddle;
    this.ivStreetView = ivStreetView;
    this.tvAddress = tvAddress;
    this.tvAlt = tvAlt;
    this.tvAngle = tvAngle;
    this.tvDescription = tvDescription;
    this.tvLat = tvLat;
    this.tvLng = tvLng;
    this.tvNum = tvNum;
    this.tvSystem = tvSystem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPolygonInfoPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unparented, so root layout params from XML are not applied against a container and
    // the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPolygonInfoPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Since attach is false here, inflate
    // returns the CardView, and the optional addView afterwards handles attachment, requiring a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_polygon_info_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPolygonInfoPointBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, when a break leaves this block, it holds the
    // first unresolved id. For instance, a layout lacking tvLat and tvLng reports only tvLat.
    missingId: {
      id = R.id.glMiddle;
      Guideline glMiddle = ViewBindings.findChildViewById(rootView, id);
      if (glMiddle == null) {
        break missingId;
      }

      id = R.id.ivStreetView;
      ImageView ivStreetView = ViewBindings.findChildViewById(rootView, id);
      if (ivStreetView == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAlt;
      TextView tvAlt = ViewBindings.findChildViewById(rootView, id);
      if (tvAlt == null) {
        break missingId;
      }

      id = R.id.tvAngle;
      TextView tvAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLat;
      TextView tvLat = ViewBindings.findChildViewById(rootView, id);
      if (tvLat == null) {
        break missingId;
      }

      id = R.id.tvLng;
      TextView tvLng = ViewBindings.findChildViewById(rootView, id);
      if (tvLng == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvSystem;
      TextView tvSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSystem == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast then requires the root to be a
      // CardView.
      return new ItemPolygonInfoPointBinding((CardView) rootView, glMiddle, ivStreetView, tvAddress,
          tvAlt, tvAngle, tvDescription, tvLat, tvLng, tvNum, tvSystem);
    }
    // Looks up the resource name of the failed id so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
