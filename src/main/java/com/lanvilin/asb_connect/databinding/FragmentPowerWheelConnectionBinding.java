/*
 * Gives typed access to the views of the power wheel connection layout, whose root is a
 * ConstraintLayout. inflate loads R.layout.fragment_power_wheel_connection, and bind looks up six
 * children by id. btnTroubleshooting may be null; the other five are required, and the first
 * absent one makes bind throw a NullPointerException naming it. The root is cast to
 * ConstraintLayout only when the binding is built.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentPowerWheelConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the bound tree has no btn_troubleshooting; bind does not check it, so callers must.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final LottieAnimationView lavWheelConnectionDiagram;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvProgressWheelConnected;

  @NonNull
  public final TextView tvProgressWheelMessage;

  private FragmentPowerWheelConnectionBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnTroubleshooting,
      @NonNull LottieAnimationView lavWheelConnectionDiagram, @NonNull LinearLayout linearLayout,
      @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView tvProgressWheelConnected, @NonNull TextView tvProgressWheelMessage) {
    this.rootView = rootView;
    this.btnTroubleshooting = btnTroubleshooting;
    this.lavWheelConnectionDiagram = lavWheelConnectionDiagram;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.tvProgressWheelConnected = tvProgressWheelConnected;
    this.tvProgressWheelMessage = tvProgressWheelMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerWheelConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerWheelConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root; attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_power_wheel_connection, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerWheelConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With btn_troubleshooting and linearLayout both absent, the first lookup yields null and
    // carries on, and lav_wheel_connection_diagram is found. The block is then left at
    // linearLayout, so the message names linearLayout's resource.
    missingId: {
      id = R.id.btn_troubleshooting;
      // Optional, so no break: even though id is set first, a missing troubleshooting button is
      // never what gets reported.
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lav_wheel_connection_diagram;
      LottieAnimationView lavWheelConnectionDiagram = ViewBindings.findChildViewById(rootView, id);
      if (lavWheelConnectionDiagram == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_wheel_connected;
      TextView tvProgressWheelConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressWheelConnected == null) {
        break missingId;
      }

      id = R.id.tv_progress_wheel_message;
      TextView tvProgressWheelMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressWheelMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all required lookups pass, so a wrong root type
      // shows as ClassCastException, not as a missing view.
      return new FragmentPowerWheelConnectionBinding((ConstraintLayout) rootView,
          btnTroubleshooting, lavWheelConnectionDiagram, linearLayout, progressBar,
          tvProgressWheelConnected, tvProgressWheelMessage);
    }
    // id still holds the failed lookup's id when control arrives here through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
