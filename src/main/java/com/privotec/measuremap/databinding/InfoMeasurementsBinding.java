/*
 * Binds the info_measurements layout, whose root LinearLayout is also exposed as
 * llInfoMeasurements. inflate builds the views and hands them to bind. bind takes the root by cast
 * and finds the two text views below it. A missing text view ends in one error that names its id,
 * so an instance always has every view.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class InfoMeasurementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llInfoMeasurements;

  @NonNull
  public final TextView tvInfoArea;

  @NonNull
  public final TextView tvInfoPerimeter;

  private InfoMeasurementsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llInfoMeasurements, @NonNull TextView tvInfoArea,
      @NonNull TextView tvInfoPerimeter) {
    this.rootView = rootView;
    this.llInfoMeasurements = llInfoMeasurements;
    this.tvInfoArea = tvInfoArea;
    this.tvInfoPerimeter = tvInfoPerimeter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens below.
    View root = inflater.inflate(R.layout.info_measurements, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoMeasurementsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself carries this id, and findChildViewById searches only below the root, so
      // the root is taken by cast instead.
      LinearLayout llInfoMeasurements = (LinearLayout) rootView;

      // id is updated before each lookup so that the error path reports the right one.
      id = R.id.tvInfoArea;
      TextView tvInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoArea == null) {
        break missingId;
      }

      id = R.id.tvInfoPerimeter;
      TextView tvInfoPerimeter = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoPerimeter == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as llInfoMeasurements, so both fields
      // refer to the same view.
      return new InfoMeasurementsBinding((LinearLayout) rootView, llInfoMeasurements, tvInfoArea,
          tvInfoPerimeter);
    }
    // Reached only by a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
