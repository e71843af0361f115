/*
 * Binds the views of the calibration turn-angle indicator layout to typed fields so callers reach
 * them without their own lookups. The path is inflate into bind into the private constructor:
 * inflate builds the view tree, bind finds each required child by resource ID, and the constructor
 * stores the results. bind checks the views in a fixed order and stops at the first one it cannot
 * find, throwing an exception that names that view. The root view is itself a LinearLayoutCompat
 * and is exposed twice, as getRoot() and as viewStateIndicator.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * An immutable holder. Every field is set once in the constructor and is non-null, because bind
 * only calls the constructor after all of its lookups succeed.
 */
public final class IncludeCalibrationTurnAngleIndicatorBinding implements ViewBinding {
  /**
   * This is the same object as viewStateIndicator, because bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat firstStepCalibration;

  @NonNull
  public final ImageView icFirstIndicator;

  @NonNull
  public final ImageView icSecondIndicator;

  @NonNull
  public final ImageView icThirdIndicator;

  @NonNull
  public final ImageView icZeroIndicator;

  @NonNull
  public final ImageView ivVehicle;

  @NonNull
  public final LinearLayoutCompat profileNamePowersteer;

  @NonNull
  public final LinearLayoutCompat secondStepCalibration;

  @NonNull
  public final LinearLayoutCompat thirdStepCalibration;

  @NonNull
  public final TextView tvFirstStepCalibration;

  @NonNull
  public final TextView tvProfileNamePowersteer;

  @NonNull
  public final TextView tvSecondStepCalibration;

  @NonNull
  public final TextView tvThirdStepCalibration;

  @NonNull
  public final TextView tvVehicleNamePowersteer;

  @NonNull
  public final TextView tvZeroStepCalibration;

  @NonNull
  public final LinearLayoutCompat vehicleNamePowersteer;

  /**
   * This is not a child lookup. bind assigns it the root view itself, so changing its visibility
   * or children affects the whole indicator.
   */
  @NonNull
  public final LinearLayoutCompat viewStateIndicator;

  @NonNull
  public final LinearLayoutCompat zeroStepCalibration;

