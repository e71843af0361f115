/*
 * Navigation contract letting the host open L1 device settings, alongside inherited Bluetooth
 * connection routes.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseDeviceBtConnectionRouter

interface SelectBtDeviceRouter : BaseDeviceBtConnectionRouter{
    fun openSettingsL1DeviceFragment()
}
