/*
 * Reduce events turn loaded data into a new WrongProfileState; the one case swaps both vehicles,
 * their profiles and the serial number in one step.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class WrongProfileReduceEvent : IReduceEvent<WrongProfileState> {

    /**
     * All four entities are non-null here, so this event can only be built once both vehicles and
     * both installations are at hand.
     */
    data class OnChangeOption(
        val vehicleFromController: VehicleDetailsEntity,
        val vehicleFromControllerProfile: ASBInstallationEntity,
        val vehicleFromTask: VehicleDetailsEntity,
        val vehicleFromTaskProfile: ASBInstallationEntity,
        val asbSerialNumber: String
    ) : WrongProfileReduceEvent() {
        /**
         * The copy leaves selectedVehicleId as it was, so an earlier selection survives a reload.
         */
        override fun reduce(previousState: WrongProfileState): WrongProfileState {
            return previousState.copy(
                vehicleFromController = vehicleFromController,
                vehicleFromControllerProfile = vehicleFromControllerProfile,
                vehicleFromTask = vehicleFromTask,
                vehicleFromTaskProfile = vehicleFromTaskProfile,
                asbSerialNumber = asbSerialNumber
            )
        }
    }

}
