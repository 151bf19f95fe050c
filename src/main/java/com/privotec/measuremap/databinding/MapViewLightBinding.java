/*
 * Binds the map_view_light layout, a CardView root that wraps a MapView. bind reuses the root as
 * cvMapType and looks up mvMapType by id, and both inflate overloads reach that same bind call.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.MapView;

public final class MapViewLightBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the private root, so callers can reach the card without calling getRoot.
   */
  @NonNull
  public final CardView cvMapType;

  @NonNull
  public final MapView mvMapType;

  private MapViewLightBinding(@NonNull CardView rootView, @NonNull CardView cvMapType,
      @NonNull MapView mvMapType) {
    this.rootView = rootView;
    this.cvMapType = cvMapType;
    this.mvMapType = mvMapType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching is done separately below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.map_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapViewLightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Not a lookup: the root itself is the card, and findChildViewById never matches the root. A
      // root that is not a CardView throws ClassCastException here, before the MapView search.
      CardView cvMapType = (CardView) rootView;

      id = R.id.mvMapType;
      // This is the only lookup that can fail, so any NullPointerException from bind names
      // mvMapType.
      MapView mvMapType = ViewBindings.findChildViewById(rootView, id);
      if (mvMapType == null) {
        break missingId;
      }

      return new MapViewLightBinding((CardView) rootView, cvMapType, mvMapType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
