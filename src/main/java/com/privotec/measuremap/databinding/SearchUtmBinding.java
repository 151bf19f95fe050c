/*
 * Gives typed, non-null references to the thirteen child views of the search_utm layout plus its
 * CardView root. Inflation goes through inflate into bind, and bind can also wrap a view inflated
 * elsewhere; it looks up every child by id in alphabetical field order and only then calls the
 * private constructor, so each field is set exactly once and is never null. The first lookup that
 * comes back empty ends the search and becomes a NullPointerException naming that id, so no partly
 * filled binding is returned.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class SearchUtmBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnUtmSearch;

  @NonNull
  public final ConstraintLayout clUtmHeader;

  @NonNull
  public final ExpandableLayout elUtm;

  @NonNull
  public final EditText etUtmEasting;

  /**
   * The zone inputs are typed TextInputEditText while easting and northing are plain EditText;
   * bind must find a view of the declared class under each id, or the assignment from the lookup
   * throws a ClassCastException.
   */
  @NonNull
  public final TextInputEditText etUtmLatZone;

  @NonNull
  public final TextInputEditText etUtmLngZone;

  @NonNull
  public final EditText etUtmNorthing;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final ImageButton ivUtmClear;

  @NonNull
  public final SwitchCompat swUtmAddPin;

  /**
   * Each TextInputLayout is looked up under its own id, separately from the zone field with the
   * matching name, and stored as an independent reference.
   */
  @NonNull
  public final TextInputLayout tilUtmLatZone;

  @NonNull
  public final TextInputLayout tilUtmLngZone;

  @NonNull
  public final TextView tvUtmError;

  private SearchUtmBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnUtmSearch,
      @NonNull ConstraintLayout clUtmHeader, @NonNull ExpandableLayout elUtm,
      @NonNull EditText etUtmEasting, @NonNull TextInputEditText etUtmLatZone,
      @NonNull TextInputEditText etUtmLngZone, @NonNull EditText etUtmNorthing,
      @NonNull Guideline glMiddle, @NonNull ImageButton ivUtmClear,
      @NonNull SwitchCompat swUtmAddPin, @NonNull TextInputLayout tilUtmLatZone,
      @NonNull TextInputLayout tilUtmLngZone, @NonNull TextView tvUtmError) {
    this.rootView = rootView;
    this.btnUtmSearch = btnUtmSearch;
    this.clUtmHeader = clUtmHeader;
    this.elUtm = elUtm;
    this.etUtmEasting = etUtmEasting;
    this.etUtmLatZone = etUtmLatZone;
    this.etUtmLngZone = etUtmLngZone;
    this.etUtmNorthing = etUtmNorthing;
    this.glMiddle = glMiddle;
    this.ivUtmClear = ivUtmClear;
    this.swUtmAddPin = swUtmAddPin;
    this.tilUtmLatZone = tilUtmLatZone;
    this.tilUtmLngZone = tilUtmLngZone;
    this.tvUtmError = tvUtmError;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchUtmBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchUtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params; attaching is
    // left to the branch below so that inflate still returns the layout root.
    View root = inflater.inflate(R.layout.search_utm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchUtmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnUtmSearch;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when nothing matches; its generic result is cast to AppCompatButton on
      // assignment, so a view of another class under this id throws a ClassCastException instead
      // of breaking out.
      AppCompatButton btnUtmSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnUtmSearch == null) {
        break missingId;
      }

      id = R.id.clUtmHeader;
      ConstraintLayout clUtmHeader = ViewBindings.findChildViewById(rootView, id);
      if (clUtmHeader == null) {
        break missingId;
      }

      id = R.id.elUtm;
      ExpandableLayout elUtm = ViewBindings.findChildViewById(rootView, id);
      if (elUtm == null) {
        break missingId;
      }

      id = R.id.etUtmEasting;
      EditText etUtmEasting = ViewBindings.findChildViewById(rootView, id);
      if (etUtmEasting == null) {
        break missingId;
      }

      id = R.id.etUtmLatZone;
      TextInputEditText etUtmLatZone = ViewBindings.findChildViewById(rootView, id);
      if (etUtmLatZone == null) {
        break missingId;
      }

      id = R.id.etUtmLngZone;
      TextInputEditText etUtmLngZone = ViewBindings.findChildViewById(rootView, id);
      if (etUtmLngZone == null) {
        break missingId;
      }

      id = R.id.etUtmNorthing;
      EditText etUtmNorthing = ViewBindings.findChildViewById(rootView, id);
      if (etUtmNorthing == null) {
        break missingId;
      }

      id = R.id.glMiddle;
      // R.id.glMiddle is also looked up by SearchNavModeBinding; because the search is confined to
      // this root's descendants, each binding gets the guideline of its own layout.
      Guideline glMiddle = ViewBindings.findChildViewById(rootView, id);
      if (glMiddle == null) {
        break missingId;
      }

      id = R.id.ivUtmClear;
      ImageButton ivUtmClear = ViewBindings.findChildViewById(rootView, id);
      if (ivUtmClear == null) {
        break missingId;
      }

      id = R.id.swUtmAddPin;
      SwitchCompat swUtmAddPin = ViewBindings.findChildViewById(rootView, id);
      if (swUtmAddPin == null) {
        break missingId;
      }

      id = R.id.tilUtmLatZone;
      TextInputLayout tilUtmLatZone = ViewBindings.findChildViewById(rootView, id);
      if (tilUtmLatZone == null) {
        break missingId;
      }

      id = R.id.tilUtmLngZone;
      TextInputLayout tilUtmLngZone = ViewBindings.findChildViewById(rootView, id);
      if (tilUtmLngZone == null) {
        break missingId;
      }

      id = R.id.tvUtmError;
      TextView tvUtmError = ViewBindings.findChildViewById(rootView, id);
      if (tvUtmError == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast to CardView comes last, so a
      // wrong root type surfaces only after every child was found.
      return new SearchUtmBinding((CardView) rootView, btnUtmSearch, clUtmHeader, elUtm,
          etUtmEasting, etUtmLatZone, etUtmLngZone, etUtmNorthing, glMiddle, ivUtmClear, swUtmAddPin,
          tilUtmLatZone, tilUtmLngZone, tvUtmError);
    }
    // id still holds the value set just before the failed lookup; for example, if only
    // tilUtmLngZone is missing, the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
