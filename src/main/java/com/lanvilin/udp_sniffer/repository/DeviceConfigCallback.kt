/*
 * Receives a parsed device or an error text from a repository; DeviceRepository always passes
 * updateView true, NtripConfigRepository passes its isGet.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.entity.Device

interface DeviceConfigCallback<T : Device> {
    fun onDeviceResponse(device: T, updateView: Boolean)
    fun onError(error: String?)
}
