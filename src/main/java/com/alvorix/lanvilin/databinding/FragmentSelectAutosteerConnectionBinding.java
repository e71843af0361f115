/*
 * Binds the views of the autosteer connection layout: a ScrollView root holding three LinearLayout
 * rows and three TextViews. Both inflate overloads inflate that layout and end in bind, which can
 * also be called on a root inflated elsewhere. bind looks up each of the six children by id in a
 * fixed order and builds the instance only when every lookup returns a view; the first missing one
 * aborts with an exception naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * The constructor is private, so the static methods are the only way to obtain an instance, and
 * every field is final and set once there.
 */
public final class FragmentSelectAutosteerConnectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout cvEthernet;

  @NonNull
  public final LinearLayout cvRouter;

  @NonNull
  public final LinearLayout cvWifi;

  @NonNull
  public final TextView tvEthernetConnection;

  @NonNull
  public final TextView tvWifiConnection;

  @NonNull
  public final TextView tvWifiRouterConnection;

  private FragmentSelectAutosteerConnectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cvEthernet, @NonNull LinearLayout cvRouter,
      @NonNull LinearLayout cvWifi, @NonNull TextView tvEthernetConnection,
      @NonNull TextView tvWifiConnection, @NonNull TextView tvWifiRouterConnection) {
    this.rootView = rootView;
    this.cvEthernet = cvEthernet;
    this.cvRouter = cvRouter;
    this.cvWifi = cvWifi;
    this.tvEthernetConnection = tvEthernetConnection;
    this.tvWifiConnection = tvWifiConnection;
    this.tvWifiRouterConnection = tvWifiRouterConnection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAutosteerConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so the root gets layout params
   * from it without being added; it is added by hand only when attachToParent is true, and then a
   * null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentSelectAutosteerConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_autosteer_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAutosteerConnectionBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.cv_ethernet;
      LinearLayout cvEthernet = ViewBindings.findChildViewById(rootView, id);
      if (cvEthernet == null) {
        break missingId;
      }

      id = R.id.cv_router;
      LinearLayout cvRouter = ViewBindings.findChildViewById(rootView, id);
      if (cvRouter == null) {
        break missingId;
      }

      id = R.id.cv_wifi;
      LinearLayout cvWifi = ViewBindings.findChildViewById(rootView, id);
      if (cvWifi == null) {
        break missingId;
      }

      id = R.id.tv_ethernet_connection;
      TextView tvEthernetConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvEthernetConnection == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connection;
      TextView tvWifiConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnection == null) {
        break missingId;
      }

      id = R.id.tv_wifi_router_connection;
      TextView tvWifiRouterConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiRouterConnection == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all six lookups succeed, so a root of another type
      // fails here with ClassCastException rather than with a missing-id message.
      return new FragmentSelectAutosteerConnectionBinding((ScrollView) rootView, cvEthernet,
          cvRouter, cvWifi, tvEthernetConnection, tvWifiConnection, tvWifiRouterConnection);
    }
    // Example: with cv_wifi absent, id still holds R.id.cv_wifi and its full resource name ends
    // the message; this local may share the label's name because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
