/*
 * Combines a calibration state, an error and left and right turn counts into one immutable value.
 */
package com.selrivel.selrivel_sdk.model

data class SteeringCalibrationStatus(
    val state: SteeringCalibrationState,
    val error: SteeringCalibrationError,
    val leftTurns: Int,
    val rightTurns: Int,
) {
    companion object {
        /**
         * Starting value with calibration disabled, no error and zero turns on both sides.
         */
        val defaultStatus = SteeringCalibrationStatus(
            state = SteeringCalibrationState.DISABLED,
            error = SteeringCalibrationError.NONE,
            leftTurns = 0,
            rightTurns = 0
        )
    }
}
