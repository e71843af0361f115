/*
 * Lays out the headland screen for portrait orientation, switching between two arrangements by the
 * map-expanded flag in the incoming state. When expanded, a full map sits above a fixed-height
 * history panel. When collapsed, a small map preview sits above the management panel in a
 * scrolling column. Every user action goes up through uiEvent rather than changing the layout
 * here, so the view switches only once a new uiState arrives.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
internal fun HandlinePortraitScreen(
    uiState: HeadlandState,
    unitDimensionPostfix: String,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {
    // Keyed on uiState.isMapExpanded, so the holder is re-created and reseeded from the state's
    // flag each time that flag changes.
    val mapExpandedState = remember(uiState.isMapExpanded) {
        mutableStateOf(uiState.isMapExpanded)
    }

    if (mapExpandedState.value) {
        Column {
            // Weight 1f gives the map all the height left after the history panel takes its fixed
            // dimension-resource height.
            HeadlandMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                uiState = uiState,
                onEvent = uiEvent
            )
            HistoryPanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.headland_history_panel_height)),
                uiState = uiState,
                uiEvent = uiEvent
            )
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            CollapsedHeadlandMap(
                modifier = Modifier
                    .weight(0.4f)
                    .fillMaxWidth(),
                uiState = uiState,
                onExpand = {
                    uiEvent.invoke(HeadLandViewmodelUserEvent.OnExpandMap)
                }
            )
            // When no headland is loaded, the management panel is skipped and only the preview
            // shows.
            uiState.fieldHeadLand?.let { fieldHeadland ->
                ManagementPanel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    headlandName = fieldHeadland.name,
                    value = uiState.distanceInSystemUnit,
                    mode = fieldHeadland.headLandType,
                    unitDimensionPostfix = unitDimensionPostfix,
                    errors = uiState.saveHeadlandErrors,
                    uiEvent = uiEvent
                )
            }
        }
    }
}
