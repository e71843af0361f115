/*
 * Binds the start_trial_gps_source layout, whose RelativeLayout root contains two included widgets
 * and one TextView. bind wraps each included widget's root in its own
 * GpsSourceWidgetVerticalBinding before moving on, so callers reach the nested views through
 * gpsSourceExternal and gpsSourceInternal. Lookups run external, internal, then the TextView, and
 * the first absent id is named in the thrown NullPointerException.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class StartTrialGpsSourceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding object, not a View; the widget's views are reached through that
   * binding.
   */
  @NonNull
  public final GpsSourceWidgetVerticalBinding gpsSourceExternal;

  @NonNull
  public final GpsSourceWidgetVerticalBinding gpsSourceInternal;

  @NonNull
  public final TextView or;

  private StartTrialGpsSourceBinding(@NonNull RelativeLayout rootView,
      @NonNull GpsSourceWidgetVerticalBinding gpsSourceExternal,
      @NonNull GpsSourceWidgetVerticalBinding gpsSourceInternal, @NonNull TextView or) {
    this.rootView = rootView;
    this.gpsSourceExternal = gpsSourceExternal;
    this.gpsSourceInternal = gpsSourceInternal;
    this.or = or;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartTrialGpsSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, then binds the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartTrialGpsSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.start_trial_gps_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartTrialGpsSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gps_source_external;
      // Found as a plain View, because the nested bind decides which view types it needs.
      View gpsSourceExternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceExternal == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so any exception it throws passes straight
      // out of this method without the missing-id message.
      GpsSourceWidgetVerticalBinding binding_gpsSourceExternal = GpsSourceWidgetVerticalBinding.bind(gpsSourceExternal);

      id = R.id.gps_source_internal;
      View gpsSourceInternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceInternal == null) {
        break missingId;
      }
      // Both widgets go through the same nested bind, so each field holds its own holder over a
      // separate subtree.
      GpsSourceWidgetVerticalBinding binding_gpsSourceInternal = GpsSourceWidgetVerticalBinding.bind(gpsSourceInternal);

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once all three lookups have succeeded; another
      // root class throws ClassCastException.
      return new StartTrialGpsSourceBinding((RelativeLayout) rootView, binding_gpsSourceExternal,
          binding_gpsSourceInternal, or);
    }
    // id still holds the lookup that broke out, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
