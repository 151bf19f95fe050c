/*
 * Binds the toolbar_top_inner layout, a LinearLayout root with nine ToolbarImageButton children,
 * to typed fields. inflate builds the tree and passes its root to bind. bind can also be called on
 * a view that is already inflated, as ToolbarTopBinding does for its included layout. Lookups run
 * in alphabetical order of id name, and the first one that returns null ends the search with a
 * NullPointerException carrying that id's resource name.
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
import com.privotec.measuremap.custom.ToolbarImageButton;

public final class ToolbarTopInnerBinding implements ViewBinding {
  /**
   * The LinearLayout this binding was built from; getRoot returns it, so callers can attach or
   * move the whole toolbar as one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarImageButton ibToolbarCrosshairMode;

  @NonNull
  public final ToolbarImageButton ibToolbarGeometries;

  @NonNull
  public final ToolbarImageButton ibToolbarHelp;

  @NonNull
  public final ToolbarImageButton ibToolbarMenu;

  @NonNull
  public final ToolbarImageButton ibToolbarMyLocation;

  @NonNull
  public final ToolbarImageButton ibToolbarPms;

  @NonNull
  public final ToolbarImageButton ibToolbarSearch;

  @NonNull
  public final ToolbarImageButton ibToolbarSettings;

  @NonNull
  public final ToolbarImageButton ibToolbarSnapshot;

  /**
   * Private, and every argument comes from bind, which never passes null.
   */
  private ToolbarTopInnerBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarImageButton ibToolbarCrosshairMode,
      @NonNull ToolbarImageButton ibToolbarGeometries, @NonNull ToolbarImageButton ibToolbarHelp,
      @NonNull ToolbarImageButton ibToolbarMenu, @NonNull ToolbarImageButton ibToolbarMyLocation,
      @NonNull ToolbarImageButton ibToolbarPms, @NonNull ToolbarImageButton ibToolbarSearch,
      @NonNull ToolbarImageButton ibToolbarSettings,
      @NonNull ToolbarImageButton ibToolbarSnapshot) {
    this.rootView = rootView;
    this.ibToolbarCrosshairMode = ibToolbarCrosshairMode;
    this.ibToolbarGeometries = ibToolbarGeometries;
    this.ibToolbarHelp = ibToolbarHelp;
    this.ibToolbarMenu = ibToolbarMenu;
    this.ibToolbarMyLocation = ibToolbarMyLocation;
    this.ibToolbarPms = ibToolbarPms;
    this.ibToolbarSearch = ibToolbarSearch;
    this.ibToolbarSettings = ibToolbarSettings;
    this.ibToolbarSnapshot = ibToolbarSnapshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTopInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no container layout params until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTopInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root itself rather than
    // parent. With attachToParent true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_top_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTopInnerBinding bind(@NonNull View rootView) {
    int id;
    // The block is a single-exit failure path: breaking out skips the constructor call and leaves
    // id naming the lookup that returned null. For example, if only ibToolbarHelp and
    // ibToolbarSnapshot were absent, the break happens at ibToolbarHelp, and the message names
    // that one.
    missingId: {
      id = R.id.ibToolbarCrosshairMode;
      // findChildViewById searches the views under rootView, and null means no view there has this
      // id.
      ToolbarImageButton ibToolbarCrosshairMode = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarCrosshairMode == null) {
        break missingId;
      }

      id = R.id.ibToolbarGeometries;
      ToolbarImageButton ibToolbarGeometries = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarGeometries == null) {
        break missingId;
      }

      id = R.id.ibToolbarHelp;
      ToolbarImageButton ibToolbarHelp = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarHelp == null) {
        break missingId;
      }

      id = R.id.ibToolbarMenu;
      ToolbarImageButton ibToolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarMenu == null) {
        break missingId;
      }

      id = R.id.ibToolbarMyLocation;
      ToolbarImageButton ibToolbarMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarMyLocation == null) {
        break missingId;
      }

      id = R.id.ibToolbarPms;
      ToolbarImageButton ibToolbarPms = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarPms == null) {
        break missingId;
      }

      id = R.id.ibToolbarSearch;
      ToolbarImageButton ibToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarSearch == null) {
        break missingId;
      }

      id = R.id.ibToolbarSettings;
      ToolbarImageButton ibToolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarSettings == null) {
        break missingId;
      }

      id = R.id.ibToolbarSnapshot;
      ToolbarImageButton ibToolbarSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarSnapshot == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups, so a wrong root type shows up as
      // ClassCastException only once every id has been found.
      return new ToolbarTopInnerBinding((LinearLayout) rootView, ibToolbarCrosshairMode,
          ibToolbarGeometries, ibToolbarHelp, ibToolbarMenu, ibToolbarMyLocation, ibToolbarPms,
          ibToolbarSearch, ibToolbarSettings, ibToolbarSnapshot);
    }
    // Reached only after a break, so id has been assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
