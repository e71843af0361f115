/*
 * Caches the row views of the device item layout so that binding can set text and clicks without
 * looking views up again.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SelectL2DeviceHolder: EpoxyHolder() {
    lateinit var tvDeviceId: TextView
    lateinit var tvDeviceIp: TextView
    lateinit var clDevice: ConstraintLayout

    /**
     * Epoxy calls this once per inflated view, before any bind. Reading the lateinit fields
     * earlier throws.
     */
    override fun bindView(view: View) {
        tvDeviceId = view.findViewById<TextView>(R.id.tv_device_id)
        tvDeviceIp = view.findViewById<TextView>(R.id.tv_device_ip)
        clDevice = view.findViewById<ConstraintLayout>(R.id.cl_device)
    }
}
