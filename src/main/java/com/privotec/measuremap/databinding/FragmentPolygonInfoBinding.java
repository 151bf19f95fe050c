/*
 * Wraps the polygon info layout, a RelativeLayout holding one ObservableRecyclerView, in a typed
 * holder. inflate builds the layout and passes its root to bind. bind finds the list by id or
 * throws a NullPointerException naming that id, so every instance holds a non-null rv.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.ObservableRecyclerView;

public final class FragmentPolygonInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ObservableRecyclerView rv;

  private FragmentPolygonInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ObservableRecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPolygonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPolygonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_polygon_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPolygonInfoBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the error is raised inline. The cast
    // to RelativeLayout comes after the lookup, so a root of another type that still contains rv
    // throws ClassCastException.
    int id = R.id.rv;
    ObservableRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
    if (rv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentPolygonInfoBinding((RelativeLayout) rootView, rv);
  }
}
