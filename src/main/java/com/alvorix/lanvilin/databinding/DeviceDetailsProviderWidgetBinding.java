/*
 * Binds the device_details_provider_widget layout to a ToggleImageButton and a TextView, found by
 * id under a ConstraintLayout root. inflate builds the tree and hands its root to bind. bind runs
 * both lookups and calls the private constructor only when both views exist.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class DeviceDetailsProviderWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final TextView tvGpsDeviceName;

  private DeviceDetailsProviderWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleImageButton ivGpsSourceImage, @NonNull TextView tvGpsDeviceName) {
    this.rootView = rootView;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.tvGpsDeviceName = tvGpsDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailsProviderWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailsProviderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so bind gets the inflated root and not the parent; a given
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.device_details_provider_widget, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailsProviderWidgetBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The image button is searched first, so if both views are missing the exception names
    // iv_gps_source_image.
    missingId: {
      id = R.id.iv_gps_source_image;
      ToggleImageButton ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.tv_gps_device_name;
      TextView tvGpsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDeviceName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is another layout type, after both
      // lookups have succeeded.
      return new DeviceDetailsProviderWidgetBinding((ConstraintLayout) rootView, ivGpsSourceImage,
          tvGpsDeviceName);
    }
    // getResourceName maps the id stored before the break to its package:id/name text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
