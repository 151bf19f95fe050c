/*
 * Wraps the drawing-parameters settings layout, exposing its two color buttons, four image views,
 * seven seek bars and one switch as typed fields. Callers inflate the layout through either
 * inflate overload or bind an existing root; both paths end in bind, which checks the fourteen
 * children one by one. A missing child aborts binding with an exception naming its resource id, so
 * a constructed instance always has every field set. getRoot hands back the LinearLayout that
 * contains them all.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSeekBar;
import com.dorsadex.android.custom.robototextview.widget.RobotoSwitch;

public final class SettingsParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnFillColor;

  @NonNull
  public final AppCompatButton btnLineColor;

  @NonNull
  public final ImageView ivDescSize;

  @NonNull
  public final ImageView ivDistSize;

  @NonNull
  public final ImageView ivFillColor;

  @NonNull
  public final ImageView ivLineColor;

  @NonNull
  public final AwesomeSeekBar sbDescAlpha;

  @NonNull
  public final AwesomeSeekBar sbDescSize;

  @NonNull
  public final AwesomeSeekBar sbDistAlpha;

  @NonNull
  public final AwesomeSeekBar sbDistSize;

  @NonNull
  public final AwesomeSeekBar sbLineWidth;

  @NonNull
  public final AwesomeSeekBar sbPinIconSize;

  @NonNull
  public final AwesomeSeekBar sbSpotIconSize;

  @NonNull
  public final RobotoSwitch swIntermediateDistances;

  /**
   * Private so that bind, after checking each lookup for null, is the only caller. The stored
   * references are final and never reassigned.
   */
  private SettingsParametersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnFillColor, @NonNull AppCompatButton btnLineColor,
      @NonNull ImageView ivDescSize, @NonNull ImageView ivDistSize,
      @NonNull ImageView ivFillColor, @NonNull ImageView ivLineColor,
      @NonNull AwesomeSeekBar sbDescAlpha, @NonNull AwesomeSeekBar sbDescSize,
      @NonNull AwesomeSeekBar sbDistAlpha, @NonNull AwesomeSeekBar sbDistSize,
      @NonNull AwesomeSeekBar sbLineWidth, @NonNull AwesomeSeekBar sbPinIconSize,
      @NonNull AwesomeSeekBar sbSpotIconSize, @NonNull RobotoSwitch swIntermediateDistances) {
    this.rootView = rootView;
    this.btnFillColor = btnFillColor;
    this.btnLineColor = btnLineColor;
    this.ivDescSize = ivDescSize;
    this.ivDistSize = ivDistSize;
    this.ivFillColor = ivFillColor;
    this.ivLineColor = ivLineColor;
    this.sbDescAlpha = sbDescAlpha;
    this.sbDescSize = sbDescSize;
    this.sbDistAlpha = sbDistAlpha;
    this.sbDistSize = sbDistSize;
    this.sbLineWidth = sbLineWidth;
    this.sbPinIconSize = sbPinIconSize;
    this.sbSpotIconSize = sbSpotIconSize;
    this.swIntermediateDistances = swIntermediateDistances;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsParametersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container, so a caller who adds it
    // later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false here so the inflater returns the root. The flag is honoured
    // by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsParametersBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id already
    // set to the failing resource. For example, if sbDistAlpha is absent, id still holds
    // R.id.sbDistAlpha when the break fires, and the eight views found before it are discarded.
    missingId: {
      id = R.id.btnFillColor;
      AppCompatButton btnFillColor = ViewBindings.findChildViewById(rootView, id);
      if (btnFillColor == null) {
        break missingId;
      }

      id = R.id.btnLineColor;
      AppCompatButton btnLineColor = ViewBindings.findChildViewById(rootView, id);
      if (btnLineColor == null) {
        break missingId;
      }

      id = R.id.ivDescSize;
      ImageView ivDescSize = ViewBindings.findChildViewById(rootView, id);
      if (ivDescSize == null) {
        break missingId;
      }

      id = R.id.ivDistSize;
      ImageView ivDistSize = ViewBindings.findChildViewById(rootView, id);
      if (ivDistSize == null) {
        break missingId;
      }

      id = R.id.ivFillColor;
      ImageView ivFillColor = ViewBindings.findChildViewById(rootView, id);
      if (ivFillColor == null) {
        break missingId;
      }

      id = R.id.ivLineColor;
      ImageView ivLineColor = ViewBindings.findChildViewById(rootView, id);
      if (ivLineColor == null) {
        break missingId;
      }

      // Seven lookups in a row return the same seek bar type, so a misplaced id would still
      // compile; each id must match the variable it fills.
      id = R.id.sbDescAlpha;
      AwesomeSeekBar sbDescAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbDescAlpha == null) {
        break missingId;
      }

      id = R.id.sbDescSize;
      AwesomeSeekBar sbDescSize = ViewBindings.findChildViewById(rootView, id);
      if (sbDescSize == null) {
        break missingId;
      }

      id = R.id.sbDistAlpha;
      AwesomeSeekBar sbDistAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbDistAlpha == null) {
        break missingId;
      }

      id = R.id.sbDistSize;
      AwesomeSeekBar sbDistSize = ViewBindings.findChildViewById(rootView, id);
      if (sbDistSize == null) {
        break missingId;
      }

      id = R.id.sbLineWidth;
      AwesomeSeekBar sbLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbLineWidth == null) {
        break missingId;
      }

      id = R.id.sbPinIconSize;
      AwesomeSeekBar sbPinIconSize = ViewBindings.findChildViewById(rootView, id);
      if (sbPinIconSize == null) {
        break missingId;
      }

      id = R.id.sbSpotIconSize;
      AwesomeSeekBar sbSpotIconSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSpotIconSize == null) {
        break missingId;
      }

      id = R.id.swIntermediateDistances;
      RobotoSwitch swIntermediateDistances = ViewBindings.findChildViewById(rootView, id);
      if (swIntermediateDistances == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two same-typed ones, such as
      // sbDescAlpha and sbDescSize, would compile yet wire each field to the other control. The
      // cast requires the layout root to be a LinearLayout.
      return new SettingsParametersBinding((LinearLayout) rootView, btnFillColor, btnLineColor,
          ivDescSize, ivDistSize, ivFillColor, ivLineColor, sbDescAlpha, sbDescSize, sbDistAlpha,
          sbDistSize, sbLineWidth, sbPinIconSize, sbSpotIconSize, swIntermediateDistances);
    }
    // getResourceName converts the int id into its resource name, so the message identifies the
    // view as it is named in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
