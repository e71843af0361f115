/*
 * Streams DataHub's current position as Result<Coordinate>, throttled before conversion.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.vividsolutions.jts.geom.Coordinate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.rx2.asFlow

class ObserveCurrentPositionUseCase : FlowUseCase<Coordinate, Unit>() {
    override fun createFlow(params: Unit): Flow<Result<Coordinate>> {
        // sample(200) forwards only the newest point in each 200 ms window, capping conversions at
        // about five per second.
        val pointFlow =
            DataHub.observeCurrentPointData().asFlow()
                .sample(200)

        return PositionFlowMapper(pointFlow)
    }
}
