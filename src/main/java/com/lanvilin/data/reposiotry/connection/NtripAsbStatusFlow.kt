/*
 * Presents steering health events as a flow of AsbStatus lists.
 */
package com.lanvilin.data.reposiotry.connection

import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NtripAsbStatusFlow(
    private val upstream: Flow<SteeringHealthStateEvent>
) : Flow<List<AsbStatus>> {
    /**
     * Every call collects the upstream again through a new NtripAsbStatusCollector, so upstream
     * errors and cancellation pass straight through to the caller.
     */
    override suspend fun collect(collector: FlowCollector<List<AsbStatus>>) {
        upstream.collect(NtripAsbStatusCollector(collector))
    }
}
