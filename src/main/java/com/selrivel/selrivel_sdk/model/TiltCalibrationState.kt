package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStepDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Progress of the two step tilt calibration as the app sees it, worked out from the device's
 * calibration state and the state it had before.
 */
enum class TiltCalibrationState {
    NOT_STARTED,
    STEP_1_IN_PROGRESS,
    STEP_1_SUCCESS,
    STEP_1_FAIL,
    STEP_2_IN_PROGRESS,
    STEP_2_FAIL,
    CALIBRATION_SUCCESS,
}

/**
 * A running step stays in progress. When the device leaves a step, idle means the step was
 * taken (after step 2 the calibration is done) and disabled means it was broken off.
 */
fun CalibrationState.asExternalModel(previousState: CalibrationState): TiltCalibrationState = when (this) {
    CalibrationState.STEP_1 -> TiltCalibrationState.STEP_1_IN_PROGRESS
    CalibrationState.STEP_2 -> TiltCalibrationState.STEP_2_IN_PROGRESS
    CalibrationState.IDLE -> when (previousState) {
        CalibrationState.STEP_1 -> TiltCalibrationState.STEP_1_SUCCESS
        CalibrationState.STEP_2 -> TiltCalibrationState.CALIBRATION_SUCCESS
        else -> TiltCalibrationState.NOT_STARTED
    }
    CalibrationState.DISABLED -> when (previousState) {
        CalibrationState.STEP_1 -> TiltCalibrationState.STEP_1_FAIL
        CalibrationState.STEP_2 -> TiltCalibrationState.STEP_2_FAIL
        else -> TiltCalibrationState.NOT_STARTED
    }
}

/**
 * The device state a calibration step puts the device in.
 */
fun CalibrationStep.asInternalModel(): CalibrationState = when (this) {
    CalibrationStep.STOP -> CalibrationState.DISABLED
    CalibrationStep.STEP_1 -> CalibrationState.STEP_1
    CalibrationStep.STEP_2 -> CalibrationState.STEP_2
}

/**
 * The request that moves the device to this calibration step.
 */
fun CalibrationStep.asDeviceDto(): EcuDto<AsbTiltCalibrationStepDto> = EcuDto(AsbTiltCalibrationStepDto(step))
