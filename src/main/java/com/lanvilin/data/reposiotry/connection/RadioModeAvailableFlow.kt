/*
 * Presents steering health events as a Boolean flow. Each collect call runs a fresh collection of
 * the upstream, which is wrapped in a RadioModeAvailableCollector.
 */
package com.lanvilin.data.reposiotry.connection

import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RadioModeAvailableFlow(
    private val upstream: Flow<SteeringHealthStateEvent>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RadioModeAvailableCollector(collector))
    }
}
