/*
 * Contract between the presenter and the autosteer selection screen. The presenter passes in the
 * connection type and the scan results, toggles the provider status, and asks for the system or
 * autosteer settings screens. It also calls openNavigationAfterSelection once a device has been
 * chosen.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.view.MVPView

interface SelectAutosteerView : MVPView {

    fun setConnectionType(type: AutosteerDeviceConnectionType)

    fun updateAdapter(
            data: List<String>,
            scanData: ScanData,
            failedScanDetails: FailedScanDetails?
    )

    fun openWirelessSettings()

    fun openLocationSourceSettings()

    fun openNetworkSettings()

    fun openAutosteerSettings()

    fun openNavigationAfterSelection()

    fun showProviderStatus(show: Boolean)
}
