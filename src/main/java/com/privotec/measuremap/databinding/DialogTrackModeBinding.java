/*
 * Gives typed access to the dialog_track_mode layout: a ScrollView root holding an
 * ExtendedNumberPicker, two RadioButtons, an AwesomeSegmentedGroup and a TextView. The inflate
 * overloads build the tree from the layout resource and pass it to bind. bind checks the five
 * children in a fixed order and builds the instance only when all are present. Whichever path is
 * taken, the caller gets the same object, with the root reachable through getRoot as a ScrollView.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeSegmentedGroup;
import com.privotec.measuremap.custom.ExtendedNumberPicker;

public final class DialogTrackModeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ExtendedNumberPicker npTrack;

  @NonNull
  public final RadioButton rgTrackModeDistance;

  @NonNull
  public final RadioButton rgTrackModeTime;

  @NonNull
  public final AwesomeSegmentedGroup sgTrackMode;

  @NonNull
  public final TextView tvTrackMode;

  /**
   * Private, so the only way to get an instance is through bind, which supplies views it has
   * already checked for null.
   */
  private DialogTrackModeBinding(@NonNull ScrollView rootView,
      @NonNull ExtendedNumberPicker npTrack, @NonNull RadioButton rgTrackModeDistance,
      @NonNull RadioButton rgTrackModeTime, @NonNull AwesomeSegmentedGroup sgTrackMode,
      @NonNull TextView tvTrackMode) {
    this.rootView = rootView;
    this.npTrack = npTrack;
    this.rgTrackModeDistance = rgTrackModeDistance;
    this.rgTrackModeTime = rgTrackModeTime;
    this.sgTrackMode = sgTrackMode;
    this.tvTrackMode = tvTrackMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static DialogTrackModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrackModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent may be true only when parent is non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_track_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrackModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order npTrack, rgTrackModeDistance, rgTrackModeTime, sgTrackMode,
      // tvTrackMode; if both npTrack and tvTrackMode are absent, only npTrack is named and nothing
      // after it is searched.
      id = R.id.npTrack;
      ExtendedNumberPicker npTrack = ViewBindings.findChildViewById(rootView, id);
      if (npTrack == null) {
        break missingId;
      }

      id = R.id.rgTrackModeDistance;
      RadioButton rgTrackModeDistance = ViewBindings.findChildViewById(rootView, id);
      if (rgTrackModeDistance == null) {
        break missingId;
      }

      id = R.id.rgTrackModeTime;
      RadioButton rgTrackModeTime = ViewBindings.findChildViewById(rootView, id);
      if (rgTrackModeTime == null) {
        break missingId;
      }

      id = R.id.sgTrackMode;
      AwesomeSegmentedGroup sgTrackMode = ViewBindings.findChildViewById(rootView, id);
      if (sgTrackMode == null) {
        break missingId;
      }

      id = R.id.tvTrackMode;
      TextView tvTrackMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackMode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new DialogTrackModeBinding((ScrollView) rootView, npTrack, rgTrackModeDistance,
          rgTrackModeTime, sgTrackMode, tvTrackMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
