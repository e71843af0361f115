/*
 * Read side of the coefficient hub, exposing a flow of coefficient entities.
 */
package com.lanvilin.gps_guidance.data_mediators.implement

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import kotlinx.coroutines.flow.Flow

interface ImplementImpactObserver {

    fun observeImplementVehicleCoefficient(): Flow<ImplementVehicleCoefficientEntity>

}
