/*
 * Binds the geometries_layout views: inflate creates the layout, and bind looks up each required
 * child by id, then hands all of them to the private constructor. The lookups run in a fixed order
 * inside one labelled block. The first absent id jumps out to a single error path that names it,
 * so a binding object exists only when every view was found.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the geometries_layout layout. Every field is required, so bind fails when any
 * view id is missing.
 */
public final class GeometriesLayoutBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnEditCancel;

  @NonNull
  public final Button btnEditDelete;

  @NonNull
  public final Button btnEditLineFillColor;

  @NonNull
  public final Button btnEditSave;

  @NonNull
  public final CheckBox btnEditSelectAll;

  @NonNull
  public final Button btnFocus;

  @NonNull
  public final CardView cvHeader;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSelectedCount;

  /**
   * Private, so bind is the only way to get an instance and every field is non-null.
   */
  private GeometriesLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnEditCancel, @NonNull Button btnEditDelete,
      @NonNull Button btnEditLineFillColor, @NonNull Button btnEditSave,
      @NonNull CheckBox btnEditSelectAll, @NonNull Button btnFocus, @NonNull CardView cvHeader,
      @NonNull LinearLayout llEdit, @NonNull RecyclerView rv, @NonNull TextView tvEmpty,
      @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnEditCancel = btnEditCancel;
    this.btnEditDelete = btnEditDelete;
    this.btnEditLineFillColor = btnEditLineFillColor;
    this.btnEditSave = btnEditSave;
    this.btnEditSelectAll = btnEditSelectAll;
    this.btnFocus = btnFocus;
    this.cvHeader = cvHeader;
    this.llEdit = llEdit;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeometriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build parameters for and
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeometriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand returns the layout's own root rather than the
    // parent, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.geometries_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; addView on null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeometriesLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.btnEdit;
      // findChildViewById searches only below rootView, not rootView itself.
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnEditCancel;
      Button btnEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCancel == null) {
        break missingId;
      }

      id = R.id.btnEditDelete;
      Button btnEditDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDelete == null) {
        break missingId;
      }

      id = R.id.btnEditLineFillColor;
      Button btnEditLineFillColor = ViewBindings.findChildViewById(rootView, id);
      if (btnEditLineFillColor == null) {
        break missingId;
      }

      id = R.id.btnEditSave;
      Button btnEditSave = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSave == null) {
        break missingId;
      }

      id = R.id.btnEditSelectAll;
      // The generic result is cast to the declared type, so a view of another class with this id
      // throws ClassCastException here.
      CheckBox btnEditSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSelectAll == null) {
        break missingId;
      }

      id = R.id.btnFocus;
      Button btnFocus = ViewBindings.findChildViewById(rootView, id);
      if (btnFocus == null) {
        break missingId;
      }

      id = R.id.cvHeader;
      // Lookups go in field order; when several ids are absent, only the first is reported.
      CardView cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.llEdit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, else this cast throws ClassCastException.
      return new GeometriesLayoutBinding((LinearLayout) rootView, btnEdit, btnEditCancel,
          btnEditDelete, btnEditLineFillColor, btnEditSave, btnEditSelectAll, btnFocus, cvHeader,
          llEdit, rv, tvEmpty, tvSelectedCount);
    }
    // getResourceName gives the full "package:type/entry" form, so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, the same type a missing required view would otherwise
    // produce.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
