/*
 * Binds the fragment_settings_other_device layout, whose root is a LinearLayoutCompat, to thirteen
 * typed child views: three dividers, a nested ConstraintLayout, an image toggle and eight
 * TextViews. inflate builds the tree and passes it to bind. bind queries each id in declaration
 * order and either builds the binding or throws for the first id not found. The object only holds
 * references; it sets no text or state on the views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentSettingsOtherDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot with the LinearLayoutCompat type produced by the cast in bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The three dividers are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ConstraintLayout gpsDevice;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final TextView tvGoToNavigation;

  @NonNull
  public final TextView tvGpsDeviceName;

  @NonNull
  public final TextView tvNovatelChannel;

  /**
   * Label TextViews are paired by name with ...Value TextViews, but the binding links them in no
   * way; filling either is left to callers.
   */
  @NonNull
  public final TextView tvNovatelChannelValue;

  @NonNull
  public final TextView tvSteadylineMode;

  @NonNull
  public final TextView tvSteadylineModeValue;

  @NonNull
  public final TextView tvSteadylineTransitionTime;

  @NonNull
  public final TextView tvSteadylineTransitionTimeValue;

  /**
   * Fourteen parameters are matched by position and most share the type TextView. A swapped
   * argument in the new call in bind would still compile and silently bind the wrong view to a
   * field.
   */
  private FragmentSettingsOtherDeviceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View divider, @NonNull View divider2, @NonNull View divider3,
      @NonNull ConstraintLayout gpsDevice, @NonNull ToggleImageButton ivGpsSourceImage,
      @NonNull TextView tvGoToNavigation, @NonNull TextView tvGpsDeviceName,
      @NonNull TextView tvNovatelChannel, @NonNull TextView tvNovatelChannelValue,
      @NonNull TextView tvSteadylineMode, @NonNull TextView tvSteadylineModeValue,
      @NonNull TextView tvSteadylineTransitionTime,
      @NonNull TextView tvSteadylineTransitionTimeValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.gpsDevice = gpsDevice;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.tvGoToNavigation = tvGoToNavigation;
    this.tvGpsDeviceName = tvGpsDeviceName;
    this.tvNovatelChannel = tvNovatelChannel;
    this.tvNovatelChannelValue = tvNovatelChannelValue;
    this.tvSteadylineMode = tvSteadylineMode;
    this.tvSteadylineModeValue = tvSteadylineModeValue;
    this.tvSteadylineTransitionTime = tvSteadylineTransitionTime;
    this.tvSteadylineTransitionTimeValue = tvSteadylineTransitionTimeValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsOtherDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is invoked on it directly.
   */
  @NonNull
  public static FragmentSettingsOtherDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_other_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsOtherDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Thirteen lookups run in field order. For example, if divider_3 is missing, divider and
    // divider_2 are found, id is R.id.divider_3 when the break runs, and nothing after it is
    // searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // XML ids keep the underscore before the digit (divider_2) while the fields drop it
      // (divider2); renaming the id in the layout changes the R.id constant this line depends on.
      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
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

      id = R.id.tv_go_to_navigation;
      TextView tvGoToNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToNavigation == null) {
        break missingId;
      }

      id = R.id.tv_gps_device_name;
      TextView tvGpsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_novatel_channel;
      TextView tvNovatelChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvNovatelChannel == null) {
        break missingId;
      }

      id = R.id.tv_novatel_channel_value;
      TextView tvNovatelChannelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNovatelChannelValue == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_mode;
      TextView tvSteadylineMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineMode == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_mode_value;
      TextView tvSteadylineModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineModeValue == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_transition_time;
      TextView tvSteadylineTransitionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineTransitionTime == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_transition_time_value;
      TextView tvSteadylineTransitionTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineTransitionTimeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayoutCompat; every child
      // has already been found by this point.
      return new FragmentSettingsOtherDeviceBinding((LinearLayoutCompat) rootView, divider, divider2,
          divider3, gpsDevice, ivGpsSourceImage, tvGoToNavigation, tvGpsDeviceName, tvNovatelChannel,
          tvNovatelChannelValue, tvSteadylineMode, tvSteadylineModeValue, tvSteadylineTransitionTime,
          tvSteadylineTransitionTimeValue);
    }
    // getResourceName yields the full "package:id/entry" form of whichever id failed last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
