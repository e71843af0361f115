/*
 * Renders one lazy-grid cell. It looks up the SavedRoute at the given index and hands it to
 * RouteGridItem, forwarding click and favourite events unchanged. Delete and rename events become
 * writes on two shared MutableState holders.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.routes.model.SavedRoute

private class GridItemsContent(
    private val items: List<SavedRoute>,
    private val onItemClick: (Int) -> Unit,
    private val onFavouriteToggleClick: (Int) -> Unit,
    private val isDeleteDialogShow: MutableState<SavedRoute?>,
    private val isRenameDialogShow: MutableState<SavedRoute?>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index falls outside items, so the grid's item
        // count must equal items.size.
        val item = items[index]
        RouteGridItem(
            modifier = Modifier,
            route = item,
            onItemClick = { onItemClick.invoke(it) },
            onDeleteClick = { isDeleteDialogShow.value = it },
            onRename = { isRenameDialogShow.value = it },
            onFavouriteToggleClick = { onFavouriteToggleClick.invoke(it) },
        )
    }
}
