/*
 * Immutable dialog state that reduce events replace by copying; vehicle details default to null,
 * while progress has no default, so each construction must choose one.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class WheelCoeffDialogState(
    val vehicleDetailsEntity: VehicleDetailsEntity? = null,
    val progressState: Progress
) : IViewState {

    sealed class Progress{
        object Success: Progress()
        object Idle: Progress()
        object Error: Progress()
        object Loading: Progress()
    }
}
