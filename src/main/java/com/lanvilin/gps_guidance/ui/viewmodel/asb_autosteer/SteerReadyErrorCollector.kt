/*
 * Passes on only the steer-ready error of each successful status result; the wrapped collector
 * receives nothing for any other result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteerReadyErrorCollector(private val collector: FlowCollector<SteerReadyError>) :
    FlowCollector<Result<SteerReadyStatusesEvent>> {
    override suspend fun emit(value: Result<SteerReadyStatusesEvent>) {
        // Failures are swallowed rather than rethrown, so collection keeps going.
        value.getOrNull()?.steerReadyError?.let { collector.emit(it) }
    }
}
