/*
 * Adapts a per-route span function to index form, passing the span scope through unchanged.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.lanvilin.task_manager.routes.model.SavedRoute

private class GridItemsSpan(
    private val span: Function2<LazyGridItemSpanScope, SavedRoute, GridItemSpan>,
    private val item: List<SavedRoute>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * An index past the end of item throws before span runs.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, item[index])
}
