/*
 * Binds an icon set item: a title, and an ExpandableLayout from the expandablelayout library
 * holding a RecyclerView, all under a LinearLayout root. inflate creates the item and passes it to
 * bind, which finds the three views by id. Callers then reach rvIconSet and elIconSet through
 * these fields.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * View binding for the item_spot_icon_set layout. Every field is required, so bind fails when any
 * view id is missing.
 */
public final class ItemSpotIconSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableLayout elIconSet;

  @NonNull
  public final RecyclerView rvIconSet;

  @NonNull
  public final TextView tvTitle;

  private ItemSpotIconSetBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableLayout elIconSet, @NonNull RecyclerView rvIconSet,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.elIconSet = elIconSet;
    this.rvIconSet = rvIconSet;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpotIconSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpotIconSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but attached only by the branch below, so attachToParent
    // true with a parent adds it exactly once.
    View root = inflater.inflate(R.layout.item_spot_icon_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpotIconSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.elIconSet;
      // findChildViewById is generic, so the cast to ExpandableLayout happens at this assignment;
      // a view of another class under this id throws ClassCastException here.
      ExpandableLayout elIconSet = ViewBindings.findChildViewById(rootView, id);
      if (elIconSet == null) {
        break missingId;
      }

      id = R.id.rvIconSet;
      // Each lookup searches the whole subtree below the root, so rvIconSet is found even when
      // nested inside elIconSet.
      RecyclerView rvIconSet = ViewBindings.findChildViewById(rootView, id);
      if (rvIconSet == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // tvTitle is also used in ItemSearchResultBinding and LayersItemBinding; each binding
      // searches only its own root, so the shared id does not clash.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSpotIconSetBinding((LinearLayout) rootView, elIconSet, rvIconSet, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of whichever of the three ids was checked last.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
