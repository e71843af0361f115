/*
 * Binds the provider_widget layout, whose ConstraintLayout root doubles as gpsSource and holds six
 * required children: two TextViews, two ImageViews, a ToggleImageButton and a Switch. Both inflate
 * overloads end in bind, which casts the root first and then looks up each child in a fixed order,
 * throwing on the first one absent. A returned binding therefore has every field non-null, with
 * rootView and gpsSource the same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class ProviderWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout gpsSource;

  @NonNull
  public final TextView gpsSourceName;

  @NonNull
  public final TextView gpsSourceTitle;

  @NonNull
  public final ImageView icFixQuality;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final ImageView ivProviderSettings;

  @NonNull
  public final Switch swAutosteer;

  private ProviderWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gpsSource, @NonNull TextView gpsSourceName,
      @NonNull TextView gpsSourceTitle, @NonNull ImageView icFixQuality,
      @NonNull ToggleImageButton ivGpsSourceImage, @NonNull ImageView ivProviderSettings,
      @NonNull Switch swAutosteer) {
    this.rootView = rootView;
    this.gpsSource = gpsSource;
    this.gpsSourceName = gpsSourceName;
    this.gpsSourceTitle = gpsSourceTitle;
    this.icFixQuality = icFixQuality;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.ivProviderSettings = ivProviderSettings;
    this.swAutosteer = swAutosteer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attachToParent set to true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.provider_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the child lookups, this cast runs first, so a root that is not a ConstraintLayout
      // fails with ClassCastException before any missing-id check.
      ConstraintLayout gpsSource = (ConstraintLayout) rootView;

      id = R.id.gps_source_name;
      TextView gpsSourceName = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceName == null) {
        break missingId;
      }

      id = R.id.gps_source_title;
      TextView gpsSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceTitle == null) {
        break missingId;
      }

      id = R.id.ic_fix_quality;
      ImageView icFixQuality = ViewBindings.findChildViewById(rootView, id);
      if (icFixQuality == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      // The found view is cast to ToggleImageButton through the generic return type, so a view of
      // another type under iv_gps_source_image throws ClassCastException rather than the
      // missing-id error.
      ToggleImageButton ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.iv_provider_settings;
      ImageView ivProviderSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivProviderSettings == null) {
        break missingId;
      }

      id = R.id.sw_autosteer;
      Switch swAutosteer = ViewBindings.findChildViewById(rootView, id);
      if (swAutosteer == null) {
        break missingId;
      }

      return new ProviderWidgetBinding((ConstraintLayout) rootView, gpsSource, gpsSourceName,
          gpsSourceTitle, icFixQuality, ivGpsSourceImage, ivProviderSettings, swAutosteer);
    }
    // id holds whichever lookup failed, for example R.id.sw_autosteer when the first five children
    // exist but the switch does not; getResourceName turns it into the package:type/name form used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
