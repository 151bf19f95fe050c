/*
 * Binds the map_offliner_progress layout: a LinearLayout root with two required children, rp and
 * tv, found by id. Both inflate overloads end in bind, which fails with a NullPointerException
 * naming whichever id it finds missing first.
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

public final class MapOfflinerProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AwesomeRadialProgress rp;

  @NonNull
  public final TextView tv;

  private MapOfflinerProgressBinding(@NonNull LinearLayout rootView,
      @NonNull AwesomeRadialProgress rp, @NonNull TextView tv) {
    this.rootView = rootView;
    this.rp = rp;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapOfflinerProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapOfflinerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens afterwards so that bind still
    // receives the layout root, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.map_offliner_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapOfflinerProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // rp is searched before tv, so if both ids are absent the message names rp and tv is never
    // searched.
    missingId: {
      id = R.id.rp;
      AwesomeRadialProgress rp = ViewBindings.findChildViewById(rootView, id);
      if (rp == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root class could
      // surface as ClassCastException.
      return new MapOfflinerProgressBinding((LinearLayout) rootView, rp, tv);
    }
    // id still holds the value set just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
