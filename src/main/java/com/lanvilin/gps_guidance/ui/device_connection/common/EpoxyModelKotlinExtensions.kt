/*
 * Kotlin builder helpers for Epoxy controllers. Each helper creates the underscore-suffixed model
 * class, configures it with the caller's block, then adds it to the collector, so rows appear in
 * the order the helpers are called.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.progressWheel(modelInitializer: ProgressWheelModelBuilder.() -> Unit) {
    // apply returns the configured model itself, which is what add receives.
    add(ProgressWheelModel_().apply(modelInitializer))
}

fun ModelCollector.previouslyConnectedDevices(modelInitializer: PreviouslyConnectedDevicesModelBuilder.() -> Unit) {
    add(PreviouslyConnectedDevicesModel_().apply(modelInitializer))
}

fun ModelCollector.addNew(modelInitializer: AddNewModelBuilder.() -> Unit) {
    add(AddNewModel_().apply(modelInitializer))
}

fun ModelCollector.failedScan(modelInitializer: FailedScanModelBuilder.() -> Unit) {
    add(FailedScanModel_().apply(modelInitializer))
}

fun ModelCollector.info(modelInitializer: InfoModelBuilder.() -> Unit) {
    add(InfoModel_().apply(modelInitializer))
}
