/*
 * Binds one row of the layers list: an icon, a title and a remove button under a LinearLayout
 * root. inflate creates the row and passes it to bind, which collects the three views by id. The
 * binding keeps them in final fields, so one lookup serves for the row's whole life.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * View binding for the layers_item layout. Every field is required, so bind fails when any view id
 * is missing.
 */
public final class LayersItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibRemove;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private LayersItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibRemove,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibRemove = ibRemove;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so inflate returns the row's own root rather than parent.
    View root = inflater.inflate(R.layout.layers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayersItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ibRemove;
      // ImageButton extends ImageView, so a plain ImageView under this id fails the assignment's
      // cast.
      ImageButton ibRemove = ViewBindings.findChildViewById(rootView, id);
      if (ibRemove == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      // ivIcon is typed ImageView, so any subclass, an ImageButton included, is accepted here.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all three views were found; the root cast fails if the layout's top view
      // is not a LinearLayout.
      return new LayersItemBinding((LinearLayout) rootView, ibRemove, ivIcon, tvTitle);
    }
    // A break from any of the three checks lands here. The first missing id in the order ibRemove,
    // ivIcon, tvTitle is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
