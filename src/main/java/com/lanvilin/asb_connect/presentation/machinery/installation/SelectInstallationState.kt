/*
 * Holds the immutable view state for picking a vehicle and one of its installation profiles, where
 * each vehicle maps to its own profile list and the current screen decides what Continue needs.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class SelectInstallationState(
    val vehiclesWithProfiles: Map<VehicleDetailsEntity, List<ASBInstallationEntity>> = emptyMap(),
    val selectedVehicle: VehicleDetailsEntity? = null,
    val selectedProfile: ASBInstallationEntity? = null,
    val installationScreen: SelectInstallationScreen,
    val isUploadingDataToDevice: Boolean = false,
    val isLoaded: Boolean = false,
    val isSteerReadyType: Boolean = false,
    val initialData: ScreenInitialData,
) : IViewState {

    val isContinueEnabled: Boolean
        get() = when (installationScreen) {
            // On the All and Profiles screens, both a vehicle and a profile must be chosen. On
            // Vehicles, a chosen vehicle alone enables Continue.
            SelectInstallationScreen.All,
            SelectInstallationScreen.Profiles,
            -> selectedVehicle != null && selectedProfile != null
            SelectInstallationScreen.Vehicles -> selectedVehicle != null
        }

    val selectedVehicleId: Int?
        get() = selectedVehicle?.id
}
