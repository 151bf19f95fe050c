/*
 * Wraps the above_views layout. bind looks up each required child by id, casts the root itself to
 * ConstraintLayout, and wraps five included sub-layouts in their own binding types before building
 * a holder of final fields. Both inflate overloads inflate without attaching and then call bind,
 * so every path goes through the same lookup. A lookup that returns null stops the sequence at
 * once, and the id that was being sought is reported in a NullPointerException.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeScaleBar;
import com.privotec.measuremap.custom.ColorPickerButtonView;
import com.privotec.measuremap.custom.trackmode.AwesomeTrackBtn;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorsadex.android.custom.robototextview.widget.RobotoTextView;

public final class AboveViewsBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns. clAboveViews refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerButtonView btnColorPicker;

  @NonNull
  public final AwesomeTrackBtn btnTrackMode;

  /**
   * Same object as the root view, since bind casts rootView rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout clAboveViews;

  @NonNull
  public final FloatingActionButton fabSnapToRoad;

  @NonNull
  public final ImageButton ibInfoOpCancel;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final ImageView ivMapSource;

  @NonNull
  public final ImageView ivOfflineBorder;

  /**
   * Included layouts are exposed as their own bindings, so their children are reached through
   * these fields.
   */
  @NonNull
  public final MagicMenuButtonBinding layoutMagicMenu;

  @NonNull
  public final MapViewLightBinding layoutMapType;

  @NonNull
  public final InfoMeasurementsBinding layoutMeasureInfo;

  @NonNull
  public final ToolbarBottomBinding layoutToolbarBottom;

  @NonNull
  public final ToolbarHideshowBinding layoutToolbarHideShow;

  @NonNull
  public final LinearLayout llInfoOp;

  @NonNull
  public final AwesomeScaleBar scaleBar;

  @NonNull
  public final TextView tvHelpbox;

  @NonNull
  public final RobotoTextView tvInfoOp;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * each lookup returned non-null.
   */
  private AboveViewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerButtonView btnColorPicker, @NonNull AwesomeTrackBtn btnTrackMode,
      @NonNull ConstraintLayout clAboveViews, @NonNull FloatingActionButton fabSnapToRoad,
      @NonNull ImageButton ibInfoOpCancel, @NonNull ImageView ivCompass,
      @NonNull ImageView ivMapSource, @NonNull ImageView ivOfflineBorder,
      @NonNull MagicMenuButtonBinding layoutMagicMenu, @NonNull MapViewLightBinding layoutMapType,
      @NonNull InfoMeasurementsBinding layoutMeasureInfo,
      @NonNull ToolbarBottomBinding layoutToolbarBottom,
      @NonNull ToolbarHideshowBinding layoutToolbarHideShow, @NonNull LinearLayout llInfoOp,
      @NonNull AwesomeScaleBar scaleBar, @NonNull TextView tvHelpbox,
      @NonNull RobotoTextView tvInfoOp) {
    this.rootView = rootView;
    this.btnColorPicker = btnColorPicker;
    this.btnTrackMode = btnTrackMode;
    this.clAboveViews = clAboveViews;
    this.fabSnapToRoad = fabSnapToRoad;
    this.ibInfoOpCancel = ibInfoOpCancel;
    this.ivCompass = ivCompass;
    this.ivMapSource = ivMapSource;
    this.ivOfflineBorder = ivOfflineBorder;
    this.layoutMagicMenu = layoutMagicMenu;
    this.layoutMapType = layoutMapType;
    this.layoutMeasureInfo = layoutMeasureInfo;
    this.layoutToolbarBottom = layoutToolbarBottom;
    this.layoutToolbarHideShow = layoutToolbarHideShow;
    this.llInfoOp = llInfoOp;
    this.scaleBar = scaleBar;
    this.tvHelpbox = tvHelpbox;
    this.tvInfoOp = tvInfoOp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboveViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not build layout parameters from the root element, and the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboveViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of parent, while a
    // non-null parent still supplies layout parameters. The view is added afterwards when asked.
    // parent must not be null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.above_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboveViewsBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the exception below.
    missingId: {
      id = R.id.btnColorPicker;
      // findChildViewById searches the children of rootView and yields null when none has the id.
      // A child of the wrong class fails instead with ClassCastException at this assignment.
      ColorPickerButtonView btnColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnColorPicker == null) {
        break missingId;
      }

      id = R.id.btnTrackMode;
      AwesomeTrackBtn btnTrackMode = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackMode == null) {
        break missingId;
      }

      // The root is not looked up. If rootView is not a ConstraintLayout, this cast throws
      // ClassCastException before any later lookup runs.
      ConstraintLayout clAboveViews = (ConstraintLayout) rootView;

      id = R.id.fabSnapToRoad;
      FloatingActionButton fabSnapToRoad = ViewBindings.findChildViewById(rootView, id);
      if (fabSnapToRoad == null) {
        break missingId;
      }

      id = R.id.ibInfoOpCancel;
      ImageButton ibInfoOpCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoOpCancel == null) {
        break missingId;
      }

      id = R.id.ivCompass;
      ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.ivMapSource;
      ImageView ivMapSource = ViewBindings.findChildViewById(rootView, id);
      if (ivMapSource == null) {
        break missingId;
      }

      id = R.id.ivOfflineBorder;
      ImageView ivOfflineBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineBorder == null) {
        break missingId;
      }

      id = R.id.layoutMagicMenu;
      // An included layout is found as a plain View and then handed to that layout's binding,
      // which resolves the included layout's own children.
      View layoutMagicMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMagicMenu == null) {
        break missingId;
      }
      MagicMenuButtonBinding binding_layoutMagicMenu = MagicMenuButtonBinding.bind(layoutMagicMenu);

      id = R.id.layoutMapType;
      View layoutMapType = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapType == null) {
        break missingId;
      }
      MapViewLightBinding binding_layoutMapType = MapViewLightBinding.bind(layoutMapType);

      id = R.id.layoutMeasureInfo;
      View layoutMeasureInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeasureInfo == null) {
        break missingId;
      }
      InfoMeasurementsBinding binding_layoutMeasureInfo = InfoMeasurementsBinding.bind(layoutMeasureInfo);

      id = R.id.layoutToolbarBottom;
      View layoutToolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarBottom == null) {
        break missingId;
      }
      ToolbarBottomBinding binding_layoutToolbarBottom = ToolbarBottomBinding.bind(layoutToolbarBottom);

      id = R.id.layoutToolbarHideShow;
      View layoutToolbarHideShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarHideShow == null) {
        break missingId;
      }
      ToolbarHideshowBinding binding_layoutToolbarHideShow = ToolbarHideshowBinding.bind(layoutToolbarHideShow);

      id = R.id.llInfoOp;
      LinearLayout llInfoOp = ViewBindings.findChildViewById(rootView, id);
      if (llInfoOp == null) {
        break missingId;
      }

      id = R.id.scaleBar;
      AwesomeScaleBar scaleBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleBar == null) {
        break missingId;
      }

      id = R.id.tvHelpbox;
      TextView tvHelpbox = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpbox == null) {
        break missingId;
      }

      id = R.id.tvInfoOp;
      RobotoTextView tvInfoOp = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoOp == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded, in the order written above.
      return new AboveViewsBinding((ConstraintLayout) rootView, btnColorPicker, btnTrackMode,
          clAboveViews, fabSnapToRoad, ibInfoOpCancel, ivCompass, ivMapSource, ivOfflineBorder,
          binding_layoutMagicMenu, binding_layoutMapType, binding_layoutMeasureInfo,
          binding_layoutToolbarBottom, binding_layoutToolbarHideShow, llInfoOp, scaleBar, tvHelpbox,
          tvInfoOp);
    }
    // getResourceName returns the full name in package:type/entry form. A missing ivCompass, for
    // example, is reported by its resource name rather than its number. If the id is unknown to
    // these resources, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
