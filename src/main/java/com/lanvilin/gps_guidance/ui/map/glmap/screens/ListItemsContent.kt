/*
 * Renders one lazy-list row. The SavedRoute at the given index goes to RouteListItem, and click
 * and favourite events are forwarded as is. Delete and rename events set the matching shared
 * MutableState to the value they carry, and a divider follows the row.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.routes.model.SavedRoute

private class ListItemsContent(
    private val items: List<SavedRoute>,
    private val onItemClick: (Int) -> Unit,
    private val onFavouriteToggleClick: (Int) -> Unit,
    private val isDeleteDialogShow: MutableState<SavedRoute?>,
    private val isRenameDialogShow: MutableState<SavedRoute?>,
    ) {
    /**
     * Emits two children per row, the route row and then a 1 dp full-width divider, so the last
     * row is also followed by a line.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws when index is out of range, so the list's item count must equal items.size.
        val item = items[index]
        RouteListItem(
            modifier = Modifier,
            route = item,
            onItemClick = { onItemClick.invoke(it) },
            onDeleteClick = { isDeleteDialogShow.value = it },
            onRename = { isRenameDialogShow.value = it },
            onFavouriteToggleClick = { onFavouriteToggleClick.invoke(it) },
        )
        // Divider line between list rows
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.outlineVariant)
        )
    }
}
