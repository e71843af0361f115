/*
 * View side of the Bluetooth picker. The presenter pushes provider visibility and snapshots of the
 * device list with scan state. It calls the view back to open links or previously connected
 * devices, to confirm a save, or to warn that another connection was turned off.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import android.bluetooth.BluetoothDevice

import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.view.MVPView

interface BaseBtView : MVPView {

    fun showProviderStatus(show: Boolean)
    fun onDeviceUpdate(
        btDevices: List<BluetoothDevice>,
        gpsSourceItem: GpsSourceItems,
        scanData: BtScanData,
        savedBtAddress: String?,
    )

    fun openBuyLink(link: String)
    fun openPrevConnectedDevices(gpsSource: GpsSourceItems, idForBtConnection: Int)
    fun onBtDeviceSaved()
    fun showPriorityConnectionDroppedMessage()

}
