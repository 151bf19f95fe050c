/*
 * Gives typed access to the views of the activity_polygon_info layout so callers skip their own
 * lookups. Either inflate overload reads the layout and hands its root to bind. bind finds each
 * required child by id and builds the binding only when all five are present. The root itself
 * doubles as mainContent. A missing child ends bind with a NullPointerException naming its id, so
 * a caller gets either a complete binding or none.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityPolygonInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of
   * searching for a child.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final MapView mv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPolygonInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout ctl,
      @NonNull FloatingActionButton fab, @NonNull CoordinatorLayout mainContent,
      @NonNull MapView mv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ctl = ctl;
    this.fab = fab;
    this.mainContent = mainContent;
    this.mv = mv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolygonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated detached and its layout parameters are not
    // fitted to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolygonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is left to the step below so it
    // happens once and only on request, and that step needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_polygon_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolygonInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id still holds the
    // view that was not found. For example, a layout without fab passes the appbar and ctl checks,
    // breaks at the fab check, and the message names fab.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ctl;
      CollapsingToolbarLayout ctl = ViewBindings.findChildViewById(rootView, id);
      if (ctl == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The root is the CoordinatorLayout itself. This cast, like the one in the constructor call,
      // throws ClassCastException if the root is any other kind of view.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.mv;
      MapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPolygonInfoBinding((CoordinatorLayout) rootView, appbar, ctl, fab,
          mainContent, mv, toolbar);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
