/*
 * Builder helpers for epoxy controllers. Each one creates a generated pattern or saved-route
 * model, applies the caller's setters, then adds the model to the collector.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.epoxyPattern(modelInitializer: EpoxyPatternModelBuilder.() -> Unit) {
    add(EpoxyPatternModel_().apply(modelInitializer))
}

fun ModelCollector.epoxySavedRoute(modelInitializer: EpoxySavedRouteModelBuilder.() -> Unit) {
    add(EpoxySavedRouteModel_().apply(modelInitializer))
}
