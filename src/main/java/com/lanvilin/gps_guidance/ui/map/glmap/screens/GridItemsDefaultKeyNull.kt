/*
 * Key function that returns null for every route it receives.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import com.lanvilin.task_manager.routes.model.SavedRoute

private object GridItemsDefaultKeyNull : Function1<SavedRoute, Nothing?> {
    override fun invoke(item: SavedRoute): Nothing? = null
}
