/*
 * Passes each pure pursuit event from a flow straight to the controller's purePursuit, one at a
 * time, in arrival order.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PurePursuitCollector(private val controller: SelrivelController) : FlowCollector<PurePursuitEvent> {
    override suspend fun emit(value: PurePursuitEvent) {
        controller.purePursuit.emit(value)
    }
}
