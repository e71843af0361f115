/*
 * Builds a grid or list saved-track model, runs the caller's setup block on it and adds it to the
 * model collector.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.savedTrackModelGrid(modelInitializer: SavedTrackModelGridBuilder.() -> Unit) {
    add(SavedTrackModelGrid_().apply(modelInitializer))
}

inline fun ModelCollector.savedTrackModelList(modelInitializer: SavedTrackModelListBuilder.() -> Unit) {
    add(SavedTrackModelList_().apply(modelInitializer))
}
