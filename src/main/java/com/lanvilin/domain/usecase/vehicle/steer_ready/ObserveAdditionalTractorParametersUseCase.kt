/*
 * Streams additional tractor parameters events from the receiver connector through the FlowUseCase
 * base, taking no input, so its parameter type is Unit.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveAdditionalTractorParametersUseCase(
    private val connector: AsbReceiverConnector
) : FlowUseCase<AdditionalTractorParametersEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<AdditionalTractorParametersEvent>> {
        // Each event is mapped through success() into one Result, so order and count are kept, and
        // this map itself never yields a failed Result.
        return connector.observeAdditionalTractorParametersEventFlow()
            .map { it.success() }
    }
}
