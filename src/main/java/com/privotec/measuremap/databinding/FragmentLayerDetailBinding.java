/*
 * Binds the fragment_layer_detail layout: a CoordinatorLayout root holding, among others, an
 * AppBarLayout, a CollapsingToolbarLayout, a Toolbar, a MapView, a NestedScrollView, two
 * AppCompatEditTexts, two Buttons, a RadioGroup with two RadioButtons, an AwesomeSeekBar and a
 * TextView. The inflate overloads turn the layout resource into a view tree and hand it to bind.
 * bind looks up seventeen children by id in alphabetical field order and builds the instance only
 * once every one is present. The root view is stored twice, as rootView and as mainContent, both
 * from casts of the same object.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSeekBar;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentLayerDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final Button btnFocus;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final ImageView ivLegend;

  @NonNull
  public final LinearLayout llContour;

  /**
   * Same object as rootView, set from the cast in bind rather than from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * This class only finds the MapView; forwarding the host's lifecycle calls to it, as MapView
   * requires, is left to whoever holds the binding.
   */
  @NonNull
  public final MapView mv;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RadioButton rbRenderDynamic;

  @NonNull
  public final RadioButton rbRenderImage;

  @NonNull
  public final RadioGroup rgContourRender;

  @NonNull
  public final RelativeLayout rlTitleWrapper;

  @NonNull
  public final AwesomeSeekBar sbLayer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLayerSlider;

  /**
   * Takes every view already resolved; it is private, so the only way to get an instance is
   * through bind after all lookups succeed.
   */
  private FragmentLayerDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout abl,
      @NonNull Button btnFocus, @NonNull Button btnRemove,
      @NonNull CollapsingToolbarLayout ctl, @NonNull AppCompatEditText etDescription,
      @NonNull AppCompatEditText etTitle, @NonNull ImageView ivLegend,
      @NonNull LinearLayout llContour, @NonNull CoordinatorLayout mainContent, @NonNull MapView mv,
      @NonNull NestedScrollView nsv, @NonNull RadioButton rbRenderDynamic,
      @NonNull RadioButton rbRenderImage, @NonNull RadioGroup rgContourRender,
      @NonNull RelativeLayout rlTitleWrapper, @NonNull AwesomeSeekBar sbLayer,
      @NonNull Toolbar toolbar, @NonNull TextView tvLayerSlider) {
    this.rootView = rootView;
    this.abl = abl;
    this.btnFocus = btnFocus;
    this.btnRemove = btnRemove;
    this.ctl = ctl;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.ivLegend = ivLegend;
    this.llContour = llContour;
    this.mainContent = mainContent;
    this.mv = mv;
    this.nsv = nsv;
    this.rbRenderDynamic = rbRenderDynamic;
    this.rbRenderImage = rbRenderImage;
    this.rgContourRender = rgContourRender;
    this.rlTitleWrapper = rlTitleWrapper;
    this.sbLayer = sbLayer;
    this.toolbar = toolbar;
    this.tvLayerSlider = tvLayerSlider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container to build layout params for the root, and the
    // result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent may be true only when parent is non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_layer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayerDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both abl and tvLayerSlider were absent, the exception would name abl, the first in this
      // order; nothing after the first gap is looked up.
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.btnFocus;
      Button btnFocus = ViewBindings.findChildViewById(rootView, id);
      if (btnFocus == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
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

      id = R.id.ivLegend;
      ImageView ivLegend = ViewBindings.findChildViewById(rootView, id);
      if (ivLegend == null) {
        break missingId;
      }

      id = R.id.llContour;
      LinearLayout llContour = ViewBindings.findChildViewById(rootView, id);
      if (llContour == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is cast rather than
      // searched for, and this step never breaks out of the block.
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

      id = R.id.rbRenderDynamic;
      RadioButton rbRenderDynamic = ViewBindings.findChildViewById(rootView, id);
      if (rbRenderDynamic == null) {
        break missingId;
      }

      id = R.id.rbRenderImage;
      RadioButton rbRenderImage = ViewBindings.findChildViewById(rootView, id);
      if (rbRenderImage == null) {
        break missingId;
      }

      id = R.id.rgContourRender;
      RadioGroup rgContourRender = ViewBindings.findChildViewById(rootView, id);
      if (rgContourRender == null) {
        break missingId;
      }

      id = R.id.rlTitleWrapper;
      RelativeLayout rlTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleWrapper == null) {
        break missingId;
      }

      id = R.id.sbLayer;
      AwesomeSeekBar sbLayer = ViewBindings.findChildViewById(rootView, id);
      if (sbLayer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvLayerSlider;
      TextView tvLayerSlider = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerSlider == null) {
        break missingId;
      }

      // Casts rootView a second time for the rootView field; a root of any type other than
      // CoordinatorLayout would already have failed at the mainContent cast above.
      return new FragmentLayerDetailBinding((CoordinatorLayout) rootView, abl, btnFocus, btnRemove,
          ctl, etDescription, etTitle, ivLegend, llContour, mainContent, mv, nsv, rbRenderDynamic,
          rbRenderImage, rgContourRender, rlTitleWrapper, sbLayer, toolbar, tvLayerSlider);
    }
    // getResourceName turns the numeric id into a package:type/name string, for example
    // com.privotec.measuremap:id/sbLayer when the seek bar is missing, and the
    // NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
