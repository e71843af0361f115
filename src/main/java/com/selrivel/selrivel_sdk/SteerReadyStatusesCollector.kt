/*
 * Forwards each steer ready statuses event to the controller's steerReadyStatuses, suspending the
 * upstream flow until that emit returns.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SteerReadyStatusesCollector(private val controller: SelrivelController) : FlowCollector<SteerReadyStatusesEvent> {
    override suspend fun emit(value: SteerReadyStatusesEvent) {
        controller.steerReadyStatuses.emit(value)
    }
}
