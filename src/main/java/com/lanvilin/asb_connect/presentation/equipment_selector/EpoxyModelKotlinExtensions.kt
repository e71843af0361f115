/*
 * Adds a generated equipment model, configured by the caller's block, to the collector.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.equipment(
    modelInitializer: EquipmentEpoxyModelBuilder.() -> Unit
) {
    add(EquipmentEpoxyModel_().apply { modelInitializer() })
}
