/*
 * Binds the base dialog layout, a ConstraintLayout root holding title and message texts, a scroll
 * view, a frame for custom content and a row of four buttons. Callers inflate through either
 * overload, which hands the root to bind. bind fetches each child by id in a fixed order and stops
 * at the first absent one with an exception naming it. Every field is final and set once in the
 * private constructor.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * A view binding class for the layout file dialog_base.xml.
 */
public final class DialogBaseBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as clRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Not looked up as a child: bind takes it by casting the root view itself.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flCustom;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, so each argument has already been checked for null.
   */
  private DialogBaseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnNegative, @NonNull Button btnNeutral, @NonNull Button btnPositive,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout flCustom, @NonNull LinearLayout llButtons, @NonNull ScrollView sv,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
    this.clContent = clContent;
    this.clRoot = clRoot;
    this.flCustom = flCustom;
    this.llButtons = llButtons;
    this.sv = sv;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates without a parent, so the root gets no layout params from one and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Passing parent only lets the inflater build the root's layout
    // params, and the addView below does the attaching, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was searched,
    // so the code after it reports exactly that view.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnNeutral;
      Button btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // This cast sits between lookups, so it runs only once the four buttons and clContent are
      // found; a root that is not a ConstraintLayout then fails with ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.flCustom;
      FrameLayout flCustom = ViewBindings.findChildViewById(rootView, id);
      if (flCustom == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogBaseBinding((ConstraintLayout) rootView, btnCancel, btnNegative, btnNeutral,
          btnPositive, clContent, clRoot, flCustom, llButtons, sv, tvMessage, tvTitle);
    }
    // getResourceName turns the int id into its readable name, such as "<package>:id/btnNeutral"
    // if btnNeutral was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
