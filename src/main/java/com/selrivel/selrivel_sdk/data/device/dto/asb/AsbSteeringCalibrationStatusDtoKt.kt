/*
 * Converts the calibration DTO into SteeringCalibrationStatus, matching state and error strings to
 * enum constants by name and copying the turn counts.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SteeringCalibrationError
import com.selrivel.selrivel_sdk.model.SteeringCalibrationState
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus

internal fun AsbSteeringCalibrationStatusDto.asExternalModel() = SteeringCalibrationStatus(
    state = SteeringCalibrationState.valueOf(state),
    error = SteeringCalibrationError.valueOf(error),
    leftTurns = leftTurns,
    rightTurns = rightTurns
)
