/*
 * Binds the measure-units settings layout to typed view references, so callers reach its radio
 * buttons, segmented group, spinners and switches without their own lookups. Both inflate
 * overloads inflate the layout and hand the root to bind, which can also be called on a view that
 * already holds this layout. bind either returns a holder whose fields are all non-null or throws.
 * The private constructor keeps bind the only way to build one.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSegmentedGroup;

public final class SettingsMeasureUnitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbMeasureSystemImperial;

  @NonNull
  public final RadioButton rbMeasureSystemMetric;

  @NonNull
  public final AwesomeSegmentedGroup sgMeasureSystem;

  @NonNull
  public final AppCompatSpinner spAreaUnits;

  @NonNull
  public final AppCompatSpinner spDistanceUnits;

  @NonNull
  public final SwitchCompat swShortArea;

  @NonNull
  public final SwitchCompat swShortDistance;

  private SettingsMeasureUnitsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbMeasureSystemImperial, @NonNull RadioButton rbMeasureSystemMetric,
      @NonNull AwesomeSegmentedGroup sgMeasureSystem, @NonNull AppCompatSpinner spAreaUnits,
      @NonNull AppCompatSpinner spDistanceUnits, @NonNull SwitchCompat swShortArea,
      @NonNull SwitchCompat swShortDistance) {
    this.rootView = rootView;
    this.rbMeasureSystemImperial = rbMeasureSystemImperial;
    this.rbMeasureSystemMetric = rbMeasureSystemMetric;
    this.sgMeasureSystem = sgMeasureSystem;
    this.spAreaUnits = spAreaUnits;
    this.spDistanceUnits = spDistanceUnits;
    this.swShortArea = swShortArea;
    this.swShortDistance = swShortDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMeasureUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMeasureUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is left false so the call returns the inflated root itself, which bind needs, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.settings_measure_units, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMeasureUnitsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this labelled block leaves id
    // naming the first missing view in lookup order. With both the imperial radio button and the
    // area spinner absent, only the radio button is reported.
    missingId: {
      id = R.id.rbMeasureSystemImperial;
      RadioButton rbMeasureSystemImperial = ViewBindings.findChildViewById(rootView, id);
      if (rbMeasureSystemImperial == null) {
        break missingId;
      }

      id = R.id.rbMeasureSystemMetric;
      RadioButton rbMeasureSystemMetric = ViewBindings.findChildViewById(rootView, id);
      if (rbMeasureSystemMetric == null) {
        break missingId;
      }

      id = R.id.sgMeasureSystem;
      AwesomeSegmentedGroup sgMeasureSystem = ViewBindings.findChildViewById(rootView, id);
      if (sgMeasureSystem == null) {
        break missingId;
      }

      id = R.id.spAreaUnits;
      AppCompatSpinner spAreaUnits = ViewBindings.findChildViewById(rootView, id);
      if (spAreaUnits == null) {
        break missingId;
      }

      id = R.id.spDistanceUnits;
      AppCompatSpinner spDistanceUnits = ViewBindings.findChildViewById(rootView, id);
      if (spDistanceUnits == null) {
        break missingId;
      }

      id = R.id.swShortArea;
      SwitchCompat swShortArea = ViewBindings.findChildViewById(rootView, id);
      if (swShortArea == null) {
        break missingId;
      }

      id = R.id.swShortDistance;
      SwitchCompat swShortDistance = ViewBindings.findChildViewById(rootView, id);
      if (swShortDistance == null) {
        break missingId;
      }

      // Both spinners share one type, as do both switches, so only the argument order keeps each
      // field tied to its own view. The cast requires a LinearLayout root.
      return new SettingsMeasureUnitsBinding((LinearLayout) rootView, rbMeasureSystemImperial,
          rbMeasureSystemMetric, sgMeasureSystem, spAreaUnits, spDistanceUnits, swShortArea,
          swShortDistance);
    }
    // getResourceName turns the int id back into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
