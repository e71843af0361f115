/*
 * Declares the calls the autosteer selection screen makes into its presenter: provider clicks,
 * SSID choice, setting a temporary connection type, and registering or unregistering a receiver.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerView

interface SelectAutosteerPresenter : MVPPresenter<SelectAutosteerView> {

    fun onProviderClick()

    fun onDeviceSsidSelected(ssid: String)

    fun setTempConnectionType(type: AutosteerDeviceConnectionType)

    fun registerReceiver()

    fun unregisterReceiver()
}
