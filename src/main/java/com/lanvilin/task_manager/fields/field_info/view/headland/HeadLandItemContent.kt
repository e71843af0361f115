/*
 * Draws one row of the headland list in a lazy list, made of the headland item and a thin divider
 * below it. The delete and open callbacks are passed through unchanged, so the caller decides what
 * happens on each tap.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.selrivel.core.ui.compose.theme.StrokeDefaults

// A single headland row of the list, followed by a thin divider
@Composable
internal fun LazyItemScope.HeadLandItemContent(
    land: FieldHeadLand,
    onDelete: (Int) -> Unit,
    onOpen: (Int) -> Unit
) {
    HeadLandListItem(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        land = land,
        onDelete = onDelete,
        onOpen = onOpen
    )

    // Every row draws its own divider, so the last row also ends with one.
    HorizontalDivider(
        thickness = StrokeDefaults.strokeWidthExtraThin,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}
