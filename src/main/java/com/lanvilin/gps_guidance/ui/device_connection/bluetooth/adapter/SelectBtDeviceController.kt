/*
 * Turns a scanned Bluetooth device list, the chosen GPS source, the scan state and a saved address
 * into the rows of the device picker. Each build starts with the progress wheel and then adds one
 * row per device, keyed and matched by address. If the list is empty, permission and adapter state
 * choose a failure card with a settings button. Otherwise the previously-connected entry closes
 * the list. The settings and previously-connected listeners are copied into models at build time,
 * so they only take effect after they are set and a build runs.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.View
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.PreviouslyConnectedDevicesModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.R

class SelectBtDeviceController(
    val context: Context
) : Typed4EpoxyController<List<BluetoothDevice>, GpsSourceItems, BtScanData, String?>() {

    var onSelriVelClickListener: View.OnClickListener? = null
    var onRetryClickListener: View.OnClickListener? = null
    var onSettingsClickListener: View.OnClickListener? = null
    var onPreviouslyConnectedClick: ((View) -> Unit)? = null
    var btDeviceSelectedListener: BtDeviceSelectedListener? = null

    @AutoModel
    lateinit var progressWheelModel: ProgressWheelModel_

    @AutoModel
    lateinit var failedScanModel: FailedScanModel_

    @AutoModel
    lateinit var prevConnectedModel: PreviouslyConnectedDevicesModel_

    override fun buildModels(
        data: List<BluetoothDevice>,
        gpsSource: GpsSourceItems,
        scanData: BtScanData,
        savedBtAddress: String?
    ) {
        progressWheelModel
            .showProgress(scanData.isScanning)
            .addTo(this)

        // Rows use the address as their id, so they keep their identity across rescans. A null
        // savedBtAddress marks no row selected. A device with no name skips getDeviceIcon and gets
        // the source's inactive icon.
        data.forEach { device ->
            SelectDeviceModel_()
                .id(device.address)
                .isSelected( (device.address == savedBtAddress) )
                .deviceIcon(device.name?.let { getDeviceIcon(it, gpsSource.inactiveIcon) } ?: gpsSource.inactiveIcon)
                .deviceName(device.name)
                .onItemClick { _ ->
                    btDeviceSelectedListener?.onBtDeviceSelect(device, gpsSource)
                }
                .addTo(this)
        }
        if (data.isEmpty()) {
            // Order matters here. With no permission and the adapter also off, the permission
            // message wins because it is checked first.
            when {
                !scanData.isBtPermitted -> {
                    failedScanModel
                        .imageRes(R.drawable.ic_bt_off_96dp)
                        .messageText(
                            context.getString(
                                R.string.permission_not_available_message,
                                context.getString(R.string.top_nav_gps_source_bt_short)
                            )
                        )
                        .blackButtonText(context.getString(R.string.common_settings))
                        .onBlackButtonClick(onSettingsClickListener)
                        .addTo(this)
                }
                !scanData.isEnabled -> {
                    failedScanModel
                        .imageRes(R.drawable.ic_bt_off_96dp)
                        .messageText(context.getString(R.string.lp_device_bt_is_off))
                        .blackButtonText(context.getString(R.string.common_settings))
                        .onBlackButtonClick(onSettingsClickListener)
                        .addTo(this)
                }
                else -> {
                    // An empty list with a permitted, enabled adapter still offers the
                    // previously-connected entry, with no device count shown.
                    prevConnectedModel
                        .deviceNumber(null)
                        .onPreviouslyConnectedClick(onPreviouslyConnectedClick)
                        .addTo(this)
                }
            }
        } else {
            // Any non-empty list also ends with the same previously-connected entry.
            prevConnectedModel
                .deviceNumber(null)
                .onPreviouslyConnectedClick(onPreviouslyConnectedClick)
                .addTo(this)
        }
    }
}

// Only the first entry of the SelriVel filter mask is matched against the device name.
fun getDeviceIcon(deviceName: String, defIcon: Int): Int{
    // Keeps defIcon unless a mask entry matches. For example, with a mask of "ABC,DEF", only "ABC"
    // is used, so the name "my abc-1" matches case-insensitively and gets FIELD_BEE's inactive
    // icon. A null mask leaves the default.
    var icon = defIcon
    GpsSourceItems.FIELD_BEE.filterMask?.split(",")?.firstOrNull()?.let {
        if (deviceName.contains(it, true)){
            icon = GpsSourceItems.FIELD_BEE.inactiveIcon
        }
    }
    return icon
}
