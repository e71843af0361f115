/*
 * Adds a DSL builder that builds one device row model, configures it and adds it to the collector.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.selectL2Device(modelInitializer: SelectL2DeviceModelBuilder.() -> Unit) {
    add(SelectL2DeviceModel_().apply { modelInitializer() })
}
