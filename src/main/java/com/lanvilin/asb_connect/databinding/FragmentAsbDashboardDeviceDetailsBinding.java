/*
 * Binds the device-details layout, whose root is a LinearLayoutCompat, to typed fields: an
 * optional navigation button, the root itself and a required recycler view. bind is the single
 * place where views are resolved; the inflate overloads only create the root and hand it over. A
 * missing recycler view ends in an exception naming its id.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbDashboardDeviceDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * May be null after bind, since its lookup has no null check, so callers must test it before
   * setting listeners on it.
   */
  @Nullable
  public final MaterialButton btnStartNavigation;

  @NonNull
  public final LinearLayoutCompat clMainView;

  @NonNull
  public final EpoxyRecyclerView ervRecyclerView;

  private FragmentAsbDashboardDeviceDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnStartNavigation, @NonNull LinearLayoutCompat clMainView,
      @NonNull EpoxyRecyclerView ervRecyclerView) {
    this.rootView = rootView;
    this.btnStartNavigation = btnStartNavigation;
    this.clMainView = clMainView;
    this.ervRecyclerView = ervRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbDashboardDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, reaches bind; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_dashboard_device_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      MaterialButton btnStartNavigation = ViewBindings.findChildViewById(rootView, R.id.btn_start_navigation);

      // The root is cast both here and in the constructor call, so clMainView and getRoot refer to
      // one object. A root of any other type throws ClassCastException.
      LinearLayoutCompat clMainView = (LinearLayoutCompat) rootView;

      // The recycler view is the only required lookup, so id is set just once, before its check.
      id = R.id.erv_recycler_view;
      EpoxyRecyclerView ervRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ervRecyclerView == null) {
        break missingId;
      }

      return new FragmentAsbDashboardDeviceDetailsBinding((LinearLayoutCompat) rootView,
          btnStartNavigation, clMainView, ervRecyclerView);
    }
    // This is reached only when erv_recycler_view is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
