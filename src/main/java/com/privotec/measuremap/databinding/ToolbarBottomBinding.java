/*
 * Binds the bottom-toolbar layout: a CardView root, an expandable section, an expand button and an
 * included inner toolbar that gets its own nested binding. inflate and bind share one path, ending
 * in bind, which resolves the children, binds the included layout and builds the holder. Because
 * the root itself is exposed both by getRoot and as cvToolbarBottom, the two return the same
 * object.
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
import com.privotec.measuremap.custom.ToolbarImageButton;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ToolbarBottomBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvToolbarBottom;

  @NonNull
  public final ExpandableLayout elToolbarBottom;

  @NonNull
  public final ToolbarImageButton ibToolbarExpand;

  /**
   * Built by handing the included layout's root to that binding's own bind, so the included views
   * are reached through this nested object.
   */
  @NonNull
  public final ToolbarBottomInnerBinding layoutToolbarBottomInner;

  private ToolbarBottomBinding(@NonNull CardView rootView, @NonNull CardView cvToolbarBottom,
      @NonNull ExpandableLayout elToolbarBottom, @NonNull ToolbarImageButton ibToolbarExpand,
      @NonNull ToolbarBottomInnerBinding layoutToolbarBottomInner) {
    this.rootView = rootView;
    this.cvToolbarBottom = cvToolbarBottom;
    this.elToolbarBottom = elToolbarBottom;
    this.ibToolbarExpand = ibToolbarExpand;
    this.layoutToolbarBottomInner = layoutToolbarBottomInner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly rather than looked up, since findChildViewById searches only
      // the root's children and would not match the root's own id. A non-CardView root fails at
      // this cast before any lookup.
      CardView cvToolbarBottom = (CardView) rootView;

      id = R.id.elToolbarBottom;
      ExpandableLayout elToolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (elToolbarBottom == null) {
        break missingId;
      }

      id = R.id.ibToolbarExpand;
      ToolbarImageButton ibToolbarExpand = ViewBindings.findChildViewById(rootView, id);
      if (ibToolbarExpand == null) {
        break missingId;
      }

      id = R.id.layoutToolbarBottomInner;
      View layoutToolbarBottomInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarBottomInner == null) {
        break missingId;
      }
      // The nested bind runs only after the included view is found and before this holder is
      // constructed, so a failure there leaves no partial outer binding.
      ToolbarBottomInnerBinding binding_layoutToolbarBottomInner = ToolbarBottomInnerBinding.bind(layoutToolbarBottomInner);

      return new ToolbarBottomBinding((CardView) rootView, cvToolbarBottom, elToolbarBottom,
          ibToolbarExpand, binding_layoutToolbarBottomInner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
