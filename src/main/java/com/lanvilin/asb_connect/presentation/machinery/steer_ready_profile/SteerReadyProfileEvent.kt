/*
 * Defines the closed set of IViewEvent events for the steer-ready profile screen. Actions without
 * data are singleton objects, and events that carry a vehicle, an installation profile or profile
 * info are data classes, so two events with equal data compare equal.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import com.lanvilin.asb_connect.presentation.connection.contract.VehicleProfilesInfo
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SteerReadyProfileEvent : IViewEvent {
    object Load : SteerReadyProfileEvent()
    /**
     * Unlike Load, which carries nothing, this event carries a VehicleProfilesInfo value.
     */
    data class LoadResultSaving(val initialData: VehicleProfilesInfo) : SteerReadyProfileEvent()

    data class SelectVehicle(val selectedVehicle: VehicleDetailsEntity) : SteerReadyProfileEvent()
    data class SelectProfile(val profile: ASBInstallationEntity) :
        SteerReadyProfileEvent()

    data class OnDeleteClick(val profile: ASBInstallationEntity) : SteerReadyProfileEvent()

    object OnAddPortraitClick : SteerReadyProfileEvent()

    object OnContinuePortraitClick : SteerReadyProfileEvent()

    object OnContinueClick : SteerReadyProfileEvent()

    object OnGoBackClick : SteerReadyProfileEvent()
}
