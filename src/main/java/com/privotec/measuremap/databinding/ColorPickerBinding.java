/*
 * Binds the color_picker layout and exposes its CardView and two included sub-layouts as fields.
 * bind finds the card, then the area and line sub-layout roots in that order, and hands each root
 * to the matching binding's bind. One call therefore yields nested bindings for the whole picker.
 * A missing top-level view throws here with its id; a missing view inside a sub-layout throws from
 * that sub-layout's bind instead.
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
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  private final CircularRevealFrameLayout rootView;

  @NonNull
  public final CardView cvColorPicker;

  /**
   * Not a view but the binding of the included layoutArea; its radio buttons and seek bar are
   * reached through that binding's own fields.
   */
  @NonNull
  public final ColorPickerAreaBinding layoutArea;

  @NonNull
  public final ColorPickerLineBinding layoutLine;

  private ColorPickerBinding(@NonNull CircularRevealFrameLayout rootView,
      @NonNull CardView cvColorPicker, @NonNull ColorPickerAreaBinding layoutArea,
      @NonNull ColorPickerLineBinding layoutLine) {
    this.rootView = rootView;
    this.cvColorPicker = cvColorPicker;
    this.layoutArea = layoutArea;
    this.layoutLine = layoutLine;
  }

  @Override
  @NonNull
  public CircularRevealFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvColorPicker;
      CardView cvColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cvColorPicker == null) {
        break missingId;
      }

      id = R.id.layoutArea;
      // Looked up as a plain View because only the sub-layout root is needed here. The lookups of
      // its children happen in ColorPickerAreaBinding.bind.
      View layoutArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutArea == null) {
        break missingId;
      }
      // Runs before layoutLine is searched. An error inside the area sub-layout is therefore
      // reported even if layoutLine is also missing.
      ColorPickerAreaBinding binding_layoutArea = ColorPickerAreaBinding.bind(layoutArea);

      id = R.id.layoutLine;
      View layoutLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLine == null) {
        break missingId;
      }
      ColorPickerLineBinding binding_layoutLine = ColorPickerLineBinding.bind(layoutLine);

      return new ColorPickerBinding((CircularRevealFrameLayout) rootView, cvColorPicker,
          binding_layoutArea, binding_layoutLine);
    }
    // Reached only for cvColorPicker, layoutArea or layoutLine, because failures inside the nested
    // bind calls have already thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
