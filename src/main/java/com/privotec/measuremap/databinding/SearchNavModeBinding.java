/*
 * Gives typed, non-null references to the views of the search_nav_mode layout so callers need not
 * look them up by id. Both inflate overloads build that layout and pass its root to bind, which
 * can also be called directly on a view inflated elsewhere. bind looks up nine child views by id
 * in a fixed order, then casts the root and hands everything to the private constructor, so a
 * binding exists only when every view was found. If a view is missing, bind throws a
 * NullPointerException that names the first absent id instead of returning a partial binding.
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

import net.cachapa.expandablelayout.ExpandableLayout;

public final class SearchNavModeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the passed view to CardView only after all
   * lookups succeed, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnNavSearch;

  @NonNull
  public final ConstraintLayout clNavHeader;

  @NonNull
  public final ExpandableLayout elNav;

  @NonNull
  public final EditText etNavAngle;

  @NonNull
  public final EditText etNavDistance;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final ImageButton ivNavClear;

  @NonNull
  public final SwitchCompat swNavAddPin;

  @NonNull
  public final TextView tvNavError;

  private SearchNavModeBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnNavSearch,
      @NonNull ConstraintLayout clNavHeader, @NonNull ExpandableLayout elNav,
      @NonNull EditText etNavAngle, @NonNull EditText etNavDistance, @NonNull Guideline glMiddle,
      @NonNull ImageButton ivNavClear, @NonNull SwitchCompat swNavAddPin,
      @NonNull TextView tvNavError) {
    this.rootView = rootView;
    this.btnNavSearch = btnNavSearch;
    this.clNavHeader = clNavHeader;
    this.elNav = elNav;
    this.etNavAngle = etNavAngle;
    this.etNavDistance = etNavDistance;
    this.glMiddle = glMiddle;
    this.ivNavClear = ivNavClear;
    this.swNavAddPin = swNavAddPin;
    this.tvNavError = tvNavError;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNavModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNavModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout params for the root, and
    // attaching is done by hand below so that the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.search_nav_mode, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNavModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup is what lets a break report the right view; the checks run
      // in alphabetical field order, so if etNavAngle and tvNavError were both absent, only
      // etNavAngle's resource would be named.
      id = R.id.btnNavSearch;
      AppCompatButton btnNavSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSearch == null) {
        break missingId;
      }

      id = R.id.clNavHeader;
      ConstraintLayout clNavHeader = ViewBindings.findChildViewById(rootView, id);
      if (clNavHeader == null) {
        break missingId;
      }

      id = R.id.elNav;
      ExpandableLayout elNav = ViewBindings.findChildViewById(rootView, id);
      if (elNav == null) {
        break missingId;
      }

      id = R.id.etNavAngle;
      EditText etNavAngle = ViewBindings.findChildViewById(rootView, id);
      if (etNavAngle == null) {
        break missingId;
      }

      id = R.id.etNavDistance;
      EditText etNavDistance = ViewBindings.findChildViewById(rootView, id);
      if (etNavDistance == null) {
        break missingId;
      }

      id = R.id.glMiddle;
      Guideline glMiddle = ViewBindings.findChildViewById(rootView, id);
      if (glMiddle == null) {
        break missingId;
      }

      id = R.id.ivNavClear;
      ImageButton ivNavClear = ViewBindings.findChildViewById(rootView, id);
      if (ivNavClear == null) {
        break missingId;
      }

      id = R.id.swNavAddPin;
      SwitchCompat swNavAddPin = ViewBindings.findChildViewById(rootView, id);
      if (swNavAddPin == null) {
        break missingId;
      }

      id = R.id.tvNavError;
      TextView tvNavError = ViewBindings.findChildViewById(rootView, id);
      if (tvNavError == null) {
        break missingId;
      }

      return new SearchNavModeBinding((CardView) rootView, btnNavSearch, clNavHeader, elNav,
          etNavAngle, etNavDistance, glMiddle, ivNavClear, swNavAddPin, tvNavError);
    }
    // getResourceName turns the numeric id into its package-qualified name so the message shows
    // which layout id was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
