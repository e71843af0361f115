/*
 * Configures a new ScannedControllersItem_ with the given block and adds it to the collector.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.scannedControllersItem(modelInitializer: ScannedControllersItemBuilder.() -> Unit) {
    add(ScannedControllersItem_().apply(modelInitializer))
}
