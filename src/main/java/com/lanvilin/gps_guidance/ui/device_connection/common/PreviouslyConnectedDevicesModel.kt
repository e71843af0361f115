/*
 * Epoxy model for the previously connected devices row: it formats the device count through a
 * string resource and wraps the Kotlin click lambda as a View listener.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

abstract class PreviouslyConnectedDevicesModel : EpoxyModelWithHolder<PreviouslyConnectedDevicesHolder>() {
    var deviceNumber: Int? = null
    var onPreviouslyConnectedClick: ((view: View) -> Unit)? = null

    override fun bind(holder: PreviouslyConnectedDevicesHolder) {
        super.bind(holder)
        with(holder.binding) {
            // With a null count the text is left untouched, so a recycled view keeps whatever it
            // last showed.
            deviceNumber?.let {
                tvDeviceNumber.text =
                    tvDeviceNumber.context.getString(R.string.previously_connected_devices_number, it)
            }
            // No listener at all when there is no click handler
            llRoot.setOnClickListener(onPreviouslyConnectedClick?.let { click -> View.OnClickListener { click(it) } })
        }
    }
}
