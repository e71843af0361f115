package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.task_manager.view.InfoButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Holds no state of its own: the side and distance shown come from the caller, and every change
 * goes back out through uiEvent.
 */
@Composable
fun BoundaryOffsetPanel(
    modifier: Modifier = Modifier,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    distance: Double,
    lengthUnits: LengthUnits,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    Column(
        modifier
            .padding(PaddingsDefaults.paddingLarge),
    ) {
        // Takes the height left over in the outer column and scrolls when the content is taller
        // than that.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(R.string.gps_meaasuring_recorder_border_side),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(
                Modifier
                    .height(PaddingsDefaults.paddingMedium)
            )
            // The switch shows whatever position is passed in, so a tap is visible only after the
            // caller feeds the new position back.
            OffsetPositionSwitcher(
                position = offsetPosition,
                function = {
                    uiEvent(BoundaryInnerEvent.OnOffsetPositionChange(it))
                }
            )
            Spacer(
                Modifier
                    .height(PaddingsDefaults.paddingMedium)
            )
            OffsetEditDistance(
                modifier = Modifier.fillMaxWidth(),
                distance = distance,
                unitDimensionPostfix = unitDimensionPostfix,
                offsetPosition = offsetPosition,
                lengthUnits = lengthUnits,
                onClick = {
                    uiEvent(BoundaryInnerEvent.OnEditOffset)
                }
            )
            Spacer(Modifier.weight(1f))
            InfoButton(
                Modifier.fillMaxWidth(),
                stringResource(R.string.gps_measuring_tip_title),
                {
                    uiEvent(BoundaryInnerEvent.OnInfoButtonClick)
                }
            )
            Spacer(
                Modifier
                    .height(PaddingsDefaults.paddingMedium)
            )
        }
    }
}

@Composable
fun OffsetEditDistance(
    modifier: Modifier,
    distance: Double,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    lengthUnits: LengthUnits,
    onClick: () -> Unit = {},
) {
    // A centered offset has no distance to edit, so the field is dimmed and not clickable
    val enabled = offsetPosition != OffsetPosition.CENTER
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.headland_distance_item_height))
            .alpha(if (enabled) 1f else .5f)
    ) {
        // The distance is converted with lengthUnits first, and the unit postfix is then appended
        // after a space.
        GeneralEditText(
            Modifier.fillMaxSize(),
            lengthUnits.toDisplayValue(distance) + " " + unitDimensionPostfix,
            stringResource(R.string.offset),
            maxLines = 5,
            readOnly = true
        )

        if (enabled) {
            // Drawn after the text field, this box sits on top of it and takes the taps, so the
            // read-only field opens the editor through the event rather than a keyboard.
            Box(modifier = Modifier.fillMaxSize().clickable { onClick() })
        }
    }
}
