/*
 * Reduce events that each return a copy of the dialog state with exactly one field replaced and
 * every other field kept as it was.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class WheelAngleDialogReduceEvent : IReduceEvent<WheelAngleDialogState> {

    data class UpdateVehicleDetailsEntity(
        val vehicleDetailsEntity: VehicleDetailsEntity
    ) : WheelAngleDialogReduceEvent() {

        override fun reduce(previousState: WheelAngleDialogState) = previousState.copy(
            vehicleDetailsEntity = vehicleDetailsEntity
        )
    }

    /**
     * Sets a non-null installation entity; no event here sets it back to null.
     */
    data class UpdateAsbInstallationEntity(
        val asbInstallationEntity: ASBInstallationEntity
    ) : WheelAngleDialogReduceEvent() {

        override fun reduce(previousState: WheelAngleDialogState) = previousState.copy(
            asbInstallationEntity = asbInstallationEntity
        )
    }

    /**
     * Progress changes apart from the loaded entities, so switching to Error or Loading keeps any
     * vehicle details and installation already in state.
     */
    data class UpdateProgressState(
        val progressState: WheelAngleDialogState.Progress
    ) : WheelAngleDialogReduceEvent() {

        override fun reduce(previousState: WheelAngleDialogState) = previousState.copy(
            progressState = progressState
        )
    }
}
