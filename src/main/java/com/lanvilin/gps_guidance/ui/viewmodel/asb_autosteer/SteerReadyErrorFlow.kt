package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes upstream anew; failed results and events lacking a steer-ready error
 * emit nothing.
 */
private class SteerReadyErrorFlow(private val upstream: Flow<Result<SteerReadyStatusesEvent>>) : Flow<SteerReadyError> {
    override suspend fun collect(collector: FlowCollector<SteerReadyError>) {
        upstream.collect(SteerReadyErrorCollector(collector))
    }
}

/**
 * The steer-ready errors of the successful status events; failures and events without an error
 * are skipped.
 */
internal fun Flow<Result<SteerReadyStatusesEvent>>.steerReadyStatusesNotNull(): Flow<SteerReadyError> =
    SteerReadyErrorFlow(this)
