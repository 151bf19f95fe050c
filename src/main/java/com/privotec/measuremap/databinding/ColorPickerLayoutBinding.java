/*
 * Binds the color_picker_layout: a CircularRevealFrameLayout root with a CardView, a
 * ColorPickerView, alpha and lightness sliders from the colorpicker library, and a RecyclerView.
 * inflate reads the layout and forwards its root to bind. bind fetches the five children in
 * declaration order and returns a binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. The binding wires nothing together itself:
 * linking the sliders to the picker or filling the preset list is left to whoever holds it.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import com.privotec.measuremap.R;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public final class ColorPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final CircularRevealFrameLayout rootView;

  @NonNull
  public final AlphaSlider alphaSlider;

  @NonNull
  public final ColorPickerView cpv;

  @NonNull
  public final CardView cvWrapper;

  @NonNull
  public final LightnessSlider lightnessSlider;

  @NonNull
  public final RecyclerView rvPresets;

  private ColorPickerLayoutBinding(@NonNull CircularRevealFrameLayout rootView,
      @NonNull AlphaSlider alphaSlider, @NonNull ColorPickerView cpv,
      @NonNull CardView cvWrapper, @NonNull LightnessSlider lightnessSlider,
      @NonNull RecyclerView rvPresets) {
    this.rootView = rootView;
    this.alphaSlider = alphaSlider;
    this.cpv = cpv;
    this.cvWrapper = cvWrapper;
    this.lightnessSlider = lightnessSlider;
    this.rvPresets = rvPresets;
  }

  @Override
  @NonNull
  public CircularRevealFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the root instead of the parent. The optional attach
    // follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.color_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break leaves id on the view that was not found. For
    // example, with alphaSlider and cpv present but no cvWrapper, the third check breaks and the
    // error names cvWrapper.
    missingId: {
      id = R.id.alphaSlider;
      AlphaSlider alphaSlider = ViewBindings.findChildViewById(rootView, id);
      if (alphaSlider == null) {
        break missingId;
      }

      id = R.id.cpv;
      ColorPickerView cpv = ViewBindings.findChildViewById(rootView, id);
      if (cpv == null) {
        break missingId;
      }

      id = R.id.cvWrapper;
      CardView cvWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cvWrapper == null) {
        break missingId;
      }

      id = R.id.lightnessSlider;
      LightnessSlider lightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (lightnessSlider == null) {
        break missingId;
      }

      id = R.id.rvPresets;
      RecyclerView rvPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvPresets == null) {
        break missingId;
      }

      // The root must be a CircularRevealFrameLayout, or this cast throws ClassCastException.
      return new ColorPickerLayoutBinding((CircularRevealFrameLayout) rootView, alphaSlider, cpv,
          cvWrapper, lightnessSlider, rvPresets);
    }
    // Converts the int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
