package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Three toggles for LEFT, CENTER and RIGHT; the caller owns the selection and passes it back in as
 * selectedPosition.
 */
@Composable
fun OffsetPositionSwitcher(
    modifier: Modifier = Modifier,
    selectedPosition: OffsetPosition,
    onPositionClick: (OffsetPosition) -> Unit,
) {
    // The row always fills the space the caller's modifier leaves it.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.Top,
    ) {
        // Weights 2:1:2 split the width left to right, so each side toggle gets two fifths and
        // CENTER one fifth once the spacing is taken out.
        OffsetToggle(
            modifier =
                Modifier
                    .height(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
                    .weight(weight = 2f),
            currentOffsetPosition = selectedPosition,
            targetPosition = OffsetPosition.LEFT,
            onClick = { onPositionClick(it) },
        )

        // All three share one height dimension, so the row keeps an even top edge.
        OffsetToggle(
            modifier =
                Modifier
                    .height(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
                    .weight(weight = 1f),
            currentOffsetPosition = selectedPosition,
            targetPosition = OffsetPosition.CENTER,
            onClick = { onPositionClick(it) },
        )

        OffsetToggle(
            modifier =
                Modifier
                    .height(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
                    .weight(weight = 2f),
            drawableResInactive = R.string.common_right,
            currentOffsetPosition = selectedPosition,
            targetPosition = OffsetPosition.RIGHT,
            onClick = { onPositionClick(it) },
        )
    }
}
