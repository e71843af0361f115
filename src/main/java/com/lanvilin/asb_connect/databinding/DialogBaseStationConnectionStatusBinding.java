/*
 * Holds the inflated tree of a dialog layout together with its connect and continue buttons, so
 * callers reach them without repeated lookups. Both inflate overloads end in bind, which finds
 * each required child by ID and fails fast if one is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_base_station_connection_status. The root must be a ConstraintLayout.
 */
public final class DialogBaseStationConnectionStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConnect;

  @NonNull
  public final MaterialButton btnContinue;

  private DialogBaseStationConnectionStatusBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnConnect, @NonNull MaterialButton btnContinue) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseStationConnectionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseStationConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params and the addView below does
    // any attaching; attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_base_station_connection_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseStationConnectionStatusBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_connect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      return new DialogBaseStationConnectionStatusBinding((ConstraintLayout) rootView, btnConnect, btnContinue);
    }
    // Turns the numeric ID into its resource name for the message, so a missing continue button is
    // reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
