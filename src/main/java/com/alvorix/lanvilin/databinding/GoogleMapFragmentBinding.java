/*
 * Wraps the google_map_fragment layout, whose root must be a MapHelperLayout, in one object that
 * holds typed references to the root and to twelve named views. Both inflate overloads build the
 * view tree and then pass its root to bind. bind finds each required child in a fixed order, and
 * the first one it cannot find ends the search with an exception. The cojail_sync view gets
 * special handling: it is found as a plain View and wrapped in its own CojailSyncViewBinding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;

public final class GoogleMapFragmentBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; mapHelperLayout holds the same object, because bind
   * fills both by casting the view it was given.
   */
  @NonNull
  private final MapHelperLayout rootView;

  @NonNull
  public final TextView btnGpsProviderText;

  @NonNull
  public final LinearLayout btnGpsStatus;

  @NonNull
  public final ViewAnimator btnGpsStatusIcon;

  @NonNull
  public final TextView btnGpsStatusText;

  @NonNull
  public final FragmentContainerView clSubscription;

  /**
   * A nested binding rather than a view, built from the view with id cojail_sync, so the children
   * of that included layout are reached through it.
   */
  @NonNull
  public final CojailSyncViewBinding cojailSync;

  @NonNull
  public final FloatingActionButton fabLocation;

  @NonNull
  public final FrameLayout flCojailView;

  /**
   * footer and header hold the ViewStub objects themselves; a ViewStub removes itself from its
   * parent when inflated, so the inflated content has to be taken from the stub's inflate call or
   * a later lookup, not from these fields.
   */
  @NonNull
  public final ViewStub footer;

  @NonNull
  public final ViewStub header;

  @NonNull
  public final LinearLayoutCompat llGpsInfo;

  @NonNull
  public final MapHelperLayout mapHelperLayout;

  @NonNull
  public final RelativeLayout overlayContent;

  private GoogleMapFragmentBinding(@NonNull MapHelperLayout rootView,
      @NonNull TextView btnGpsProviderText, @NonNull LinearLayout btnGpsStatus,
      @NonNull ViewAnimator btnGpsStatusIcon, @NonNull TextView btnGpsStatusText,
      @NonNull FragmentContainerView clSubscription, @NonNull CojailSyncViewBinding cojailSync,
      @NonNull FloatingActionButton fabLocation, @NonNull FrameLayout flCojailView,
      @NonNull ViewStub footer, @NonNull ViewStub header, @NonNull LinearLayoutCompat llGpsInfo,
      @NonNull MapHelperLayout mapHelperLayout, @NonNull RelativeLayout overlayContent) {
    this.rootView = rootView;
    this.btnGpsProviderText = btnGpsProviderText;
    this.btnGpsStatus = btnGpsStatus;
    this.btnGpsStatusIcon = btnGpsStatusIcon;
    this.btnGpsStatusText = btnGpsStatusText;
    this.clSubscription = clSubscription;
    this.cojailSync = cojailSync;
    this.fabLocation = fabLocation;
    this.flCojailView = flCojailView;
    this.footer = footer;
    this.header = header;
    this.llGpsInfo = llGpsInfo;
    this.mapHelperLayout = mapHelperLayout;
    this.overlayContent = overlayContent;
  }

  @Override
  @NonNull
  public MapHelperLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets the parent shape the root's layout parameters while
    // attaching stays the next step's job; when attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.google_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup stores its id before searching, so a break leaves id naming the first
    // missing view; lookups run in field order and stop at the first failure.
    missingId: {
      id = R.id.btn_gps_provider_text;
      TextView btnGpsProviderText = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsProviderText == null) {
        break missingId;
      }

      id = R.id.btn_gps_status;
      LinearLayout btnGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsStatus == null) {
        break missingId;
      }

      id = R.id.btn_gps_status_icon;
      ViewAnimator btnGpsStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsStatusIcon == null) {
        break missingId;
      }

      id = R.id.btn_gps_status_text;
      TextView btnGpsStatusText = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsStatusText == null) {
        break missingId;
      }

      id = R.id.cl_subscription;
      FragmentContainerView clSubscription = ViewBindings.findChildViewById(rootView, id);
      if (clSubscription == null) {
        break missingId;
      }

      id = R.id.cojail_sync;
      // Found as a plain View and then handed to CojailSyncViewBinding.bind, which binds the
      // children of the included layout.
      View cojailSync = ViewBindings.findChildViewById(rootView, id);
      if (cojailSync == null) {
        break missingId;
      }
      CojailSyncViewBinding binding_cojailSync = CojailSyncViewBinding.bind(cojailSync);

      id = R.id.fab_location;
      FloatingActionButton fabLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabLocation == null) {
        break missingId;
      }

      id = R.id.fl_cojail_view;
      FrameLayout flCojailView = ViewBindings.findChildViewById(rootView, id);
      if (flCojailView == null) {
        break missingId;
      }

      id = R.id.footer;
      ViewStub footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ViewStub header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_gps_info;
      LinearLayoutCompat llGpsInfo = ViewBindings.findChildViewById(rootView, id);
      if (llGpsInfo == null) {
        break missingId;
      }

      // The root is cast, not searched for, because the child lookup only looks below the root; a
      // root of any other type throws ClassCastException here.
      MapHelperLayout mapHelperLayout = (MapHelperLayout) rootView;

      id = R.id.overlay_content;
      RelativeLayout overlayContent = ViewBindings.findChildViewById(rootView, id);
      if (overlayContent == null) {
        break missingId;
      }

      return new GoogleMapFragmentBinding((MapHelperLayout) rootView, btnGpsProviderText,
          btnGpsStatus, btnGpsStatusIcon, btnGpsStatusText, clSubscription, binding_cojailSync,
          fabLocation, flCojailView, footer, header, llGpsInfo, mapHelperLayout, overlayContent);
    }
    // Turns the failing id into its full resource name for the message, e.g. a missing
    // fab_location gives a message ending in id/fab_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
