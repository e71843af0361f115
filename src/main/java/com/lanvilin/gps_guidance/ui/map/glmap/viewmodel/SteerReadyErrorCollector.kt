/*
 * Passes the steer-ready error from each successful status event to the wrapped collector.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteerReadyErrorCollector(
    private val collector: FlowCollector<SteerReadyError>,
) : FlowCollector<Result<SteerReadyStatusesEvent>> {

    override suspend fun emit(value: Result<SteerReadyStatusesEvent>) {
        // A failed result and an event whose steerReadyError is null both emit nothing, so
        // downstream sees only errors that are present.
        value.getOrNull()?.steerReadyError?.let { collector.emit(it) }
    }
}
