/*
 * Adds a generated preset model to the collector after applying the caller's builder settings.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.asbAdjustPreset(modelInitializer: AsbAdjustPresetEpoxyModelBuilder.() -> Unit) {
    add(AsbAdjustPresetEpoxyModel_().apply(modelInitializer))
}
