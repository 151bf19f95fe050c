/*
 * Binds the item_map_extensions_purchase layout: a LinearLayout root whose one required child is
 * the btnBuy AppCompatButton. inflate builds the tree and bind checks that the button exists
 * before creating the holder.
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

public final class ItemMapExtensionsPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnBuy;

  private ItemMapExtensionsPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnBuy) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapExtensionsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapExtensionsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the caller is responsible for adding getRoot() to a container;
    // with true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_map_extensions_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapExtensionsPurchaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBuy;
      AppCompatButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; any other root type throws ClassCastException.
      return new ItemMapExtensionsPurchaseBinding((LinearLayout) rootView, btnBuy);
    }
    // Reached only through the break above, when btnBuy was not found; the exception text carries
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
