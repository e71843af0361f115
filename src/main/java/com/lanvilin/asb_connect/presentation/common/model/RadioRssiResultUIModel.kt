/*
 * Shows a radio RSSI reading as a percent label with light text and a background chosen by signal
 * range.
 */
package com.lanvilin.asb_connect.presentation.common.model

import androidx.annotation.ColorRes

import java.io.Serializable

class RadioRssiResultUIModel(
    private val rssiSignalPower: Int
) : Serializable {

    companion object{
        val mediumSignalRange = 21..60
        val strongSignalRange = 61..100
    }

    val title: String
    get() = "$rssiSignalPower%"

    val textColor @ColorRes get() = com.lanvilin.asb_connect.R.color.color_text_light

    /**
     * 61..100 counts as strong and 21..60 as medium. Anything else, including 0..20, negatives or
     * values above 100, is red. For example, 75 gives the rtk color.
     */
    val backgroundColor @ColorRes get() = when (rssiSignalPower) {
            in strongSignalRange -> com.lanvilin.asb_connect.R.color.ntrip_quality_rtk
            in mediumSignalRange -> com.lanvilin.asb_connect.R.color.ntrip_quality_dgps
            else -> com.lanvilin.asb_connect.R.color.color_red
    }
}
