/*
 * Binds the activity_elevation_profile layout. bind looks up fourteen child views in a fixed
 * order, wraps the cvMapType include in a MapViewLightBinding, and stores everything in final
 * fields. The inflate overloads inflate unattached and route through bind. A null lookup ends the
 * sequence and raises a NullPointerException naming that view's id.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.ElevationProfileView;

public final class ActivityElevationProfileBinding implements ViewBinding {
  /**
   * Separate from clElevation, which bind finds as a child rather than taking from the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clElevation;

  @NonNull
  public final ContentLoadingProgressBar clp;

  @NonNull
  public final CardView cvElevation;

  /**
   * Included layout held as its binding, so its own views are reached through it.
   */
  @NonNull
  public final MapViewLightBinding cvMapType;

  @NonNull
  public final ElevationProfileView epvElevation;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAscend;

  @NonNull
  public final TextView tvAverage;

  @NonNull
  public final TextView tvDescend;

  @NonNull
  public final TextView tvElevationTitle;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvSamples;

  /**
   * Typed as plain View, so any view class under that id is accepted.
   */
  @NonNull
  public final View vSpace;

  /**
   * Private, so every instance comes from bind with all fourteen lookups already satisfied.
   */
  private ActivityElevationProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clElevation, @NonNull ContentLoadingProgressBar clp,
      @NonNull CardView cvElevation, @NonNull MapViewLightBinding cvMapType,
      @NonNull ElevationProfileView epvElevation, @NonNull Toolbar toolbar,
      @NonNull TextView tvAscend, @NonNull TextView tvAverage, @NonNull TextView tvDescend,
      @NonNull TextView tvElevationTitle, @NonNull TextView tvError, @NonNull TextView tvLength,
      @NonNull TextView tvSamples, @NonNull View vSpace) {
    this.rootView = rootView;
    this.clElevation = clElevation;
    this.clp = clp;
    this.cvElevation = cvElevation;
    this.cvMapType = cvMapType;
    this.epvElevation = epvElevation;
    this.toolbar = toolbar;
    this.tvAscend = tvAscend;
    this.tvAverage = tvAverage;
    this.tvDescend = tvDescend;
    this.tvElevationTitle = tvElevationTitle;
    this.tvError = tvError;
    this.tvLength = tvLength;
    this.tvSamples = tvSamples;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElevationProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElevationProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root rather than parent. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_elevation_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElevationProfileBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so a break leaves it on the view that was not found.
    int id;
    missingId: {
      id = R.id.clElevation;
      // Returns null when no child of rootView carries the id. A child of another class fails here
      // with ClassCastException instead.
      ConstraintLayout clElevation = ViewBindings.findChildViewById(rootView, id);
      if (clElevation == null) {
        break missingId;
      }

      id = R.id.clp;
      ContentLoadingProgressBar clp = ViewBindings.findChildViewById(rootView, id);
      if (clp == null) {
        break missingId;
      }

      id = R.id.cvElevation;
      CardView cvElevation = ViewBindings.findChildViewById(rootView, id);
      if (cvElevation == null) {
        break missingId;
      }

      id = R.id.cvMapType;
      // An include is found as a plain View first. A null here breaks out before
      // MapViewLightBinding.bind is reached.
      View cvMapType = ViewBindings.findChildViewById(rootView, id);
      if (cvMapType == null) {
        break missingId;
      }
      // MapViewLightBinding resolves the include's own children from the found view.
      MapViewLightBinding binding_cvMapType = MapViewLightBinding.bind(cvMapType);

      id = R.id.epvElevation;
      ElevationProfileView epvElevation = ViewBindings.findChildViewById(rootView, id);
      if (epvElevation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAscend;
      TextView tvAscend = ViewBindings.findChildViewById(rootView, id);
      if (tvAscend == null) {
        break missingId;
      }

      id = R.id.tvAverage;
      TextView tvAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverage == null) {
        break missingId;
      }

      id = R.id.tvDescend;
      TextView tvDescend = ViewBindings.findChildViewById(rootView, id);
      if (tvDescend == null) {
        break missingId;
      }

      id = R.id.tvElevationTitle;
      TextView tvElevationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvElevationTitle == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLength;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tvSamples;
      TextView tvSamples = ViewBindings.findChildViewById(rootView, id);
      if (tvSamples == null) {
        break missingId;
      }

      id = R.id.vSpace;
      // Last lookup. If it fails, the message still names vSpace because id was assigned just
      // before.
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups succeed. It throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new ActivityElevationProfileBinding((ConstraintLayout) rootView, clElevation, clp,
          cvElevation, binding_cvMapType, epvElevation, toolbar, tvAscend, tvAverage, tvDescend,
          tvElevationTitle, tvError, tvLength, tvSamples, vSpace);
    }
    // For example, a missing tvSamples is reported by its package:id/entry resource name taken
    // from the view's own resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
