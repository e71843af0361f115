/*
 * Interface through which the device list reports a tapped Bluetooth device along with the GPS
 * source it was listed under.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface BtDeviceSelectedListener{
    fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems)
}
