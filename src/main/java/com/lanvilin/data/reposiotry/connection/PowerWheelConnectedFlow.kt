/*
 * Presents steering health events as a Boolean connection flow.
 */
package com.lanvilin.data.reposiotry.connection

import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PowerWheelConnectedFlow(
    private val upstream: Flow<SteeringHealthStateEvent>
) : Flow<Boolean> {

    /**
     * Every call collects the upstream again through a new PowerWheelConnectedCollector, with no
     * caching or sharing between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PowerWheelConnectedCollector(collector))
    }
}
