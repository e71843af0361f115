/*
 * Turns the scan results and scan state into the screen's list of rows. It always shows the
 * progress wheel first and the "add manually" and info rows last. Between them it shows either one
 * row per device or a Wi‑Fi‑off row. The owning screen sets the listener fields before data
 * arrives. Calling setData(devices, scanData) on this controller triggers buildModels, which reads
 * the listeners at that moment.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import android.content.Context
import android.view.View

import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.udp_sniffer.entity.Device
import com.alvorix.lanvilin.R

class SelectL2DeviceController(
    val context: Context
) : Typed2EpoxyController<List<Device>?, ScanData>() {

    /**
     * Epoxy assigns these auto models with stable ids before each buildModels call, so they must
     * not be created or reassigned by hand.
     */
    @AutoModel lateinit var progressWheelModel: ProgressWheelModel_
    @AutoModel lateinit var failedScanModel: FailedScanModel_
    @AutoModel lateinit var addNewModel: AddNewModel_
    @AutoModel lateinit var l2InfoModel: InfoModel_

    var selectDeviceListener: SelectL2DeviceListener? = null
    var onAddNewClick: View.OnClickListener? = null
    var onSettingsClickListener: View.OnClickListener? = null
    var onRetryClickListener: View.OnClickListener? = null
    var onSelriVelClickListener: View.OnClickListener? = null

    override fun buildModels(data: List<Device>?, scanData: ScanData) {

        // The wheel is always added, and its spinner follows scanData.isScanning.
        progressWheelModel
            .showProgress(scanData.isScanning)
            .addTo(this)

        // Inside with(data), this is the device list. So controller calls below must use
        // this@SelectL2DeviceController.
        with(data) {
            if (!this.isNullOrEmpty())
                this.forEach { device ->
                    selectL2Device {
                        // The device id is the Epoxy model id, so rows are matched across rebuilds
                        // by device id.
                        id(device.id)
                        deviceId(device.id)
                        deviceIp(device.ip)
                        deviceType(device.type)
                        // The lambda captures the row's own device, so the listener receives the
                        // tapped device, not the last one in the list.
                        onRowClick { _ -> selectDeviceListener?.onDeviceSelect(device) }
                    }
                }
            else if (!scanData.isEnabled)
                // This row appears only when the list is null or empty and scanning is not
                // enabled. Example: data = null and isEnabled = false gives progress, failed scan,
                // add new and info. If scanning is enabled but no devices were found, nothing
                // appears between the wheel and the add-new row.
                failedScanModel
                    .imageRes(R.drawable.ic_wifi_off_96dp)
                    .messageText(context.getString(R.string.lp_device_wifi_is_off))
                    .blackButtonText(context.getString(R.string.common_settings))
                    .onBlackButtonClick(onSettingsClickListener)
                    .addTo(this@SelectL2DeviceController)
        }

        // Always added, even when devices are listed, so manual entry stays available.
        addNewModel
            .text(context.getString(R.string.add_manually))
            .onAddNewClick(onAddNewClick)
            .addTo(this)

        l2InfoModel
            .infoText(context.getString(R.string.l2_connection_info))
            .addTo(this)
    }
}
