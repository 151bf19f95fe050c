/*
 * Gives typed access to the views of one cloud_device_list_item row: a LinearLayout root holding
 * an image and five text views. inflate reads the layout and passes the root to bind. bind looks
 * up the six children in order and either builds the binding from all of them or throws a
 * NullPointerException naming the first absent id. Calling bind on an already inflated row view is
 * enough; inflate is needed only when no view exists yet.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class CloudDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TextView tvLastSave;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPointsCount;

  @NonNull
  public final TextView tvPolygonCount;

  @NonNull
  public final TextView tvSpotsCount;

  private CloudDeviceListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDevice,
      @NonNull TextView tvLastSave, @NonNull TextView tvName, @NonNull TextView tvPointsCount,
      @NonNull TextView tvPolygonCount, @NonNull TextView tvSpotsCount) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.tvLastSave = tvLastSave;
    this.tvName = tvName;
    this.tvPointsCount = tvPointsCount;
    this.tvPolygonCount = tvPolygonCount;
    this.tvSpotsCount = tvSpotsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the row gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps the returned view the row root rather
    // than the parent.
    View root = inflater.inflate(R.layout.cloud_device_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudDeviceListItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in a fixed order and stop at the first gap. If both tvName and tvSpotsCount
    // are missing, only tvName is reported.
    missingId: {
      id = R.id.ivDevice;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tvLastSave;
      TextView tvLastSave = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSave == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPointsCount;
      TextView tvPointsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsCount == null) {
        break missingId;
      }

      id = R.id.tvPolygonCount;
      TextView tvPolygonCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPolygonCount == null) {
        break missingId;
      }

      id = R.id.tvSpotsCount;
      TextView tvSpotsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpotsCount == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, even after all six children were found.
      return new CloudDeviceListItemBinding((LinearLayout) rootView, ivDevice, tvLastSave, tvName,
          tvPointsCount, tvPolygonCount, tvSpotsCount);
    }
    // id still holds the id whose lookup returned null, because each check assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
