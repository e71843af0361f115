/*
 * Deletes the selected device. Only on success does it disconnect the device if active, reload
 * devices and send OnDeviceDeleted.
 */
package com.lanvilin.asb_connect.presentation.dashboard

internal suspend fun DevicesDashboardViewModel.removeSelectedDeviceAndRefresh(currentState: DevicesDashboardState.DevicesLoaded) {
    val device = currentState.selectedDeviceDetails.deviceEntity
    // A failed removal is ignored and shows no message.
    removeDeviceUseCase(device)
        .onSuccess {
            if (device.isActiveDevice) disconnectActiveDeviceIfExist()
            loadDevices()
            sendSingleAction { DevicesDashboardSingleAction.OnDeviceDeleted }
        }
}
