/*
 * Holds a single string resource id as the message of a precise steering calibration error.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import androidx.annotation.StringRes

data class SteeringPreciseCalibrationError(
    @StringRes val msgRes: Int
)
