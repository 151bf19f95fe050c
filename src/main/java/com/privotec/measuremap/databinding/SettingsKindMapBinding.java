/*
 * Gives typed, non-null references to the twelve child views of the settings_kind_map layout under
 * its LinearLayout root: five radio buttons whose names start with rbCoorSystem, four starting
 * with rbMapType, two AwesomeSegmentedGroup views and one AppCompatSpinner. inflate builds the
 * layout and forwards the root to bind, the one place that locates views and calls the private
 * constructor. bind checks each id in turn and throws a NullPointerException for the first one
 * absent, so a returned binding has every field filled.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSegmentedGroup;

public final class SettingsKindMapBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so binding a root of
   * another type throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each radio button is looked up and stored on its own, independent of the sgCoordinateSystem
   * and sgMapType fields.
   */
  @NonNull
  public final RadioButton rbCoorSystemDecimal;

  @NonNull
  public final RadioButton rbCoorSystemDm;

  @NonNull
  public final RadioButton rbCoorSystemDms;

  @NonNull
  public final RadioButton rbCoorSystemOs;

  @NonNull
  public final RadioButton rbCoorSystemUtm;

  @NonNull
  public final RadioButton rbMapTypeHybrid;

  @NonNull
  public final RadioButton rbMapTypeMap;

  @NonNull
  public final RadioButton rbMapTypeSatellite;

  @NonNull
  public final RadioButton rbMapTypeTerrain;

  @NonNull
  public final AwesomeSegmentedGroup sgCoordinateSystem;

  @NonNull
  public final AwesomeSegmentedGroup sgMapType;

  @NonNull
  public final AppCompatSpinner spUtmDatum;

  private SettingsKindMapBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbCoorSystemDecimal, @NonNull RadioButton rbCoorSystemDm,
      @NonNull RadioButton rbCoorSystemDms, @NonNull RadioButton rbCoorSystemOs,
      @NonNull RadioButton rbCoorSystemUtm, @NonNull RadioButton rbMapTypeHybrid,
      @NonNull RadioButton rbMapTypeMap, @NonNull RadioButton rbMapTypeSatellite,
      @NonNull RadioButton rbMapTypeTerrain, @NonNull AwesomeSegmentedGroup sgCoordinateSystem,
      @NonNull AwesomeSegmentedGroup sgMapType, @NonNull AppCompatSpinner spUtmDatum) {
    this.rootView = rootView;
    this.rbCoorSystemDecimal = rbCoorSystemDecimal;
    this.rbCoorSystemDm = rbCoorSystemDm;
    this.rbCoorSystemDms = rbCoorSystemDms;
    this.rbCoorSystemOs = rbCoorSystemOs;
    this.rbCoorSystemUtm = rbCoorSystemUtm;
    this.rbMapTypeHybrid = rbMapTypeHybrid;
    this.rbMapTypeMap = rbMapTypeMap;
    this.rbMapTypeSatellite = rbMapTypeSatellite;
    this.rbMapTypeTerrain = rbMapTypeTerrain;
    this.sgCoordinateSystem = sgCoordinateSystem;
    this.sgMapType = sgMapType;
    this.spUtmDatum = spUtmDatum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsKindMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root comes back detached and without container layout params;
    // only the three-argument overload can attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsKindMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_kind_map, parent, false);
    // When attachToParent is true a null parent cannot be used, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsKindMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical field order and each first stores its id; if rbMapTypeMap and
      // spUtmDatum were both missing, the break at rbMapTypeMap leaves id set to
      // R.id.rbMapTypeMap, and spUtmDatum is never searched.
      id = R.id.rbCoorSystemDecimal;
      RadioButton rbCoorSystemDecimal = ViewBindings.findChildViewById(rootView, id);
      if (rbCoorSystemDecimal == null) {
        break missingId;
      }

      id = R.id.rbCoorSystemDm;
      RadioButton rbCoorSystemDm = ViewBindings.findChildViewById(rootView, id);
      if (rbCoorSystemDm == null) {
        break missingId;
      }

      id = R.id.rbCoorSystemDms;
      RadioButton rbCoorSystemDms = ViewBindings.findChildViewById(rootView, id);
      if (rbCoorSystemDms == null) {
        break missingId;
      }

      id = R.id.rbCoorSystemOs;
      RadioButton rbCoorSystemOs = ViewBindings.findChildViewById(rootView, id);
      if (rbCoorSystemOs == null) {
        break missingId;
      }

      id = R.id.rbCoorSystemUtm;
      RadioButton rbCoorSystemUtm = ViewBindings.findChildViewById(rootView, id);
      if (rbCoorSystemUtm == null) {
        break missingId;
      }

      id = R.id.rbMapTypeHybrid;
      RadioButton rbMapTypeHybrid = ViewBindings.findChildViewById(rootView, id);
      if (rbMapTypeHybrid == null) {
        break missingId;
      }

      id = R.id.rbMapTypeMap;
      RadioButton rbMapTypeMap = ViewBindings.findChildViewById(rootView, id);
      if (rbMapTypeMap == null) {
        break missingId;
      }

      id = R.id.rbMapTypeSatellite;
      RadioButton rbMapTypeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (rbMapTypeSatellite == null) {
        break missingId;
      }

      id = R.id.rbMapTypeTerrain;
      RadioButton rbMapTypeTerrain = ViewBindings.findChildViewById(rootView, id);
      if (rbMapTypeTerrain == null) {
        break missingId;
      }

      id = R.id.sgCoordinateSystem;
      // The lookup result is cast to AwesomeSegmentedGroup on assignment, so a view of a different
      // class under this id throws a ClassCastException rather than the missing-view error.
      AwesomeSegmentedGroup sgCoordinateSystem = ViewBindings.findChildViewById(rootView, id);
      if (sgCoordinateSystem == null) {
        break missingId;
      }

      id = R.id.sgMapType;
      AwesomeSegmentedGroup sgMapType = ViewBindings.findChildViewById(rootView, id);
      if (sgMapType == null) {
        break missingId;
      }

      id = R.id.spUtmDatum;
      AppCompatSpinner spUtmDatum = ViewBindings.findChildViewById(rootView, id);
      if (spUtmDatum == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views; arguments are matched by position,
      // and since nine of them are RadioButton, swapping two would still compile but fill the
      // wrong fields.
      return new SettingsKindMapBinding((LinearLayout) rootView, rbCoorSystemDecimal, rbCoorSystemDm,
          rbCoorSystemDms, rbCoorSystemOs, rbCoorSystemUtm, rbMapTypeHybrid, rbMapTypeMap,
          rbMapTypeSatellite, rbMapTypeTerrain, sgCoordinateSystem, sgMapType, spUtmDatum);
    }
    // getResourceName yields the package-qualified name of the stored id, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
