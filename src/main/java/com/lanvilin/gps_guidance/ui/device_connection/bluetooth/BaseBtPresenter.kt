/*
 * Contract for a presenter that runs a Bluetooth device picker: it loads and refreshes scans,
 * registers and unregisters its broadcast receiver as a pair, handles navigation clicks and saves
 * the device chosen for a GPS source.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import android.bluetooth.BluetoothDevice

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface BaseBtPresenter<V : BaseBtView> : MVPPresenter<V> {

    fun loadBtDevices()

    fun registerReceiver()

    fun unregisterReceiver()

    fun refresh()

    fun goToStore()

    fun onProviderClicked()

    fun onPrevConnectedClicked()

    fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems)

}
