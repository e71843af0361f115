/*
 * Callbacks the presenter uses to push the bonded devices with the saved address for highlighting,
 * and to signal that the chosen device was stored.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.view.MVPView

interface PrevConnectedBtDevicesView : MVPView {
    fun onDeviceUpdate(
        btDevices: List<BluetoothDevice>,
        gpsSourceItem: GpsSourceItems,
        savedBtAddress: String?
    )

    fun onBtDeviceSaved()
}
