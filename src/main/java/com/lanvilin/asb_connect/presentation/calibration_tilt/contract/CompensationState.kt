/*
 * Models the calibration screen's view state as either Success or Compensation, each exposing the
 * current Step, and starts in Compensation at the first step with IDLE progress. The VehicleType
 * extensions map a vehicle kind to a raw resource id for each calibration animation. VEHICLE and
 * COMBINE each have their own resources, while TRAILER yields 0, which is not a valid resource id,
 * so callers must handle it before using the value.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewState
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.VehicleType

sealed class CompensationState : IViewState {

    data class Success(
        override val currentStep: Step?,
        val asbInstallationEntity: ASBInstallationEntity? = null
    ) : CompensationState()

    data class Compensation(
        override val currentStep: Step
    ) : CompensationState()

    /**
     * Success and Compensation both override this with their constructor value. Only Compensation
     * guarantees it is non-null.
     */
    open val currentStep: Step?
        get() = (this as? CompensationState)?.currentStep

    companion object {
        /**
         * Computed getter, so each read builds a new Compensation instance that is equal by value
         * to the last.
         */
        val initialState: CompensationState
            get() = Compensation(Step.First(StepProgress.IDLE))
    }
}

/**
 * The when has no else branch, so a new VehicleType value will not compile until every mapping
 * below handles it.
 */
fun VehicleType.getRotateVehicle180Animation(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_rotate_tractor_180
        VehicleType.COMBINE -> R.raw.calibration_rotate_combine_180
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getMarkPositionAnimation(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_marking_place
        VehicleType.COMBINE -> R.raw.calibration_marking_place_combine
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getTiltCalibrationTime1Animation(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_stop_1_time
        VehicleType.COMBINE -> R.raw.calibration_stop_1_time_combine
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getTiltCalibrationTime2Animation(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_stop_2_time
        VehicleType.COMBINE -> R.raw.calibration_stop_2_time_combine
        VehicleType.TRAILER -> 0
    }
}


fun VehicleType.getSuccessTiltStep1(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_stop_1_success
        VehicleType.COMBINE -> R.raw.calibration_stop_1_success_combine
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getSuccessTiltStep2(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_stop_2_success
        VehicleType.COMBINE -> R.raw.calibration_stop_2_success_combine
        VehicleType.TRAILER -> 0
    }
}

/**
 * The failure mappings for steps 1 and 2 mirror the success ones, pairing the same vehicle kinds
 * with their failure animations.
 */
fun VehicleType.getErrorTiltStep1(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_stop_1_failure
        VehicleType.COMBINE -> R.raw.calibration_stop_1_failure_combine
        VehicleType.TRAILER -> 0

    }
}

fun VehicleType.getErrorTiltStep2(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.raw.calibration_stop_2_failure
        VehicleType.COMBINE -> R.raw.calibration_stop_2_failure_combine
        VehicleType.TRAILER -> 0
    }
}
