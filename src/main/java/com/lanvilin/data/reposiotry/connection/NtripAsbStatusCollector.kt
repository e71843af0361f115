/*
 * Receives steering health events and forwards, for each one, the AsbStatus list from
 * toAsbStatusList to the wrapped collector.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toAsbStatusList
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class NtripAsbStatusCollector<T>(
    private val collector: FlowCollector<List<AsbStatus>>
) : FlowCollector<T> {

    /**
     * Each value must be a SteeringHealthStateEvent. Any other type throws ClassCastException, so
     * nothing reaches the downstream collector.
     */
    override suspend fun emit(value: T) {
     collector.emit(
         (
             value as SteeringHealthStateEvent
         ).toAsbStatusList()
     )
    }
}
