/*
 * Epoxy DSL helpers. Each one creates a generated model, applies the caller's builder block to it,
 * and adds it to the collector. This lets a controller declare rows with a lambda inside
 * buildModels.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.machineryImplement(
    modelInitializer: MachineryImplementEpoxyModelBuilder.() -> Unit,
) {
    add(MachineryImplementEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.machineryTypeHeader(
    modelInitializer: MachineryTypeHeaderEpoxyModelBuilder.() -> Unit,
) {
    add(MachineryTypeHeaderEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.machineryVehicle(
    modelInitializer: MachineryVehicleEpoxyModelBuilder.() -> Unit,
) {
    add(MachineryVehicleEpoxyModel_().apply(modelInitializer))
}
