/*
 * Binds the dialog_add_demo_manually layout, which holds two text inputs, each inside a Material
 * TextInputLayout, one for a device IP and one for a port. inflate builds the tree and passes its
 * root to bind. bind finds the two edit fields and then their two wrapper layouts by id before
 * calling the private constructor. The first view not found ends binding with a
 * NullPointerException naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogAddDemoManuallyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etDeviceIp;

  /**
   * The port field is typed as a plain EditText, unlike the IP field, so only EditText members are
   * available through it.
   */
  @NonNull
  public final EditText etDevicePort;

  @NonNull
  public final TextInputLayout tiDeviceIp;

  @NonNull
  public final TextInputLayout tiDevicePort;

  /**
   * Only called from bind, once all four views have been found.
   */
  private DialogAddDemoManuallyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etDeviceIp, @NonNull EditText etDevicePort,
      @NonNull TextInputLayout tiDeviceIp, @NonNull TextInputLayout tiDevicePort) {
    this.rootView = rootView;
    this.etDeviceIp = etDeviceIp;
    this.etDevicePort = etDevicePort;
    this.tiDeviceIp = tiDeviceIp;
    this.tiDevicePort = tiDevicePort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDemoManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDemoManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching so bind gets the dialog's root; a given parent still
    // sets layout params.
    View root = inflater.inflate(R.layout.dialog_add_demo_manually, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDemoManuallyBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Edit fields are searched before their wrapper layouts; if et_device_port and ti_device_ip
    // are both missing, id holds R.id.et_device_port at the break.
    missingId: {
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

      // Throws ClassCastException if the root is not a ConstraintLayout, after all four lookups
      // have succeeded.
      return new DialogAddDemoManuallyBinding((ConstraintLayout) rootView, etDeviceIp, etDevicePort,
          tiDeviceIp, tiDevicePort);
    }
    // Reached only by a break; the stored id becomes package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
