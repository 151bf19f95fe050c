/*
 * Holds typed references to the views of the activity_file_browser layout: an app bar with a
 * toolbar, a filename field, an add-folder button, a tab layout and an AwesomeViewPager, all under
 * a CoordinatorLayout root. Either inflate the layout through inflate, which then calls bind, or
 * pass an already inflated root straight to bind. bind looks up each view by ID in a fixed order
 * and throws a NullPointerException naming the first one it cannot find, so a built instance never
 * holds a null field.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dorsadex.android.custom.AwesomeViewPager;

public final class ActivityFileBrowserBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which ViewBinding requires; it is the same object bind
   * received, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final AppCompatEditText etFilename;

  @NonNull
  public final ImageButton ibAddFolder;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AwesomeViewPager vp;

  private ActivityFileBrowserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abl, @NonNull AppCompatEditText etFilename,
      @NonNull ImageButton ibAddFolder, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull AwesomeViewPager vp) {
    this.rootView = rootView;
    this.abl = abl;
    this.etFilename = etFilename;
    this.ibAddFolder = ibAddFolder;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vp = vp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so parent only supplies layout parameters, and
    // attaching happens next through addView when asked; parent must therefore be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileBrowserBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the error path below, with id still holding the ID just tried.
    missingId: {
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.etFilename;
      AppCompatEditText etFilename = ViewBindings.findChildViewById(rootView, id);
      if (etFilename == null) {
        break missingId;
      }

      id = R.id.ibAddFolder;
      ImageButton ibAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (ibAddFolder == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp;
      AwesomeViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new ActivityFileBrowserBinding((CoordinatorLayout) rootView, abl, etFilename,
          ibAddFolder, tabLayout, toolbar, vp);
    }
    // getResourceName returns the full resource name, so a layout without etFilename gives a
    // message ending in ":id/etFilename"; lookups run in the order written, so only the first
    // missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
