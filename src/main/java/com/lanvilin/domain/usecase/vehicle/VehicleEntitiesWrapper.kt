/*
 * Pairs one vehicle details entity with one ASB installation entity as a single immutable value.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

data class VehicleEntitiesWrapper(
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val asbInstallationEntity: ASBInstallationEntity,
)
