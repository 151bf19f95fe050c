/*
 * Holds direct references to the views of the toolbar_bottom_inner layout, so callers can reach
 * its six ToolbarImageButton children without repeated lookups. Either inflate overload inflates
 * the layout and passes the root to bind. bind looks up each child by id, stops at the first one
 * it cannot find and throws with that id's resource name. A successful bind gives a binding whose
 * fields are all non-null, with llToolbar and the root being the same LinearLayout.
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

public final class ToolbarBottomInnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarImageButton ibToolbarClearMap;

  @NonNull
  public final ToolbarImageButton ibToolbarLockPolygon;

  @NonNull
  public final ToolbarImageButton ibToolbarMapSources;

  @NonNull
  public final ToolbarImageButton ibToolbarRedo;

  @NonNull
  public final ToolbarImageButton ibToolbarShowHide;

  @NonNull
  public final ToolbarImageButton ibToolbarUndo;

  /**
   * Same object as rootView, because bind casts the layout root itself instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout llToolbar;

  /**
   * Private, so bind is the only way to build an instance, and every view passed here has already
   * been found.
   */
  private ToolbarBottomInnerBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarImageButton ibToolbarClearMap,
      @NonNull ToolbarImageButton ibToolbarLockPolygon,
      @NonNull ToolbarImageButton ibToolbarMapSources,
      @NonNull ToolbarImageButton ibToolbarRedo,
      @NonNull ToolbarImageButton ibToolbarShowHide,
      @NonNull ToolbarImageButton ibToolbarUndo, @NonNull LinearLayout llToolbar) {
    this.rootView = rootView;
    this.ibToolbarClearMap = ibToolbarClearMap;
    this.ibToolbarLockPolygon = ibToolbarLockPolygon;
    this.ibToolbarMapSources = ibToolbarMapSources;
    this.ibToolbarRedo = ibToolbarRedo;
    this.ibToolbarShowHide = ibToolbarShowHide;
    this.ibToolbarUndo = ibToolbarUndo;
    this.llToolbar = llToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBottomInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBottomInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, and makes it return the layout root instead of parent. Attaching
    // happens explicitly below, and with attachToParent true parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_bottom_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBottomInnerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: any lookup that returns null breaks out to the
    // code after it, where id still holds the id that was being searched, so the error names
    // exactly that view. With the order below, if both the Redo and Undo buttons are missing, the
    // message names ibToolbarRedo.
    missingId: {
      id = R.id.ibToolbarClearMap;
      ToolbarImageButton ibToolbarClearMap = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarClearMap == null) {
        break missingId;
      }

      id = R.id.ibToolbarLockPolygon;
      ToolbarImageButton ibToolbarLockPolygon = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarLockPolygon == null) {
        break missingId;
      }

      id = R.id.ibToolbarMapSources;
      ToolbarImageButton ibToolbarMapSources = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarMapSources == null) {
        break missingId;
      }

      id = R.id.ibToolbarRedo;
      ToolbarImageButton ibToolbarRedo = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarRedo == null) {
        break missingId;
      }

      id = R.id.ibToolbarShowHide;
      ToolbarImageButton ibToolbarShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarShowHide == null) {
        break missingId;
      }

      id = R.id.ibToolbarUndo;
      ToolbarImageButton ibToolbarUndo = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarUndo == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a LinearLayout.
      LinearLayout llToolbar = (LinearLayout) rootView;

      return new ToolbarBottomInnerBinding((LinearLayout) rootView, ibToolbarClearMap,
          ibToolbarLockPolygon, ibToolbarMapSources, ibToolbarRedo, ibToolbarShowHide, ibToolbarUndo,
          llToolbar);
    }
    // Reached only through a break, so id has always been assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
