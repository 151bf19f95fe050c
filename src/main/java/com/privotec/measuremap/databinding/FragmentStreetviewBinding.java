/*
 * Binds the street view layout, a ConstraintLayout holding one StreetViewPanoramaView, in a typed
 * holder. inflate builds the layout and passes the root to bind, which finds the panorama view by
 * id or throws a NullPointerException naming the missing id. The binding only keeps references and
 * makes no lifecycle calls on the panorama view.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.StreetViewPanoramaView;

public final class FragmentStreetviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StreetViewPanoramaView vStreetViewPanorama;

  private FragmentStreetviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull StreetViewPanoramaView vStreetViewPanorama) {
    this.rootView = rootView;
    this.vStreetViewPanorama = vStreetViewPanorama;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreetviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStreetviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_streetview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreetviewBinding bind(@NonNull View rootView) {
    // Even with one lookup, the labeled block keeps the error path after the block: a null result
    // breaks out with id still set to the panorama id.
    int id;
    missingId: {
      id = R.id.vStreetViewPanorama;
      StreetViewPanoramaView vStreetViewPanorama = ViewBindings.findChildViewById(rootView, id);
      if (vStreetViewPanorama == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after the lookup succeeds, so
      // another root type throws ClassCastException rather than the missing-view error.
      return new FragmentStreetviewBinding((ConstraintLayout) rootView, vStreetViewPanorama);
    }
    // getResourceName gives the id in package:type/entry form, so the message ends in
    // ":id/vStreetViewPanorama".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
