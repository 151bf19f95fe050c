/*
 * Wraps the magic_menu_button layout, whose root is an AwesomeMagicButton holding two required
 * children. Both inflate overloads lead into bind. bind uses the root itself as btnMagic and finds
 * cvSnapToPoint and fabMagic by id, throwing a NullPointerException that names the first one it
 * cannot find.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.crosshair.FloatingActionButton;
import com.privotec.measuremap.custom.AwesomeMagicButton;

public final class MagicMenuButtonBinding implements ViewBinding {
  @NonNull
  private final AwesomeMagicButton rootView;

  /**
   * Same object as rootView. bind assigns the root to both fields, so there is no separate child
   * lookup for it.
   */
  @NonNull
  public final AwesomeMagicButton btnMagic;

  @NonNull
  public final CardView cvSnapToPoint;

  @NonNull
  public final FloatingActionButton fabMagic;

  private MagicMenuButtonBinding(@NonNull AwesomeMagicButton rootView,
      @NonNull AwesomeMagicButton btnMagic, @NonNull CardView cvSnapToPoint,
      @NonNull FloatingActionButton fabMagic) {
    this.rootView = rootView;
    this.btnMagic = btnMagic;
    this.cvSnapToPoint = cvSnapToPoint;
    this.fabMagic = fabMagic;
  }

  @Override
  @NonNull
  public AwesomeMagicButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagicMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.magic_menu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicMenuButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast rather than looked up, because findChildViewById never matches the root itself. A
      // root of any other class throws ClassCastException here, before any lookup runs.
      AwesomeMagicButton btnMagic = (AwesomeMagicButton) rootView;

      id = R.id.cvSnapToPoint;
      CardView cvSnapToPoint = ViewBindings.findChildViewById(rootView, id);
      if (cvSnapToPoint == null) {
        break missingId;
      }

      id = R.id.fabMagic;
      FloatingActionButton fabMagic = ViewBindings.findChildViewById(rootView, id);
      if (fabMagic == null) {
        break missingId;
      }

      return new MagicMenuButtonBinding((AwesomeMagicButton) rootView, btnMagic, cvSnapToPoint,
          fabMagic);
    }
    // Only cvSnapToPoint or fabMagic can be named here, since btnMagic never goes through a
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
