/*
 * Kotlin DSL helper that adds a demonstration-track model, configured by the given builder block,
 * to any model collector.
 */
@file:JvmName("EpoxyModelKotlinExtensionsKt")

package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.demonstrationTrack(modelInitializer: DemonstrationTrackModelBuilder.() -> Unit) {
  add(DemonstrationTrackModel_().apply(modelInitializer))
}
