/*
 * Events that move the wheel coefficient dialog state: each carries one value, and its reduce
 * returns a copy of the previous state with just that field replaced, so the other field keeps its
 * value.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class WheelCoeffDialogReduceEvent : IReduceEvent<WheelCoeffDialogState> {
    data class UpdateProgressState(val progressState: WheelCoeffDialogState.Progress) : WheelCoeffDialogReduceEvent() {
        override fun reduce(previousState: WheelCoeffDialogState): WheelCoeffDialogState =
            previousState.copy(progressState = progressState)
    }
    /**
     * Puts non-null vehicle details into the state.
     */
    data class UpdateVehicleDetailsEntity(val vehicleDetailsEntity: VehicleDetailsEntity) :
        WheelCoeffDialogReduceEvent() {
        override fun reduce(previousState: WheelCoeffDialogState) =
            previousState.copy(vehicleDetailsEntity = vehicleDetailsEntity)
    }
}
