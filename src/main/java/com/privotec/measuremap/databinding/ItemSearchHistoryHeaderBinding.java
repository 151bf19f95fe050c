/*
 * Wraps the inflated search history header, a LinearLayout holding the clear-history button, so
 * callers reach the button through a field instead of findViewById. Both inflate overloads end in
 * bind, which looks the button up once and either builds the binding or throws with the missing
 * id's name.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the item_search_history_header layout. Every field is required, so bind fails
 * when any view id is missing.
 */
public final class ItemSearchHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSearchClearHistory;

  private ItemSearchHistoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSearchClearHistory) {
    this.rootView = rootView;
    this.btnSearchClearHistory = btnSearchClearHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent, while
    // attachToParent alone decides whether it is added.
    View root = inflater.inflate(R.layout.item_search_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSearchClearHistory;
      // findChildViewById searches the root's children and their subtrees, never the root view
      // itself.
      Button btnSearchClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchClearHistory == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemSearchHistoryHeaderBinding((LinearLayout) rootView, btnSearchClearHistory);
    }
    // Reached only by break, with id holding the lookup that failed, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
