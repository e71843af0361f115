/*
 * Builds a fresh SSID row model from the given lambda and adds it to the controller.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.selectAutosteer(modelInitializer: SelectAutosteerModelBuilder.() -> Unit) {
    SelectAutosteerModel_().apply(modelInitializer).addTo(this)
}
