/*
 * Unwraps each steering-state result and forwards the event of successful ones to the wrapped
 * collector; failed results are dropped without rethrowing their exception.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteeringStateEventCollector(private val collector: FlowCollector<SteeringStateEvent>) :
    FlowCollector<Result<SteeringStateEvent>> {
    override suspend fun emit(value: Result<SteeringStateEvent>) {
        value.getOrNull()?.let { collector.emit(it) }
    }
}
