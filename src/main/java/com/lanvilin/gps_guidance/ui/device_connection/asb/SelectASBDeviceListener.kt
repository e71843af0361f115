/*
 * Single-method callback that reports which device the user chose.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import com.selrivel.model.SelrivelDevice

fun interface SelectASBDeviceListener {
    fun onDeviceSelect(asbDevice: SelrivelDevice)
}
