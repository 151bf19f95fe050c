/*
 * Binds the program-setup settings layout, exposing a button and five switches (three of one
 * switch class, two of another) as typed fields. inflate builds the view tree and defers to bind,
 * which can also bind an existing root. bind resolves each child by id and either returns a holder
 * with all fields set or throws. getRoot returns the LinearLayout that contains those views.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.dorsadex.android.custom.robototextview.widget.RobotoButton;
import com.dorsadex.android.custom.robototextview.widget.RobotoSwitch;

public final class SettingsProgramSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoButton btnLinkDropbox;

  @NonNull
  public final RobotoSwitch swCrosshairTap;

  @NonNull
  public final RobotoSwitch swPinSound;

  @NonNull
  public final SwitchCompat swSleepMode;

  @NonNull
  public final RobotoSwitch swTransparentToolbar;

  @NonNull
  public final SwitchCompat swWifiOnly;

  /**
   * Private, so every instance comes from bind and therefore holds six non-null child references
   * plus the root.
   */
  private SettingsProgramSetupBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoButton btnLinkDropbox, @NonNull RobotoSwitch swCrosshairTap,
      @NonNull RobotoSwitch swPinSound, @NonNull SwitchCompat swSleepMode,
      @NonNull RobotoSwitch swTransparentToolbar, @NonNull SwitchCompat swWifiOnly) {
    this.rootView = rootView;
    this.btnLinkDropbox = btnLinkDropbox;
    this.swCrosshairTap = swCrosshairTap;
    this.swPinSound = swPinSound;
    this.swSleepMode = swSleepMode;
    this.swTransparentToolbar = swTransparentToolbar;
    this.swWifiOnly = swWifiOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsProgramSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsProgramSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params at inflation. Attachment happens separately so the
    // inflater returns the root rather than the parent.
    View root = inflater.inflate(R.layout.settings_program_setup, parent, false);
    // Requires a non-null parent when true, because addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsProgramSetupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it still names the child that was not
    // found. The first absent child in this order is the one reported.
    missingId: {
      id = R.id.btnLinkDropbox;
      RobotoButton btnLinkDropbox = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkDropbox == null) {
        break missingId;
      }

      id = R.id.swCrosshairTap;
      RobotoSwitch swCrosshairTap = ViewBindings.findChildViewById(rootView, id);
      if (swCrosshairTap == null) {
        break missingId;
      }

      id = R.id.swPinSound;
      RobotoSwitch swPinSound = ViewBindings.findChildViewById(rootView, id);
      if (swPinSound == null) {
        break missingId;
      }

      // Each local's declared type must match the view class used in the layout. findChildViewById
      // casts to the variable's type, so a wrong class surfaces as a ClassCastException at the
      // assignment rather than as the missing-view error.
      id = R.id.swSleepMode;
      SwitchCompat swSleepMode = ViewBindings.findChildViewById(rootView, id);
      if (swSleepMode == null) {
        break missingId;
      }

      id = R.id.swTransparentToolbar;
      RobotoSwitch swTransparentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (swTransparentToolbar == null) {
        break missingId;
      }

      id = R.id.swWifiOnly;
      SwitchCompat swWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (swWifiOnly == null) {
        break missingId;
      }

      return new SettingsProgramSetupBinding((LinearLayout) rootView, btnLinkDropbox,
          swCrosshairTap, swPinSound, swSleepMode, swTransparentToolbar, swWifiOnly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
