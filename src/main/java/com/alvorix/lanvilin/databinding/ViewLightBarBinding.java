/*
 * Wraps the view_light_bar layout, a ConstraintLayout root with nine required descendants: two
 * ImageViews, two AppCompatImageViews, three TextViews and two Space views. inflate creates the
 * tree and delegates to bind. bind resolves each id in turn and builds the binding only once all
 * nine are found; a missing one ends in a NullPointerException that names it. The fields are final
 * and public, so callers read and change the views directly, and the binding holds no other state.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewLightBarBinding implements ViewBinding {
  /**
   * The layout's root, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDeviationLine;

  /**
   * Declared as AppCompatImageView, so the assignment in bind throws ClassCastException if a view
   * of another class carries this id.
   */
  @NonNull
  public final AppCompatImageView ivLedFromLeftToRight;

  /**
   * Same type requirement as ivLedFromLeftToRight.
   */
  @NonNull
  public final AppCompatImageView ivLedFromRightToLeft;

  @NonNull
  public final TextView tvFromLeftToRightDeviation;

  @NonNull
  public final TextView tvFromRightToLeftDeviation;

  @NonNull
  public final TextView tvRouteNumber;

  @NonNull
  public final Space vLeftSpacer;

  @NonNull
  public final Space vRightSpacer;

  private ViewLightBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivDeviationLine, @NonNull AppCompatImageView ivLedFromLeftToRight,
      @NonNull AppCompatImageView ivLedFromRightToLeft,
      @NonNull TextView tvFromLeftToRightDeviation,
      @NonNull TextView tvFromRightToLeftDeviation, @NonNull TextView tvRouteNumber,
      @NonNull Space vLeftSpacer, @NonNull Space vRightSpacer) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivDeviationLine = ivDeviationLine;
    this.ivLedFromLeftToRight = ivLedFromLeftToRight;
    this.ivLedFromRightToLeft = ivLedFromRightToLeft;
    this.tvFromLeftToRightDeviation = tvFromLeftToRightDeviation;
    this.tvFromRightToLeftDeviation = tvFromRightToLeftDeviation;
    this.tvRouteNumber = tvRouteNumber;
    this.vLeftSpacer = vLeftSpacer;
    this.vRightSpacer = vRightSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLightBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLightBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the ConstraintLayout root itself, which bind casts; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.view_light_bar, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLightBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The nine lookups run in field declaration order. For example, with iv_bg present but
    // iv_deviation_line missing, the break fires on the second lookup, and iv_deviation_line is
    // the name reported.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_deviation_line;
      ImageView ivDeviationLine = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviationLine == null) {
        break missingId;
      }

      id = R.id.iv_led_from_left_to_right;
      AppCompatImageView ivLedFromLeftToRight = ViewBindings.findChildViewById(rootView, id);
      if (ivLedFromLeftToRight == null) {
        break missingId;
      }

      id = R.id.iv_led_from_right_to_left;
      AppCompatImageView ivLedFromRightToLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLedFromRightToLeft == null) {
        break missingId;
      }

      id = R.id.tv_from_left_to_right_deviation;
      TextView tvFromLeftToRightDeviation = ViewBindings.findChildViewById(rootView, id);
      if (tvFromLeftToRightDeviation == null) {
        break missingId;
      }

      id = R.id.tv_from_right_to_left_deviation;
      TextView tvFromRightToLeftDeviation = ViewBindings.findChildViewById(rootView, id);
      if (tvFromRightToLeftDeviation == null) {
        break missingId;
      }

      id = R.id.tv_route_number;
      TextView tvRouteNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteNumber == null) {
        break missingId;
      }

      id = R.id.v_left_spacer;
      Space vLeftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (vLeftSpacer == null) {
        break missingId;
      }

      id = R.id.v_right_spacer;
      Space vRightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (vRightSpacer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ViewLightBarBinding((ConstraintLayout) rootView, ivBg, ivDeviationLine,
          ivLedFromLeftToRight, ivLedFromRightToLeft, tvFromLeftToRightDeviation,
          tvFromRightToLeftDeviation, tvRouteNumber, vLeftSpacer, vRightSpacer);
    }
    // getResourceName turns the numeric id back into its package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
