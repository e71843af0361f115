/*
 * Callback the controller invokes when a GPS source row is tapped, passing the purchase flag.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface GpsSourceSelectListener {
    fun onGpsSourceSelect(gpsSourceItem: GpsSourceItems, isPurchased: Boolean)
}
