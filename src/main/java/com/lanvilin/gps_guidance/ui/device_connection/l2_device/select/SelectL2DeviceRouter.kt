/*
 * The host activity must implement this so the select fragment can route through the base
 * connection router.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface SelectL2DeviceRouter : BaseDeviceConnectionRouter
