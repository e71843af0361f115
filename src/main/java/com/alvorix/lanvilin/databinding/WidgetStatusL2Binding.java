/*
 * Inflates widget_status_l2 and binds its NTRIP and satellite StatusWidget children to final
 * fields. Both inflate overloads lead to bind. bind checks the two children in order and throws
 * with the name of the first missing ID.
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
 * Private constructor, so instances come only from inflate or bind.
 */
public final class WidgetStatusL2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusWidget swNtrip;

  @NonNull
  public final StatusWidget swSatellite;

  private WidgetStatusL2Binding(@NonNull ConstraintLayout rootView, @NonNull StatusWidget swNtrip,
      @NonNull StatusWidget swSatellite) {
    this.rootView = rootView;
    this.swNtrip = swNtrip;
    this.swSatellite = swSatellite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStatusL2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusL2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The attach below requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_status_l2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusL2Binding bind(@NonNull View rootView) {
    // On the first missing view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      // sw_ntrip is checked first, so if both children are missing the exception names sw_ntrip.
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

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new WidgetStatusL2Binding((ConstraintLayout) rootView, swNtrip, swSatellite);
    }
    // id is the failing lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
