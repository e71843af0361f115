/*
 * Holds the immutable view state of the steer-ready profile screen: vehicles mapped to their
 * installation profiles, the chosen vehicle and profile, an upload flag and initial data. Whether
 * Continue is enabled is derived from the current selection rather than stored, so a copy can
 * never leave it out of step.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class SteerReadyProfileState(
    val installationScreen: SelectInstallationScreen,
    val vehiclesWithProfiles: Map<VehicleDetailsEntity, List<ASBInstallationEntity>> = emptyMap(),
    val selectedVehicle: VehicleDetailsEntity? = null,
    val selectedProfile: ASBInstallationEntity? = null,
    val isUploadingData: Boolean = false,
    val steerReadyInitialData: SteerReadyInitialData = SteerReadyInitialData(),
) : IViewState {

    /**
     * With a vehicle chosen but no profile, this is true on Vehicles but false on All and
     * Profiles, which need both.
     */
    val isContinueEnabled: Boolean
        get() = when (installationScreen) {
            SelectInstallationScreen.Vehicles -> selectedVehicle != null
            SelectInstallationScreen.All,
            SelectInstallationScreen.Profiles -> selectedVehicle != null && selectedProfile != null
        }
}
