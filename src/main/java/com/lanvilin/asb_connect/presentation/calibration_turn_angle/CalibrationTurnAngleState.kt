/*
 * Holds the view state for the wheel turn-angle calibration flow: a fixed chain of steps plus the
 * vehicle data and the two measured angles. Each ProgressState names its successor, so the flow
 * advances by reading nextProgressState: Idle to LeftAngle to RightAngle to Success, which ends
 * the chain with null. An Error step leads back to Idle. Each step picks its button text and
 * animation from the vehicle type, and the state falls back to VEHICLE when no vehicle details are
 * loaded.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * The angles default to null, meaning no reading is held yet for that side.
 */
data class CalibrationTurnAngleState(
    val progressState: ProgressState,
    val vehicleDetailsEntity: VehicleDetailsEntity? = null,
    val asbInstallationEntity: ASBInstallationEntity? = null,
    val leftAngle: Double? = null,
    val rightAngle: Double? = null
) : IViewState {
    /**
     * Each subclass builds its successor eagerly in its constructor, so creating Idle also creates
     * the whole chain down to Success.
     */
    sealed class ProgressState(
        val nextProgressState: ProgressState?,
    ) {
        open val btnContinueTextRes: Int
            @StringRes
            get() = R.string.common_continue
        /**
         * This default animation is used only by Idle, since every other step overrides it.
         */
        open val rawRes: Int
            @RawRes
            get() = R.raw.wheel_angle_calibration_success

        data class Idle(
            val vehicleType: VehicleType
        ) : ProgressState(LeftAngle(vehicleType)) {
            override val btnContinueTextRes: Int
                @StringRes
                get() = R.string.common_start
        }

        data class RightAngle(
            val vehicleType: VehicleType
        ) : ProgressState(Success(vehicleType)) {
            override val btnContinueTextRes: Int
                @StringRes
                get() = R.string.common_confirm
            override val rawRes: Int
                @RawRes
                get() = when (vehicleType) {
                    VehicleType.VEHICLE -> R.raw.wheel_angle_calibration_turn_wheels_right
                    else -> R.raw.wheel_angle_calibration_turn_wheels_right_combine
                }
        }

        data class LeftAngle(
            val vehicleType: VehicleType
        ) : ProgressState(RightAngle(vehicleType)) {
            override val btnContinueTextRes: Int
                @StringRes
                get() = R.string.common_confirm
            override val rawRes: Int
                @RawRes
                get() = when (vehicleType) {
                    VehicleType.VEHICLE -> R.raw.wheel_angle_calibration_turn_wheels_left
                    else -> R.raw.wheel_angle_calibration_turn_wheels_left_combine
                }
        }

        data class Success(val vehicleType: VehicleType) : ProgressState(null) {
            override val btnContinueTextRes: Int
                @StringRes
                get() = R.string.asb_go_to_my_equipment

            override val rawRes: Int
                @RawRes
                get() = when (vehicleType) {
                    VehicleType.VEHICLE -> R.raw.wheel_angle_calibration_success
                    else -> R.raw.wheel_angle_calibration_success_combine
                }
        }

        /**
         * Retry always restarts at Idle with the same vehicle type, whichever step is stored in
         * previousStep.
         */
        data class Error(
            val previousStep: ProgressState,
            val vehicleType: VehicleType
        ) : ProgressState(
            Idle(vehicleType)
        ) {
            override val btnContinueTextRes: Int
                @StringRes
                get() = R.string.common_try_again
            override val rawRes: Int
                @RawRes
                get() = when (vehicleType) {
                    VehicleType.VEHICLE -> R.raw.wheel_angle_calibration_error
                    else -> R.raw.wheel_angle_calibration_error_combine
                }
        }
    }

    /**
     * Only COMBINE gets the combine icon; any other type gets the tractor icon, including the
     * VEHICLE fallback. The step animations work the other way round: every type except VEHICLE
     * gets the combine variant.
     */
    val vehicleProfileIvRes: Int
        @DrawableRes
        get() = when (vehicleType) {
            VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
            else -> R.drawable.ic_vehicle_setup_tractor
        }

    /**
     * Missing or unloaded vehicle details resolve to VEHICLE, so the drawable getters never have
     * to handle null.
     */
    val vehicleType: VehicleType
        get() = vehicleDetailsEntity?.type ?: VehicleType.VEHICLE

    // get idle parking image for current vehicle type
    val idleParkingImageRes: Int
        @DrawableRes
        get() = when (vehicleType) {
            VehicleType.VEHICLE -> R.drawable.ic_asb_angle_calibration_idle
            else -> R.drawable.ic_asb_angle_calibration_idle_combine
        }
}
