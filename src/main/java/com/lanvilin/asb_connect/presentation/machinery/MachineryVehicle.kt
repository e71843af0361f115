/*
 * Pairs one vehicle's details with its installation profiles or its implement type; both default
 * to empty or null, so either can be built alone.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

data class MachineryVehicle(
    val vehicleDetails: VehicleDetailsEntity,
    val availableProfiles: List<ASBInstallationEntity> = emptyList(),
    val implementType: ImplementType? = null,
)
