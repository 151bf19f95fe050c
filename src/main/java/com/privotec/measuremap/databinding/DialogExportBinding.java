/*
 * Holds typed references to the views of the export dialog layout: one EditText and nine
 * SwitchCompat switches. Callers either inflate the layout through one of the inflate overloads,
 * which both end in bind, or call bind on a view they already have. bind looks up every child by
 * id in a fixed order and builds the instance only when all ten are found; otherwise it throws,
 * naming the first missing id. Once built, the instance's fields never change.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class DialogExportBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose top element is another type fails there
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFilename;

  @NonNull
  public final SwitchCompat swCsv;

  @NonNull
  public final SwitchCompat swDxf;

  @NonNull
  public final SwitchCompat swGeoJson;

  @NonNull
  public final SwitchCompat swGpx;

  @NonNull
  public final SwitchCompat swKml;

  @NonNull
  public final SwitchCompat swMmp;

  @NonNull
  public final SwitchCompat swPdf;

  @NonNull
  public final SwitchCompat swPng;

  @NonNull
  public final SwitchCompat swTxt;

  /**
   * Private so that bind is the only way to build an instance, which guarantees that every field
   * is non-null.
   */
  private DialogExportBinding(@NonNull LinearLayout rootView, @NonNull EditText etFilename,
      @NonNull SwitchCompat swCsv, @NonNull SwitchCompat swDxf, @NonNull SwitchCompat swGeoJson,
      @NonNull SwitchCompat swGpx, @NonNull SwitchCompat swKml, @NonNull SwitchCompat swMmp,
      @NonNull SwitchCompat swPdf, @NonNull SwitchCompat swPng, @NonNull SwitchCompat swTxt) {
    this.rootView = rootView;
    this.etFilename = etFilename;
    this.swCsv = swCsv;
    this.swDxf = swDxf;
    this.swGeoJson = swGeoJson;
    this.swGpx = swGpx;
    this.swKml = swKml;
    this.swMmp = swMmp;
    this.swPdf = swPdf;
    this.swPng = swPng;
    this.swTxt = swTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root comes back unattached and without layout params taken
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout's own root rather than the
    // parent; the parent only supplies layout params, and attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.etFilename;
      EditText etFilename = ViewBindings.findChildViewById(rootView, id);
      if (etFilename == null) {
        break missingId;
      }

      id = R.id.swCsv;
      SwitchCompat swCsv = ViewBindings.findChildViewById(rootView, id);
      if (swCsv == null) {
        break missingId;
      }

      id = R.id.swDxf;
      SwitchCompat swDxf = ViewBindings.findChildViewById(rootView, id);
      if (swDxf == null) {
        break missingId;
      }

      id = R.id.swGeoJson;
      SwitchCompat swGeoJson = ViewBindings.findChildViewById(rootView, id);
      if (swGeoJson == null) {
        break missingId;
      }

      id = R.id.swGpx;
      SwitchCompat swGpx = ViewBindings.findChildViewById(rootView, id);
      if (swGpx == null) {
        break missingId;
      }

      id = R.id.swKml;
      SwitchCompat swKml = ViewBindings.findChildViewById(rootView, id);
      if (swKml == null) {
        break missingId;
      }

      id = R.id.swMmp;
      SwitchCompat swMmp = ViewBindings.findChildViewById(rootView, id);
      if (swMmp == null) {
        break missingId;
      }

      id = R.id.swPdf;
      SwitchCompat swPdf = ViewBindings.findChildViewById(rootView, id);
      if (swPdf == null) {
        break missingId;
      }

      id = R.id.swPng;
      SwitchCompat swPng = ViewBindings.findChildViewById(rootView, id);
      if (swPng == null) {
        break missingId;
      }

      id = R.id.swTxt;
      SwitchCompat swTxt = ViewBindings.findChildViewById(rootView, id);
      if (swTxt == null) {
        break missingId;
      }

      return new DialogExportBinding((LinearLayout) rootView, etFilename, swCsv, swDxf, swGeoJson,
          swGpx, swKml, swMmp, swPdf, swPng, swTxt);
    }
    // Reached only through a break, with id left at the lookup that failed; for example, if swGpx
    // is absent, lookups stop before swKml and the message ends with the resource name of
    // R.id.swGpx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
