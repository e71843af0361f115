/*
 * DSL helpers for EpoxyController: each one creates a generated model, runs the caller's setup
 * block on it, and adds it to the controller.
 */
package com.lanvilin.gps_guidance.ui.track

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.savedTrack(modelInitializer: SavedTrackModelBuilder.() -> Unit) {
    SavedTrackModel_().apply(modelInitializer).addTo(this)
}
inline fun EpoxyController.emptyState(modelInitializer: EmptyStateModelBuilder.() -> Unit) {
    EmptyStateModel_().apply(modelInitializer).addTo(this)
}
