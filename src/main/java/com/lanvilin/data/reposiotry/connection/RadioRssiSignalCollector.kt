/*
 * Receives steering health events and forwards, for each one, the Int from toRadioRssiSignal to
 * the wrapped collector.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toRadioRssiSignal
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RadioRssiSignalCollector<T>(
    private val collector: FlowCollector<Int>
) : FlowCollector<T> {

    /**
     * Each value must be a SteeringHealthStateEvent; any other type throws ClassCastException
     * before anything is emitted.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            (
                value as SteeringHealthStateEvent
            ).toRadioRssiSignal()
        )
    }
}
