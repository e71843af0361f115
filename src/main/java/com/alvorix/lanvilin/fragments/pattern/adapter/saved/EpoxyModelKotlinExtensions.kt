/*
 * Kotlin builder functions for Epoxy model-building blocks: each creates a grid or list
 * saved-route model, configures it in the lambda, and adds it.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.savedRouteModelGrid(modelInitializer: SavedRouteModelGridBuilder.() -> Unit) {
    add(SavedRouteModelGrid_().apply(modelInitializer))
}

fun ModelCollector.savedRouteModelList(modelInitializer: SavedRouteModelListBuilder.() -> Unit) {
    add(SavedRouteModelList_().apply(modelInitializer))
}
