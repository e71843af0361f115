/*
 * View contract for the L1 selection screen, adding a request to show its settings screen.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtView

interface SelectL1DeviceView: BaseBtView{
    fun openSettingsFragment()
}
