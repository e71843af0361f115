/*
 * Immutable dialog state: vehicle and installation entities that start as null, plus a required
 * progress phase.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class WheelAngleDialogState(
    val vehicleDetailsEntity: VehicleDetailsEntity? = null,
    val asbInstallationEntity: ASBInstallationEntity? = null,
    val progressState: Progress,
) : IViewState {

    /**
     * Progress has no default, so each new state must name a phase such as Idle.
     */
    sealed class Progress {
        object Loading : Progress()
        object Idle : Progress()
        object Error : Progress()
        object Success : Progress()
    }
}
