/*
 * Caches the three views of one parameter row when Epoxy binds its layout, so
 * SteerAdjustModel.bind can style them without repeated lookups.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SteerAdjustHolder : EpoxyHolder() {
    lateinit var vSelectedIndicator: View
    lateinit var tvParamName: TextView
    lateinit var flAdjustParam: FrameLayout

    /**
     * The fields stay unset until Epoxy calls this with the inflated row view.
     */
    override fun bindView(view: View) {
        vSelectedIndicator = view.findViewById<View>(R.id.v_selected_indicator)
        tvParamName = view.findViewById<TextView>(R.id.tv_param_name)
        flAdjustParam = view.findViewById<FrameLayout>(R.id.fl_adjust_param)
    }
}
