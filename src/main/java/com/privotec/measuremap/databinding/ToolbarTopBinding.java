/*
 * Binds the toolbar_top layout: a ConstraintLayout root holding buttons, a search EditText, two
 * progress views, a CardView, a ViewSwitcher and an included inner toolbar. inflate builds the
 * view tree and passes the root to bind. bind looks up each child in order and, for the included
 * layout, calls ToolbarTopInnerBinding.bind to build a nested binding. A missing child aborts with
 * a NullPointerException naming its id, and a failure inside the nested bind passes up from there
 * unchanged.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

public final class ToolbarTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrompt;

  @NonNull
  public final AppCompatImageButton btnSearchVoice;

  /**
   * Same ConstraintLayout as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clToolbarTop;

  @NonNull
  public final ContentLoadingProgressBar clpSearch;

  @NonNull
  public final CardView cvToolbarTop;

  @NonNull
  public final EditText etToolbarSearch;

  @NonNull
  public final AppCompatImageButton ibSearchClear;

  /**
   * A nested binding rather than a raw view, so the inner buttons are reached through this
   * object's own fields.
   */
  @NonNull
  public final ToolbarTopInnerBinding layoutToolbarTopInner;

  @NonNull
  public final ProgressBar pbMainLoading;

  @NonNull
  public final ViewSwitcher vsToolbarTop;

  /**
   * Private, and bind is its only caller, so all eleven arguments are already non-null when they
   * arrive.
   */
  private ToolbarTopBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPrompt,
      @NonNull AppCompatImageButton btnSearchVoice, @NonNull ConstraintLayout clToolbarTop,
      @NonNull ContentLoadingProgressBar clpSearch, @NonNull CardView cvToolbarTop,
      @NonNull EditText etToolbarSearch, @NonNull AppCompatImageButton ibSearchClear,
      @NonNull ToolbarTopInnerBinding layoutToolbarTopInner, @NonNull ProgressBar pbMainLoading,
      @NonNull ViewSwitcher vsToolbarTop) {
    this.rootView = rootView;
    this.btnPrompt = btnPrompt;
    this.btnSearchVoice = btnSearchVoice;
    this.clToolbarTop = clToolbarTop;
    this.clpSearch = clpSearch;
    this.cvToolbarTop = cvToolbarTop;
    this.etToolbarSearch = etToolbarSearch;
    this.ibSearchClear = ibSearchClear;
    this.layoutToolbarTopInner = layoutToolbarTopInner;
    this.pbMainLoading = pbMainLoading;
    this.vsToolbarTop = vsToolbarTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but never attaches here. Attachment, if asked
    // for, is the explicit addView below, and parent must then not be null.
    View root = inflater.inflate(R.layout.toolbar_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTopBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared error path. id keeps the value set
    // just before that lookup, which lets the message name the exact view.
    missingId: {
      id = R.id.btnPrompt;
      Button btnPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnPrompt == null) {
        break missingId;
      }

      id = R.id.btnSearchVoice;
      AppCompatImageButton btnSearchVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchVoice == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout clToolbarTop = (ConstraintLayout) rootView;

      id = R.id.clpSearch;
      ContentLoadingProgressBar clpSearch = ViewBindings.findChildViewById(rootView, id);
      if (clpSearch == null) {
        break missingId;
      }

      id = R.id.cvToolbarTop;
      CardView cvToolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbarTop == null) {
        break missingId;
      }

      id = R.id.etToolbarSearch;
      EditText etToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (etToolbarSearch == null) {
        break missingId;
      }

      id = R.id.ibSearchClear;
      AppCompatImageButton ibSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchClear == null) {
        break missingId;
      }

      id = R.id.layoutToolbarTopInner;
      // Found as a plain View because it is the root of an included layout; its own children are
      // resolved in the next step.
      View layoutToolbarTopInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarTopInner == null) {
        break missingId;
      }
      // Throws from inside ToolbarTopInnerBinding.bind if any of its buttons is missing, reporting
      // that inner id rather than one from this layout. The include's root must also be a
      // LinearLayout, or the cast there fails.
      ToolbarTopInnerBinding binding_layoutToolbarTopInner = ToolbarTopInnerBinding.bind(layoutToolbarTopInner);

      id = R.id.pbMainLoading;
      ProgressBar pbMainLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMainLoading == null) {
        break missingId;
      }

      id = R.id.vsToolbarTop;
      ViewSwitcher vsToolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (vsToolbarTop == null) {
        break missingId;
      }

      // rootView and clToolbarTop refer to one object, so the root is stored twice.
      return new ToolbarTopBinding((ConstraintLayout) rootView, btnPrompt, btnSearchVoice,
          clToolbarTop, clpSearch, cvToolbarTop, etToolbarSearch, ibSearchClear,
          binding_layoutToolbarTopInner, pbMainLoading, vsToolbarTop);
    }
    // Reached only by a break, after id was set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
