/*
 * DSL helper that builds a SelectDeviceModel_ from a builder lambda and adds it to the collector.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import com.airbnb.epoxy.ModelCollector

/**
 * DSL extension function for building [ SelectDeviceModel ].
 */
inline fun ModelCollector.selectDevice(modelInitializer: SelectDeviceModelBuilder.() -> Unit) {
    add(SelectDeviceModel_().apply(modelInitializer))
}
