/*
 * Kotlin builder functions for the generated underscore Epoxy models, used by the controller's
 * build methods. Each one creates the model, applies the caller's initializer to it, then adds it
 * to the collector.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import com.airbnb.epoxy.ModelCollector

/**
 * Because apply runs before add, the id and other properties are set before the model is
 * collected.
 */
inline fun ModelCollector.advancesParameters(modelInitializer: AdvancesParametersEpoxyModelBuilder.() -> Unit) {
    add(AdvancesParametersEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.connectionItems(modelInitializer: ConnectionItemsEpoxyModelBuilder.() -> Unit) {
    add(ConnectionItemsEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.dashboardHeader(modelInitializer: DashboardHeaderEpoxyModelBuilder.() -> Unit) {
    add(DashboardHeaderEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.firmwareUpdate(modelInitializer: FirmwareUpdateEpoxyModelBuilder.() -> Unit) {
    add(FirmwareUpdateEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.vehicleProfile(modelInitializer: VehicleProfileEpoxyModelBuilder.() -> Unit) {
    add(VehicleProfileEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.simulationFirmware(modelInitializer: SimulationFirmwareEpoxyModelBuilder.() -> Unit) {
    add(SimulationFirmwareEpoxyModel_().apply(modelInitializer))
}
