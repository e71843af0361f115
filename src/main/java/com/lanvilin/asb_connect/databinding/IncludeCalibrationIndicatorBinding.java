/*
 * Binds a calibration-progress layout that shows vehicle and profile labels and four step rows
 * numbered zero to third, each with a container, an indicator icon and a label. inflate creates
 * the layout and passes its root to bind. bind checks eighteen child ids in alphabetical order and
 * uses the root, cast to LinearLayoutCompat, as both rootView and viewStateIndicator. A missing id
 * stops binding with a NullPointerException naming the first missing one.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeCalibrationIndicatorBinding implements ViewBinding {

  /**
   * Root of the inflated layout; viewStateIndicator refers to this same object.
   */
  private final LinearLayoutCompat rootView;

  public final LinearLayoutCompat firstStepCalibration;

  public final ImageView icFirstIndicator;

  public final ImageView icSecondIndicator;

  public final ImageView icThirdIndicator;

  /**
   * Icon for the zero step row, which is paired with zeroStepCalibration and
   * tvZeroStepCalibration; the first, second and third rows follow the same pattern.
   */
  public final ImageView icZeroIndicator;

  public final ImageView ivVehicle;

  public final LinearLayoutCompat profileNamePowersteer;

  public final LinearLayoutCompat secondStepCalibration;

  public final LinearLayoutCompat thirdStepCalibration;

  public final TextView tvFirstStepCalibration;

  /**
   * Label inside the profileNamePowersteer container, just as tvVehicleNamePowersteer sits inside
   * vehicleNamePowersteer.
   */
  public final TextView tvProfileNamePowersteer;

  public final TextView tvSecondStepCalibration;

  public final TextView tvThirdStepCalibration;

  public final TextView tvVehicleNamePowersteer;

  public final TextView tvZeroStepCalibration;

  public final LinearLayoutCompat vehicleNamePowersteer;

  /**
   * Not a separate child: bind sets it to the root view itself, so changes here apply to the whole
   * layout.
   */
  public final LinearLayoutCompat viewStateIndicator;

  public final LinearLayoutCompat zeroStepCalibration;

  private IncludeCalibrationIndicatorBinding(LinearLayoutCompat rootView,
      LinearLayoutCompat firstStepCalibration, ImageView icFirstIndicator,
      ImageView icSecondIndicator, ImageView icThirdIndicator,
      ImageView icZeroIndicator, ImageView ivVehicle,
      LinearLayoutCompat profileNamePowersteer,
      LinearLayoutCompat secondStepCalibration,
      LinearLayoutCompat thirdStepCalibration, TextView tvFirstStepCalibration,
      TextView tvProfileNamePowersteer, TextView tvSecondStepCalibration,
      TextView tvThirdStepCalibration, TextView tvVehicleNamePowersteer,
      TextView tvZeroStepCalibration, LinearLayoutCompat vehicleNamePowersteer,
      LinearLayoutCompat viewStateIndicator,
      LinearLayoutCompat zeroStepCalibration) {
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

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root keeps default layout params.
   */
  public static IncludeCalibrationIndicatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeCalibrationIndicatorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attachToParent is applied afterwards, so
    // bind always receives the inflated root rather than the parent.
    View view = inflater.inflate(R.layout.include_calibration_indicator, parent, false);
    // When attachToParent is true, the parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Checks every required id in alphabetical order and fails fast. For example, if both
   * tv_third_step_calibration and zero_step_calibration are missing, the exception names
   * tv_third_step_calibration, because that id is checked first.
   */
  public static IncludeCalibrationIndicatorBinding bind(View view) {
    // Updated before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    // Breaking out of this labeled block skips the constructor call and goes straight to building
    // the exception.
    missingId: {
      id = R.id.first_step_calibration;
      LinearLayoutCompat firstStepCalibration = ViewBindings.findChildViewById(view, id);
      if (firstStepCalibration == null) {
        break missingId;
      }

      id = R.id.ic_first_indicator;
      ImageView icFirstIndicator = ViewBindings.findChildViewById(view, id);
      if (icFirstIndicator == null) {
        break missingId;
      }

      id = R.id.ic_second_indicator;
      ImageView icSecondIndicator = ViewBindings.findChildViewById(view, id);
      if (icSecondIndicator == null) {
        break missingId;
      }

      id = R.id.ic_third_indicator;
      ImageView icThirdIndicator = ViewBindings.findChildViewById(view, id);
      if (icThirdIndicator == null) {
        break missingId;
      }

      id = R.id.ic_zero_indicator;
      ImageView icZeroIndicator = ViewBindings.findChildViewById(view, id);
      if (icZeroIndicator == null) {
        break missingId;
      }

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(view, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.profile_name_powersteer;
      LinearLayoutCompat profileNamePowersteer = ViewBindings.findChildViewById(view, id);
      if (profileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.second_step_calibration;
      LinearLayoutCompat secondStepCalibration = ViewBindings.findChildViewById(view, id);
      if (secondStepCalibration == null) {
        break missingId;
      }

      id = R.id.third_step_calibration;
      LinearLayoutCompat thirdStepCalibration = ViewBindings.findChildViewById(view, id);
      if (thirdStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_first_step_calibration;
      TextView tvFirstStepCalibration = ViewBindings.findChildViewById(view, id);
      if (tvFirstStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_profile_name_powersteer;
      TextView tvProfileNamePowersteer = ViewBindings.findChildViewById(view, id);
      if (tvProfileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.tv_second_step_calibration;
      TextView tvSecondStepCalibration = ViewBindings.findChildViewById(view, id);
      if (tvSecondStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_third_step_calibration;
      TextView tvThirdStepCalibration = ViewBindings.findChildViewById(view, id);
      if (tvThirdStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_name_powersteer;
      TextView tvVehicleNamePowersteer = ViewBindings.findChildViewById(view, id);
      if (tvVehicleNamePowersteer == null) {
        break missingId;
      }

      id = R.id.tv_zero_step_calibration;
      TextView tvZeroStepCalibration = ViewBindings.findChildViewById(view, id);
      if (tvZeroStepCalibration == null) {
        break missingId;
      }

      id = R.id.vehicle_name_powersteer;
      LinearLayoutCompat vehicleNamePowersteer = ViewBindings.findChildViewById(view, id);
      if (vehicleNamePowersteer == null) {
        break missingId;
      }

      // This cast runs before zero_step_calibration is checked. A root of another type therefore
      // throws a ClassCastException, even if that view is also missing.
      LinearLayoutCompat viewStateIndicator = (LinearLayoutCompat) view;

      id = R.id.zero_step_calibration;
      LinearLayoutCompat zeroStepCalibration = ViewBindings.findChildViewById(view, id);
      if (zeroStepCalibration == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed, so no field of the returned binding is
      // null.
      return new IncludeCalibrationIndicatorBinding((LinearLayoutCompat) view,
          firstStepCalibration, icFirstIndicator, icSecondIndicator, icThirdIndicator, icZeroIndicator,
          ivVehicle, profileNamePowersteer, secondStepCalibration, thirdStepCalibration,
          tvFirstStepCalibration, tvProfileNamePowersteer, tvSecondStepCalibration,
          tvThirdStepCalibration, tvVehicleNamePowersteer, tvZeroStepCalibration, vehicleNamePowersteer,
          viewStateIndicator, zeroStepCalibration);
    }
    // Converts the last attempted id into its full resource name for the message, in the form
    // package:id/entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
