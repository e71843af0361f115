/*
 * Callbacks that report found device lists, whether search still runs, and error messages.
 */
package com.lanvilin.udp_sniffer

import com.lanvilin.udp_sniffer.entity.Device

interface UdpMulticastListener {

    fun onDevicesUpdate(devices: List<Device>?, isSearchRun: Boolean)

    fun onUdpDeviceException(message: String?)

    fun onDefaultDeviceException(message: String?)

    fun onStoredDevicesUpdate(devices: List<Device>?)
}
