/*
 * Gives calibration errors and vehicle details two display helpers: each error code maps to a
 * string resource id, and a vehicle's wheelbase becomes a "WxL" calibration square label in the
 * vehicle's own length unit.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.selrivel.selrivel_sdk.model.SteeringCalibrationError

@get:StringRes
val SteeringCalibrationError.errorMsg: Int
    get() = when (this) {
        SteeringCalibrationError.ABORT -> R.string.heading_calibration_error_manual_abort_or_disengaged
        // NONE still maps to the generic error text, so this lookup never yields a missing
        // resource.
        SteeringCalibrationError.NONE -> R.string.common_error
        SteeringCalibrationError.NOT_READY -> R.string.accuracy_calibration_not_ready_error
        SteeringCalibrationError.SPEED_TOO_HIGH -> R.string.heading_calibration_speed_too_high_error

        SteeringCalibrationError.SPEED_TOO_LOW -> R.string.heading_calibration_speed_too_low_error

        SteeringCalibrationError.OTHER -> R.string.heading_calibration_other_error_error
    }

val VehicleDetailsEntity.calibrationSquare: String
    get() = run {
        // Only CENTIMETERS picks the metre divider; any other unit falls back to feet. Each side
        // is wheelBase times its scale factor over that divider, truncated toward zero by toInt.
        val divider = when (this.lengthUnits) {
            LengthUnits.CENTIMETERS -> SteeringState.M_DIVIDER
            // inches
            else -> SteeringState.FT_DIVIDER
        }

        "${(this.wheelBase * SteeringState.WIDTH_SCALE_FACTOR / divider).toInt()}x${(this.wheelBase * SteeringState.LENGTH_SCALE_FACTOR / divider).toInt()}"
    }
