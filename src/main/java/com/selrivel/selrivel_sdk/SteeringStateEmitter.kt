/*
 * Forwards each SteeringStateEvent unchanged, in the order collected, to the controller's
 * steeringState. Each call waits for that emit before the next event arrives.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteeringStateEmitter(
    private val controller: SelrivelController
) : FlowCollector<SteeringStateEvent> {
    override suspend fun emit(value: SteeringStateEvent) {
        controller.steeringState.emit(value)
    }
}
