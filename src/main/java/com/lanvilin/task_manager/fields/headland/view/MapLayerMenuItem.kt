/*
 * Renders one map-layer entry as a dropdown row, resolving its title string and its selected
 * colour from resources.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

@Composable
fun MapLayerMenuItem(
    item: MenuItemData,
    selectedMode: Int
) {
    MapDropdownItem(
        item.iconRes,
        stringResource(id = item.titleRes),
        selectedMode == item.mapType,
        colorResource(item.selectedColor)
    )
}
