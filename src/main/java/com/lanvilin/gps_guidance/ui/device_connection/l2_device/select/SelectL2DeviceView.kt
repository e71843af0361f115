/*
 * Callbacks a presenter uses to update the device-selection screen: scan results, UDP error text,
 * opening settings or a buy link, provider status visibility, finishing, and the add-new dialog.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.udp_sniffer.entity.Device

interface SelectL2DeviceView: MVPView {

    fun setData(list: List<Device>?, scanData: ScanData)

    fun udpDeviceException(exception: String?)

    fun openWirelessSettings()

    fun finishActivity()

    fun openBuyLink(link: String)

    fun showProviderStatus(providerVisible: Boolean)

    fun showAddNewDialog()

}
