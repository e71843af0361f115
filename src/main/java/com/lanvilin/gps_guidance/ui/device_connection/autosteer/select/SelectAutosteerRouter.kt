/*
 * Navigation that the autosteer selection screens need from the host activity: opening the device
 * list for a connection type, or autosteer settings.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface SelectAutosteerRouter : BaseDeviceConnectionRouter {

    fun openSelectAutosteerFragment(connectionType: AutosteerDeviceConnectionType)

    fun openAutosteerSettings()
}
