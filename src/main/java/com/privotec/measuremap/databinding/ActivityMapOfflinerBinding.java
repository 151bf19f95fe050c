/*
 * Binds the activity_map_offliner layout: a CoordinatorLayout root with a toolbar, a
 * FloatingActionButton and an included recycler-view sub-layout. bind finds each view by ID in
 * order, wraps the included view in a RecyclerViewBinding and throws a NullPointerException naming
 * the first missing ID. inflate inflates the layout and then calls bind.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMapOfflinerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Holds the nested binding of the include, not the included view itself.
   */
  @NonNull
  public final RecyclerViewBinding layoutRv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMapOfflinerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerViewBinding layoutRv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.layoutRv = layoutRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapOfflinerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapOfflinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since the root is attached afterwards
    // with addView.
    View root = inflater.inflate(R.layout.activity_map_offliner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapOfflinerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.layoutRv;
      View layoutRv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRv == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives the include's
      // root view.
      RecyclerViewBinding binding_layoutRv = RecyclerViewBinding.bind(layoutRv);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMapOfflinerBinding((CoordinatorLayout) rootView, fab, binding_layoutRv,
          toolbar);
    }
    // Reached only through a break; a missing toolbar, for example, yields a message ending in
    // ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
