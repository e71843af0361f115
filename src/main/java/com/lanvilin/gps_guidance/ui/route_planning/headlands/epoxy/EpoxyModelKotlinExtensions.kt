/*
 * Lets a controller's build code add the generated row models inline, configuring each through its
 * builder before adding it to the collector.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.epoxyAddHeadland(modelInitializer: EpoxyAddHeadlandModelBuilder.() -> Unit) {
    add(EpoxyAddHeadlandModel_().apply(modelInitializer))
}

inline fun ModelCollector.epoxyHeadlandSelection(modelInitializer: EpoxyHeadlandSelectionModelBuilder.() -> Unit) {
    add(EpoxyHeadlandSelectionModel_().apply(modelInitializer))
}
