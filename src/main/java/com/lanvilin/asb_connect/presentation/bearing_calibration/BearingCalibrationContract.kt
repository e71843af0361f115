/*
 * Maps each heading calibration error to the string resource id the UI shows for it, using a when
 * expression over every case of the entity.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity

@StringRes
fun HeadingCalibrationErrorEntity.getErrorMsg(): Int = when (this) {
    HeadingCalibrationErrorEntity.CALIBRATED_HIGH_DEVIATION -> R.string.heading_calibration_calibration_high_deviation_error
    HeadingCalibrationErrorEntity.MANUAL_ABORT -> R.string.heading_calibration_error_manual_abort_or_disengaged
    HeadingCalibrationErrorEntity.OTHER -> R.string.heading_calibration_other_error_error
    HeadingCalibrationErrorEntity.REFERENCE_HIGH_DEVIATION -> R.string.heading_calibration_reference_high_deviation_error
    HeadingCalibrationErrorEntity.SPEED_HIGH -> R.string.heading_calibration_speed_too_high_error
    HeadingCalibrationErrorEntity.SPEED_LOW -> R.string.heading_calibration_speed_too_low_error
    // NONE has no message of its own and falls back to the generic error string; the when has no
    // else branch, so a new entity case will not compile until it is mapped here.
    HeadingCalibrationErrorEntity.NONE -> R.string.common_error
}
