/*
 * Holds typed references to the views of the item_geometry_list layout so callers can reach them
 * without repeated lookups. Both inflate methods build the view tree and hand its root to bind.
 * bind resolves nine child views by id and creates the holder only when every one is found,
 * throwing otherwise. After that the fields never change, and getRoot returns the same
 * ConstraintLayout that bind was given.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.MapView;

public final class ItemGeometryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ConstraintLayout clCheckbox;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibMoreInfo;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final MapView mv;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubtitle;

  private ItemGeometryListBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cb,
      @NonNull ConstraintLayout clCheckbox, @NonNull View divider,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibMoreInfo, @NonNull ImageView ivLock,
      @NonNull MapView mv, @NonNull TextView tvName, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.cb = cb;
    this.clCheckbox = clCheckbox;
    this.divider = divider;
    this.ibDelete = ibDelete;
    this.ibMoreInfo = ibMoreInfo;
    this.ivLock = ivLock;
    this.mv = mv;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeometryListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not resolved against any container and
    // nothing is attached, so the caller must add getRoot() to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeometryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params for the root. Attach is fixed at false and
    // done by hand below, so the inflated root rather than the parent reaches bind. attachToParent
    // true requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_geometry_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeometryListBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id into id before searching. Breaking out of this labeled block
    // therefore leaves id pointing at the first view not found, and later views are not checked.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.clCheckbox;
      ConstraintLayout clCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (clCheckbox == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ibDelete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ibMoreInfo;
      ImageButton ibMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (ibMoreInfo == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.mv;
      MapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException instead of the missing-view error.
      return new ItemGeometryListBinding((ConstraintLayout) rootView, cb, clCheckbox, divider,
          ibDelete, ibMoreInfo, ivLock, mv, tvName, tvSubtitle);
    }
    // getResourceName gives the id in package:type/name form, so a missing tvName is reported by
    // its resource name rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
