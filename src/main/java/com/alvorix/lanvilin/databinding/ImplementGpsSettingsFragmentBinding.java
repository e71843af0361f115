/*
 * Binds implement_gps_settings_fragment, a ScrollView containing three EditTextDecimalAdjust
 * fields looked up by id. Each is held in a public final field set once in the private
 * constructor. bind finds the three in declaration order, stops at the first absent one and throws
 * a NullPointerException with its resource name; the ScrollView root is cast only after all three
 * are found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class ImplementGpsSettingsFragmentBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValueImplementDistanceToTractor;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValueImplementOffsetFromCenter;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValueImplementWidth;

  private ImplementGpsSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditTextDecimalAdjust etDecimalValueImplementDistanceToTractor,
      @NonNull EditTextDecimalAdjust etDecimalValueImplementOffsetFromCenter,
      @NonNull EditTextDecimalAdjust etDecimalValueImplementWidth) {
    this.rootView = rootView;
    this.etDecimalValueImplementDistanceToTractor = etDecimalValueImplementDistanceToTractor;
    this.etDecimalValueImplementOffsetFromCenter = etDecimalValueImplementOffsetFromCenter;
    this.etDecimalValueImplementWidth = etDecimalValueImplementWidth;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImplementGpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back detached, with its layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImplementGpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching happens below when requested and calls addView on
    // parent, so parent must be non-null then.
    View root = inflater.inflate(R.layout.implement_gps_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImplementGpsSettingsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if the offset field is absent, id still holds
      // R.id.et_decimal_value_implement_offset_from_center at the break, the width field is never
      // looked up, and the message ends in that id's name.
      id = R.id.et_decimal_value_implement_distance_to_tractor;
      EditTextDecimalAdjust etDecimalValueImplementDistanceToTractor = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalValueImplementDistanceToTractor == null) {
        break missingId;
      }

      id = R.id.et_decimal_value_implement_offset_from_center;
      EditTextDecimalAdjust etDecimalValueImplementOffsetFromCenter = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalValueImplementOffsetFromCenter == null) {
        break missingId;
      }

      id = R.id.et_decimal_value_implement_width;
      EditTextDecimalAdjust etDecimalValueImplementWidth = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalValueImplementWidth == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here rather than the
      // missing-view exception.
      return new ImplementGpsSettingsFragmentBinding((ScrollView) rootView,
          etDecimalValueImplementDistanceToTractor, etDecimalValueImplementOffsetFromCenter,
          etDecimalValueImplementWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
