/*
 * Maps an index to the non-null key computed for the route at that position.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import com.lanvilin.task_manager.routes.model.SavedRoute

private class ListItemsKey(
    private val key: Function1<SavedRoute, Any>,
    private val item: List<SavedRoute>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(item[index])
}
