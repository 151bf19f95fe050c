/*
 * Binds the activity_cloud_devices_picker layout. bind finds a floating action button, an included
 * recycler view layout and a toolbar below a CoordinatorLayout root. The inflate overloads inflate
 * unattached before calling bind. The fab here is the com.github.clans FloatingActionButton, not
 * the Material one.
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

import com.github.clans.fab.FloatingActionButton;
import com.privotec.measuremap.R;

public final class ActivityCloudDevicesPickerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Included layout held as its own binding, so the list views inside it are reached through this
   * field.
   */
  @NonNull
  public final RecyclerViewBinding layoutRv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCloudDevicesPickerBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityCloudDevicesPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudDevicesPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent. parent must be non-null
    // when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_cloud_devices_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudDevicesPickerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, skipping construction.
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
      // The found include root is handed to RecyclerViewBinding, which resolves the children
      // inside it.
      RecyclerViewBinding binding_layoutRv = RecyclerViewBinding.bind(layoutRv);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. If it is not a CoordinatorLayout,
      // this throws ClassCastException.
      return new ActivityCloudDevicesPickerBinding((CoordinatorLayout) rootView, fab,
          binding_layoutRv, toolbar);
    }
    // Builds the message from the resource name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
