/*
 * Binds the connection-success layout to typed final fields, and all six public view fields are
 * required. The inflate overloads inflate the layout and pass its root to bind. bind casts the
 * root to ConstraintLayout, then looks up five child IDs in order and throws on the first one that
 * is absent. As a result, an instance that bind returns never holds a null field.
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

public final class FragmentSimpleConnectionSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root by a cast rather than by a lookup.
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
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvTitle;

  private FragmentSimpleConnectionSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imAndroidDevice,
      @NonNull AppCompatImageView ivSteeringController,
      @NonNull LottieAnimationView lavConnectionAnimation, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainLayout = clMainLayout;
    this.imAndroidDevice = imAndroidDevice;
    this.ivSteeringController = ivSteeringController;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleConnectionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleConnectionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's root, which bind
    // needs. Attaching, when requested, is a separate addView call that requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_simple_connection_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleConnectionSuccessBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    // The check order decides which ID is reported when several are absent: im_android_device,
    // then iv_steering_controller, lav_connection_animation, tv_device_info, and tv_title. Each
    // check sets id before it searches.
    missingId: {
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

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSimpleConnectionSuccessBinding((ConstraintLayout) rootView, clMainLayout,
          imAndroidDevice, ivSteeringController, lavConnectionAnimation, tvDeviceInfo, tvTitle);
    }
    // id still holds the last ID assigned before the break. For example, it is R.id.tv_title if
    // only that view is absent, and getResourceName turns it into its package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
