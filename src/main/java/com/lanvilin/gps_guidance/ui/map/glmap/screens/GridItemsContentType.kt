/*
 * Adapts a per-route content-type function to index form, returning contentType of the route at
 * index.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import com.lanvilin.task_manager.routes.model.SavedRoute

private class GridItemsContentType(
    private val contentType: Function1<SavedRoute, Any?>,
    private val item: List<SavedRoute>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(item[index])
}
