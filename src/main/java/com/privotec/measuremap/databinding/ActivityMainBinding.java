/*
 * Binds the activity_main layout, whose DrawerLayout root carries a MapWrapperLayout, a navigation
 * menu, a drawer view switcher, an autosave label and three included sub-layouts. bind takes the
 * root itself as dlMain, then finds each child by ID. For each include it finds the included view
 * and passes it to the matching binding type's bind, storing that nested binding instead of the
 * raw view. A required ID that is not found makes bind throw a NullPointerException naming it, and
 * inflate just inflates the layout and delegates to bind.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.MapWrapperLayout;
import com.google.android.material.navigation.NavigationView;
import com.dorsadex.android.custom.AwesomeViewSwitcher;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as dlMain; both are the root passed to bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout dlMain;

  /**
   * Nested binding for the included sub-layout, so its views are reached through this object's own
   * fields instead of being looked up again.
   */
  @NonNull
  public final AboveViewsBinding layoutAboveViews;

  @NonNull
  public final CrosshairBinding layoutCrosshair;

  @NonNull
  public final ToolbarTopBinding layoutToolbarTop;

  @NonNull
  public final MapWrapperLayout mapWrapperLayout;

  @NonNull
  public final NavigationView nvMenu;

  @NonNull
  public final TextView tvAutosave;

  @NonNull
  public final AwesomeViewSwitcher vsDrawer;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout dlMain,
      @NonNull AboveViewsBinding layoutAboveViews, @NonNull CrosshairBinding layoutCrosshair,
      @NonNull ToolbarTopBinding layoutToolbarTop, @NonNull MapWrapperLayout mapWrapperLayout,
      @NonNull NavigationView nvMenu, @NonNull TextView tvAutosave,
      @NonNull AwesomeViewSwitcher vsDrawer) {
    this.rootView = rootView;
    this.dlMain = dlMain;
    this.layoutAboveViews = layoutAboveViews;
    this.layoutCrosshair = layoutCrosshair;
    this.layoutToolbarTop = layoutToolbarTop;
    this.mapWrapperLayout = mapWrapperLayout;
    this.nvMenu = nvMenu;
    this.tvAutosave = tvAutosave;
    this.vsDrawer = vsDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the inflated root is attached
    // afterwards with addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The drawer is the root, so it is cast before the labeled block with no lookup; a root that
    // is not a DrawerLayout throws ClassCastException here, before any missing-ID check.
    DrawerLayout dlMain = (DrawerLayout) rootView;
    int id;
    missingId: {
      id = R.id.layoutAboveViews;
      View layoutAboveViews = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboveViews == null) {
        break missingId;
      }
      // Reached only after the include's view has been found, so the nested bind is never given
      // null; its result replaces the raw view in the constructor call.
      AboveViewsBinding binding_layoutAboveViews = AboveViewsBinding.bind(layoutAboveViews);

      id = R.id.layoutCrosshair;
      View layoutCrosshair = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrosshair == null) {
        break missingId;
      }
      CrosshairBinding binding_layoutCrosshair = CrosshairBinding.bind(layoutCrosshair);

      id = R.id.layoutToolbarTop;
      View layoutToolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarTop == null) {
        break missingId;
      }
      ToolbarTopBinding binding_layoutToolbarTop = ToolbarTopBinding.bind(layoutToolbarTop);

      id = R.id.mapWrapperLayout;
      MapWrapperLayout mapWrapperLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapWrapperLayout == null) {
        break missingId;
      }

      id = R.id.nvMenu;
      NavigationView nvMenu = ViewBindings.findChildViewById(rootView, id);
      if (nvMenu == null) {
        break missingId;
      }

      id = R.id.tvAutosave;
      TextView tvAutosave = ViewBindings.findChildViewById(rootView, id);
      if (tvAutosave == null) {
        break missingId;
      }

      id = R.id.vsDrawer;
      AwesomeViewSwitcher vsDrawer = ViewBindings.findChildViewById(rootView, id);
      if (vsDrawer == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, dlMain, binding_layoutAboveViews,
          binding_layoutCrosshair, binding_layoutToolbarTop, mapWrapperLayout, nvMenu, tvAutosave,
          vsDrawer);
    }
    // id names the first lookup that failed, in the order written; for example, if the first
    // include is present but the crosshair include is absent, the message ends in
    // ":id/layoutCrosshair".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
