/*
 * Adds a GpsStatusModel_ to this controller after the caller's builder lambda has set up the
 * model.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.adapter

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.gpsStatus(
        modelInitializer: GpsStatusModelBuilder.() -> Unit
) {
    GpsStatusModel_().apply(modelInitializer).addTo(this)
}
