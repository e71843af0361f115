/*
 * Track parameter tile for implement width, with a fixed icon and caption and the width shown in
 * the user's chosen short length unit.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.view.View
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

class VehicleWidthTrackParamWidget(view: View) : TrackParamWidget(view) {

    init{
        setImage(R.drawable.ic_new_track_vehicle_width)
        setCaption(R.string.implement)
    }

    /**
     * The width is converted through the short length converter for the view's context before
     * display, then the detail text is set to the black widget color.
     */
    fun setVehicleWidth(vehicleWidth: Double) {
        val shortLength = MetricConverter.getShortLength(view.context)
        val vehicleWidthStr = shortLength.toUserSystemStr(vehicleWidth)
        setDetail(vehicleWidthStr)
        view.findViewById<TextView>(R.id.textDetail).setTextColor(view.context.resources.getColor(R.color.widget_track_param_text_black))
    }

}
