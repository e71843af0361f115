/*
 * Inflates widget_wheel_steering_mode, whose root is a CardView, and binds a FrameLayout, two
 * images and a text view to final fields. Both inflate overloads go through bind. bind checks the
 * four children in order and throws naming the first one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Private constructor, so instances come only from inflate or bind.
 */
public final class WidgetWheelSteeringModeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flGreyBack;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivTractorWheels;

  @NonNull
  public final TextView tvSteeringModeName;

  private WidgetWheelSteeringModeBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flGreyBack, @NonNull ImageView ivChecked,
      @NonNull ImageView ivTractorWheels, @NonNull TextView tvSteeringModeName) {
    this.rootView = rootView;
    this.flGreyBack = flGreyBack;
    this.ivChecked = ivChecked;
    this.ivTractorWheels = ivTractorWheels;
    this.tvSteeringModeName = tvSteeringModeName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWheelSteeringModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWheelSteeringModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens in the explicit addView step
    // below.
    View root = inflater.inflate(R.layout.widget_wheel_steering_mode, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWheelSteeringModeBinding bind(@NonNull View rootView) {
    // On the first missing view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      // If fl_grey_back and tv_steering_mode_name are both missing, only fl_grey_back is reported,
      // because lookups stop at the first failure.
      id = R.id.fl_grey_back;
      FrameLayout flGreyBack = ViewBindings.findChildViewById(rootView, id);
      if (flGreyBack == null) {
        break missingId;
      }

      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_tractor_wheels;
      ImageView ivTractorWheels = ViewBindings.findChildViewById(rootView, id);
      if (ivTractorWheels == null) {
        break missingId;
      }

      id = R.id.tv_steering_mode_name;
      TextView tvSteeringModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvSteeringModeName == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; otherwise it throws ClassCastException.
      return new WidgetWheelSteeringModeBinding((CardView) rootView, flGreyBack, ivChecked,
          ivTractorWheels, tvSteeringModeName);
    }
    // id is the ID whose lookup failed, converted to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
