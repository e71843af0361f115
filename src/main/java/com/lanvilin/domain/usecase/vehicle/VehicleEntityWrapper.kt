/*
 * Closed set of result shapes keyed by vehicle details entities, so callers can match every case
 * exhaustively with when.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

sealed class VehicleEntityWrapper {
    /**
     * Each vehicle maps to a list of its installations, and that list may be empty.
     */
    data class VehicleWithRelatedInstallations(
        val vehicleMap: Map<VehicleDetailsEntity, List<ASBInstallationEntity>>
    ) : VehicleEntityWrapper()

    /**
     * The implement type is nullable, so a vehicle key may map to no implement at all.
     */
    data class ImplementWithRelatedInfo(
        val implementMap: Map<VehicleDetailsEntity, ImplementType?>
    ) : VehicleEntityWrapper()
}
