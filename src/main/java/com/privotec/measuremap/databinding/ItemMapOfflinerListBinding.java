/*
 * Keeps typed references to the five child views of the item_map_offliner_list layout: a delete
 * button, a Google Maps MapView, a progress bar and two text views under a LinearLayout root.
 * inflate produces the tree and bind resolves the children in field order. The holder is built
 * only when all of them exist.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.MapView;

public final class ItemMapOfflinerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final MapView mv;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemMapOfflinerListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibDelete, @NonNull MapView mv, @NonNull ProgressBar pb,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.mv = mv;
    this.pb = pb;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapOfflinerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unparented inflate; the root then has no container-derived layout params and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapOfflinerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done explicitly after inflation so that root is the layout's own LinearLayout,
    // which bind and the cast below require. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_map_offliner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapOfflinerListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before its lookup, so the throw after this block names exactly the
    // first view that was missing. For example, it names pb when ibDelete and mv were found.
    missingId: {
      id = R.id.ibDelete;
      AppCompatImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.mv;
      MapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemMapOfflinerListBinding((LinearLayout) rootView, ibDelete, mv, pb, tvSubtitle,
          tvTitle);
    }
    // getResourceName converts the id to its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
