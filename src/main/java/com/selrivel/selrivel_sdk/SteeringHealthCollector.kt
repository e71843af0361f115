/*
 * Forwards each steering health event from the repository flow into the controller's
 * steeringHealthState.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SteeringHealthCollector(
    private val controller: SelrivelController
) : FlowCollector<SteeringHealthStateEvent?>{
    override suspend fun emit(value: SteeringHealthStateEvent?) {
        // A null event makes !! throw, ending the surrounding collect.
        controller.steeringHealthState.emit(value!!)
    }
}
