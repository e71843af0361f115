/*
 * Exposes the receiver connector's heading stream as a flow use case, passing each Result<Double>
 * through unchanged.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow

class ObserveHeadingStateUseCase(
    private val asbReceiverConnector: AsbReceiverConnector
) : FlowUseCase<Double, Unit>() {
    override fun createFlow(params: Unit): Flow<Result<Double>> {
        // The flow is returned as is, so its errors and cancellation follow the connector's flow.
        return asbReceiverConnector.observeHeadingFlow()
    }
}
