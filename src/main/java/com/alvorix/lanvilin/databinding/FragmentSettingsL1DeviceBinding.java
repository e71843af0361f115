/*
 * Binds the fragment_settings_l1_device layout, whose root is a ConstraintLayout, to five typed
 * view fields. inflate builds the tree and delegates to bind. bind looks up divider, gps_device,
 * iv_gps_source_image, tv_gps_device_name and tv_open_toolbox in that order and fails on the first
 * one absent. A binding that was built holds all five views and never changes them.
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

public final class FragmentSettingsL1DeviceBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the ConstraintLayout that bind casts the argument to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Found by id like the other children, whereas the root comes straight from the argument to
   * bind; both share the ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout gpsDevice;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final TextView tvGpsDeviceName;

  @NonNull
  public final TextView tvOpenToolbox;

  private FragmentSettingsL1DeviceBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout gpsDevice, @NonNull ToggleImageButton ivGpsSourceImage,
      @NonNull TextView tvGpsDeviceName, @NonNull TextView tvOpenToolbox) {
    this.rootView = rootView;
    this.divider = divider;
    this.gpsDevice = gpsDevice;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.tvGpsDeviceName = tvGpsDeviceName;
    this.tvOpenToolbox = tvOpenToolbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsL1DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSettingsL1DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_l1_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsL1DeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first null. Later ids are never queried, so the exception reports one
    // missing view even when several are absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gps_device;
      ConstraintLayout gpsDevice = ViewBindings.findChildViewById(rootView, id);
      if (gpsDevice == null) {
        break missingId;
      }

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

      id = R.id.tv_open_toolbox;
      TextView tvOpenToolbox = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenToolbox == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout; the argument
      // order must match the constructor's parameter order.
      return new FragmentSettingsL1DeviceBinding((ConstraintLayout) rootView, divider, gpsDevice,
          ivGpsSourceImage, tvGpsDeviceName, tvOpenToolbox);
    }
    // id still holds the constant from the failed step, so the name shown is that view's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
