/*
 * Holds typed references to each named widget of the magic_menu layout, under a
 * CircularRevealFrameLayout root. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated view straight to bind.
 * bind looks up each widget by its resource id in a fixed order and builds the binding only when
 * every lookup succeeds. The first missing id stops the search and is reported by name in a
 * NullPointerException. All references are final, so a binding reflects only the tree it was built
 * from and must be rebuilt if the layout is inflated again.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSegmentedGroup;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.dorsadex.android.custom.robototextview.widget.RobotoButton;
import com.dorsadex.android.custom.robototextview.widget.RobotoRadioButton;
import com.dorsadex.android.custom.robototextview.widget.RobotoSwitch;

public final class MagicMenuBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, which narrows the
   * ViewBinding return type to CircularRevealFrameLayout.
   */
  @NonNull
  private final CircularRevealFrameLayout rootView;

  @NonNull
  public final RobotoButton btnMagicTrackMode;

  @NonNull
  public final RobotoButton btnPincision;

  @NonNull
  public final CardView cvMagicMenu;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpAdd;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpCircle;

  /**
   * Typed as RobotoRadioButton, unlike the other crosshair operation buttons, which are
   * AppCompatRadioButton. The lookup in bind returns whatever view carries this id, so the layout
   * must use a compatible class here or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RobotoRadioButton rbCrosshairOpContour;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpDelete;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpInfo;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpInsert;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpMove;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpPen;

  @NonNull
  public final AppCompatRadioButton rbCrosshairOpRectangle;

  @NonNull
  public final RadioButton rbDrawModeCrosshair;

  @NonNull
  public final RadioButton rbDrawModePen;

  @NonNull
  public final RadioGroup rgMagicMenu;

  @NonNull
  public final AwesomeSegmentedGroup sgDrawMode;

  @NonNull
  public final SwitchCompat swMagicMenuHelpbox;

  @NonNull
  public final RobotoSwitch swSnapToPoint;

  private MagicMenuBinding(@NonNull CircularRevealFrameLayout rootView,
      @NonNull RobotoButton btnMagicTrackMode, @NonNull RobotoButton btnPincision,
      @NonNull CardView cvMagicMenu, @NonNull AppCompatRadioButton rbCrosshairOpAdd,
      @NonNull AppCompatRadioButton rbCrosshairOpCircle, @NonNull RobotoRadioButton rbCrosshairOpContour,
      @NonNull AppCompatRadioButton rbCrosshairOpDelete, @NonNull AppCompatRadioButton rbCrosshairOpInfo,
      @NonNull AppCompatRadioButton rbCrosshairOpInsert, @NonNull AppCompatRadioButton rbCrosshairOpMove,
      @NonNull AppCompatRadioButton rbCrosshairOpPen, @NonNull AppCompatRadioButton rbCrosshairOpRectangle,
      @NonNull RadioButton rbDrawModeCrosshair, @NonNull RadioButton rbDrawModePen,
      @NonNull RadioGroup rgMagicMenu, @NonNull AwesomeSegmentedGroup sgDrawMode,
      @NonNull SwitchCompat swMagicMenuHelpbox, @NonNull RobotoSwitch swSnapToPoint) {
    this.rootView = rootView;
    this.btnMagicTrackMode = btnMagicTrackMode;
    this.btnPincision = btnPincision;
    this.cvMagicMenu = cvMagicMenu;
    this.rbCrosshairOpAdd = rbCrosshairOpAdd;
    this.rbCrosshairOpCircle = rbCrosshairOpCircle;
    this.rbCrosshairOpContour = rbCrosshairOpContour;
    this.rbCrosshairOpDelete = rbCrosshairOpDelete;
    this.rbCrosshairOpInfo = rbCrosshairOpInfo;
    this.rbCrosshairOpInsert = rbCrosshairOpInsert;
    this.rbCrosshairOpMove = rbCrosshairOpMove;
    this.rbCrosshairOpPen = rbCrosshairOpPen;
    this.rbCrosshairOpRectangle = rbCrosshairOpRectangle;
    this.rbDrawModeCrosshair = rbDrawModeCrosshair;
    this.rbDrawModePen = rbDrawModePen;
    this.rgMagicMenu = rgMagicMenu;
    this.sgDrawMode = sgDrawMode;
    this.swMagicMenuHelpbox = swMagicMenuHelpbox;
    this.swSnapToPoint = swSnapToPoint;
  }

  /**
   * Returns the same root instance that was passed to bind, not a fresh lookup.
   */
  @Override
  @NonNull
  public CircularRevealFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static MagicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates magic_menu, passing parent only so the inflater can build layout params for the root,
   * then attaches by hand when asked. Attaching afterwards rather than through the inflater keeps
   * the returned view the layout root, which is what bind expects. Passing true for attachToParent
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static MagicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.magic_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated magic_menu tree. rootView must be a CircularRevealFrameLayout, or
   * the cast at construction throws ClassCastException.
   */
  @NonNull
  public static MagicMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a lookup returns null and breaks out
    // of this block, id still names the missing view. Lookups stop at the first miss: if both
    // btnMagicTrackMode and swSnapToPoint are absent, only btnMagicTrackMode is reported.
    missingId: {
      id = R.id.btnMagicTrackMode;
      // findChildViewById searches the root's descendants, never the root itself, and returns null
      // when the root is not a ViewGroup; in that case this first lookup already fails.
      RobotoButton btnMagicTrackMode = ViewBindings.findChildViewById(rootView, id);
      if (btnMagicTrackMode == null) {
        break missingId;
      }

      id = R.id.btnPincision;
      RobotoButton btnPincision = ViewBindings.findChildViewById(rootView, id);
      if (btnPincision == null) {
        break missingId;
      }

      id = R.id.cvMagicMenu;
      CardView cvMagicMenu = ViewBindings.findChildViewById(rootView, id);
      if (cvMagicMenu == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpAdd;
      AppCompatRadioButton rbCrosshairOpAdd = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpAdd == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpCircle;
      AppCompatRadioButton rbCrosshairOpCircle = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpCircle == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpContour;
      RobotoRadioButton rbCrosshairOpContour = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpContour == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpDelete;
      AppCompatRadioButton rbCrosshairOpDelete = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpDelete == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpInfo;
      AppCompatRadioButton rbCrosshairOpInfo = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpInfo == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpInsert;
      AppCompatRadioButton rbCrosshairOpInsert = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpInsert == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpMove;
      AppCompatRadioButton rbCrosshairOpMove = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpMove == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpPen;
      AppCompatRadioButton rbCrosshairOpPen = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpPen == null) {
        break missingId;
      }

      id = R.id.rbCrosshairOpRectangle;
      AppCompatRadioButton rbCrosshairOpRectangle = ViewBindings.findChildViewById(rootView, id);
      if (rbCrosshairOpRectangle == null) {
        break missingId;
      }

      id = R.id.rbDrawModeCrosshair;
      RadioButton rbDrawModeCrosshair = ViewBindings.findChildViewById(rootView, id);
      if (rbDrawModeCrosshair == null) {
        break missingId;
      }

      id = R.id.rbDrawModePen;
      RadioButton rbDrawModePen = ViewBindings.findChildViewById(rootView, id);
      if (rbDrawModePen == null) {
        break missingId;
      }

      id = R.id.rgMagicMenu;
      RadioGroup rgMagicMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMagicMenu == null) {
        break missingId;
      }

      id = R.id.sgDrawMode;
      AwesomeSegmentedGroup sgDrawMode = ViewBindings.findChildViewById(rootView, id);
      if (sgDrawMode == null) {
        break missingId;
      }

      id = R.id.swMagicMenuHelpbox;
      SwitchCompat swMagicMenuHelpbox = ViewBindings.findChildViewById(rootView, id);
      if (swMagicMenuHelpbox == null) {
        break missingId;
      }

      id = R.id.swSnapToPoint;
      RobotoSwitch swSnapToPoint = ViewBindings.findChildViewById(rootView, id);
      if (swSnapToPoint == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast here is the only check that the
      // root itself has the expected class.
      return new MagicMenuBinding((CircularRevealFrameLayout) rootView, btnMagicTrackMode,
          btnPincision, cvMagicMenu, rbCrosshairOpAdd, rbCrosshairOpCircle, rbCrosshairOpContour,
          rbCrosshairOpDelete, rbCrosshairOpInfo, rbCrosshairOpInsert, rbCrosshairOpMove,
          rbCrosshairOpPen, rbCrosshairOpRectangle, rbDrawModeCrosshair, rbDrawModePen, rgMagicMenu,
          sgDrawMode, swMagicMenuHelpbox, swSnapToPoint);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
