/*
 * Names the host this fragment reports to; it adds nothing to BaseDeviceConnectionRouter.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface PrevConnectedBtDevicesRouter : BaseDeviceConnectionRouter
