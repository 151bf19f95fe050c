/*
 * Gives typed access to the three child views of the item_map_extension layout, whose root is a
 * CardView. inflate creates the tree and passes its root to bind. bind finds ivMap, ivSelection
 * and tvTitle in that order and returns a filled holder, or throws naming the first one that is
 * absent.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ItemMapExtensionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ImageView ivSelection;

  @NonNull
  public final TextView tvTitle;

  private ItemMapExtensionBinding(@NonNull CardView rootView, @NonNull ImageView ivMap,
      @NonNull ImageView ivSelection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMap = ivMap;
    this.ivSelection = ivSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapExtensionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapExtensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the card's layout params valid for
    // that parent while returning the card itself as root. The explicit addView then gives the
    // same attached result.
    View root = inflater.inflate(R.layout.item_map_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapExtensionBinding bind(@NonNull View rootView) {
    int id;
    // A break from this label skips the constructor and lands on the error path with id still
    // holding the failed lookup.
    missingId: {
      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.ivSelection;
      ImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemMapExtensionBinding((CardView) rootView, ivMap, ivSelection, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
