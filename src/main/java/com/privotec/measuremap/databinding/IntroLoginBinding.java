/*
 * Binds the intro_login layout's two buttons, link buttons and agreement check box. inflate
 * creates the views and always goes through bind, which looks each one up below the root in a
 * fixed order. The first id not found is named in a NullPointerException, and no binding is
 * returned. When bind succeeds, every field is non-null for the binding's whole life.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the intro_login layout. Every field is required, so bind fails when any view id
 * is missing.
 */
public final class IntroLoginBinding implements ViewBinding {
  /**
   * The view that getRoot returns; callers add it to the screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnPolicy;

  @NonNull
  public final Button btnTerms;

  @NonNull
  public final CheckBox cbAgreement;

  /**
   * Private; bind is the only caller, after every lookup has succeeded.
   */
  private IntroLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnPolicy, @NonNull Button btnTerms, @NonNull CheckBox cbAgreement) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnPolicy = btnPolicy;
    this.btnTerms = btnTerms;
    this.cbAgreement = cbAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; inflate still returns the layout's own
    // root.
    View root = inflater.inflate(R.layout.intro_login, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup and left as is on a break, so the error can name the view.
      id = R.id.btnLogin;
      // Searches the root's descendants only; a view with this id outside the root is not found.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPolicy;
      Button btnPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPolicy == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      Button btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.cbAgreement;
      // A view under this id that is not a CheckBox throws ClassCastException at this assignment.
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      // Casts the root; any other root class throws ClassCastException.
      return new IntroLoginBinding((LinearLayout) rootView, btnLogin, btnPolicy, btnTerms,
          cbAgreement);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