  /**
   * This constructor is private, so bind is the only way to get an instance, and every view
   * reaching it has already been checked against null.
   */
  private IncludeCalibrationTurnAngleIndicatorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat firstStepCalibration, @NonNull ImageView icFirstIndicator,
      @NonNull ImageView icSecondIndicator, @NonNull ImageView icThirdIndicator,
      @NonNull ImageView icZeroIndicator, @NonNull ImageView ivVehicle,
      @NonNull LinearLayoutCompat profileNamePowersteer,
      @NonNull LinearLayoutCompat secondStepCalibration,
      @NonNull LinearLayoutCompat thirdStepCalibration, @NonNull TextView tvFirstStepCalibration,
      @NonNull TextView tvProfileNamePowersteer, @NonNull TextView tvSecondStepCalibration,
      @NonNull TextView tvThirdStepCalibration, @NonNull TextView tvVehicleNamePowersteer,
      @NonNull TextView tvZeroStepCalibration,
      @NonNull LinearLayoutCompat vehicleNamePowersteer,
      @NonNull LinearLayoutCompat viewStateIndicator,
      @NonNull LinearLayoutCompat zeroStepCalibration) {
    this.rootView = rootView;
    this.firstStepCalibration = firstStepCalibration;
    this.icFirstIndicator = icFirstIndicator;
    this.icSecondIndicator = icSecondIndicator;
    this.icThirdIndicator = icThirdIndicator;
    this.icZeroIndicator = icZeroIndicator;
    this.ivVehicle = ivVehicle;
    this.profileNamePowersteer = profileNamePowersteer;
    this.secondStepCalibration = secondStepCalibration;
    this.thirdStepCalibration = thirdStepCalibration;
    this.tvFirstStepCalibration = tvFirstStepCalibration;
    this.tvProfileNamePowersteer = tvProfileNamePowersteer;
    this.tvSecondStepCalibration = tvSecondStepCalibration;
    this.tvThirdStepCalibration = tvThirdStepCalibration;
    this.tvVehicleNamePowersteer = tvVehicleNamePowersteer;
    this.tvZeroStepCalibration = tvZeroStepCalibration;
    this.vehicleNamePowersteer = vehicleNamePowersteer;
    this.viewStateIndicator = viewStateIndicator;
    this.zeroStepCalibration = zeroStepCalibration;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayoutCompat, so callers can use layout methods
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_* attributes cannot be resolved without a parent,
   * and the caller must add the returned root somewhere itself.
   */
  @NonNull
  public static IncludeCalibrationTurnAngleIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCalibrationTurnAngleIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attachment is always
    // false here and is done by hand below, so the inflater returns the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.include_calibration_turn_angle_indicator, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The view is added only after
      // inflation, and before any child lookup has run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCalibrationTurnAngleIndicatorBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so when a break leaves the block this variable names
    // the view that was missing.
    int id;
    // A labeled block acting as a jump target. Any failed lookup breaks out and skips the return,
    // which leaves only the throw at the end reachable.
    missingId: {
      id = R.id.first_step_calibration;
      // findChildViewById searches the descendants of rootView. The result's type comes from the
      // assignment target, so a view of a different class fails at runtime with a
      // ClassCastException rather than a null.
      LinearLayoutCompat firstStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (firstStepCalibration == null) {
        break missingId;
      }

      id = R.id.ic_first_indicator;
      ImageView icFirstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icFirstIndicator == null) {
        break missingId;
      }

      id = R.id.ic_second_indicator;
      ImageView icSecondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icSecondIndicator == null) {
        break missingId;
      }

      id = R.id.ic_third_indicator;
      ImageView icThirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icThirdIndicator == null) {
        break missingId;
      }

      id = R.id.ic_zero_indicator;
      ImageView icZeroIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icZeroIndicator == null) {
        break missingId;
      }

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.profile_name_powersteer;
      LinearLayoutCompat profileNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (profileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.second_step_calibration;
      LinearLayoutCompat secondStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (secondStepCalibration == null) {
        break missingId;
      }

      id = R.id.third_step_calibration;
      LinearLayoutCompat thirdStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_first_step_calibration;
      TextView tvFirstStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_profile_name_powersteer;
      TextView tvProfileNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.tv_second_step_calibration;
      TextView tvSecondStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_third_step_calibration;
      TextView tvThirdStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_name_powersteer;
      TextView tvVehicleNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNamePowersteer == null) {
        break missingId;
      }

      id = R.id.tv_zero_step_calibration;
      TextView tvZeroStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvZeroStepCalibration == null) {
        break missingId;
      }

      id = R.id.vehicle_name_powersteer;
      LinearLayoutCompat vehicleNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNamePowersteer == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up, and id is left unchanged. If the
      // root is not a LinearLayoutCompat, the cast throws before the zero_step_calibration check
      // runs.
      LinearLayoutCompat viewStateIndicator = (LinearLayoutCompat) rootView;

      id = R.id.zero_step_calibration;
      LinearLayoutCompat zeroStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (zeroStepCalibration == null) {
        break missingId;
      }

      return new IncludeCalibrationTurnAngleIndicatorBinding((LinearLayoutCompat) rootView,
          firstStepCalibration, icFirstIndicator, icSecondIndicator, icThirdIndicator,
          icZeroIndicator, ivVehicle, profileNamePowersteer, secondStepCalibration,
          thirdStepCalibration, tvFirstStepCalibration, tvProfileNamePowersteer,
          tvSecondStepCalibration, tvThirdStepCalibration, tvVehicleNamePowersteer,
          tvZeroStepCalibration, vehicleNamePowersteer, viewStateIndicator, zeroStepCalibration);
    }
    // Only the first missing view in lookup order is reported. For example, if
    // tv_second_step_calibration and zero_step_calibration are both absent, id still holds
    // R.id.tv_second_step_calibration. The message then ends with that full "package:id/name"
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
