/*
 * Turns a list of SSIDs, the scan state and optional failure details into list rows: a progress
 * wheel first, then a failure panel when needed, then one clickable row per SSID that passes its
 * SSID to the listener.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import android.view.View
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData

class SelectAutosteerController(
    var autosteerSsidSelectedListener: (String) -> Unit
) : Typed3EpoxyController<List<String>, ScanData, FailedScanDetails?>() {

    @AutoModel
    lateinit var progressWheelModel: ProgressWheelModel_
    @AutoModel
    lateinit var failedScanModel: FailedScanModel_

    override fun buildModels(data: List<String>, scanData: ScanData, failedScanDetails: FailedScanDetails?) {
        // A failure panel appears only when no SSID was found, scanning has stopped and details
        // were supplied; e.g. an empty list, not scanning and null details gives no panel.
        val isFailedScan = data.isEmpty() && !scanData.isScanning && failedScanDetails != null

        // Always added with the scan flag, so it stays the first model whatever the list holds.
        progressWheelModel.showProgress(scanData.isScanning).addTo(this)

        if (isFailedScan)
            failedScanModel
                    .imageRes(failedScanDetails!!.iconRes)
                    .messageText(failedScanDetails.messageText)
                    .blackButtonText(failedScanDetails.blackButtonText)
                    .onBlackButtonClick(failedScanDetails.onBlackButtonClick?.let { f ->
                        View.OnClickListener { view -> f.invoke(view) }
                    })
                    .yellowButtonText(failedScanDetails.yellowButtonText)
                    .onYellowButtonClick(failedScanDetails.onYellowButtonClick?.let { f ->
                        View.OnClickListener { view -> f.invoke(view) }
                    })
                    .addTo(this)

        for (ssid in data) {
            SelectAutosteerModel_()
                    .id(ssid)
                    .ssid(ssid)
                    .onSsidClick { autosteerSsidSelectedListener.invoke(ssid) }
                    .addTo(this)
        }
    }
}
