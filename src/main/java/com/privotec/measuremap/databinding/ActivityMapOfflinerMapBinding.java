/*
 * Binds the activity_map_offliner_map layout: a CoordinatorLayout root holding a toolbar, a
 * MapWrapperLayout, an OfflineMapsOverlayView, title and info text views and a download button.
 * inflate inflates the layout unattached, adds it to parent when asked and hands it to bind. bind
 * looks up the six views by ID and returns an instance with every field set. If a view is missing,
 * bind throws a NullPointerException whose message carries that view's resource name.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.MapWrapperLayout;
import com.privotec.measuremap.custom.OfflineMapsOverlayView;

public final class ActivityMapOfflinerMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnDownload;

  /**
   * The lookup result is cast to the field's type on assignment, so an ID that exists on a view of
   * a different class throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final MapWrapperLayout mwl;

  @NonNull
  public final OfflineMapsOverlayView omov;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  private ActivityMapOfflinerMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnDownload, @NonNull MapWrapperLayout mwl,
      @NonNull OfflineMapsOverlayView omov, @NonNull Toolbar toolbar, @NonNull TextView tvInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.mwl = mwl;
    this.omov = omov;
    this.toolbar = toolbar;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapOfflinerMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapOfflinerMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because the root is attached afterwards
    // with addView.
    View root = inflater.inflate(R.layout.activity_map_offliner_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapOfflinerMapBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the ID that was being searched for.
    missingId: {
      id = R.id.btnDownload;
      AppCompatButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.mwl;
      MapWrapperLayout mwl = ViewBindings.findChildViewById(rootView, id);
      if (mwl == null) {
        break missingId;
      }

      id = R.id.omov;
      OfflineMapsOverlayView omov = ViewBindings.findChildViewById(rootView, id);
      if (omov == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast throws ClassCastException if
      // bind was given a view that is not a CoordinatorLayout.
      return new ActivityMapOfflinerMapBinding((CoordinatorLayout) rootView, btnDownload, mwl, omov,
          toolbar, tvInfo, tvTitle);
    }
    // If btnDownload and mwl are found but omov is not, id is R.id.omov here and the message ends
    // in ":id/omov".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
