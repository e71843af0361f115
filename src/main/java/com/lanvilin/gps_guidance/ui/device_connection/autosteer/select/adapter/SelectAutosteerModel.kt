/*
 * Describes one SSID row whose bind copies the ssid text and click listener into the holder's
 * views.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class SelectAutosteerModel : EpoxyModelWithHolder<AutosteerHolder>() {

    @EpoxyAttribute var ssid: String = ""
    @EpoxyAttribute var onSsidClick: View.OnClickListener? = null

    override fun bind(holder: AutosteerHolder) {
        super.bind(holder)

        holder.tvAutosteerSsid.text = ssid
        // A null listener clears any click handler left from a previously bound row.
        holder.llRoot.setOnClickListener(onSsidClick)
    }
}
