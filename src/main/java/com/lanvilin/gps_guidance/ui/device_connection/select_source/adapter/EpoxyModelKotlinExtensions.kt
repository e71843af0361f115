/*
 * Adds a GpsSourceModel_ to the receiving Epoxy ModelCollector after the builder lambda has set
 * its attributes.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import com.airbnb.epoxy.ModelCollector

inline public fun ModelCollector.gpsSource(modelInitializer: GpsSourceModelBuilder.() -> Unit) {
    GpsSourceModel_().apply {
        modelInitializer()
        this@gpsSource.add(this)
    }
}
