/*
 * Bluetooth scan state snapshot; the defaults assume permission granted, Bluetooth not enabled and
 * no scan running.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

data class BtScanData(
    val isScanning: Boolean = false,
    val isEnabled: Boolean = false,
    val isBtPermitted: Boolean = true,
)
