/*
 * Builds the portrait screen for manual route creation and picks one of two layouts from the
 * state's map-expanded flag. When expanded, the map takes all the height left above a fixed-height
 * history panel, whose buttons send undo, redo and delete-marker events. When collapsed, a
 * scrollable column shows a map preview and an info panel with the route name, field name, mode
 * and loading state. Tapping the preview sends OnExpandMap. The new flag then comes back in the
 * state and switches the layout.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationState
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun ManualRouteCreationPortrait(
    uiState: ManualRouteCreationState,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit
) {
    // The remember is keyed on uiState.isMapExpanded, so a fresh holder is built whenever that
    // flag changes. Nothing here writes to it, so the branch always follows the latest state.
    val isMapExpandedState = remember(uiState.isMapExpanded) { mutableStateOf(uiState.isMapExpanded) }
    if (isMapExpandedState.value) {
        Column {
            // The 1f weight lets the map fill whatever height remains after the history panel's
            // fixed dimension.
            ManualRouteCreationMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                uiState = uiState,
                onEvent = uiEvent
            )
            // Delete is enabled only while a point is selected. Undo and redo just mirror the
            // canUndo and canRedo flags computed in historyPanelData.
            BaseHistoryPanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.headland_history_panel_height)),
                isUndoEnabled = uiState.historyPanelData.canUndo,
                isRedoEnabled = uiState.historyPanelData.canRedo,
                isDeleteEnabled = uiState.selectedPoint != null,
                onUndoClick = { uiEvent(ManualRouteCreationUserEvent.OnUndo) },
                onRedoClick = { uiEvent(ManualRouteCreationUserEvent.OnRedo) },
                onDeleteClick = { uiEvent(ManualRouteCreationUserEvent.OnDeleteMarker) },
            )
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            CollapsedManualRouteCreation(
                modifier = Modifier
                    .weight(.4f)
                    .fillMaxWidth(),
                uiState = uiState,
                onExpand = { uiEvent(ManualRouteCreationUserEvent.OnExpandMap) }
            )

            // Events raised inside the info panel go straight to the caller's uiEvent handler,
            // unchanged.
            ManualRouteCreationInfoPanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = PaddingsDefaults.paddingMedium),
                guidanceLineName = uiState.routeName,
                showNameError = uiState.isErrorShouldBeShown,
                fieldName = uiState.fieldName,
                buildingMode = uiState.creationMode,
                isLoading = uiState.isLoading,
                viewMode = uiState.mode,
                uiEvent = uiEvent,
            )
        }
    }
}

/**
 * Shows a non-interactive map preview, since no event handler is passed to the map. A full-size
 * clickable box is drawn on top of it, so any tap inside this area calls onExpand.
 */
@Composable
@Suppress("LongMethod")
fun CollapsedManualRouteCreation(
    modifier: Modifier = Modifier,
    uiState: ManualRouteCreationState,
    onExpand: () -> Unit
) {
    Box(modifier = modifier) {
        ManualRouteCreationMap(
            modifier = Modifier
                .fillMaxSize(),
            uiState = uiState
        )
        // Transparent overlay that expands the map on tap
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable { onExpand() }
        )
    }
}
