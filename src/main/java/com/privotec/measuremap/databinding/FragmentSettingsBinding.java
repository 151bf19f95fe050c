/*
 * Binds the settings screen, whose CoordinatorLayout root holds an app bar, toolbar and scroll
 * view plus six included sections, each with its own binding class. inflate creates the layout and
 * hands the root to bind. bind finds each direct view by id and binds each section by passing the
 * found section view to that section's own bind. A failed lookup at this level throws a
 * NullPointerException naming the missing id. A failure inside a section's bind propagates
 * unchanged, so the message may name a view of the section rather than one of this layout.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  /**
   * Holds a complete binding for the included section, not just its view; its getRoot gives the
   * section's root view.
   */
  @NonNull
  public final SettingsKindMapBinding layoutKindMap;

  @NonNull
  public final SettingsMapItemsBinding layoutMapItems;

  @NonNull
  public final SettingsMeasureUnitsBinding layoutMeasureUnits;

  @NonNull
  public final SettingsOfflineMapsBinding layoutOfflineMaps;

  @NonNull
  public final SettingsParametersBinding layoutParameters;

  @NonNull
  public final SettingsProgramSetupBinding layoutProgramSetup;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout abl,
      @NonNull SettingsKindMapBinding layoutKindMap,
      @NonNull SettingsMapItemsBinding layoutMapItems,
      @NonNull SettingsMeasureUnitsBinding layoutMeasureUnits,
      @NonNull SettingsOfflineMapsBinding layoutOfflineMaps,
      @NonNull SettingsParametersBinding layoutParameters,
      @NonNull SettingsProgramSetupBinding layoutProgramSetup,
      @NonNull CoordinatorLayout mainContent, @NonNull NestedScrollView nsv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.abl = abl;
    this.layoutKindMap = layoutKindMap;
    this.layoutMapItems = layoutMapItems;
    this.layoutMeasureUnits = layoutMeasureUnits;
    this.layoutOfflineMaps = layoutOfflineMaps;
    this.layoutParameters = layoutParameters;
    this.layoutProgramSetup = layoutProgramSetup;
    this.mainContent = mainContent;
    this.nsv = nsv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The same id-then-break pattern as the other bindings: on a null lookup, id keeps the failing
   * id for the message after the block.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      // An included section is found as a plain View, because its type is set by the section's own
      // layout and checked by that section's bind.
      id = R.id.layoutKindMap;
      View layoutKindMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutKindMap == null) {
        break missingId;
      }
      // The section is bound right after it is found, before any later lookup. A section missing
      // one of its own views therefore throws from inside this call, and later ids such as nsv or
      // toolbar are never checked.
      SettingsKindMapBinding binding_layoutKindMap = SettingsKindMapBinding.bind(layoutKindMap);

      id = R.id.layoutMapItems;
      View layoutMapItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapItems == null) {
        break missingId;
      }
      SettingsMapItemsBinding binding_layoutMapItems = SettingsMapItemsBinding.bind(layoutMapItems);

      id = R.id.layoutMeasureUnits;
      View layoutMeasureUnits = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeasureUnits == null) {
        break missingId;
      }
      SettingsMeasureUnitsBinding binding_layoutMeasureUnits = SettingsMeasureUnitsBinding.bind(layoutMeasureUnits);

      id = R.id.layoutOfflineMaps;
      View layoutOfflineMaps = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfflineMaps == null) {
        break missingId;
      }
      SettingsOfflineMapsBinding binding_layoutOfflineMaps = SettingsOfflineMapsBinding.bind(layoutOfflineMaps);

      id = R.id.layoutParameters;
      View layoutParameters = ViewBindings.findChildViewById(rootView, id);
      if (layoutParameters == null) {
        break missingId;
      }
      SettingsParametersBinding binding_layoutParameters = SettingsParametersBinding.bind(layoutParameters);

      id = R.id.layoutProgramSetup;
      View layoutProgramSetup = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgramSetup == null) {
        break missingId;
      }
      SettingsProgramSetupBinding binding_layoutProgramSetup = SettingsProgramSetupBinding.bind(layoutProgramSetup);

      // The root itself serves as mainContent, so it is cast rather than looked up and id stays as
      // it was; a root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The section bindings, not their raw views, are passed on, so callers reach section widgets
      // through these fields.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, abl, binding_layoutKindMap,
          binding_layoutMapItems, binding_layoutMeasureUnits, binding_layoutOfflineMaps,
          binding_layoutParameters, binding_layoutProgramSetup, mainContent, nsv, toolbar);
    }
    // Only reached through a break, so id is the top-level view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
