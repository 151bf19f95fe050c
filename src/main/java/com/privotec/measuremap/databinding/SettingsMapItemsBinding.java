/*
 * Gives typed, non-null references to the ten child views of the settings_map_items layout, one
 * RobotoButton and nine RobotoSwitch views, under a LinearLayout root. Both inflate overloads end
 * in bind, which finds each child by id in alphabetical field order and only then constructs the
 * binding, so every public field is final and set once. A missing child makes bind throw a
 * NullPointerException naming the first absent id, and no binding is returned in that case.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.dorsadex.android.custom.robototextview.widget.RobotoButton;
import com.dorsadex.android.custom.robototextview.widget.RobotoSwitch;

public final class SettingsMapItemsBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns; it is the same view bind received, cast to LinearLayout
   * after all children were found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoButton btnResetCrosshair;

  @NonNull
  public final RobotoSwitch swBuildings;

  @NonNull
  public final RobotoSwitch swClustering;

  @NonNull
  public final RobotoSwitch swCompassInPictures;

  @NonNull
  public final RobotoSwitch swGeodesic;

  @NonNull
  public final RobotoSwitch swHdTiles;

  @NonNull
  public final RobotoSwitch swHelpbox;

  @NonNull
  public final RobotoSwitch swMyLocation;

  @NonNull
  public final RobotoSwitch swPreviewCrosshairOp;

  @NonNull
  public final RobotoSwitch swScaleBar;

  /**
   * Private, so instances come only from bind; nine parameters share the RobotoSwitch type, so the
   * call in bind must keep the argument order exactly as declared or fields get the wrong
   * switches.
   */
  private SettingsMapItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoButton btnResetCrosshair, @NonNull RobotoSwitch swBuildings,
      @NonNull RobotoSwitch swClustering, @NonNull RobotoSwitch swCompassInPictures,
      @NonNull RobotoSwitch swGeodesic, @NonNull RobotoSwitch swHdTiles,
      @NonNull RobotoSwitch swHelpbox, @NonNull RobotoSwitch swMyLocation,
      @NonNull RobotoSwitch swPreviewCrosshairOp, @NonNull RobotoSwitch swScaleBar) {
    this.rootView = rootView;
    this.btnResetCrosshair = btnResetCrosshair;
    this.swBuildings = swBuildings;
    this.swClustering = swClustering;
    this.swCompassInPictures = swCompassInPictures;
    this.swGeodesic = swGeodesic;
    this.swHdTiles = swHdTiles;
    this.swHelpbox = swHelpbox;
    this.swMyLocation = swMyLocation;
    this.swPreviewCrosshairOp = swPreviewCrosshairOp;
    this.swScaleBar = swScaleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMapItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMapItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the return value of
    // inflater.inflate equal to the layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.settings_map_items, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMapItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // findChildViewById returns null for an id not found among rootView's descendants, and that
      // null is what triggers the break; a view of another class under the id instead throws a
      // ClassCastException at the assignment.
      id = R.id.btnResetCrosshair;
      RobotoButton btnResetCrosshair = ViewBindings.findChildViewById(rootView, id);
      if (btnResetCrosshair == null) {
        break missingId;
      }

      id = R.id.swBuildings;
      RobotoSwitch swBuildings = ViewBindings.findChildViewById(rootView, id);
      if (swBuildings == null) {
        break missingId;
      }

      id = R.id.swClustering;
      RobotoSwitch swClustering = ViewBindings.findChildViewById(rootView, id);
      if (swClustering == null) {
        break missingId;
      }

      id = R.id.swCompassInPictures;
      RobotoSwitch swCompassInPictures = ViewBindings.findChildViewById(rootView, id);
      if (swCompassInPictures == null) {
        break missingId;
      }

      id = R.id.swGeodesic;
      RobotoSwitch swGeodesic = ViewBindings.findChildViewById(rootView, id);
      if (swGeodesic == null) {
        break missingId;
      }

      id = R.id.swHdTiles;
      RobotoSwitch swHdTiles = ViewBindings.findChildViewById(rootView, id);
      if (swHdTiles == null) {
        break missingId;
      }

      id = R.id.swHelpbox;
      RobotoSwitch swHelpbox = ViewBindings.findChildViewById(rootView, id);
      if (swHelpbox == null) {
        break missingId;
      }

      id = R.id.swMyLocation;
      RobotoSwitch swMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (swMyLocation == null) {
        break missingId;
      }

      id = R.id.swPreviewCrosshairOp;
      RobotoSwitch swPreviewCrosshairOp = ViewBindings.findChildViewById(rootView, id);
      if (swPreviewCrosshairOp == null) {
        break missingId;
      }

      // Last lookup; if swHdTiles were the only missing switch, the break there would skip this
      // check and the message would name swHdTiles's id.
      id = R.id.swScaleBar;
      RobotoSwitch swScaleBar = ViewBindings.findChildViewById(rootView, id);
      if (swScaleBar == null) {
        break missingId;
      }

      return new SettingsMapItemsBinding((LinearLayout) rootView, btnResetCrosshair, swBuildings,
          swClustering, swCompassInPictures, swGeodesic, swHdTiles, swHelpbox, swMyLocation,
          swPreviewCrosshairOp, swScaleBar);
    }
    // The resource name comes from the id left by the failed lookup, giving the message a readable
    // package-qualified name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
