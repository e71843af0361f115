/*
 * Forwards a successfully read RSSI value to the reducer, while failed reads leave state
 * unchanged.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.domain.entity.device.DeviceEntity

internal suspend fun DevicesDashboardViewModel.reduceRssiSignal(
    deviceEntity: DeviceEntity,
    result: Result<Int>
) {
    // deviceEntity must be a Receiver, or the cast throws.
    result.getOrNull()?.let { rssiValue ->
        reduceState(
            DashboardReduceEvent.OnRssiSignalUpdated(
                deviceEntity = deviceEntity as DeviceEntity.Receiver,
                rssiSignal = rssiValue
            )
        )
    }
}
