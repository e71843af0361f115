/*
 * Immutable pair of scanning and enabled flags, both false by default.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

data class ScanData(
    val isScanning: Boolean = false,
    val isEnabled: Boolean = false
)
