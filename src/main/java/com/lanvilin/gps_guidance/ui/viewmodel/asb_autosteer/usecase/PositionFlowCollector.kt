/*
 * Receives point data, converts each point to a JTS Coordinate through SpatialUtils, and forwards
 * it to the wrapped collector as a success Result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate

import kotlinx.coroutines.flow.FlowCollector

class PositionFlowCollector(private val collector: FlowCollector<Result<Coordinate>>) : FlowCollector<CurrentPointData> {

    override suspend fun emit(value: CurrentPointData) {
        collector.emit(SpatialUtils.toCoordinate(value.point).success())
    }

}
