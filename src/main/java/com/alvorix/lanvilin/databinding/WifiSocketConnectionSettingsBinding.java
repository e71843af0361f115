/*
 * Wraps the wifi_socket_connection_settings layout so callers reach its root and eight child views
 * through typed fields instead of id lookups. Either inflate overload builds the view tree and
 * hands it to bind. An existing tree can also go straight to bind. bind looks up each required
 * child by id and builds the binding only if all eight are found. A missing child stops bind with
 * a NullPointerException naming that id, and the root must be a RelativeLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class WifiSocketConnectionSettingsBinding implements ViewBinding {
  /**
   * The tree given to bind, kept as is and handed back by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextInputEditText etDeviceIp;

  @NonNull
  public final EditText etDevicePort;

  @NonNull
  public final ProgressBar pbConnecting;

  @NonNull
  public final TextInputLayout tiDeviceIp;

  @NonNull
  public final TextInputLayout tiDevicePort;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvOnErrorAction;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the child
   * views is null.
   */
  private WifiSocketConnectionSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull TextInputEditText etDeviceIp,
      @NonNull EditText etDevicePort, @NonNull ProgressBar pbConnecting,
      @NonNull TextInputLayout tiDeviceIp, @NonNull TextInputLayout tiDevicePort,
      @NonNull TextView tvConnect, @NonNull TextView tvOnErrorAction) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etDeviceIp = etDeviceIp;
    this.etDevicePort = etDevicePort;
    this.pbConnecting = pbConnecting;
    this.tiDeviceIp = tiDeviceIp;
    this.tiDevicePort = tiDevicePort;
    this.tvConnect = tvConnect;
    this.tvOnErrorAction = tvOnErrorAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot() to a container itself.
   */
  @NonNull
  public static WifiSocketConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSocketConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout params for the
    // root. Attaching is done below so that the view passed to bind is the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.wifi_socket_connection_settings, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSocketConnectionSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup so that a break carries the right id to the error
      // message below.
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.et_device_ip;
      TextInputEditText etDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceIp == null) {
        break missingId;
      }

      id = R.id.et_device_port;
      EditText etDevicePort = ViewBindings.findChildViewById(rootView, id);
      if (etDevicePort == null) {
        break missingId;
      }

      id = R.id.pb_connecting;
      ProgressBar pbConnecting = ViewBindings.findChildViewById(rootView, id);
      if (pbConnecting == null) {
        break missingId;
      }

      id = R.id.ti_device_ip;
      TextInputLayout tiDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tiDeviceIp == null) {
        break missingId;
      }

      id = R.id.ti_device_port;
      TextInputLayout tiDevicePort = ViewBindings.findChildViewById(rootView, id);
      if (tiDevicePort == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_on_error_action;
      TextView tvOnErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (tvOnErrorAction == null) {
        break missingId;
      }

      // The cast assumes the root of the layout is a RelativeLayout; a tree with any other root
      // type fails here with a ClassCastException.
      return new WifiSocketConnectionSettingsBinding((RelativeLayout) rootView, clRoot, etDeviceIp,
          etDevicePort, pbConnecting, tiDeviceIp, tiDevicePort, tvConnect, tvOnErrorAction);
    }
    // Turns the numeric id into its full resource name for a readable message. For example, if
    // et_device_ip and tv_connect are both absent, lookups run in field order, so the message
    // names et_device_ip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
