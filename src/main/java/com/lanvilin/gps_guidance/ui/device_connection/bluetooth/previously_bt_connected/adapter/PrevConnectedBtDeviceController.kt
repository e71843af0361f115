/*
 * Turns the device list into one selectable row per device and passes taps on to
 * btDeviceSelectedListener with the current GPS source.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.adapter

import android.bluetooth.BluetoothDevice
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.SelectDeviceModel_
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.getDeviceIcon
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

class PrevConnectedBtDeviceController :
    Typed3EpoxyController<List<BluetoothDevice>, GpsSourceItems, String?>() {

    var btDeviceSelectedListener: BtDeviceSelectedListener? = null

    override fun buildModels(
        btDevices: List<BluetoothDevice>,
        gpsSourceItem: GpsSourceItems,
        savedBtAddress: String?
    ) {
        // Rows are keyed by address, and the row whose address equals savedBtAddress is marked
        // selected; when savedBtAddress is null no row is. A device with no name gets the source's
        // inactive icon.
        btDevices.forEach { btDevice ->
            SelectDeviceModel_()
                .id(btDevice.address)
                .isSelected(btDevice.address == savedBtAddress)
                .deviceIcon(btDevice.name?.let { getDeviceIcon(it, gpsSourceItem.inactiveIcon) } ?: gpsSourceItem.inactiveIcon)
                .deviceName(btDevice.name)
                .onItemClick {
                    // The listener is read at tap time, so it can be set after the rows are built;
                    // while it is null, taps do nothing.
                    btDeviceSelectedListener?.onBtDeviceSelect(btDevice, gpsSourceItem)
                }
                .addTo(this)
        }
    }
}
