/*
 * Holds typed references to the offline-maps settings layout: a cache-clearing button, two
 * switches and a cache-size text view. inflate produces the layout and delegates to bind, which
 * looks up every child by id. bind returns a fully populated holder or throws naming the first
 * absent id. Instances are immutable, and getRoot returns the LinearLayout containing all four
 * views.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class SettingsOfflineMapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnClearCache;

  @NonNull
  public final SwitchCompat swAutoDownloadOfflineMaps;

  @NonNull
  public final SwitchCompat swAutoUpdateOfflineMaps;

  @NonNull
  public final AppCompatTextView tvCacheSize;

  private SettingsOfflineMapsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnClearCache, @NonNull SwitchCompat swAutoDownloadOfflineMaps,
      @NonNull SwitchCompat swAutoUpdateOfflineMaps, @NonNull AppCompatTextView tvCacheSize) {
    this.rootView = rootView;
    this.btnClearCache = btnClearCache;
    this.swAutoDownloadOfflineMaps = swAutoDownloadOfflineMaps;
    this.swAutoUpdateOfflineMaps = swAutoUpdateOfflineMaps;
    this.tvCacheSize = tvCacheSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsOfflineMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsOfflineMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root even when a
    // parent is given, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.settings_offline_maps, parent, false);
    // Passing true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsOfflineMapsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. Because id is reassigned before each
    // one, it holds the failing id when control leaves the block.
    missingId: {
      id = R.id.btnClearCache;
      AppCompatButton btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.swAutoDownloadOfflineMaps;
      SwitchCompat swAutoDownloadOfflineMaps = ViewBindings.findChildViewById(rootView, id);
      if (swAutoDownloadOfflineMaps == null) {
        break missingId;
      }

      id = R.id.swAutoUpdateOfflineMaps;
      SwitchCompat swAutoUpdateOfflineMaps = ViewBindings.findChildViewById(rootView, id);
      if (swAutoUpdateOfflineMaps == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      AppCompatTextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view with another root type fails here with
      // ClassCastException.
      return new SettingsOfflineMapsBinding((LinearLayout) rootView, btnClearCache,
          swAutoDownloadOfflineMaps, swAutoUpdateOfflineMaps, tvCacheSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
