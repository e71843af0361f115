/*
 * Binds the bearing layout, a ConstraintLayout root with eight required TextViews. For each of
 * tvBearing, tvBearingDelta, tvReverseBearing and tvReverseBearingDelta, the layout also carries a
 * matching id ending in Value. Both inflate overloads inflate the layout and pass the root to
 * bind. bind checks all eight ids in a fixed order and constructs the holder only when none is
 * missing. The returned references are final and point into the same tree as getRoot.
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

import com.alvorix.lanvilin.R;

/**
 * The fields follow alphabetical id order, and the constructor and bind use the same order.
 */
public final class BearingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBearing;

  @NonNull
  public final TextView tvBearingDelta;

  @NonNull
  public final TextView tvBearingDeltaValue;

  @NonNull
  public final TextView tvBearingValue;

  @NonNull
  public final TextView tvReverseBearing;

  @NonNull
  public final TextView tvReverseBearingDelta;

  @NonNull
  public final TextView tvReverseBearingDeltaValue;

  @NonNull
  public final TextView tvReverseBearingValue;

  /**
   * Parameter order must match the argument order in bind's constructor call; all eight are
   * TextView, so swapping two would still compile but bind each field to the wrong view.
   */
  private BearingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBearing,
      @NonNull TextView tvBearingDelta, @NonNull TextView tvBearingDeltaValue,
      @NonNull TextView tvBearingValue, @NonNull TextView tvReverseBearing,
      @NonNull TextView tvReverseBearingDelta, @NonNull TextView tvReverseBearingDeltaValue,
      @NonNull TextView tvReverseBearingValue) {
    this.rootView = rootView;
    this.tvBearing = tvBearing;
    this.tvBearingDelta = tvBearingDelta;
    this.tvBearingDeltaValue = tvBearingDeltaValue;
    this.tvBearingValue = tvBearingValue;
    this.tvReverseBearing = tvReverseBearing;
    this.tvReverseBearingDelta = tvReverseBearingDelta;
    this.tvReverseBearingDeltaValue = tvReverseBearingDeltaValue;
    this.tvReverseBearingValue = tvReverseBearingValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached; parent, when given, only supplies layout parameters until
    // addView runs.
    View root = inflater.inflate(R.layout.bearing, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, before bind
    // is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearingBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Lookups follow field order, not screen order: if tvBearingValue and tvReverseBearing are
      // both absent, the block exits at the fourth check and reports tvBearingValue.
      id = R.id.tvBearing;
      TextView tvBearing = ViewBindings.findChildViewById(rootView, id);
      if (tvBearing == null) {
        break missingId;
      }

      id = R.id.tvBearingDelta;
      TextView tvBearingDelta = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingDelta == null) {
        break missingId;
      }

      id = R.id.tvBearingDeltaValue;
      TextView tvBearingDeltaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingDeltaValue == null) {
        break missingId;
      }

      id = R.id.tvBearingValue;
      TextView tvBearingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingValue == null) {
        break missingId;
      }

      id = R.id.tvReverseBearing;
      TextView tvReverseBearing = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearing == null) {
        break missingId;
      }

      id = R.id.tvReverseBearingDelta;
      TextView tvReverseBearingDelta = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearingDelta == null) {
        break missingId;
      }

      id = R.id.tvReverseBearingDeltaValue;
      TextView tvReverseBearingDeltaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearingDeltaValue == null) {
        break missingId;
      }

      id = R.id.tvReverseBearingValue;
      TextView tvReverseBearingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearingValue == null) {
        break missingId;
      }

      // Every child was found by now, but the cast still throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new BearingBinding((ConstraintLayout) rootView, tvBearing, tvBearingDelta,
          tvBearingDeltaValue, tvBearingValue, tvReverseBearing, tvReverseBearingDelta,
          tvReverseBearingDeltaValue, tvReverseBearingValue);
    }
    // The resource name comes from the id left set by the failed check, so the message names
    // exactly one view even when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
