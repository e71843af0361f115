/*
 * Navigation the host activity supplies, adding a route to the other-device settings screen by
 * connection id.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseDeviceBtConnectionRouter

interface SelectOtherDeviceRouter : BaseDeviceBtConnectionRouter {
    fun openSettingsOtherDeviceFragment(idForBtConnection: Int)
}
