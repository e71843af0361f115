/*
 * Unwraps each steering-state result and emits successful events downstream in order. Failures are
 * dropped, so the consumer never receives an exception from the source.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteeringStateEventCollector(
    private val collector: FlowCollector<SteeringStateEvent>,
) : FlowCollector<Result<SteeringStateEvent>> {

    override suspend fun emit(value: Result<SteeringStateEvent>) {
        value.getOrNull()?.let { collector.emit(it) }
    }
}
