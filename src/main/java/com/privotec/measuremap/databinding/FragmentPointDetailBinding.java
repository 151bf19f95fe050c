/*
 * Binds the views of the point detail layout to typed fields so a fragment can reach each widget
 * without calling findViewById again. inflate builds the view tree from
 * R.layout.fragment_point_detail and passes its root to bind. bind looks up each required id under
 * that root and hands the results to the private constructor in one call. The root
 * CoordinatorLayout fills both getRoot and mainContent. If a layout edit drops or renames any of
 * these ids, bind throws at bind time instead of leaving a null field.
 */
package com.privotec.measuremap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorsadex.android.custom.robototextview.widget.RobotoTextView;

/**
 * Each field is public, final and set once by the private constructor. bind only builds an
 * instance after every lookup has returned a view, so the NonNull annotations hold for every
 * instance.
 */
public final class FragmentPointDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object stored in mainContent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final Button btnAttachPicture;

  @NonNull
  public final Button btnDirections;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final Button btnStreetView;

  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final EditText etAltitude;

  @NonNull
  public final EditText etAngle;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final EditText etHeading;

  @NonNull
  public final EditText etLatitude;

  @NonNull
  public final EditText etLongitude;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final AppCompatImageButton ibSpotIcon;

  @NonNull
  public final ImageView ivSpotColor;

  @NonNull
  public final LinearLayout llSpotIcons;

  /**
   * Not found by id: bind fills it with the root view itself, so it is always the same instance
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * The binding only holds the reference. Any MapView lifecycle forwarding has to be done by the
   * code that owns this binding.
   */
  @NonNull
  public final MapView mv;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RelativeLayout rlTitleWrapper;

  @NonNull
  public final RecyclerView rvIconSets;

  @NonNull
  public final SwitchCompat swLabelBackground;

  @NonNull
  public final SwitchCompat swShowDescOnMap;

  @NonNull
  public final SwitchCompat swShowInReport;

  @NonNull
  public final SwitchCompat swShowSpotName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final RobotoTextView tvCoordSystem;

  @NonNull
  public final RobotoTextView tvPolygonName;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument list at
   * the construction in bind, because many neighbouring parameters share a type (four Buttons,
   * four SwitchCompats) and a swap would still compile.
   */
  private FragmentPointDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout abl,
      @NonNull Button btnAttachPicture, @NonNull Button btnDirections, @NonNull Button btnRemove,
      @NonNull Button btnStreetView, @NonNull CollapsingToolbarLayout ctl,
      @NonNull EditText etAltitude, @NonNull EditText etAngle, @NonNull AppCompatEditText etDescription,
      @NonNull EditText etHeading, @NonNull EditText etLatitude, @NonNull EditText etLongitude,
      @NonNull AppCompatEditText etTitle, @NonNull AppCompatImageButton ibSpotIcon,
      @NonNull ImageView ivSpotColor, @NonNull LinearLayout llSpotIcons,
      @NonNull CoordinatorLayout mainContent, @NonNull MapView mv, @NonNull NestedScrollView nsv,
      @NonNull RelativeLayout rlTitleWrapper, @NonNull RecyclerView rvIconSets,
      @NonNull SwitchCompat swLabelBackground, @NonNull SwitchCompat swShowDescOnMap,
      @NonNull SwitchCompat swShowInReport, @NonNull SwitchCompat swShowSpotName,
      @NonNull Toolbar toolbar, @NonNull TextView tvAddress, @NonNull RobotoTextView tvCoordSystem,
      @NonNull RobotoTextView tvPolygonName) {
    this.rootView = rootView;
    this.abl = abl;
    this.btnAttachPicture = btnAttachPicture;
    this.btnDirections = btnDirections;
    this.btnRemove = btnRemove;
    this.btnStreetView = btnStreetView;
    this.ctl = ctl;
    this.etAltitude = etAltitude;
    this.etAngle = etAngle;
    this.etDescription = etDescription;
    this.etHeading = etHeading;
    this.etLatitude = etLatitude;
    this.etLongitude = etLongitude;
    this.etTitle = etTitle;
    this.ibSpotIcon = ibSpotIcon;
    this.ivSpotColor = ivSpotColor;
    this.llSpotIcons = llSpotIcons;
    this.mainContent = mainContent;
    this.mv = mv;
    this.nsv = nsv;
    this.rlTitleWrapper = rlTitleWrapper;
    this.rvIconSets = rvIconSets;
    this.swLabelBackground = swLabelBackground;
    this.swShowDescOnMap = swShowDescOnMap;
    this.swShowInReport = swShowInReport;
    this.swShowSpotName = swShowSpotName;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvCoordSystem = tvCoordSystem;
    this.tvPolygonName = tvPolygonName;
  }

  /**
   * Returns the inflated or bound CoordinatorLayout, which the host installs as its content view.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so the caller must add it to a
   * hierarchy. Without a parent, the inflater has no LayoutParams to build from the root's layout
   * attributes.
   */
  @NonNull
  public static FragmentPointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so the root gets LayoutParams generated for that parent's
    // type.
    View root = inflater.inflate(R.layout.fragment_point_detail, parent, false);
    // Attaching is done by hand after inflation. This branch needs a non-null parent: with
    // attachToParent true and parent null, the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflate, so a layout missing any required id fails here.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a CoordinatorLayout. Otherwise the cast that fills mainContent
   * throws ClassCastException, but only after the lookups before it have succeeded.
   */
  @NonNull
  public static FragmentPointDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block used as a single exit for failures. Each lookup first stores its resource id
    // in id. A null result breaks out with id still naming that view, so the code after the block
    // reports exactly the first missing one. Success returns from inside the block, so reaching
    // the code after it always means a miss.
    missingId: {
      id = R.id.abl;
      // ViewBindings.findChildViewById searches the subtrees of rootView's children, not rootView
      // itself, and returns null when nothing matches. Its result is assigned through a generic
      // type, so a view of the wrong class under this id throws ClassCastException here rather
      // than breaking out.
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.btnAttachPicture;
      Button btnAttachPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPicture == null) {
        break missingId;
      }

      id = R.id.btnDirections;
      Button btnDirections = ViewBindings.findChildViewById(rootView, id);
      if (btnDirections == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnStreetView;
      Button btnStreetView = ViewBindings.findChildViewById(rootView, id);
      if (btnStreetView == null) {
        break missingId;
      }

      id = R.id.ctl;
      CollapsingToolbarLayout ctl = ViewBindings.findChildViewById(rootView, id);
      if (ctl == null) {
        break missingId;
      }

      id = R.id.etAltitude;
      EditText etAltitude = ViewBindings.findChildViewById(rootView, id);
      if (etAltitude == null) {
        break missingId;
      }

      id = R.id.etAngle;
      EditText etAngle = ViewBindings.findChildViewById(rootView, id);
      if (etAngle == null) {
        break missingId;
      }

      id = R.id.etDescription;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etHeading;
      EditText etHeading = ViewBindings.findChildViewById(rootView, id);
      if (etHeading == null) {
        break missingId;
      }

      id = R.id.etLatitude;
      EditText etLatitude = ViewBindings.findChildViewById(rootView, id);
      if (etLatitude == null) {
        break missingId;
      }

      id = R.id.etLongitude;
      EditText etLongitude = ViewBindings.findChildViewById(rootView, id);
      if (etLongitude == null) {
        break missingId;
      }

      id = R.id.etTitle;
      AppCompatEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ibSpotIcon;
      AppCompatImageButton ibSpotIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibSpotIcon == null) {
        break missingId;
      }

      id = R.id.ivSpotColor;
      ImageView ivSpotColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotColor == null) {
        break missingId;
      }

      id = R.id.llSpotIcons;
      LinearLayout llSpotIcons = ViewBindings.findChildViewById(rootView, id);
      if (llSpotIcons == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which skips rootView, so it is cast
      // directly. This step does not change id, because it performs no lookup and cannot break
      // out.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      // Example of the failure path: if the layout lacked this id, id would hold R.id.mv when the
      // block exits, and the message would name the mv resource.
      id = R.id.mv;
      MapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rlTitleWrapper;
      RelativeLayout rlTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleWrapper == null) {
        break missingId;
      }

      id = R.id.rvIconSets;
      RecyclerView rvIconSets = ViewBindings.findChildViewById(rootView, id);
      if (rvIconSets == null) {
        break missingId;
      }

      id = R.id.swLabelBackground;
      SwitchCompat swLabelBackground = ViewBindings.findChildViewById(rootView, id);
      if (swLabelBackground == null) {
        break missingId;
      }

      id = R.id.swShowDescOnMap;
      SwitchCompat swShowDescOnMap = ViewBindings.findChildViewById(rootView, id);
      if (swShowDescOnMap == null) {
        break missingId;
      }

      id = R.id.swShowInReport;
      SwitchCompat swShowInReport = ViewBindings.findChildViewById(rootView, id);
      if (swShowInReport == null) {
        break missingId;
      }

      id = R.id.swShowSpotName;
      SwitchCompat swShowSpotName = ViewBindings.findChildViewById(rootView, id);
      if (swShowSpotName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCoordSystem;
      RobotoTextView tvCoordSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvCoordSystem == null) {
        break missingId;
      }

      id = R.id.tvPolygonName;
      RobotoTextView tvPolygonName = ViewBindings.findChildViewById(rootView, id);
      if (tvPolygonName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as mainContent, so both fields
      // refer to one object.
      return new FragmentPointDetailBinding((CoordinatorLayout) rootView, abl, btnAttachPicture,
          btnDirections, btnRemove, btnStreetView, ctl, etAltitude, etAngle, etDescription,
          etHeading, etLatitude, etLongitude, etTitle, ibSpotIcon, ivSpotColor, llSpotIcons,
          mainContent, mv, nsv, rlTitleWrapper, rvIconSets, swLabelBackground, swShowDescOnMap,
          swShowInReport, swShowSpotName, toolbar, tvAddress, tvCoordSystem, tvPolygonName);
    }
    // Converts the numeric id left by the failed lookup into its full resource name (package, type
    // and entry), so the exception text names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because the missing view would otherwise have produced a
    // null NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
