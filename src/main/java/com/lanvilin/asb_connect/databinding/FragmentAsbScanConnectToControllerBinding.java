/*
 * Holds typed references to the views of the fragment_asb_scan_connect_to_controller layout, whose
 * root is a ConstraintLayout. Both inflate overloads end in bind, which looks up each child under
 * the root, throws on the first missing required one and otherwise builds the instance through the
 * private constructor. Only btnTroubleshooting is optional; every other field is non-null on a
 * built instance. clMainLayout is not looked up but is the root itself, so it and getRoot return
 * the same object.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbScanConnectToControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Stored without a null check, so it is null whenever the layout has no btn_troubleshooting;
   * callers must test it.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  /**
   * Same object as rootView: bind casts the root rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout clMainLayout;

  @NonNull
  public final AppCompatImageView imAndroidDevice;

  @NonNull
  public final AppCompatImageView ivSteeringController;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbScanConnectToControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnTroubleshooting,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imAndroidDevice,
      @NonNull AppCompatImageView ivSteeringController,
      @NonNull LottieAnimationView lavConnectionAnimation,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnTroubleshooting = btnTroubleshooting;
    this.clMainLayout = clMainLayout;
    this.imAndroidDevice = imAndroidDevice;
    this.ivSteeringController = ivSteeringController;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.progressBar = progressBar;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind was given; if that root is not a ConstraintLayout, bind fails with a
    // ClassCastException before any instance exists.
    return rootView;
  }

  @NonNull
  public static FragmentAsbScanConnectToControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbScanConnectToControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root rather than the parent;
    // the parent still supplies layout params, and addView below performs the attach when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_scan_connect_to_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbScanConnectToControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Every lookup writes its id first, so a break leaves id on the view that was missing; for
    // example, with btn_go_to_settings present but im_android_device absent, the message names
    // im_android_device.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.btn_troubleshooting;
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      // No lookup and no new id here: the root is the main layout, and the cast throws
      // ClassCastException if it is another view type.
      ConstraintLayout clMainLayout = (ConstraintLayout) rootView;

      id = R.id.im_android_device;
      AppCompatImageView imAndroidDevice = ViewBindings.findChildViewById(rootView, id);
      if (imAndroidDevice == null) {
        break missingId;
      }

      id = R.id.iv_steering_controller;
      AppCompatImageView ivSteeringController = ViewBindings.findChildViewById(rootView, id);
      if (ivSteeringController == null) {
        break missingId;
      }

      id = R.id.lav_connection_animation;
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbScanConnectToControllerBinding((ConstraintLayout) rootView,
          btnGoToSettings, btnTroubleshooting, clMainLayout, imAndroidDevice, ivSteeringController,
          lavConnectionAnimation, progressBar, tvDeviceInfo, tvSubtitle, tvTitle);
    }
    // Resolves the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
