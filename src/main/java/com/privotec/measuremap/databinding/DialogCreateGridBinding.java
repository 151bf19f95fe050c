/*
 * Binds the grid-creation dialog layout, a ConstraintLayout root with width and height edit
 * fields, an image, a title, a note and two unit labels. Either inflate overload inflates the
 * layout and hands its root to bind. bind looks up the seven children by id and throws naming the
 * first one absent, or else returns the filled binding.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;

/**
 * A view binding class for the layout file dialog_create_grid.xml.
 */
public final class DialogCreateGridBinding implements ViewBinding {
  /**
   * The inflated root, reached through getRoot and set by a cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatEditText, so the view at this id must be of that type or a subclass for the
   * assignment in bind to hold.
   */
  @NonNull
  public final AppCompatEditText etCellHeight;

  @NonNull
  public final AppCompatEditText etCellWidth;

  @NonNull
  public final ImageView ivCell;

  @NonNull
  public final TextView tvCellHeightUnit;

  @NonNull
  public final TextView tvCellNote;

  @NonNull
  public final TextView tvCellWidthUnit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor; instances come only from bind, with all seven children and the root
   * already resolved.
   */
  private DialogCreateGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etCellHeight, @NonNull AppCompatEditText etCellWidth,
      @NonNull ImageView ivCell, @NonNull TextView tvCellHeightUnit, @NonNull TextView tvCellNote,
      @NonNull TextView tvCellWidthUnit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCellHeight = etCellHeight;
    this.etCellWidth = etCellWidth;
    this.ivCell = ivCell;
    this.tvCellHeightUnit = tvCellHeightUnit;
    this.tvCellNote = tvCellNote;
    this.tvCellWidthUnit = tvCellWidthUnit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout's own; parent only sets layout
    // params. addView attaches it afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateGridBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here with id naming that view; for example, a missing ivCell stops
    // after the two edit fields, leaving R.id.ivCell.
    missingId: {
      id = R.id.etCellHeight;
      AppCompatEditText etCellHeight = ViewBindings.findChildViewById(rootView, id);
      if (etCellHeight == null) {
        break missingId;
      }

      id = R.id.etCellWidth;
      AppCompatEditText etCellWidth = ViewBindings.findChildViewById(rootView, id);
      if (etCellWidth == null) {
        break missingId;
      }

      id = R.id.ivCell;
      ImageView ivCell = ViewBindings.findChildViewById(rootView, id);
      if (ivCell == null) {
        break missingId;
      }

      id = R.id.tvCellHeightUnit;
      TextView tvCellHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCellHeightUnit == null) {
        break missingId;
      }

      id = R.id.tvCellNote;
      TextView tvCellNote = ViewBindings.findChildViewById(rootView, id);
      if (tvCellNote == null) {
        break missingId;
      }

      id = R.id.tvCellWidthUnit;
      TextView tvCellWidthUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCellWidthUnit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds.
      return new DialogCreateGridBinding((ConstraintLayout) rootView, etCellHeight, etCellWidth,
          ivCell, tvCellHeightUnit, tvCellNote, tvCellWidthUnit, tvTitle);
    }
    // The resource name of the missing id, such as "<package>:id/ivCell", goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
