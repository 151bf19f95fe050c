/*
 * Holds typed references to the views of the dialog_stats layout: a LinearLayout root containing
 * an AwesomeRadialProgress and two TextViews. Callers either inflate the layout through one of the
 * inflate overloads, which hand the new tree to bind, or call bind directly on a tree they already
 * have. bind resolves each required child by id and throws if any is absent, so a returned
 * instance always has every field set.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.AwesomeRadialProgress;

public final class DialogStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AwesomeRadialProgress rp;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvSkillLevel;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DialogStatsBinding(@NonNull LinearLayout rootView, @NonNull AwesomeRadialProgress rp,
      @NonNull TextView tvInfo, @NonNull TextView tvSkillLevel) {
    this.rootView = rootView;
    this.rp = rp;
    this.tvInfo = tvInfo;
    this.tvSkillLevel = tvSkillLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without adding it; addView then attaches it only when asked, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rp;
      AwesomeRadialProgress rp = ViewBindings.findChildViewById(rootView, id);
      if (rp == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvSkillLevel;
      TextView tvSkillLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSkillLevel == null) {
        break missingId;
      }

      return new DialogStatsBinding((LinearLayout) rootView, rp, tvInfo, tvSkillLevel);
    }
    // For example, a missing tvInfo gives a message ending in the full resource name, such as
    // com.privotec.measuremap:id/tvInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
