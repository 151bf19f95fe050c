/*
 * Holds typed references to the views of the search_dropdown layout, whose root is an
 * AwesomeSlidingUpPanel. inflate builds R.layout.search_dropdown and passes its root to bind,
 * which looks up each child by id. Four children are card layouts: bind finds each card view and
 * immediately hands it to that card's own binding class, so the result nests SearchDecimalBinding,
 * SearchDmsBinding, SearchNavModeBinding and SearchUtmBinding objects. bind constructs the
 * dropdown binding only after every lookup and every nested bind has succeeded. The root view
 * doubles as the sup field.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.privotec.measuremap.custom.NonTouchableLinearLayout;
import com.privotec.measuremap.custom.ObservableRecyclerView;
import com.dorsadex.android.custom.AwesomeViewSwitcher;
import com.sothree.slidinguppanel.AwesomeSlidingUpPanel;

public final class SearchDropdownBinding implements ViewBinding {
  /**
   * The same object as sup; both are set from the view passed to bind.
   */
  @NonNull
  private final AwesomeSlidingUpPanel rootView;

  @NonNull
  public final Button btnShowInMap;

  /**
   * Nested binding rather than a raw view: fields of the decimal card are reached as
   * cvDecimal.etDecimalLat and so on, all pointing into this same view tree.
   */
  @NonNull
  public final SearchDecimalBinding cvDecimal;

  @NonNull
  public final SearchDmsBinding cvDms;

  @NonNull
  public final SearchNavModeBinding cvNav;

  @NonNull
  public final SearchUtmBinding cvUtm;

  @NonNull
  public final ContentLoadingProgressBar historyLoadingProgress;

  @NonNull
  public final NonTouchableLinearLayout invisibleContent;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final ObservableRecyclerView rvHistory;

  @NonNull
  public final ObservableRecyclerView rvResults;

  /**
   * Not found by id: bind takes it by casting the root itself, so sup and getRoot always return
   * the same view.
   */
  @NonNull
  public final AwesomeSlidingUpPanel sup;

  @NonNull
  public final TextView tvEmptyHistory;

  @NonNull
  public final TextView tvEmptySearch;

  @NonNull
  public final AwesomeViewSwitcher vs;

  /**
   * Receives the four nested bindings already built by bind, not the card views they were built
   * from.
   */
  private SearchDropdownBinding(@NonNull AwesomeSlidingUpPanel rootView,
      @NonNull Button btnShowInMap, @NonNull SearchDecimalBinding cvDecimal,
      @NonNull SearchDmsBinding cvDms, @NonNull SearchNavModeBinding cvNav,
      @NonNull SearchUtmBinding cvUtm, @NonNull ContentLoadingProgressBar historyLoadingProgress,
      @NonNull NonTouchableLinearLayout invisibleContent, @NonNull NestedScrollView nsv,
      @NonNull ObservableRecyclerView rvHistory, @NonNull ObservableRecyclerView rvResults,
      @NonNull AwesomeSlidingUpPanel sup, @NonNull TextView tvEmptyHistory,
      @NonNull TextView tvEmptySearch, @NonNull AwesomeViewSwitcher vs) {
    this.rootView = rootView;
    this.btnShowInMap = btnShowInMap;
    this.cvDecimal = cvDecimal;
    this.cvDms = cvDms;
    this.cvNav = cvNav;
    this.cvUtm = cvUtm;
    this.historyLoadingProgress = historyLoadingProgress;
    this.invisibleContent = invisibleContent;
    this.nsv = nsv;
    this.rvHistory = rvHistory;
    this.rvResults = rvResults;
    this.sup = sup;
    this.tvEmptyHistory = tvEmptyHistory;
    this.tvEmptySearch = tvEmptySearch;
    this.vs = vs;
  }

  @Override
  @NonNull
  public AwesomeSlidingUpPanel getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent; the caller must add getRoot to a ViewGroup
    // before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, the explicit addView below does the
    // attaching using the LayoutParams the parent supplied here.
    View root = inflater.inflate(R.layout.search_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDropdownBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // As in the card bindings, any failed lookup breaks here with id naming the view that was not
    // found.
    missingId: {
      id = R.id.btnShowInMap;
      Button btnShowInMap = ViewBindings.findChildViewById(rootView, id);
      if (btnShowInMap == null) {
        break missingId;
      }

      id = R.id.cvDecimal;
      // Found as a plain View; its type is settled by the nested bind below, which needs it to be
      // a CardView.
      View cvDecimal = ViewBindings.findChildViewById(rootView, id);
      if (cvDecimal == null) {
        break missingId;
      }
      // SearchDecimalBinding.bind checks the card's own ten children; a missing one throws a
      // NullPointerException naming that inner id, before any later lookup in this method runs.
      SearchDecimalBinding binding_cvDecimal = SearchDecimalBinding.bind(cvDecimal);

      id = R.id.cvDms;
      View cvDms = ViewBindings.findChildViewById(rootView, id);
      if (cvDms == null) {
        break missingId;
      }
      // Same nesting for the DMS card: its twenty children must all be present or
      // SearchDmsBinding.bind throws naming the first missing one.
      SearchDmsBinding binding_cvDms = SearchDmsBinding.bind(cvDms);

      id = R.id.cvNav;
      View cvNav = ViewBindings.findChildViewById(rootView, id);
      if (cvNav == null) {
        break missingId;
      }
      SearchNavModeBinding binding_cvNav = SearchNavModeBinding.bind(cvNav);

      id = R.id.cvUtm;
      View cvUtm = ViewBindings.findChildViewById(rootView, id);
      if (cvUtm == null) {
        break missingId;
      }
      SearchUtmBinding binding_cvUtm = SearchUtmBinding.bind(cvUtm);

      id = R.id.history_loading_progress;
      // The id is written with underscores, while the field uses camel case; bind looks views up
      // by this resource id, not by the field name.
      ContentLoadingProgressBar historyLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (historyLoadingProgress == null) {
        break missingId;
      }

      id = R.id.invisible_content;
      NonTouchableLinearLayout invisibleContent = ViewBindings.findChildViewById(rootView, id);
      if (invisibleContent == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      ObservableRecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvResults;
      ObservableRecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      // This cast runs before the tvEmptyHistory, tvEmptySearch and vs lookups, so a root of
      // another type throws ClassCastException even if those views are missing.
      AwesomeSlidingUpPanel sup = (AwesomeSlidingUpPanel) rootView;

      id = R.id.tvEmptyHistory;
      TextView tvEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHistory == null) {
        break missingId;
      }

      id = R.id.tvEmptySearch;
      TextView tvEmptySearch = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySearch == null) {
        break missingId;
      }

      id = R.id.vs;
      AwesomeViewSwitcher vs = ViewBindings.findChildViewById(rootView, id);
      if (vs == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as sup; nothing else in the
      // constructor call is looked up again.
      return new SearchDropdownBinding((AwesomeSlidingUpPanel) rootView, btnShowInMap,
          binding_cvDecimal, binding_cvDms, binding_cvNav, binding_cvUtm, historyLoadingProgress,
          invisibleContent, nsv, rvHistory, rvResults, sup, tvEmptyHistory, tvEmptySearch, vs);
    }
    // Only outer lookups reach here; a missing view inside one of the cards is reported by that
    // card's own bind instead, with the inner id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
