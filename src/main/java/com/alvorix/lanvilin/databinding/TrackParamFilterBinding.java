/*
 * Binds the track_param_filter layout. bind looks up tv_bip_sound_settings, tv_gps_settings and
 * tv_low_speed in that order, stops at the first missing one with a NullPointerException naming
 * it, and otherwise wraps them with the LinearLayout root. Unlike the other track layouts, the
 * root has no second field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TrackParamFilterBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after the three lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBipSoundSettings;

  @NonNull
  public final TextView tvGpsSettings;

  @NonNull
  public final TextView tvLowSpeed;

  private TrackParamFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBipSoundSettings, @NonNull TextView tvGpsSettings,
      @NonNull TextView tvLowSpeed) {
    this.rootView = rootView;
    this.tvBipSoundSettings = tvBipSoundSettings;
    this.tvGpsSettings = tvGpsSettings;
    this.tvLowSpeed = tvLowSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackParamFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackParamFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attachToParent true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.track_param_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackParamFilterBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tv_gps_settings is absent, the first lookup succeeds and the second breaks.
    // tv_low_speed is then never searched, and the message names tv_gps_settings.
    missingId: {
      id = R.id.tv_bip_sound_settings;
      TextView tvBipSoundSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBipSoundSettings == null) {
        break missingId;
      }

      id = R.id.tv_gps_settings;
      TextView tvGpsSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSettings == null) {
        break missingId;
      }

      id = R.id.tv_low_speed;
      TextView tvLowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvLowSpeed == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all children
      // were found.
      return new TrackParamFilterBinding((LinearLayout) rootView, tvBipSoundSettings, tvGpsSettings,
          tvLowSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
