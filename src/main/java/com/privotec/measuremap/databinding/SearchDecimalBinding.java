/*
 * Holds typed references to the ten views of the search_decimal layout, whose root is a CardView.
 * Both inflate overloads build R.layout.search_decimal, optionally add it to a parent, and pass
 * the root to bind. bind can also be called directly on a view inflated elsewhere. It looks up
 * every child by id and calls the private constructor only after all ten are found, so every field
 * of an instance is set and final. getRoot returns the same view that bind received, cast to
 * CardView.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class SearchDecimalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the exact view object that was passed to
   * bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnDecimalSearch;

  @NonNull
  public final ConstraintLayout clDecimalHeader;

  @NonNull
  public final ExpandableLayout elDecimal;

  @NonNull
  public final TextInputEditText etDecimalLat;

  @NonNull
  public final TextInputEditText etDecimalLng;

  @NonNull
  public final Guideline gl;

  @NonNull
  public final ImageButton ivDecimalClear;

  @NonNull
  public final SwitchCompat sDecimalAddPin;

  @NonNull
  public final TextInputLayout tilDecimalLat;

  @NonNull
  public final TextView tvDecimalError;

  /**
   * Private, so instances come only from bind, which has already rejected any null argument before
   * getting here.
   */
  private SearchDecimalBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnDecimalSearch, @NonNull ConstraintLayout clDecimalHeader,
      @NonNull ExpandableLayout elDecimal, @NonNull TextInputEditText etDecimalLat,
      @NonNull TextInputEditText etDecimalLng, @NonNull Guideline gl,
      @NonNull ImageButton ivDecimalClear, @NonNull SwitchCompat sDecimalAddPin,
      @NonNull TextInputLayout tilDecimalLat, @NonNull TextView tvDecimalError) {
    this.rootView = rootView;
    this.btnDecimalSearch = btnDecimalSearch;
    this.clDecimalHeader = clDecimalHeader;
    this.elDecimal = elDecimal;
    this.etDecimalLat = etDecimalLat;
    this.etDecimalLng = etDecimalLng;
    this.gl = gl;
    this.ivDecimalClear = ivDecimalClear;
    this.sDecimalAddPin = sDecimalAddPin;
    this.tilDecimalLat = tilDecimalLat;
    this.tvDecimalError = tvDecimalError;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDecimalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to create LayoutParams from, so any layout_
    // attributes on the root are not applied until a caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDecimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root;
    // attaching is always false here and is done by addView below, which keeps those params.
    View root = inflater.inflate(R.layout.search_decimal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the NullPointerException is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SearchDecimalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the error code below, with id still
    // holding the id that failed; the return inside is reached only when all ten lookups succeed.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one id is ever
      // reported; if both etDecimalLng and tvDecimalError are absent, the message names
      // etDecimalLng.
      id = R.id.btnDecimalSearch;
      AppCompatButton btnDecimalSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnDecimalSearch == null) {
        break missingId;
      }

      id = R.id.clDecimalHeader;
      ConstraintLayout clDecimalHeader = ViewBindings.findChildViewById(rootView, id);
      if (clDecimalHeader == null) {
        break missingId;
      }

      id = R.id.elDecimal;
      ExpandableLayout elDecimal = ViewBindings.findChildViewById(rootView, id);
      if (elDecimal == null) {
        break missingId;
      }

      id = R.id.etDecimalLat;
      TextInputEditText etDecimalLat = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalLat == null) {
        break missingId;
      }

      id = R.id.etDecimalLng;
      TextInputEditText etDecimalLng = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalLng == null) {
        break missingId;
      }

      id = R.id.gl;
      Guideline gl = ViewBindings.findChildViewById(rootView, id);
      if (gl == null) {
        break missingId;
      }

      id = R.id.ivDecimalClear;
      ImageButton ivDecimalClear = ViewBindings.findChildViewById(rootView, id);
      if (ivDecimalClear == null) {
        break missingId;
      }

      id = R.id.sDecimalAddPin;
      SwitchCompat sDecimalAddPin = ViewBindings.findChildViewById(rootView, id);
      if (sDecimalAddPin == null) {
        break missingId;
      }

      id = R.id.tilDecimalLat;
      TextInputLayout tilDecimalLat = ViewBindings.findChildViewById(rootView, id);
      if (tilDecimalLat == null) {
        break missingId;
      }

      id = R.id.tvDecimalError;
      TextView tvDecimalError = ViewBindings.findChildViewById(rootView, id);
      if (tvDecimalError == null) {
        break missingId;
      }

      // The cast happens only after every lookup has passed, so a root that is not a CardView gets
      // through all ten lookups and then fails here with ClassCastException.
      return new SearchDecimalBinding((CardView) rootView, btnDecimalSearch, clDecimalHeader,
          elDecimal, etDecimalLat, etDecimalLng, gl, ivDecimalClear, sDecimalAddPin, tilDecimalLat,
          tvDecimalError);
    }
    // getResourceName turns the int id into its full resource name; a missing etDecimalLat, for
    // example, yields "Missing required view with ID: " followed by the full name of etDecimalLat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
