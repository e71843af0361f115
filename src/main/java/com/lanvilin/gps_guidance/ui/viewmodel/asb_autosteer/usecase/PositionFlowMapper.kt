/*
 * Lazily maps a CurrentPointData flow to Result<Coordinate>; each collect collects the source
 * again and converts its points through PositionFlowCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.vividsolutions.jts.geom.Coordinate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PositionFlowMapper(private val flow: Flow<CurrentPointData>) : Flow<Result<Coordinate>> {

    override suspend fun collect(collector: FlowCollector<Result<Coordinate>>) {
        flow.collect(PositionFlowCollector(collector))
    }
}
