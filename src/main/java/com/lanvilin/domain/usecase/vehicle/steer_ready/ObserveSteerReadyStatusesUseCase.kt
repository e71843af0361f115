/*
 * Streams steer-ready status events from the receiver connector through the FlowUseCase base; the
 * Unit parameter means callers pass no input.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveSteerReadyStatusesUseCase(
    private val connector: AsbReceiverConnector
) : FlowUseCase<SteerReadyStatusesEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<SteerReadyStatusesEvent>> {
        // Maps every connector event one-to-one into a Result via success(), and no event is
        // filtered out here.
        return connector.observeSteerReadyStatusesEventFlow()
            .map { it.success() }
    }
}
