/*
 * Builds an implement–vehicle coefficient record from the three ids and values. It publishes the
 * record on the shared ImplementImpactDataHab stream, then persists it through the save use case.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.gps_guidance.data_mediators.implement.ImplementImpactDataHab
import com.lanvilin.gps_guidance.domain.usecase.asb.SaveImplementVehicleCoefficientUseCase

internal suspend fun saveImplementCoefficientToDb(
    implementId: Int,
    vehicleId: Int,
    coefficient: Int,
    saveImplementVehicleCoefficientUseCase: SaveImplementVehicleCoefficientUseCase,
) {
    val entity = ImplementVehicleCoefficientEntity(
        implementId = implementId,
        vehicleId = vehicleId,
        coefficient = coefficient
    )

    // The emit runs before the suspending save, so listeners get the new value before persistence
    // finishes or fails.
    ImplementImpactDataHab.emitImplementVehicleCoefficient(entity)

    saveImplementVehicleCoefficientUseCase(entity)
}
