/*
 * Relays each collected position event to the controller's position emitter, so collection waits
 * on that emit.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.PositionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PositionCollector(private val controller: SelrivelController) : FlowCollector<PositionEvent> {
    override suspend fun emit(value: PositionEvent) {
        controller.position.emit(value)
    }
}
