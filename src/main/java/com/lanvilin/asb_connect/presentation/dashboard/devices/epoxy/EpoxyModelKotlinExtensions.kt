/*
 * Adds an EpoxyDeviceConnectionModel_ to the collector after applying the caller's builder block
 * to it.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.epoxyDeviceConnection(modelInitializer: EpoxyDeviceConnectionModelBuilder.() -> Unit) {
    add(EpoxyDeviceConnectionModel_().apply(modelInitializer))
}
