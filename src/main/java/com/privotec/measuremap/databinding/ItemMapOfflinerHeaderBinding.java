/*
 * Binds the item_map_offliner_header layout, a LinearLayout holding one required AppCompatButton,
 * btnUpdate. Callers inflate or bind once, then use btnUpdate and getRoot. A missing button stops
 * construction with an exception.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ItemMapOfflinerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnUpdate;

  private ItemMapOfflinerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnUpdate) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapOfflinerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so XML layout params on the root are not resolved and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapOfflinerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_map_offliner_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapOfflinerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the label's break always reports btnUpdate as the missing id.
    missingId: {
      id = R.id.btnUpdate;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      return new ItemMapOfflinerHeaderBinding((LinearLayout) rootView, btnUpdate);
    }
    // A NullPointerException is thrown rather than returning null, matching the @NonNull contract
    // of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
