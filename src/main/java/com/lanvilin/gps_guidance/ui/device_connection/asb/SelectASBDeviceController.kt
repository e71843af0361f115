/*
 * Builds the Epoxy list for the ASB device selection screen from the discovered devices and the
 * current scan state. Each rebuild places a progress wheel first, then either one row per device
 * or, when the list is empty and scanning is not enabled, a Wi-Fi-off notice, and then an
 * add-manually entry and an info text. Click handling comes from the listener fields.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import android.content.Context
import android.view.View
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter.SelectL2DeviceModel_
import com.selrivel.model.SelrivelDevice
import com.alvorix.lanvilin.R

class SelectASBDeviceController(val context: Context) : Typed2EpoxyController<List<SelrivelDevice>, ScanData>() {

    var onRetryClickListener: View.OnClickListener? = null
    var onSelriVelClickListener: View.OnClickListener? = null
    var onSettingsClickListener: View.OnClickListener? = null
    var onAddNewClick: View.OnClickListener? = null

    var selectDeviceListener: SelectASBDeviceListener? = null

    /**
     * AutoModel fields are created and given ids by Epoxy on each build, so these single rows keep
     * stable ids across rebuilds.
     */
    @AutoModel
    lateinit var progressWheelModel: ProgressWheelModel_

    @AutoModel
    lateinit var failedScanModel: FailedScanModel_

    @AutoModel
    lateinit var addNewModel: AddNewModel_

    @AutoModel
    lateinit var l2InfoModel: InfoModel_

    override fun buildModels(data: List<SelrivelDevice>?, scanData: ScanData) {

        // Added on every build; showProgress only toggles the wheel, so this row always stays
        // first.
        progressWheelModel.showProgress(scanData.isScanning).addTo(this)

        if (!data.isNullOrEmpty()) {
            // The device id doubles as the model id, so ids within data must be unique.
            data.forEach { device ->
                SelectL2DeviceModel_()
                        .id(device.deviceId)
                        .deviceId(device.deviceId)
                        .deviceIp(device.deviceIp)
                        .deviceType(device.type.name)
                        .onRowClick { view ->
                            selectDeviceListener?.onDeviceSelect(device)
                        }
                        .addTo(this)
            }
        } else if (!scanData.isEnabled) {
            // Reached only with no devices and scanData.isEnabled false; an empty list while
            // enabled shows just the wheel and the trailing rows. The settings listener is
            // captured now, so it must be set before the build.
            failedScanModel.imageRes(R.drawable.ic_wifi_off_96dp)
                    .messageText(context!!.getString(R.string.lp_device_wifi_is_off))
                    .blackButtonText(context!!.getString(R.string.common_settings))
                    .onBlackButtonClick(onSettingsClickListener).addTo(this)
        }

        // Appended after the devices or the notice whatever the scan state, followed by the info
        // text as the last row.
        addNewModel.text(context.getString(R.string.add_manually))
                .onAddNewClick(onAddNewClick)
                .addTo(this)

        l2InfoModel.infoText(context.getString(R.string.l2_connection_info)).addTo(this)
    }
}
