/*
 * Binds the buffer-polygon dialog layout: a ConstraintLayout root holding a name field, a distance
 * field inside its TextInputLayout, a map view and an AwesomeSegmentedGroup with three join-style
 * radio buttons. Either inflate overload inflates the layout and passes the root to bind. bind
 * resolves the eight children by id in field order and throws on the first one absent. Instances
 * exist only through bind, so every public field is non-null once returned.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSegmentedGroup;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the layout file dialog_buffer_polygon.xml.
 */
public final class DialogBufferPolygonBinding implements ViewBinding {
  /**
   * The inflated root; unlike the other fields it is not searched for, only cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton btnJoinStyleMitre;

  @NonNull
  public final RadioButton btnJoinStyleRound;

  @NonNull
  public final RadioButton btnJoinStyleSquare;

  @NonNull
  public final TextInputEditText etDistance;

  @NonNull
  public final EditText etName;

  /**
   * Only the view reference is held here; nothing in this class drives the map's lifecycle.
   */
  @NonNull
  public final MapView mv;

  /**
   * Found on its own, apart from the three radio buttons; bind does not check that they sit inside
   * this group.
   */
  @NonNull
  public final AwesomeSegmentedGroup sgJoinStyle;

  @NonNull
  public final TextInputLayout tilDistance;

  private DialogBufferPolygonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnJoinStyleMitre, @NonNull RadioButton btnJoinStyleRound,
      @NonNull RadioButton btnJoinStyleSquare, @NonNull TextInputEditText etDistance,
      @NonNull EditText etName, @NonNull MapView mv, @NonNull AwesomeSegmentedGroup sgJoinStyle,
      @NonNull TextInputLayout tilDistance) {
    this.rootView = rootView;
    this.btnJoinStyleMitre = btnJoinStyleMitre;
    this.btnJoinStyleRound = btnJoinStyleRound;
    this.btnJoinStyleSquare = btnJoinStyleSquare;
    this.etDistance = etDistance;
    this.etName = etName;
    this.mv = mv;
    this.sgJoinStyle = sgJoinStyle;
    this.tilDistance = tilDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBufferPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBufferPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; parent only supplies layout params. The
    // addView below attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_buffer_polygon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBufferPolygonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id available after a break. If etDistance
      // is absent, the first three lookups succeed and id ends as R.id.etDistance.
      id = R.id.btnJoinStyleMitre;
      RadioButton btnJoinStyleMitre = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinStyleMitre == null) {
        break missingId;
      }

      id = R.id.btnJoinStyleRound;
      RadioButton btnJoinStyleRound = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinStyleRound == null) {
        break missingId;
      }

      id = R.id.btnJoinStyleSquare;
      RadioButton btnJoinStyleSquare = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinStyleSquare == null) {
        break missingId;
      }

      id = R.id.etDistance;
      TextInputEditText etDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDistance == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.mv;
      MapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.sgJoinStyle;
      AwesomeSegmentedGroup sgJoinStyle = ViewBindings.findChildViewById(rootView, id);
      if (sgJoinStyle == null) {
        break missingId;
      }

      id = R.id.tilDistance;
      TextInputLayout tilDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilDistance == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight lookups succeed.
      return new DialogBufferPolygonBinding((ConstraintLayout) rootView, btnJoinStyleMitre,
          btnJoinStyleRound, btnJoinStyleSquare, etDistance, etName, mv, sgJoinStyle, tilDistance);
    }
    // Reached only through a break; converts the remembered id to its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
