/*
 * Gives typed fields for the activity_nmea_device_diag layout: a LinearLayout root holding a
 * btn_feedback Button, a connect_toggle ToggleButton and a TextView with id log. The inflate
 * overloads create the tree and call bind. bind finds the three children in order and builds the
 * holder only when all are present; if one is absent it throws, naming the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityNmeaDeviceDiagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final ToggleButton connectToggle;

  @NonNull
  public final TextView log;

  private ActivityNmeaDeviceDiagBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFeedback, @NonNull ToggleButton connectToggle, @NonNull TextView log) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.connectToggle = connectToggle;
    this.log = log;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNmeaDeviceDiagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNmeaDeviceDiagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for layout params. The code below attaches the
    // root itself and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_nmea_device_diag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNmeaDeviceDiagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is written before its lookup, so after a break the variable still holds the
      // failing one. For example, with btn_feedback and connect_toggle present but log absent, id
      // is R.id.log and the message ends in id/log.
      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.connect_toggle;
      // The generic lookup casts to ToggleButton, so a view with this id of another type throws
      // ClassCastException.
      ToggleButton connectToggle = ViewBindings.findChildViewById(rootView, id);
      if (connectToggle == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = ViewBindings.findChildViewById(rootView, id);
      if (log == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A root that is not a LinearLayout makes the
      // cast throw.
      return new ActivityNmeaDeviceDiagBinding((LinearLayout) rootView, btnFeedback, connectToggle,
          log);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
