/*
 * Gives typed access to the views of the item_precise_calibration layout. inflate builds the view
 * tree from the layout and hands its root to bind. bind looks up each required child by id in a
 * fixed order and fails with a NullPointerException naming the first id it cannot find. On success
 * every field holds a found view, and the ConstraintLayout root serves as both getRoot() and
 * clContainer. The object holds only these references and keeps no other state.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ItemPreciseCalibrationBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the same object as clContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final CircularProgressIndicator cpiInProgreess;

  @NonNull
  public final Guideline glManualOverride;

  @NonNull
  public final AppCompatImageView imPrepareTakeWheel;

  @NonNull
  public final AppCompatImageView imResultError;

  @NonNull
  public final AppCompatImageView imResultSuccess;

  @NonNull
  public final AppCompatImageView ivTractor;

  @NonNull
  public final LinearLayoutCompat llContainerSpeedometer;

  @NonNull
  public final AppCompatTextView tvPrepareTakeWheel;

  @NonNull
  public final MaterialTextView tvSpeed;

  @NonNull
  public final MaterialTextView tvSpeedometer;

  private ItemPreciseCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull ConstraintLayout clContainer,
      @NonNull CircularProgressIndicator cpiInProgreess, @NonNull Guideline glManualOverride,
      @NonNull AppCompatImageView imPrepareTakeWheel, @NonNull AppCompatImageView imResultError,
      @NonNull AppCompatImageView imResultSuccess, @NonNull AppCompatImageView ivTractor,
      @NonNull LinearLayoutCompat llContainerSpeedometer,
      @NonNull AppCompatTextView tvPrepareTakeWheel, @NonNull MaterialTextView tvSpeed,
      @NonNull MaterialTextView tvSpeedometer) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.clContainer = clContainer;
    this.cpiInProgreess = cpiInProgreess;
    this.glManualOverride = glManualOverride;
    this.imPrepareTakeWheel = imPrepareTakeWheel;
    this.imResultError = imResultError;
    this.imResultSuccess = imResultSuccess;
    this.ivTractor = ivTractor;
    this.llContainerSpeedometer = llContainerSpeedometer;
    this.tvPrepareTakeWheel = tvPrepareTakeWheel;
    this.tvSpeed = tvSpeed;
    this.tvSpeedometer = tvSpeedometer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreciseCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreciseCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. attachToRoot
    // stays false so the call returns the layout root rather than the parent, which is what bind
    // needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_precise_calibration, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreciseCalibrationBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id still held in "id".
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first missing
    // view, in the order written, for the error after the block.
    missingId: {
      id = R.id.appCompatImageView;
      // Searches the views under rootView for this id and yields null when none matches, which
      // sends control to the error path.
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      // The root itself is clContainer, so it needs no lookup and can never be the reported id. A
      // root of any other view type throws ClassCastException here.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cpi_in_progreess;
      CircularProgressIndicator cpiInProgreess = ViewBindings.findChildViewById(rootView, id);
      if (cpiInProgreess == null) {
        break missingId;
      }

      id = R.id.gl_manual_override;
      Guideline glManualOverride = ViewBindings.findChildViewById(rootView, id);
      if (glManualOverride == null) {
        break missingId;
      }

      id = R.id.im_prepare_take_wheel;
      AppCompatImageView imPrepareTakeWheel = ViewBindings.findChildViewById(rootView, id);
      if (imPrepareTakeWheel == null) {
        break missingId;
      }

      id = R.id.im_result_error;
      AppCompatImageView imResultError = ViewBindings.findChildViewById(rootView, id);
      if (imResultError == null) {
        break missingId;
      }

      id = R.id.im_result_success;
      AppCompatImageView imResultSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imResultSuccess == null) {
        break missingId;
      }

      id = R.id.iv_tractor;
      AppCompatImageView ivTractor = ViewBindings.findChildViewById(rootView, id);
      if (ivTractor == null) {
        break missingId;
      }

      id = R.id.ll_container_speedometer;
      LinearLayoutCompat llContainerSpeedometer = ViewBindings.findChildViewById(rootView, id);
      if (llContainerSpeedometer == null) {
        break missingId;
      }

      id = R.id.tv_prepare_take_wheel;
      AppCompatTextView tvPrepareTakeWheel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrepareTakeWheel == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      MaterialTextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speedometer;
      MaterialTextView tvSpeedometer = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedometer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; both root arguments refer to the same
      // object.
      return new ItemPreciseCalibrationBinding((ConstraintLayout) rootView, appCompatImageView,
          clContainer, cpiInProgreess, glManualOverride, imPrepareTakeWheel, imResultError,
          imResultSuccess, ivTractor, llContainerSpeedometer, tvPrepareTakeWheel, tvSpeed,
          tvSpeedometer);
    }
    // Reached only through a break. For example, with im_result_error and tv_speed both absent,
    // the break at im_result_error comes first, so the message names only that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
