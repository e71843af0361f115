/*
 * Exposes a flow of steering-state results as a flow of bare events, skipping every failed result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SteeringStateEventFlow(private val upstream: Flow<Result<SteeringStateEvent>>) :
    Flow<SteeringStateEvent> {
    /**
     * Each collect call collects the upstream again through a new filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<SteeringStateEvent>) {
        upstream.collect(SteeringStateEventCollector(collector))
    }
}
