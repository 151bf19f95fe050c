/*
 * Mirrors the color_picker_area binding for the line colour: a ScrollView root with seven radio
 * buttons, a RadioGroup and an AwesomeSeekBar. inflate reads color_picker_line and passes the root
 * to bind. bind requires all nine children, checks them in declaration order, and throws a
 * NullPointerException naming the first absent id. ColorPickerBinding.bind calls this bind on its
 * included layoutLine root only after the area binding has succeeded, so an error from here
 * appears only once the area part is complete.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSeekBar;

public final class ColorPickerLineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every field here, this is final and set once from a non-null lookup result, so holders of
   * the binding never need null checks.
   */
  @NonNull
  public final AppCompatRadioButton rbColorLineBlack;

  @NonNull
  public final AppCompatRadioButton rbColorLineBlue;

  @NonNull
  public final AppCompatRadioButton rbColorLineCustom;

  @NonNull
  public final AppCompatRadioButton rbColorLineGreen;

  @NonNull
  public final AppCompatRadioButton rbColorLineRed;

  @NonNull
  public final AppCompatRadioButton rbColorLineWhite;

  @NonNull
  public final AppCompatRadioButton rbColorLineYellow;

  @NonNull
  public final RadioGroup rgColorLine;

  @NonNull
  public final AwesomeSeekBar sbColorLine;

  private ColorPickerLineBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatRadioButton rbColorLineBlack,
      @NonNull AppCompatRadioButton rbColorLineBlue,
      @NonNull AppCompatRadioButton rbColorLineCustom,
      @NonNull AppCompatRadioButton rbColorLineGreen, @NonNull AppCompatRadioButton rbColorLineRed,
      @NonNull AppCompatRadioButton rbColorLineWhite,
      @NonNull AppCompatRadioButton rbColorLineYellow, @NonNull RadioGroup rgColorLine,
      @NonNull AwesomeSeekBar sbColorLine) {
    this.rootView = rootView;
    this.rbColorLineBlack = rbColorLineBlack;
    this.rbColorLineBlue = rbColorLineBlue;
    this.rbColorLineCustom = rbColorLineCustom;
    this.rbColorLineGreen = rbColorLineGreen;
    this.rbColorLineRed = rbColorLineRed;
    this.rbColorLineWhite = rbColorLineWhite;
    this.rbColorLineYellow = rbColorLineYellow;
    this.rgColorLine = rgColorLine;
    this.sbColorLine = sbColorLine;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root is returned detached and without container-specific layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the ScrollView root, not the parent, comes back. The explicit
    // addView below then runs only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.color_picker_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerLineBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still set
    // to that lookup. For example, a layout lacking rgColorLine passes the seven radio button
    // checks and breaks at the eighth, so the message names rgColorLine.
    missingId: {
      id = R.id.rbColorLineBlack;
      AppCompatRadioButton rbColorLineBlack = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineBlack == null) {
        break missingId;
      }

      id = R.id.rbColorLineBlue;
      AppCompatRadioButton rbColorLineBlue = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineBlue == null) {
        break missingId;
      }

      id = R.id.rbColorLineCustom;
      AppCompatRadioButton rbColorLineCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineCustom == null) {
        break missingId;
      }

      id = R.id.rbColorLineGreen;
      AppCompatRadioButton rbColorLineGreen = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineGreen == null) {
        break missingId;
      }

      id = R.id.rbColorLineRed;
      AppCompatRadioButton rbColorLineRed = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineRed == null) {
        break missingId;
      }

      id = R.id.rbColorLineWhite;
      AppCompatRadioButton rbColorLineWhite = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineWhite == null) {
        break missingId;
      }

      id = R.id.rbColorLineYellow;
      AppCompatRadioButton rbColorLineYellow = ViewBindings.findChildViewById(rootView, id);
      if (rbColorLineYellow == null) {
        break missingId;
      }

      id = R.id.rgColorLine;
      RadioGroup rgColorLine = ViewBindings.findChildViewById(rootView, id);
      if (rgColorLine == null) {
        break missingId;
      }

      id = R.id.sbColorLine;
      AwesomeSeekBar sbColorLine = ViewBindings.findChildViewById(rootView, id);
      if (sbColorLine == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView and throws ClassCastException otherwise,
      // even when every child was found.
      return new ColorPickerLineBinding((ScrollView) rootView, rbColorLineBlack, rbColorLineBlue,
          rbColorLineCustom, rbColorLineGreen, rbColorLineRed, rbColorLineWhite, rbColorLineYellow,
          rgColorLine, sbColorLine);
    }
    // Resolves the failing id to its resource name so the exception identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
