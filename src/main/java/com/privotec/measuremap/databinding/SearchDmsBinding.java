/*
 * Holds typed references to the twenty views of the search_dms layout, whose root is a CardView.
 * The inflate overloads create R.layout.search_dms, optionally add it to a parent, and then call
 * bind. bind resolves each child by id in a fixed order and constructs the binding only when none
 * is missing. Latitude and longitude each have degrees, minutes and seconds inputs, each paired
 * with a TextInputLayout of matching name, plus a direction TextView. The binding holds
 * references, not copies, so changes made through its fields act on the views in the live layout
 * tree.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class SearchDmsBinding implements ViewBinding {
  /**
   * The CardView passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnDmsSearch;

  @NonNull
  public final ConstraintLayout clDmsHeader;

  @NonNull
  public final ExpandableLayout elDms;

  /**
   * The six edit fields form a latitude/longitude by degrees/minutes/seconds grid; each field's
   * name matches a tilDms... field below with the same suffix.
   */
  @NonNull
  public final TextInputEditText etDmsLatDegrees;

  @NonNull
  public final TextInputEditText etDmsLatMinutes;

  @NonNull
  public final TextInputEditText etDmsLatSeconds;

  @NonNull
  public final TextInputEditText etDmsLngDegrees;

  @NonNull
  public final TextInputEditText etDmsLngMinutes;

  @NonNull
  public final TextInputEditText etDmsLngSeconds;

  @NonNull
  public final ImageButton ivDmsClear;

  @NonNull
  public final SwitchCompat swDmsAddPin;

  /**
   * Each TextInputLayout here is looked up separately from its edit text, so both must exist under
   * the root for bind to succeed.
   */
  @NonNull
  public final TextInputLayout tilDmsLatDegrees;

  @NonNull
  public final TextInputLayout tilDmsLatMinutes;

  @NonNull
  public final TextInputLayout tilDmsLatSeconds;

  @NonNull
  public final TextInputLayout tilDmsLngDegrees;

  @NonNull
  public final TextInputLayout tilDmsLngMinutes;

  @NonNull
  public final TextInputLayout tilDmsLngSeconds;

  @NonNull
  public final TextView tvDmsError;

  /**
   * Latitude and longitude each get their own direction label, separate from the degree, minute
   * and second inputs.
   */
  @NonNull
  public final TextView tvDmsLatDir;

  @NonNull
  public final TextView tvDmsLngDir;

  /**
   * Takes all twenty views in declaration order; bind is the only caller and passes each only
   * after its null check.
   */
  private SearchDmsBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnDmsSearch,
      @NonNull ConstraintLayout clDmsHeader, @NonNull ExpandableLayout elDms,
      @NonNull TextInputEditText etDmsLatDegrees, @NonNull TextInputEditText etDmsLatMinutes,
      @NonNull TextInputEditText etDmsLatSeconds, @NonNull TextInputEditText etDmsLngDegrees,
      @NonNull TextInputEditText etDmsLngMinutes, @NonNull TextInputEditText etDmsLngSeconds,
      @NonNull ImageButton ivDmsClear, @NonNull SwitchCompat swDmsAddPin,
      @NonNull TextInputLayout tilDmsLatDegrees, @NonNull TextInputLayout tilDmsLatMinutes,
      @NonNull TextInputLayout tilDmsLatSeconds, @NonNull TextInputLayout tilDmsLngDegrees,
      @NonNull TextInputLayout tilDmsLngMinutes, @NonNull TextInputLayout tilDmsLngSeconds,
      @NonNull TextView tvDmsError, @NonNull TextView tvDmsLatDir, @NonNull TextView tvDmsLngDir) {
    this.rootView = rootView;
    this.btnDmsSearch = btnDmsSearch;
    this.clDmsHeader = clDmsHeader;
    this.elDms = elDms;
    this.etDmsLatDegrees = etDmsLatDegrees;
    this.etDmsLatMinutes = etDmsLatMinutes;
    this.etDmsLatSeconds = etDmsLatSeconds;
    this.etDmsLngDegrees = etDmsLngDegrees;
    this.etDmsLngMinutes = etDmsLngMinutes;
    this.etDmsLngSeconds = etDmsLngSeconds;
    this.ivDmsClear = ivDmsClear;
    this.swDmsAddPin = swDmsAddPin;
    this.tilDmsLatDegrees = tilDmsLatDegrees;
    this.tilDmsLatMinutes = tilDmsLatMinutes;
    this.tilDmsLatSeconds = tilDmsLatSeconds;
    this.tilDmsLngDegrees = tilDmsLngDegrees;
    this.tilDmsLngMinutes = tilDmsLngMinutes;
    this.tilDmsLngSeconds = tilDmsLngSeconds;
    this.tvDmsError = tvDmsError;
    this.tvDmsLatDir = tvDmsLatDir;
    this.tvDmsLngDir = tvDmsLngDir;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent and its root
    // layout_ attributes are not yet applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, whatever attachToParent says; the parent serves
    // only to give the root suitable LayoutParams.
    View root = inflater.inflate(R.layout.search_dms, parent, false);
    // When attachToParent is true, parent must be the ViewGroup that receives the root; addView
    // uses the LayoutParams set during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a layout missing a required child throws while already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static SearchDmsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every failed null check leaves this block early with id set to the view that was not found;
    // falling out of it only happens through break, never normally, because the block ends in a
    // return.
    missingId: {
      // The first view checked; a missing button is reported ahead of any other missing view,
      // since the checks stop at the first failure.
      id = R.id.btnDmsSearch;
      AppCompatButton btnDmsSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnDmsSearch == null) {
        break missingId;
      }

      id = R.id.clDmsHeader;
      ConstraintLayout clDmsHeader = ViewBindings.findChildViewById(rootView, id);
      if (clDmsHeader == null) {
        break missingId;
      }

      id = R.id.elDms;
      ExpandableLayout elDms = ViewBindings.findChildViewById(rootView, id);
      if (elDms == null) {
        break missingId;
      }

      // The six edit-field lookups run latitude degrees, minutes, seconds, then longitude; if both
      // etDmsLatSeconds and etDmsLngDegrees are missing, only etDmsLatSeconds is named.
      id = R.id.etDmsLatDegrees;
      TextInputEditText etDmsLatDegrees = ViewBindings.findChildViewById(rootView, id);
      if (etDmsLatDegrees == null) {
        break missingId;
      }

      id = R.id.etDmsLatMinutes;
      TextInputEditText etDmsLatMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etDmsLatMinutes == null) {
        break missingId;
      }

      id = R.id.etDmsLatSeconds;
      TextInputEditText etDmsLatSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etDmsLatSeconds == null) {
        break missingId;
      }

      id = R.id.etDmsLngDegrees;
      TextInputEditText etDmsLngDegrees = ViewBindings.findChildViewById(rootView, id);
      if (etDmsLngDegrees == null) {
        break missingId;
      }

      id = R.id.etDmsLngMinutes;
      TextInputEditText etDmsLngMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etDmsLngMinutes == null) {
        break missingId;
      }

      id = R.id.etDmsLngSeconds;
      TextInputEditText etDmsLngSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etDmsLngSeconds == null) {
        break missingId;
      }

      id = R.id.ivDmsClear;
      ImageButton ivDmsClear = ViewBindings.findChildViewById(rootView, id);
      if (ivDmsClear == null) {
        break missingId;
      }

      id = R.id.swDmsAddPin;
      SwitchCompat swDmsAddPin = ViewBindings.findChildViewById(rootView, id);
      if (swDmsAddPin == null) {
        break missingId;
      }

      // TextInputLayout lookups follow all edit-field and switch lookups, so a missing layout is
      // reported only when every edit field was found.
      id = R.id.tilDmsLatDegrees;
      TextInputLayout tilDmsLatDegrees = ViewBindings.findChildViewById(rootView, id);
      if (tilDmsLatDegrees == null) {
        break missingId;
      }

      id = R.id.tilDmsLatMinutes;
      TextInputLayout tilDmsLatMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tilDmsLatMinutes == null) {
        break missingId;
      }

      id = R.id.tilDmsLatSeconds;
      TextInputLayout tilDmsLatSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tilDmsLatSeconds == null) {
        break missingId;
      }

      id = R.id.tilDmsLngDegrees;
      TextInputLayout tilDmsLngDegrees = ViewBindings.findChildViewById(rootView, id);
      if (tilDmsLngDegrees == null) {
        break missingId;
      }

      id = R.id.tilDmsLngMinutes;
      TextInputLayout tilDmsLngMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tilDmsLngMinutes == null) {
        break missingId;
      }

      id = R.id.tilDmsLngSeconds;
      TextInputLayout tilDmsLngSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tilDmsLngSeconds == null) {
        break missingId;
      }

      id = R.id.tvDmsError;
      TextView tvDmsError = ViewBindings.findChildViewById(rootView, id);
      if (tvDmsError == null) {
        break missingId;
      }

      id = R.id.tvDmsLatDir;
      TextView tvDmsLatDir = ViewBindings.findChildViewById(rootView, id);
      if (tvDmsLatDir == null) {
        break missingId;
      }

      id = R.id.tvDmsLngDir;
      TextView tvDmsLngDir = ViewBindings.findChildViewById(rootView, id);
      if (tvDmsLngDir == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; casting rootView to CardView here means a
      // non-CardView root raises ClassCastException rather than the missing-view error.
      return new SearchDmsBinding((CardView) rootView, btnDmsSearch, clDmsHeader, elDms,
          etDmsLatDegrees, etDmsLatMinutes, etDmsLatSeconds, etDmsLngDegrees, etDmsLngMinutes,
          etDmsLngSeconds, ivDmsClear, swDmsAddPin, tilDmsLatDegrees, tilDmsLatMinutes,
          tilDmsLatSeconds, tilDmsLngDegrees, tilDmsLngMinutes, tilDmsLngSeconds, tvDmsError,
          tvDmsLatDir, tvDmsLngDir);
    }
    // id still holds the last id tried, which is the one that returned null; getResourceName
    // resolves it so the message shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
