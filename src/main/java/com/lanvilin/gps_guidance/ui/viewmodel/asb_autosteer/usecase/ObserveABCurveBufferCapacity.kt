/*
 * Turns the connector's steering AB-curve event stream into a flow of Int results, one per event.
 * It takes Unit params because the flow needs no input.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import android.util.Log
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveABCurveBufferCapacity(
    private val connector: AsbReceiverConnector
) : FlowUseCase<Int, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Int>> {
        return connector.observeSteeringABCurveEvent()
            .map { event ->
                Log.d("StrategyTAG", "got curve buffer event: $event")
                // Only bufferFreePoints is passed on through success, and every other field of the
                // event is dropped.
                success(event.bufferFreePoints)

            }
    }
}
