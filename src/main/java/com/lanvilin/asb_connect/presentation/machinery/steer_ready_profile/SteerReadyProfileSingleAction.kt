/*
 * Defines the one-off events of the steer-ready profile screen. Navigation requests with no
 * payload are singleton objects, while events carrying a throwable, a list position or the chosen
 * installation profile are data classes, so events with equal payloads compare equal.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SteerReadyProfileSingleAction : ISingleAction {
    object GoBack : SteerReadyProfileSingleAction()
    object ShowCreateVehicleScreen : SteerReadyProfileSingleAction()
    object ShowCreateProfileScreen : SteerReadyProfileSingleAction()
    data class ShowError(val throwable: Throwable) : SteerReadyProfileSingleAction()
    /**
     * The position is a plain Int index, with no range check here.
     */
    data class ScrollToSelectedVehicle(val vehiclePosition: Int) : SteerReadyProfileSingleAction()
    data class ScrollToSelectedProfile(val profilePosition: Int) : SteerReadyProfileSingleAction()
    data class ProceedInstallation(val profile: ASBInstallationEntity) : SteerReadyProfileSingleAction()
}
