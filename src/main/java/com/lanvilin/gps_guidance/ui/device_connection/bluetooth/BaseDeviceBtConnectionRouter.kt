/*
 * Extends the device-connection router with a route to previously connected Bluetooth devices for
 * a given source and connection id.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface BaseDeviceBtConnectionRouter : BaseDeviceConnectionRouter {

    fun openPrevConnectedBtDevices(gpsSource: GpsSourceItems, idForBtConnection: Int)

}
