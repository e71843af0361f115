/*
 * Singleton hub that relays implement-vehicle coefficient entities from the emitter side to the
 * observer side through one shared hot flow.
 */
package com.lanvilin.gps_guidance.data_mediators.implement

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

object ImplementImpactDataHab : ImplementImpactEmitter, ImplementImpactObserver {

    /**
     * With no replay or buffer, collectors see only values emitted after they subscribe, and emit
     * waits for every collector.
     */
    private val _implementVehicleCoefficientData = MutableSharedFlow<ImplementVehicleCoefficientEntity>()

    override suspend fun emitImplementVehicleCoefficient(implementVehicleCoefficient: ImplementVehicleCoefficientEntity) {
        _implementVehicleCoefficientData.emit(implementVehicleCoefficient)
    }

    override fun observeImplementVehicleCoefficient(): Flow<ImplementVehicleCoefficientEntity> = _implementVehicleCoefficientData

}
