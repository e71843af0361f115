/*
 * Streams tractor parameters events from the receiver connector through the FlowUseCase base, with
 * Unit as its parameter since no input is needed.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveTractorParametersUseCase(
    private val connector: AsbReceiverConnector
) : FlowUseCase<TractorParametersEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<TractorParametersEvent>> {
        // Each event becomes one Result through success(), keeping the connector's order and
        // count.
        return connector.observeTractorParametersEventFlow()
            .map { it.success() }
    }
}
