/*
 * Receives steering health events and forwards, for each one, the Boolean from
 * toRadioModeAvailable to the wrapped collector.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toRadioModeAvailable
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RadioModeAvailableCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    /**
     * Each value must be a SteeringHealthStateEvent; any other type throws ClassCastException
     * before anything is emitted.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            (
                value as SteeringHealthStateEvent
            ).toRadioModeAvailable()
        )
    }
}
