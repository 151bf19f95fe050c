/*
 * Gives typed access to the color_picker_area layout: a ScrollView root with seven radio buttons,
 * a RadioGroup and an AwesomeSeekBar. The inflate overloads read the layout and pass its root to
 * bind. bind looks up all nine children in the order the fields are declared and builds the
 * binding only when every one is found. The first absent id aborts bind with a
 * NullPointerException carrying that id's resource name. ColorPickerBinding also calls bind on an
 * included copy of this layout, so a gap here surfaces through that class too.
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

public final class ColorPickerAreaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each field is final and assigned once in the constructor from a lookup that returned non-null,
   * so it stays non-null for the life of the binding.
   */
  @NonNull
  public final AppCompatRadioButton rbColorAreaBlack;

  @NonNull
  public final AppCompatRadioButton rbColorAreaBlue;

  @NonNull
  public final AppCompatRadioButton rbColorAreaCustom;

  @NonNull
  public final AppCompatRadioButton rbColorAreaGreen;

  @NonNull
  public final AppCompatRadioButton rbColorAreaRed;

  @NonNull
  public final AppCompatRadioButton rbColorAreaWhite;

  @NonNull
  public final AppCompatRadioButton rbColorAreaYellow;

  @NonNull
  public final RadioGroup rgColorArea;

  @NonNull
  public final AwesomeSeekBar sbColorArea;

  private ColorPickerAreaBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatRadioButton rbColorAreaBlack,
      @NonNull AppCompatRadioButton rbColorAreaBlue,
      @NonNull AppCompatRadioButton rbColorAreaCustom,
      @NonNull AppCompatRadioButton rbColorAreaGreen, @NonNull AppCompatRadioButton rbColorAreaRed,
      @NonNull AppCompatRadioButton rbColorAreaWhite,
      @NonNull AppCompatRadioButton rbColorAreaYellow, @NonNull RadioGroup rgColorArea,
      @NonNull AwesomeSeekBar sbColorArea) {
    this.rootView = rootView;
    this.rbColorAreaBlack = rbColorAreaBlack;
    this.rbColorAreaBlue = rbColorAreaBlue;
    this.rbColorAreaCustom = rbColorAreaCustom;
    this.rbColorAreaGreen = rbColorAreaGreen;
    this.rbColorAreaRed = rbColorAreaRed;
    this.rbColorAreaWhite = rbColorAreaWhite;
    this.rbColorAreaYellow = rbColorAreaYellow;
    this.rgColorArea = rgColorArea;
    this.sbColorArea = sbColorArea;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned tree is detached and the caller must add
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the ScrollView root. Adding it
    // below only on request avoids getting the parent back instead.
    View root = inflater.inflate(R.layout.color_picker_area, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerAreaBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error path, with id left at the failing lookup. For example, if rbColorAreaCustom is absent,
    // the Black and Blue checks pass, the third check breaks, and the message names
    // rbColorAreaCustom.
    missingId: {
      id = R.id.rbColorAreaBlack;
      AppCompatRadioButton rbColorAreaBlack = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaBlack == null) {
        break missingId;
      }

      id = R.id.rbColorAreaBlue;
      AppCompatRadioButton rbColorAreaBlue = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaBlue == null) {
        break missingId;
      }

      id = R.id.rbColorAreaCustom;
      AppCompatRadioButton rbColorAreaCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaCustom == null) {
        break missingId;
      }

      id = R.id.rbColorAreaGreen;
      AppCompatRadioButton rbColorAreaGreen = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaGreen == null) {
        break missingId;
      }

      id = R.id.rbColorAreaRed;
      AppCompatRadioButton rbColorAreaRed = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaRed == null) {
        break missingId;
      }

      id = R.id.rbColorAreaWhite;
      AppCompatRadioButton rbColorAreaWhite = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaWhite == null) {
        break missingId;
      }

      id = R.id.rbColorAreaYellow;
      AppCompatRadioButton rbColorAreaYellow = ViewBindings.findChildViewById(rootView, id);
      if (rbColorAreaYellow == null) {
        break missingId;
      }

      id = R.id.rgColorArea;
      RadioGroup rgColorArea = ViewBindings.findChildViewById(rootView, id);
      if (rgColorArea == null) {
        break missingId;
      }

      id = R.id.sbColorArea;
      AwesomeSeekBar sbColorArea = ViewBindings.findChildViewById(rootView, id);
      if (sbColorArea == null) {
        break missingId;
      }

      // The root cast requires a ScrollView. Any other root throws ClassCastException even after
      // all nine lookups succeeded.
      return new ColorPickerAreaBinding((ScrollView) rootView, rbColorAreaBlack, rbColorAreaBlue,
          rbColorAreaCustom, rbColorAreaGreen, rbColorAreaRed, rbColorAreaWhite, rbColorAreaYellow,
          rgColorArea, sbColorArea);
    }
    // getResourceName yields the full resource name of the missing id, which is clearer in a crash
    // report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
