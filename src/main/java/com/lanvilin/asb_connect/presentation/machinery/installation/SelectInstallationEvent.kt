/*
 * Lists the events the installation-selection screen sends through the IViewEvent interface. Each
 * variant carries only the data its handler needs, such as an installation profile or a vehicle.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SelectInstallationEvent : IViewEvent {

    data object Load : SelectInstallationEvent()

    /**
     * Holds ScreenInitialData, the same type the screen's navigation argument wraps.
     */
    data class LoadResultSaving(val initialData: ScreenInitialData) : SelectInstallationEvent()

    data class SelectProfile(val profile: ASBInstallationEntity) : SelectInstallationEvent()

    /**
     * Carries the profile to delete, not its index.
     */
    data class OnDeleteClick(val profile: ASBInstallationEntity) : SelectInstallationEvent()

    data object OnAddPortraitClick : SelectInstallationEvent()

    data object OnContinuePortraitClick : SelectInstallationEvent()

    data object OnGoBackClick : SelectInstallationEvent()

    data object OnContinueClick : SelectInstallationEvent()

    data class SelectVehicle(val selectedVehicle: VehicleDetailsEntity) : SelectInstallationEvent()

}
