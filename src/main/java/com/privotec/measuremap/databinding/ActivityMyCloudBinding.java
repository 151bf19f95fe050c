/*
 * Binds the activity_my_cloud layout: a CoordinatorLayout root with a toolbar, copy-link,
 * copy-file-link and import-link buttons, load-from-cloud and save-to-cloud rows, an auto-backup
 * switch, three text views and a centerLayout. inflate inflates the layout and passes it to bind,
 * which looks up each view by ID in a fixed order. Every view except centerLayout is required, and
 * the first one missing makes bind throw a NullPointerException with its resource name.
 * centerLayout is fetched without a check, so an instance may hold it as null.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ActivityMyCloudBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnCopyFileLink;

  @NonNull
  public final AppCompatButton btnCopyLink;

  @NonNull
  public final AppCompatButton btnImportLink;

  /**
   * The only field that can be null, so code using it has to test for null first; all the other
   * fields are set once bind returns.
   */
  @Nullable
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout llLoadFromCloud;

  @NonNull
  public final LinearLayout llSaveToCloud;

  @NonNull
  public final SwitchCompat swAutoBackup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeviceCloudFile;

  @NonNull
  public final TextView tvDevicesCount;

  @NonNull
  public final TextView tvLastUpload;

  private ActivityMyCloudBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnCopyFileLink, @NonNull AppCompatButton btnCopyLink,
      @NonNull AppCompatButton btnImportLink, @Nullable LinearLayout centerLayout,
      @NonNull LinearLayout llLoadFromCloud, @NonNull LinearLayout llSaveToCloud,
      @NonNull SwitchCompat swAutoBackup, @NonNull Toolbar toolbar,
      @NonNull TextView tvDeviceCloudFile, @NonNull TextView tvDevicesCount,
      @NonNull TextView tvLastUpload) {
    this.rootView = rootView;
    this.btnCopyFileLink = btnCopyFileLink;
    this.btnCopyLink = btnCopyLink;
    this.btnImportLink = btnImportLink;
    this.centerLayout = centerLayout;
    this.llLoadFromCloud = llLoadFromCloud;
    this.llSaveToCloud = llSaveToCloud;
    this.swAutoBackup = swAutoBackup;
    this.toolbar = toolbar;
    this.tvDeviceCloudFile = tvDeviceCloudFile;
    this.tvDevicesCount = tvDevicesCount;
    this.tvLastUpload = tvLastUpload;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because the inflated root is attached
    // afterwards with addView.
    View root = inflater.inflate(R.layout.activity_my_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCloudBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup writes id before searching, so a break leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.btnCopyFileLink;
      AppCompatButton btnCopyFileLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyFileLink == null) {
        break missingId;
      }

      id = R.id.btnCopyLink;
      AppCompatButton btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btnImportLink;
      AppCompatButton btnImportLink = ViewBindings.findChildViewById(rootView, id);
      if (btnImportLink == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, R.id.center_layout);

      // The centerLayout lookup just above passes its ID directly and leaves id untouched, so it
      // can neither break out of the block nor change a later error message; a null result is kept
      // as it is.
      id = R.id.llLoadFromCloud;
      LinearLayout llLoadFromCloud = ViewBindings.findChildViewById(rootView, id);
      if (llLoadFromCloud == null) {
        break missingId;
      }

      id = R.id.llSaveToCloud;
      LinearLayout llSaveToCloud = ViewBindings.findChildViewById(rootView, id);
      if (llSaveToCloud == null) {
        break missingId;
      }

      id = R.id.swAutoBackup;
      SwitchCompat swAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (swAutoBackup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDeviceCloudFile;
      TextView tvDeviceCloudFile = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCloudFile == null) {
        break missingId;
      }

      id = R.id.tvDevicesCount;
      TextView tvDevicesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicesCount == null) {
        break missingId;
      }

      id = R.id.tvLastUpload;
      TextView tvLastUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpload == null) {
        break missingId;
      }

      // Reached only when all ten required views were found. centerLayout is passed in whether or
      // not it was found, and the root cast throws ClassCastException if bind got a view that is
      // not a CoordinatorLayout.
      return new ActivityMyCloudBinding((CoordinatorLayout) rootView, btnCopyFileLink, btnCopyLink,
          btnImportLink, centerLayout, llLoadFromCloud, llSaveToCloud, swAutoBackup, toolbar,
          tvDeviceCloudFile, tvDevicesCount, tvLastUpload);
    }
    // If swAutoBackup is absent but every view looked up before it is present, id is
    // R.id.swAutoBackup here and the message ends in ":id/swAutoBackup"; a missing centerLayout
    // never leads to this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
