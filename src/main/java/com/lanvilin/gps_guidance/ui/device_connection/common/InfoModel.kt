/*
 * Epoxy model that writes infoText, empty by default, into the info row's text view on each bind.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class InfoModel : EpoxyModelWithHolder<InfoHolder>() {
    var infoText: String = ""

    override fun bind(holder: InfoHolder) {
        super.bind(holder)
        holder.tvInfo.text = infoText
    }
}
