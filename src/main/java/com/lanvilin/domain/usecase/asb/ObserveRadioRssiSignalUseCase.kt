/*
 * Streams radio RSSI readings from the receiver connector to callers; the Unit params mean the
 * flow needs no input.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveRadioRssiSignalUseCase(
    private val healthRepository: AsbReceiverConnector
): FlowUseCase<Int, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Int>> {
        // Each emitted Int is passed through the success extension to become a Result.
        return healthRepository.observeRadioRssiSignal().map { it.success() }
    }
}
