/*
 * Binds the intro layout. inflate builds the views from the layout resource and passes the root to
 * bind. bind finds the image and the two text views below that root, in a fixed order, before the
 * private constructor stores them. A missing id aborts with an exception naming it.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the intro layout. Every field is required, so bind fails when any view id is
 * missing.
 */
public final class IntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIntro;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private IntroBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIntro,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIntro = ivIntro;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's root; the manual addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.intro, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id first, so a break leaves id naming the view not found.
      id = R.id.ivIntro;
      // The result is cast to ImageView on assignment; another view class under this id would
      // throw ClassCastException.
      ImageView ivIntro = ViewBindings.findChildViewById(rootView, id);
      if (ivIntro == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new IntroBinding((LinearLayout) rootView, ivIntro, tvDescription, tvTitle);
    }
    // Only breaks from the block above lead here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
