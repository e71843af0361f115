/*
 * Exposes the ASB connection state to observers as a flow of Results.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveConnectionWithASB(
    private val healthRepository: AsbReceiverConnector,
) : FlowUseCase<ConnectionStateEntity, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<ConnectionStateEntity>> {
        // Each emitted ConnectionStateEntity is wrapped with success, so this mapping never
        // produces a failure itself; exceptions thrown upstream pass through uncaught here.
        return healthRepository.observeConnectionState().map { success(it) }
    }
}
