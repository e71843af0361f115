/*
 * Presents steering health events as an Int flow. Each collect call collects the upstream again
 * through a new RadioRssiSignalCollector.
 */
package com.lanvilin.data.reposiotry.connection

import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RadioRssiSignalFlow(
    private val upstream: Flow<SteeringHealthStateEvent>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(RadioRssiSignalCollector(collector))
    }
}
