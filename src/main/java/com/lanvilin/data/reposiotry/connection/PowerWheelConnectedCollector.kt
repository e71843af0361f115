/*
 * Receives steering health events and forwards, for each one, the Boolean from toIsConnected to
 * the wrapped collector.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toIsConnected
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PowerWheelConnectedCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a SteeringHealthStateEvent fails here with ClassCastException.
        val event = value as SteeringHealthStateEvent
        collector.emit(event.toIsConnected())
    }
}
