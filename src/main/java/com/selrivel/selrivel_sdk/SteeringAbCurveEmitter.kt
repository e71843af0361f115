/*
 * Forwards each SteeringAbCurveEvent unchanged, in the order collected, to the controller's
 * steeringABCurveEventsFlow. Each call waits for that emit before the next event arrives.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteeringAbCurveEmitter(private val controller: SelrivelController) :
    FlowCollector<SteeringAbCurveEvent> {
    override suspend fun emit(value: SteeringAbCurveEvent) {
        controller.steeringABCurveEventsFlow.emit(value)
    }
}
