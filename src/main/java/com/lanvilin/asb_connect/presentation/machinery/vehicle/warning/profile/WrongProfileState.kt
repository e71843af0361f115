/*
 * Immutable screen state holding the controller's and the task's vehicle, each with its profile,
 * plus the selection and serial number.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * With every default used, the state starts with null entities, selectedVehicleId -1 and an empty
 * serial.
 */
data class WrongProfileState(
    val vehicleFromController: VehicleDetailsEntity? = null,
    val vehicleFromControllerProfile: ASBInstallationEntity? = null,
    val vehicleFromTask: VehicleDetailsEntity? = null,
    val vehicleFromTaskProfile: ASBInstallationEntity? = null,
    val selectedVehicleId: Int = -1,
    val asbSerialNumber: String = ""
) : IViewState
