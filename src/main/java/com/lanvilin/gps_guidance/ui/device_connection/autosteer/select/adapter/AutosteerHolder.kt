/*
 * Caches the two views of one SSID row so its model can fill them.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class AutosteerHolder : EpoxyHolder() {

    lateinit var tvAutosteerSsid: TextView
    lateinit var llRoot: LinearLayout

    /**
     * Must run before either lateinit field is read; a missing id makes the cast throw.
     */
    override fun bindView(itemView: View) {
        tvAutosteerSsid = itemView.findViewById(R.id.tv_autosteer_ssid) as TextView
        llRoot = itemView.findViewById(R.id.ll_root) as LinearLayout
    }
}
