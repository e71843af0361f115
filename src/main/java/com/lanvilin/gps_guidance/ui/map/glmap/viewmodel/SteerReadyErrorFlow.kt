/*
 * Turns a flow of steer-ready status results into a flow of errors alone. Each collect collects
 * the source again through SteerReadyErrorCollector.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SteerReadyErrorFlow(
    private val source: Flow<Result<SteerReadyStatusesEvent>>,
) : Flow<SteerReadyError> {

    override suspend fun collect(collector: FlowCollector<SteerReadyError>) {
        source.collect(SteerReadyErrorCollector(collector))
    }
}
