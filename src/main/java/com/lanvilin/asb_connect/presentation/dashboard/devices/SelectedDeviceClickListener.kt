/*
 * Declares callbacks for disconnecting the active device and for connecting or deleting the
 * selected one.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices

interface SelectedDeviceClickListener {
    fun onDisconnectActiveDevice()
    fun onConnectSelectedDevice()
    fun onDeleteSelectedDevice()
}
