/*
 * Declares the device row model. From the annotation Epoxy generates SelectL2DeviceModel_, with a
 * setter per attribute, which the controller's builder uses. bind copies the id and IP into the
 * holder's views and connects the row click.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_l2_device)
abstract class SelectL2DeviceModel: EpoxyModelWithHolder<SelectL2DeviceHolder>() {
    @EpoxyAttribute var deviceId: String? = ""
    @EpoxyAttribute var deviceIp: String? = null
    @EpoxyAttribute var deviceType: String? = ""
    @EpoxyAttribute var onRowClick: View.OnClickListener? = null

    override fun bind(holder: SelectL2DeviceHolder) {
        super.bind(holder)

        with(holder) {
            tvDeviceId.text = deviceId
            tvDeviceIp.text = deviceIp
            // The wrapper reads onRowClick when the row is clicked. If onRowClick is null, a click
            // does nothing.
            clDevice.setOnClickListener { onRowClick?.onClick(it) }
        }
    }
}
