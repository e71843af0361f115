/*
 * Kotlin builder helpers that let an Epoxy controller create the generated note and header models,
 * configure them through their builders, and add them.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.epoxyNotes(modelInitializer: EpoxyNotesModelBuilder.() -> Unit) {
    add(EpoxyNotesModel_().apply { modelInitializer() })
}

inline fun ModelCollector.epoxyHeaderWarning(modelInitializer: EpoxyHeaderWarningModelBuilder.() -> Unit) {
    add(EpoxyHeaderWarningModel_().apply { modelInitializer() })
}
