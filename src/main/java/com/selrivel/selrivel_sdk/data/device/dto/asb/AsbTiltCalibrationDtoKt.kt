/*
 * Turns the tilt calibration state text, the step code and the IMU module type text into model
 * values by looking them up on the model types.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CalibrationState
import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.ImuType

internal fun AsbTiltCalibrationStateDto.asInternalModel(): CalibrationState = CalibrationState.valueOfString(state)

internal fun AsbTiltCalibrationStepDto.asExternalModel(): CalibrationStep = CalibrationStep.valueOf(step)

internal fun AsbImuModuleTypeDto.asExternalModel(): ImuType = ImuType.valueOfString(imuModuleType)
