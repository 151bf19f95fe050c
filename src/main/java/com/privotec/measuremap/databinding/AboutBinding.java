/*
 * Holds typed references to the views of the about layout (three text views, seven buttons and one
 * linear layout) and offers static entry points that either inflate that layout or attach to a
 * view already inflated from it. Every entry point ends in ViewDataBinding's inflateInternal or
 * bind with R.layout.about fixed. The overloads without a component fall back to DataBindingUtil's
 * default component.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privotec.measuremap.R;

public abstract class AboutBinding extends ViewDataBinding {
  public final TextView aboutContact;

  public final TextView aboutVersionName;

  public final Button btnBuyNext;

  public final Button btnFeedback;

  public final Button btnPrivacy;

  public final Button btnRating;

  public final Button btnTerms;

  public final Button btnWebsite;

  public final Button btnWhatsNext;

  public final LinearLayout llContactDev;

  public final TextView tvSubtitle;

  /**
   * The view fields are final, so they are set only here from what a subclass passes in and are
   * never swapped later.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutContact, TextView aboutVersionName, Button btnBuyNext, Button btnFeedback,
      Button btnPrivacy, Button btnRating, Button btnTerms, Button btnWebsite, Button btnWhatsNext,
      LinearLayout llContactDev, TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutContact = aboutContact;
    this.aboutVersionName = aboutVersionName;
    this.btnBuyNext = btnBuyNext;
    this.btnFeedback = btnFeedback;
    this.btnPrivacy = btnPrivacy;
    this.btnRating = btnRating;
    this.btnTerms = btnTerms;
    this.btnWebsite = btnWebsite;
    this.btnWhatsNext = btnWhatsNext;
    this.llContactDev = llContactDev;
    this.tvSubtitle = tvSubtitle;
  }

  /**
   * attachToRoot true adds the inflated tree to root. The default component is taken from
   * DataBindingUtil at each call.
   */
  public static AboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  public static AboutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, null, false, component);
  }

  /**
   * Expects a view inflated from the about layout, because the layout id passed on is always
   * R.layout.about.
   */
  public static AboutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutBinding bind(View view, Object component) {
    // The cast narrows the library's generic result to this type.
    return (AboutBinding)bind(component, view, R.layout.about);
  }
}
