/*
 * Binds the activity_intro layout, whose RelativeLayout root holds an AppIntroViewPager, back,
 * next, skip and done controls, a bottom bar with a separator and indicator container, and a
 * loading overlay with a ContentLoadingProgressBar. inflate builds the view tree and passes it to
 * bind, and bind fetches each child by ID in declaration order. A missing ID makes bind throw a
 * NullPointerException naming the first one absent. On a built instance the root appears twice, as
 * the value of getRoot and as the public rlRoot field.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.paolorotolo.appintro.AppIntroViewPager;
import com.privotec.measuremap.R;

public final class ActivityIntroBinding implements ViewBinding {
  /**
   * Same object as rlRoot; both come from casting the single view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView bottomSeparator;

  @NonNull
  public final ContentLoadingProgressBar cpb;

  @NonNull
  public final Button done;

  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final Button skip;

  @NonNull
  public final AppIntroViewPager viewPager;

  private ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton back,
      @NonNull LinearLayout bottom, @NonNull TextView bottomSeparator,
      @NonNull ContentLoadingProgressBar cpb, @NonNull Button done,
      @NonNull FrameLayout indicatorContainer, @NonNull ImageButton next,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlRoot, @NonNull Button skip,
      @NonNull AppIntroViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bottom = bottom;
    this.bottomSeparator = bottomSeparator;
    this.cpb = cpb;
    this.done = done;
    this.indicatorContainer = indicatorContainer;
    this.next = next;
    this.rlLoading = rlLoading;
    this.rlRoot = rlRoot;
    this.skip = skip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added by addView afterwards, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves this block by break, passing over the return and reaching the throw
    // below, with id set to the ID that failed.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      TextView bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.cpb;
      ContentLoadingProgressBar cpb = ViewBindings.findChildViewById(rootView, id);
      if (cpb == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      FrameLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      // rlRoot is the root view itself, so it is taken by cast instead of a child lookup and has
      // no missing-ID check. id is not updated here, so a later failure still reports its own ID.
      // If the root is not a RelativeLayout, ClassCastException is thrown here, before the skip
      // and viewPager lookups run.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      AppIntroViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityIntroBinding((RelativeLayout) rootView, back, bottom, bottomSeparator, cpb,
          done, indicatorContainer, next, rlLoading, rlRoot, skip, viewPager);
    }
    // For example, a layout lacking the progress bar but containing back, bottom and
    // bottom_separator fails here with a message ending in ":id/cpb", the first absent ID in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
