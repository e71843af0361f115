/*
 * Turns a loaded dashboard state into one device row per distinct device id, in list order. Each
 * row gets the controller's shared mode and callbacks, plus a flag for whether it is the state's
 * selected device.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel

class DevicesEpoxyController(
    private val mode: EpoxyDeviceConnectionModel.Mode,
    private val onItemClick: (DeviceDashboardModel) -> Unit,
    private val selectedDeviceClickListener: SelectedDeviceClickListener?,
) : TypedEpoxyController<DevicesDashboardState.DevicesLoaded>() {

    override fun buildModels(data: DevicesDashboardState.DevicesLoaded?) {
        // A null state or a null device list builds no models.
        if (data == null) return
        val models = data.deviceDashboardModels
        if (models == null) {
            return
        } else {
            // Keep only the first model for each device id
            val seenIds = mutableSetOf<String?>()
            val realDevicesList: List<DeviceDashboardModel> = models.filter {
                // Set.add returns false for an id it already holds, so ids a, b, a keep the first
                // two entries and every id() passed below is distinct; a null id is also kept only
                // once.
                seenIds.add(it.deviceEntity.id)
            }
            realDevicesList.forEach { device ->
                epoxyDeviceConnection {
                    id(device.deviceEntity.id)
                    onItemClick(onItemClick)
                    mode(mode)
                    selectedDeviceClickListener(selectedDeviceClickListener)
                    deviceDetails(device)
                    // Only the row whose id equals the selected device's id is flagged, so in the
                    // built list at most one row is selected.
                    selected(device.deviceEntity.id == data.selectedDeviceDetails.deviceEntity.id)
                }
            }
        }
    }
}
