/*
 * Lists the actions the device selection screen calls on its presenter: start or clear the search,
 * handle the Wi‑Fi receiver, handle clicks, and save the chosen device.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceView
import com.lanvilin.udp_sniffer.entity.Device

interface SelectL2DevicePresenter: MVPPresenter<SelectL2DeviceView> {
    fun saveL2Device(l2Device: Device)
    fun searchDevices()
    fun onSettingsClick()
    fun onSelriVelStoreClick()
    fun registerReceiver()
    fun unRegisterReceiver()
    fun onAddNewClick()
    fun clearData()
}
