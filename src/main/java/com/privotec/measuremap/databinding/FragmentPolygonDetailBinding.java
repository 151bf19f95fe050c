/*
 * Builds a holder of typed references to every view in the polygon detail layout, so callers reach
 * them without repeated lookups. Control runs from inflate, which builds the layout and may attach
 * it, into bind, which finds each required child by id and passes them all to the private
 * constructor. bind can also be called directly on a view inflated elsewhere. A failed lookup
 * stops bind with a NullPointerException naming the first missing id, so an instance exists only
 * when every view was found. The root CoordinatorLayout is held twice, as rootView and as
 * mainContent.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSeekBar;
import com.privotec.measuremap.custom.AwesomeSegmentedGroup;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorsadex.android.custom.robototextview.widget.RobotoButton;
import com.dorsadex.android.custom.robototextview.widget.RobotoSwitch;

/**
 * Final with a private constructor, so bind is the only path to an instance and each public field
 * is assigned exactly once and never changes.
 */
public final class FragmentPolygonDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and into mainContent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final Button btnAttachPicture;

  @NonNull
  public final RobotoButton btnCreateBuffer;

  @NonNull
  public final Button btnCreateGrid;

  @NonNull
  public final Button btnDuplicate;

  @NonNull
  public final Button btnElevation;

  @NonNull
  public final AppCompatButton btnFillColor;

  @NonNull
  public final AppCompatButton btnLineColor;

  @NonNull
  public final Button btnLock;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final Button btnSplit;

  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final FrameLayout flTitleWrapper;

  @NonNull
  public final ImageButton ibMoreInfo;

  @NonNull
  public final ImageView ivFillColor;

  @NonNull
  public final ImageView ivLineColor;

  /**
   * Not found by id: bind casts the root view itself into this field, so it is the same object as
   * rootView and either can be used.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * Only a reference is kept; this class makes no lifecycle calls on the map view.
   */
  @NonNull
  public final MapView mv;

  @NonNull
  public final NestedScrollView nsv;

  /**
   * Looked up separately from sgShape, so this field refers to the button directly rather than
   * through the group.
   */
  @NonNull
  public final RadioButton rbShapePolygon;

  @NonNull
  public final RadioButton rbShapePolyline;

  @NonNull
  public final AwesomeSeekBar sbLineWidth;

  @NonNull
  public final AwesomeSegmentedGroup sgShape;

  @NonNull
  public final RobotoSwitch swArea;

  @NonNull
  public final RobotoSwitch swIntermediateDistances;

  @NonNull
  public final RobotoSwitch swPerimeter;

  @NonNull
  public final RobotoSwitch swPins;

  @NonNull
  public final SwitchCompat swTitle;

  @NonNull
  public final SwitchCompat swTitleLabelBackground;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvBufferCount;

  @NonNull
  public final TextView tvHolesCount;

  @NonNull
  public final TextView tvParentName;

  @NonNull
  public final TextView tvPerimeter;

  @NonNull
  public final TextView tvPointsCount;

  private FragmentPolygonDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abl, @NonNull Button btnAttachPicture,
      @NonNull RobotoButton btnCreateBuffer, @NonNull Button btnCreateGrid,
      @NonNull Button btnDuplicate, @NonNull Button btnElevation,
      @NonNull AppCompatButton btnFillColor, @NonNull AppCompatButton btnLineColor,
      @NonNull Button btnLock, @NonNull Button btnRemove, @NonNull Button btnSplit,
      @NonNull CollapsingToolbarLayout ctl, @NonNull AppCompatEditText etDescription,
      @NonNull AppCompatEditText etTitle, @NonNull FrameLayout flTitleWrapper,
      @NonNull ImageButton ibMoreInfo, @NonNull ImageView ivFillColor, @NonNull ImageView ivLineColor,
      @NonNull CoordinatorLayout mainContent, @NonNull MapView mv, @NonNull NestedScrollView nsv,
      @NonNull RadioButton rbShapePolygon, @NonNull RadioButton rbShapePolyline,
      @NonNull AwesomeSeekBar sbLineWidth, @NonNull AwesomeSegmentedGroup sgShape,
      @NonNull RobotoSwitch swArea, @NonNull RobotoSwitch swIntermediateDistances,
      @NonNull RobotoSwitch swPerimeter, @NonNull RobotoSwitch swPins,
      @NonNull SwitchCompat swTitle, @NonNull SwitchCompat swTitleLabelBackground,
      @NonNull Toolbar toolbar, @NonNull TextView tvArea, @NonNull TextView tvBufferCount,
      @NonNull TextView tvHolesCount, @NonNull TextView tvParentName, @NonNull TextView tvPerimeter,
      @NonNull TextView tvPointsCount) {
    this.rootView = rootView;
    this.abl = abl;
    this.btnAttachPicture = btnAttachPicture;
    this.btnCreateBuffer = btnCreateBuffer;
    this.btnCreateGrid = btnCreateGrid;
    this.btnDuplicate = btnDuplicate;
    this.btnElevation = btnElevation;
    this.btnFillColor = btnFillColor;
    this.btnLineColor = btnLineColor;
    this.btnLock = btnLock;
    this.btnRemove = btnRemove;
    this.btnSplit = btnSplit;
    this.ctl = ctl;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.flTitleWrapper = flTitleWrapper;
    this.ibMoreInfo = ibMoreInfo;
    this.ivFillColor = ivFillColor;
    this.ivLineColor = ivLineColor;
    this.mainContent = mainContent;
    this.mv = mv;
    this.nsv = nsv;
    this.rbShapePolygon = rbShapePolygon;
    this.rbShapePolyline = rbShapePolyline;
    this.sbLineWidth = sbLineWidth;
    this.sgShape = sgShape;
    this.swArea = swArea;
    this.swIntermediateDistances = swIntermediateDistances;
    this.swPerimeter = swPerimeter;
    this.swPins = swPins;
    this.swTitle = swTitle;
    this.swTitleLabelBackground = swTitleLabelBackground;
    this.toolbar = toolbar;
    this.tvArea = tvArea;
    this.tvBufferCount = tvBufferCount;
    this.tvHolesCount = tvHolesCount;
    this.tvParentName = tvParentName;
    this.tvPerimeter = tvPerimeter;
    this.tvPointsCount = tvPointsCount;
  }

  /**
   * Returns the concrete CoordinatorLayout rather than View, so callers can use coordinator
   * methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to apply to and the
   * view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentPolygonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static FragmentPolygonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that root is the inflated layout root, which bind needs;
    // with true the inflater would return the parent instead. The parent, if given, still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_polygon_detail, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same hierarchy as letting the inflater attach, while root
      // still points at the new view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. Each lookup searches its children, and the generic
   * result is cast to the declared variable type, so a view with the right id but a different
   * class throws ClassCastException rather than the missing-view error. A root that is not a
   * CoordinatorLayout passes the first lookups and then fails at the cast that sets mainContent.
   */
  @NonNull
  public static FragmentPolygonDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in this fixed order and stop at the first null, so only one missing view is ever
    // reported: if both btnCreateGrid and tvArea were absent, the message would name btnCreateGrid
    // because it is checked first.
    missingId: {
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.btnAttachPicture;
      Button btnAttachPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPicture == null) {
        break missingId;
      }

      id = R.id.btnCreateBuffer;
      RobotoButton btnCreateBuffer = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateBuffer == null) {
        break missingId;
      }

      id = R.id.btnCreateGrid;
      Button btnCreateGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateGrid == null) {
        break missingId;
      }

      id = R.id.btnDuplicate;
      Button btnDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (btnDuplicate == null) {
        break missingId;
      }

      id = R.id.btnElevation;
      Button btnElevation = ViewBindings.findChildViewById(rootView, id);
      if (btnElevation == null) {
        break missingId;
      }

      id = R.id.btnFillColor;
      AppCompatButton btnFillColor = ViewBindings.findChildViewById(rootView, id);
      if (btnFillColor == null) {
        break missingId;
      }

      id = R.id.btnLineColor;
      AppCompatButton btnLineColor = ViewBindings.findChildViewById(rootView, id);
      if (btnLineColor == null) {
        break missingId;
      }

      id = R.id.btnLock;
      Button btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnSplit;
      Button btnSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnSplit == null) {
        break missingId;
      }

      id = R.id.ctl;
      CollapsingToolbarLayout ctl = ViewBindings.findChildViewById(rootView, id);
      if (ctl == null) {
        break missingId;
      }

      id = R.id.etDescription;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etTitle;
      AppCompatEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.flTitleWrapper;
      FrameLayout flTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flTitleWrapper == null) {
        break missingId;
      }

      id = R.id.ibMoreInfo;
      ImageButton ibMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (ibMoreInfo == null) {
        break missingId;
      }

      id = R.id.ivFillColor;
      ImageView ivFillColor = ViewBindings.findChildViewById(rootView, id);
      if (ivFillColor == null) {
        break missingId;
      }

      id = R.id.ivLineColor;
      ImageView ivLineColor = ViewBindings.findChildViewById(rootView, id);
      if (ivLineColor == null) {
        break missingId;
      }

      // The root itself is the mainContent view, so it is cast rather than looked up, and id is
      // left unchanged. The cast needs the root to be a CoordinatorLayout.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.mv;
      MapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rbShapePolygon;
      RadioButton rbShapePolygon = ViewBindings.findChildViewById(rootView, id);
      if (rbShapePolygon == null) {
        break missingId;
      }

      id = R.id.rbShapePolyline;
      RadioButton rbShapePolyline = ViewBindings.findChildViewById(rootView, id);
      if (rbShapePolyline == null) {
        break missingId;
      }

      id = R.id.sbLineWidth;
      AwesomeSeekBar sbLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbLineWidth == null) {
        break missingId;
      }

      id = R.id.sgShape;
      AwesomeSegmentedGroup sgShape = ViewBindings.findChildViewById(rootView, id);
      if (sgShape == null) {
        break missingId;
      }

      id = R.id.swArea;
      RobotoSwitch swArea = ViewBindings.findChildViewById(rootView, id);
      if (swArea == null) {
        break missingId;
      }

      id = R.id.swIntermediateDistances;
      RobotoSwitch swIntermediateDistances = ViewBindings.findChildViewById(rootView, id);
      if (swIntermediateDistances == null) {
        break missingId;
      }

      id = R.id.swPerimeter;
      RobotoSwitch swPerimeter = ViewBindings.findChildViewById(rootView, id);
      if (swPerimeter == null) {
        break missingId;
      }

      id = R.id.swPins;
      RobotoSwitch swPins = ViewBindings.findChildViewById(rootView, id);
      if (swPins == null) {
        break missingId;
      }

      id = R.id.swTitle;
      SwitchCompat swTitle = ViewBindings.findChildViewById(rootView, id);
      if (swTitle == null) {
        break missingId;
      }

      id = R.id.swTitleLabelBackground;
      SwitchCompat swTitleLabelBackground = ViewBindings.findChildViewById(rootView, id);
      if (swTitleLabelBackground == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvBufferCount;
      TextView tvBufferCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBufferCount == null) {
        break missingId;
      }

      id = R.id.tvHolesCount;
      TextView tvHolesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHolesCount == null) {
        break missingId;
      }

      id = R.id.tvParentName;
      TextView tvParentName = ViewBindings.findChildViewById(rootView, id);
      if (tvParentName == null) {
        break missingId;
      }

      id = R.id.tvPerimeter;
      TextView tvPerimeter = ViewBindings.findChildViewById(rootView, id);
      if (tvPerimeter == null) {
        break missingId;
      }

      id = R.id.tvPointsCount;
      TextView tvPointsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsCount == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root is cast again for the rootView
      // argument, which is the same object already passed as mainContent.
      return new FragmentPolygonDetailBinding((CoordinatorLayout) rootView, abl, btnAttachPicture,
          btnCreateBuffer, btnCreateGrid, btnDuplicate, btnElevation, btnFillColor, btnLineColor,
          btnLock, btnRemove, btnSplit, ctl, etDescription, etTitle, flTitleWrapper, ibMoreInfo,
          ivFillColor, ivLineColor, mainContent, mv, nsv, rbShapePolygon, rbShapePolyline,
          sbLineWidth, sgShape, swArea, swIntermediateDistances, swPerimeter, swPins, swTitle,
          swTitleLabelBackground, toolbar, tvArea, tvBufferCount, tvHolesCount, tvParentName,
          tvPerimeter, tvPointsCount);
    }
    // Only reached through a break, so id holds the missing view's id. getResourceName turns it
    // into the package:type/entry form, so a missing toolbar gives a message ending in
    // ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
