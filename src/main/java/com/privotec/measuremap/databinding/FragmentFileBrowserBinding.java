/*
 * Binds the fragment_file_browser layout: a ConstraintLayout root with two AppCompatButtons, a
 * LinearLayout and an included sub-layout exposed as its own RecyclerViewBinding. inflate creates
 * the view tree and passes it to bind. bind resolves the children in field order, wraps the
 * included view in its nested binding and only then builds the instance. A failed lookup stops at
 * the first missing id and throws a NullPointerException naming that resource.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class FragmentFileBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLinkDropbox;

  @NonNull
  public final AppCompatButton btnSaveLoadExternal;

  /**
   * Holds the nested binding of the included layout, not the included view itself; that binding is
   * built from the view found under R.id.layoutRv.
   */
  @NonNull
  public final RecyclerViewBinding layoutRv;

  @NonNull
  public final LinearLayout llExternal;

  private FragmentFileBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLinkDropbox, @NonNull AppCompatButton btnSaveLoadExternal,
      @NonNull RecyclerViewBinding layoutRv, @NonNull LinearLayout llExternal) {
    this.rootView = rootView;
    this.btnLinkDropbox = btnLinkDropbox;
    this.btnSaveLoadExternal = btnSaveLoadExternal;
    this.layoutRv = layoutRv;
    this.llExternal = llExternal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_file_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileBrowserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnLinkDropbox;
      AppCompatButton btnLinkDropbox = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkDropbox == null) {
        break missingId;
      }

      id = R.id.btnSaveLoadExternal;
      AppCompatButton btnSaveLoadExternal = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveLoadExternal == null) {
        break missingId;
      }

      id = R.id.layoutRv;
      // Looked up as a plain View because the field holds the nested binding; the concrete view
      // type is left to RecyclerViewBinding.bind.
      View layoutRv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRv == null) {
        break missingId;
      }
      // Runs before llExternal is checked, so RecyclerViewBinding.bind is called on this view even
      // when llExternal later turns out to be missing.
      RecyclerViewBinding binding_layoutRv = RecyclerViewBinding.bind(layoutRv);

      id = R.id.llExternal;
      LinearLayout llExternal = ViewBindings.findChildViewById(rootView, id);
      if (llExternal == null) {
        break missingId;
      }

      return new FragmentFileBrowserBinding((ConstraintLayout) rootView, btnLinkDropbox,
          btnSaveLoadExternal, binding_layoutRv, llExternal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
