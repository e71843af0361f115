/*
 * Holds the bearing calibration screen's view state: a progress phase plus an optional
 * installation and vehicle. Skip permission, vehicle type and profile icon are derived from these
 * each time they are read, not stored. Each ProgressState supplies the proceed button text and
 * status drawable resource for its phase.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

data class BearingState(
    val progressState: ProgressState,
    val installation: ASBInstallationEntity? = null,
    val vehicle: VehicleDetailsEntity? = null
) : IViewState {
    /**
     * Skipping is allowed before a run starts and after any failure, but not while a run is in
     * progress or after success.
     */
    val allowCalibrationSkip: Boolean
        get() = progressState is ProgressState.Failed || progressState == ProgressState.Idle
    /**
     * When there is no vehicle, or its type is null, the value falls back to VEHICLE, which the
     * icon below then shows as the tractor drawable.
     */
    val vehicleType: VehicleType
        get() = vehicle?.type ?: VehicleType.VEHICLE
    /**
     * Only COMBINE has its own icon; every other type, including the VEHICLE fallback, gets the
     * tractor icon.
     */
    val vehicleProfileIconRes: Int
        get() = when (vehicleType) {
            VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
            else -> R.drawable.ic_vehicle_setup_tractor
        }

    /**
     * Idle and InProgress keep the defaults (start text and flat wheel), while Success and Failed
     * override both values.
     */
    sealed class ProgressState {
        open val btnProceedTxt: Int = R.string.common_start
        open val statusDrawable: Int? = R.drawable.ic_wheel_flat

        object Idle : ProgressState()
        object InProgress : ProgressState()
        object Success : ProgressState() {
            override val btnProceedTxt: Int = R.string.common_finish
            override val statusDrawable: Int? = R.drawable.ic_stop_sign
        }

        /**
         * Failed is the only state whose statusDrawable is null, and its button text is try-again.
         * Being a data class, two failures with an equal error and an equal flag compare equal.
         */
        data class Failed(
            val headingCalibrationError: HeadingCalibrationErrorEntity,
            val calibrationStartFailed: Boolean = false
        ) : ProgressState() {
            override val btnProceedTxt: Int = R.string.common_try_again
            override val statusDrawable: Int? = null
        }
    }
}
