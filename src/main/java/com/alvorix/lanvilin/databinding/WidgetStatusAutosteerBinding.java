/*
 * Inflates widget_status_autosteer and binds its two StatusWidget children, heading and satellite,
 * to final fields. Both inflate overloads route through bind. bind looks up each child in turn
 * under a ConstraintLayout root and throws naming the first missing ID.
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
 * The constructor is private, so a binding exists only after bind has found both widgets.
 */
public final class WidgetStatusAutosteerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusWidget swHeading;

  @NonNull
  public final StatusWidget swSatellite;

  private WidgetStatusAutosteerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusWidget swHeading, @NonNull StatusWidget swSatellite) {
    this.rootView = rootView;
    this.swHeading = swHeading;
    this.swSatellite = swSatellite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStatusAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only. Attaching happens in the next step if
    // requested, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_status_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusAutosteerBinding bind(@NonNull View rootView) {
    // On the first missing view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      // sw_heading is checked first, so if both widgets are missing the exception names
      // sw_heading.
      id = R.id.sw_heading;
      StatusWidget swHeading = ViewBindings.findChildViewById(rootView, id);
      if (swHeading == null) {
        break missingId;
      }

      id = R.id.sw_satellite;
      StatusWidget swSatellite = ViewBindings.findChildViewById(rootView, id);
      if (swSatellite == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; anything else throws ClassCastException.
      return new WidgetStatusAutosteerBinding((ConstraintLayout) rootView, swHeading, swSatellite);
    }
    // id is the lookup that failed, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
