/*
 * Binds one search result row: an icon and title and subtitle text views inside a LinearLayout
 * root. inflate creates the row from its layout and hands it to bind. bind can also wrap a row
 * view that already exists. bind checks the three ids in a fixed order and builds the binding only
 * when all three are found.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the item_search_result layout. Every field is required, so bind fails when any
 * view id is missing.
 */
public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ibIcon;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ibIcon,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibIcon = ibIcon;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML have nothing to build params from,
    // so the container that later adds the row decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that after a break it names the view not found. For
    // example, if ibIcon exists and tvSubtitle is missing, the message names tvSubtitle and
    // tvTitle is never searched.
    int id;
    missingId: {
      id = R.id.ibIcon;
      ImageView ibIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibIcon == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the arguments follow the constructor's
      // order.
      return new ItemSearchResultBinding((LinearLayout) rootView, ibIcon, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, an unchecked exception, so a layout
    // without one of these ids fails at bind time rather than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
