/*
 * Logs each successful active-connection update and forwards it to the reducer. The log line holds
 * the device id, the steering controller state and the dashboard's current active device id.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.util.Log
import com.lanvilin.domain.entity.connection.SelrivelDeviceConnection
import kotlinx.coroutines.yield

internal suspend fun DevicesDashboardViewModel.observeActiveDeviceConnection(
    activeConnection: Result<SelrivelDeviceConnection>
) {
    // A failed result is dropped, so state is not reduced on error.
    val activeConnection = activeConnection.getOrNull() ?: return
    // yield() throws if the coroutine was cancelled, which stops the update before it logs.
    yield()
    val id = activeConnection.deviceEntity.id
    val steeringControllerState = activeConnection.steeringControllerState
    val activeDeviceId = getActiveDeviceDashboardModel()?.deviceEntity?.id
    Log.d(
        DevicesDashboardViewModel.TAG,
        "Connection " + id + " " + steeringControllerState + ", current active device =" + activeDeviceId
    )
    reduceState(
        DashboardReduceEvent.OnDeviceConnectionChanged(activeConnection)
    )
}
