/*
 * Lets controllers build rows with bip and safety blocks, each configuring a fresh model and
 * adding it to the collector.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.bip(modelInitializer: BipModelBuilder.() -> Unit) {
    add(BipModel_().apply { modelInitializer() })
}

inline fun ModelCollector.safety(modelInitializer: SafetyModelBuilder.() -> Unit) {
    add(SafetyModel_().apply { modelInitializer() })
}
