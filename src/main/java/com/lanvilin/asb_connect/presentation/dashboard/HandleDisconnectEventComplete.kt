/*
 * Turns a completed disconnect event into the reducer's active-device-disconnected event and
 * ignores the completion payload.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.domain.entity.base.Complete

internal suspend fun DevicesDashboardViewModel.handleDisconnectEventComplete(complete: Complete): Unit = reduceState(
    DashboardReduceEvent.OnActiveDeviceDisconnected
)
