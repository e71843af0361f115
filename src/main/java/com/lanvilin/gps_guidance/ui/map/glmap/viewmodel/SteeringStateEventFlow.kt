/*
 * Exposes a plain steering-state event flow over a Result source. Nothing runs until collect,
 * which then collects the source through SteeringStateEventCollector.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SteeringStateEventFlow(
    private val source: Flow<Result<SteeringStateEvent>>,
) : Flow<SteeringStateEvent> {

    override suspend fun collect(collector: FlowCollector<SteeringStateEvent>) {
        source.collect(SteeringStateEventCollector(collector))
    }
}
