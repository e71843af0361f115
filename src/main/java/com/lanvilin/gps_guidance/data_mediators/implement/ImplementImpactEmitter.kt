/*
 * Write side of the coefficient hub; emitting suspends, so it needs a coroutine.
 */
package com.lanvilin.gps_guidance.data_mediators.implement

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity

interface ImplementImpactEmitter {
    suspend fun emitImplementVehicleCoefficient(implementVehicleCoefficient: ImplementVehicleCoefficientEntity)
}
