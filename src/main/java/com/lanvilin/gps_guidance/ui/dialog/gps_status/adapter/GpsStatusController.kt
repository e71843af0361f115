/*
 * Turns each GpsStatusItem in a list into one GPS status row model, in list order. Clicking a row
 * runs that item's action if it has one.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusItem

class GpsStatusController : TypedEpoxyController<List<GpsStatusItem>>() {
    override fun buildModels(data: List<GpsStatusItem>) {
        // Each item's text1 is used both as its title and as its model id, so text1 should differ
        // between items.
        data.forEach {item ->
            GpsStatusModel_()
                    .id(item.text1)
                    .gpsStatusText(item.text1)
                    .gpsStatusItemSubtext(item.text2)
                    .iconPos(item.iconPos)
                    .onItemClick { view -> item.action?.call() }
                    .addTo(this)


        }
    }
}
