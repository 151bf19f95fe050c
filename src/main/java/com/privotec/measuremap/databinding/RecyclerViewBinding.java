/*
 * Binds the recycler_view layout: a RelativeLayout root with a ContentLoadingProgressBar, an
 * ObservableRecyclerView and a TextView, all found by id. The two inflate overloads differ only in
 * how they handle the parent, and both end in bind. bind requires all three children and names the
 * first missing one in a NullPointerException.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.ObservableRecyclerView;

public final class RecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar clp;

  @NonNull
  public final ObservableRecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  private RecyclerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentLoadingProgressBar clp, @NonNull ObservableRecyclerView rv,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.clp = clp;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it while still returning
    // the root itself. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides what is reported: with clp and tvEmpty both absent, the message
    // names clp and tvEmpty is never searched.
    missingId: {
      id = R.id.clp;
      ContentLoadingProgressBar clp = ViewBindings.findChildViewById(rootView, id);
      if (clp == null) {
        break missingId;
      }

      id = R.id.rv;
      ObservableRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // A root other than a RelativeLayout is detected only here, after all three children have
      // been found.
      return new RecyclerViewBinding((RelativeLayout) rootView, clp, rv, tvEmpty);
    }
    // id still holds the value set just before the failing lookup, which getResourceName turns
    // into the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
