/*
 * The presenter contract: loadBtDevices fills the view with bonded devices, and
 * saveBluetoothDevice stores the tapped device, then reports back through onBtDeviceSaved.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface PrevConnectedBtDevicesPresenter : MVPPresenter<PrevConnectedBtDevicesView> {
    fun loadBtDevices()
    fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems)
}
