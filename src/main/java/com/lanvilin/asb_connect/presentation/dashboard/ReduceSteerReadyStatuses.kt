/*
 * Maps a receiver's steer-ready status response to a CAN communication connection state and hands
 * that state to the reducer.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

internal suspend fun DevicesDashboardViewModel.reduceSteerReadyStatuses(
    deviceEntity: DeviceEntity,
    response: Result<SteerReadyStatusesEvent>
) {
    // A failed response, null statusBits or a null mapping all give DISCONNECTED, so errors still
    // produce an update instead of being skipped.
    val connectionStatusFlag = response.getOrNull()?.let { event ->
        event.statusBits?.toCanCommunicationConnectionStatus()
    } ?: ConnectionState.DISCONNECTED

    reduceState(
        DashboardReduceEvent.OnCanCommunicationUpdated(
            deviceEntity as DeviceEntity.Receiver,
            connectionStatusFlag
        )
    )
}
