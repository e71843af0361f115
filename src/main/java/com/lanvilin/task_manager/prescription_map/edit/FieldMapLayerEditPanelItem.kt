/*
 * Renders one legend row in a lazy list by passing its index and legend entry unchanged to
 * LayerLegendItem.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanvilin.domain.entity.layer.LayerLegendEntity

@Composable
internal fun LazyItemScope.FieldMapLayerEditPanelItem(
    index: Int,
    layerLegend: LayerLegendEntity,
) {
    LayerLegendItem(
        index,
        layerLegend
    )
}
