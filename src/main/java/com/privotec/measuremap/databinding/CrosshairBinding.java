/*
 * Gives typed access to a crosshair layout whose root is a CrosshairView, holding its two
 * guidelines and two text views. Both inflate overloads end in bind, which looks up each required
 * child by id and either builds the binding or throws, naming the first view not found.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.CrosshairView;

/**
 * A view binding class for the layout file crosshair.xml.
 */
public final class CrosshairBinding implements ViewBinding {
  /**
   * Same object as crosshairView; bind fills both from one cast of the root.
   */
  @NonNull
  private final CrosshairView rootView;

  @NonNull
  public final CrosshairView crosshairView;

  @NonNull
  public final Guideline glHoriz;

  @NonNull
  public final Guideline glVert;

  @NonNull
  public final TextView tvCrosshairAngle;

  @NonNull
  public final TextView tvCrosshairDistance;

  /**
   * Private, so only bind creates instances, and only after every null check has passed.
   */
  private CrosshairBinding(@NonNull CrosshairView rootView,
      @NonNull CrosshairView crosshairView, @NonNull Guideline glHoriz, @NonNull Guideline glVert,
      @NonNull TextView tvCrosshairAngle, @NonNull TextView tvCrosshairDistance) {
    this.rootView = rootView;
    this.crosshairView = crosshairView;
    this.glHoriz = glHoriz;
    this.glVert = glVert;
    this.tvCrosshairAngle = tvCrosshairAngle;
    this.tvCrosshairDistance = tvCrosshairDistance;
  }

  @Override
  @NonNull
  public CrosshairView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrosshairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrosshairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false so the inflater can build the root's layout params from
    // it; attaching, when asked, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.crosshair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrosshairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException,
      // not with the missing-id message.
      CrosshairView crosshairView = (CrosshairView) rootView;

      // id is set before each lookup so that after a break it names the view that failed.
      id = R.id.glHoriz;
      Guideline glHoriz = ViewBindings.findChildViewById(rootView, id);
      if (glHoriz == null) {
        break missingId;
      }

      id = R.id.glVert;
      Guideline glVert = ViewBindings.findChildViewById(rootView, id);
      if (glVert == null) {
        break missingId;
      }

      id = R.id.tvCrosshairAngle;
      TextView tvCrosshairAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvCrosshairAngle == null) {
        break missingId;
      }

      id = R.id.tvCrosshairDistance;
      TextView tvCrosshairDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvCrosshairDistance == null) {
        break missingId;
      }

      return new CrosshairBinding((CrosshairView) rootView, crosshairView, glHoriz, glVert,
          tvCrosshairAngle, tvCrosshairDistance);
    }
    // For example, a missing tvCrosshairAngle leaves R.id.tvCrosshairAngle in id, giving the
    // message "Missing required view with ID: <package>:id/tvCrosshairAngle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
