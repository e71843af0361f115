/*
 * Turns the connector's position events into a parameterless FlowUseCase stream of Result values,
 * one per event.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.PositionEvent
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObservePositionEventUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<PositionEvent, Unit>() {

    /**
     * Events keep the connector's order and timing; only the success wrapping is added.
     */
    override fun createFlow(params: Unit): Flow<Result<PositionEvent>> =
        healthRepository.observePositionEvent()
            .map { success(it) }
}
