/*
 * Inflates widget_status_l1 and binds four StatusWidget children (base station, battery, NTRIP and
 * satellite) to final fields. bind, reached from both inflate overloads, looks them up in that
 * order under the root. It stops at the first one absent and throws with its resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.StatusWidget;
import com.alvorix.lanvilin.R;

/**
 * Private constructor, so instances come only from inflate or bind, each holding views already
 * checked as present.
 */
public final class WidgetStatusL1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusWidget swBaseStation;

  @NonNull
  public final StatusWidget swBattery;

  @NonNull
  public final StatusWidget swNtrip;

  @NonNull
  public final StatusWidget swSatellite;

  private WidgetStatusL1Binding(@NonNull ConstraintLayout rootView,
      @NonNull StatusWidget swBaseStation, @NonNull StatusWidget swBattery,
      @NonNull StatusWidget swNtrip, @NonNull StatusWidget swSatellite) {
    this.rootView = rootView;
    this.swBaseStation = swBaseStation;
    this.swBattery = swBattery;
    this.swNtrip = swNtrip;
    this.swSatellite = swSatellite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStatusL1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusL1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only. Attaching is deferred to addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_status_l1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusL1Binding bind(@NonNull View rootView) {
    // On the first missing view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      // Lookups stop at the first failure. If sw_battery and sw_satellite are both missing,
      // sw_battery is reported.
      id = R.id.sw_base_station;
      StatusWidget swBaseStation = ViewBindings.findChildViewById(rootView, id);
      if (swBaseStation == null) {
        break missingId;
      }

      id = R.id.sw_battery;
      StatusWidget swBattery = ViewBindings.findChildViewById(rootView, id);
      if (swBattery == null) {
        break missingId;
      }

      id = R.id.sw_ntrip;
      StatusWidget swNtrip = ViewBindings.findChildViewById(rootView, id);
      if (swNtrip == null) {
        break missingId;
      }

      id = R.id.sw_satellite;
      StatusWidget swSatellite = ViewBindings.findChildViewById(rootView, id);
      if (swSatellite == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new WidgetStatusL1Binding((ConstraintLayout) rootView, swBaseStation, swBattery,
          swNtrip, swSatellite);
    }
    // id names the lookup that failed, turned into its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
