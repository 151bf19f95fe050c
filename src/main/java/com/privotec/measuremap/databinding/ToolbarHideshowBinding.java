/*
 * Gives typed access to the toolbar_hideshow layout, a CardView root holding six RobotoSwitch
 * controls. inflate builds the view tree and passes its root to bind, which casts the root first
 * and then finds each switch by id in a fixed order. The first switch not found ends the search,
 * and bind throws a NullPointerException naming that id. Otherwise every field is set and
 * non-null.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.dorsadex.android.custom.robototextview.widget.RobotoSwitch;

public final class ToolbarHideshowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root CardView itself, held a second time under its layout id; getRoot returns the same
   * object.
   */
  @NonNull
  public final CardView cvToolbarHideShow;

  @NonNull
  public final RobotoSwitch swShowHideCrosshair;

  @NonNull
  public final RobotoSwitch swShowHideHoles;

  @NonNull
  public final RobotoSwitch swShowHideLabels;

  @NonNull
  public final RobotoSwitch swShowHidePins;

  @NonNull
  public final RobotoSwitch swShowHidePolygons;

  @NonNull
  public final RobotoSwitch swShowHideSpots;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ToolbarHideshowBinding(@NonNull CardView rootView, @NonNull CardView cvToolbarHideShow,
      @NonNull RobotoSwitch swShowHideCrosshair, @NonNull RobotoSwitch swShowHideHoles,
      @NonNull RobotoSwitch swShowHideLabels, @NonNull RobotoSwitch swShowHidePins,
      @NonNull RobotoSwitch swShowHidePolygons, @NonNull RobotoSwitch swShowHideSpots) {
    this.rootView = rootView;
    this.cvToolbarHideShow = cvToolbarHideShow;
    this.swShowHideCrosshair = swShowHideCrosshair;
    this.swShowHideHoles = swShowHideHoles;
    this.swShowHideLabels = swShowHideLabels;
    this.swShowHidePins = swShowHidePins;
    this.swShowHidePolygons = swShowHidePolygons;
    this.swShowHideSpots = swShowHideSpots;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHideshowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent is still used for layout params. When
    // attachToParent is true, the view is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_hideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHideshowBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path, with id left at the lookup that failed.
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than a missing-id message, and id is not yet assigned at this
      // point.
      CardView cvToolbarHideShow = (CardView) rootView;

      id = R.id.swShowHideCrosshair;
      RobotoSwitch swShowHideCrosshair = ViewBindings.findChildViewById(rootView, id);
      if (swShowHideCrosshair == null) {
        break missingId;
      }

      id = R.id.swShowHideHoles;
      RobotoSwitch swShowHideHoles = ViewBindings.findChildViewById(rootView, id);
      if (swShowHideHoles == null) {
        break missingId;
      }

      id = R.id.swShowHideLabels;
      RobotoSwitch swShowHideLabels = ViewBindings.findChildViewById(rootView, id);
      if (swShowHideLabels == null) {
        break missingId;
      }

      id = R.id.swShowHidePins;
      RobotoSwitch swShowHidePins = ViewBindings.findChildViewById(rootView, id);
      if (swShowHidePins == null) {
        break missingId;
      }

      id = R.id.swShowHidePolygons;
      RobotoSwitch swShowHidePolygons = ViewBindings.findChildViewById(rootView, id);
      if (swShowHidePolygons == null) {
        break missingId;
      }

      id = R.id.swShowHideSpots;
      RobotoSwitch swShowHideSpots = ViewBindings.findChildViewById(rootView, id);
      if (swShowHideSpots == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; both casts give the same CardView.
      return new ToolbarHideshowBinding((CardView) rootView, cvToolbarHideShow, swShowHideCrosshair,
          swShowHideHoles, swShowHideLabels, swShowHidePins, swShowHidePolygons, swShowHideSpots);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
