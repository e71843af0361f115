/*
 * Exposes the connector's NTRIP error stream as a flow use case, wrapping each emitted list of
 * AsbStatus in a successful Result.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveConnectedDeviceNtripStateUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<List<AsbStatus>, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<List<AsbStatus>>> =
        healthRepository.observeNtripErrorsFlow()
            .map { it.success() }
}
