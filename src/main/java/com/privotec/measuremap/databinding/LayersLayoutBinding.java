/*
 * Binds the layers panel: a FrameLayout root with a CardView wrapper, a LinearLayout and two
 * RecyclerViews, one for layers and one for providers. Unlike the item bindings, its root is a
 * FrameLayout, and getRoot returns that type. bind looks up the four views in field order and
 * stops at the first one missing, whose name ends up in the exception.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the layers_layout layout. Every field is required, so bind fails when any view
 * id is missing.
 */
public final class LayersLayoutBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvWrapper;

  @NonNull
  public final LinearLayout llLayers;

  @NonNull
  public final RecyclerView rvLayers;

  @NonNull
  public final RecyclerView rvProviders;

  private LayersLayoutBinding(@NonNull FrameLayout rootView, @NonNull CardView cvWrapper,
      @NonNull LinearLayout llLayers, @NonNull RecyclerView rvLayers,
      @NonNull RecyclerView rvProviders) {
    this.rootView = rootView;
    this.cvWrapper = cvWrapper;
    this.llLayers = llLayers;
    this.rvLayers = rvLayers;
    this.rvProviders = rvProviders;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the panel's root-level layout attributes are not applied
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so bind always receives the
    // panel's own root.
    View root = inflater.inflate(R.layout.layers_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayersLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvWrapper;
      CardView cvWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cvWrapper == null) {
        break missingId;
      }

      id = R.id.llLayers;
      // llLayers must be a descendant of the root; the root is never matched, even if it carried
      // this id.
      LinearLayout llLayers = ViewBindings.findChildViewById(rootView, id);
      if (llLayers == null) {
        break missingId;
      }

      id = R.id.rvLayers;
      // The two lists are told apart only by id; if the layout swapped the ids, each field would
      // hold the other list without any error.
      RecyclerView rvLayers = ViewBindings.findChildViewById(rootView, id);
      if (rvLayers == null) {
        break missingId;
      }

      id = R.id.rvProviders;
      RecyclerView rvProviders = ViewBindings.findChildViewById(rootView, id);
      if (rvProviders == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root cast throws if the layout's top view
      // is not a FrameLayout.
      return new LayersLayoutBinding((FrameLayout) rootView, cvWrapper, llLayers, rvLayers,
          rvProviders);
    }
    // id still holds the lookup that broke out, for example rvProviders when only that one is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
