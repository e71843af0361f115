/*
 * Lays out the headland screen for landscape orientation. An optional management panel sits on the
 * left of a row, and a column fills the remaining width with the map above a fixed-height history
 * panel. Every child gets the same state and event callback, so user actions flow back to the
 * caller through uiEvent.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource

import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
internal fun HeadlandLandscapeScreen(
    uiState: HeadlandState,
    unitDimensionPostfix: String,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit
) {
    // Alpha animates to 1 over 300 ms once fieldLineString is non-null, and back to 0 if it
    // becomes null. Only the management panel reads it, so the panel fades in while the map stays
    // visible.
    val alphaState = animateFloatAsState(
        targetValue = if (uiState.fieldLineString != null) 1f else 0f,
        animationSpec = tween(300),
        label = "enterAnimation"
    )
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The panel is skipped entirely when fieldHeadLand is null, and the column then takes the
        // whole row.
        uiState.fieldHeadLand?.let {
            // fillMaxWidth(0.33f) gives the panel about a third of the row, so a 900 dp row yields
            // about 297 dp.
            ManagementPanel(
                modifier = Modifier
                    .fillMaxWidth(0.33f)
                    .fillMaxHeight()
                    .padding(vertical = PaddingsDefaults.paddingMedium)
                    .alpha(alphaState.value),
                headlandName = it.name,
                value = uiState.distanceInSystemUnit,
                mode = it.headLandType,
                unitDimensionPostfix = unitDimensionPostfix,
                errors = uiState.saveHeadlandErrors,
                uiEvent = uiEvent
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the map whatever height is left after the history panel's fixed
            // height.
            HeadlandMap(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                uiState = uiState,
                onEvent = uiEvent
            )
            HistoryPanel(
                Modifier
                    .height(dimensionResource(R.dimen.headland_history_panel_height))
                    .fillMaxWidth(),
                uiState = uiState,
                uiEvent = uiEvent
            )
        }
    }
}
