/*
 * Lays out the manual route creation screen for landscape: an info panel on the left third, and on
 * the right the map, with an undo/redo/delete history bar under it only in creation mode.
 * Everything shown is read from the passed state, and every user action goes back through the
 * single event callback, so this layout keeps no state of its own.
 */
package com.lanvilin.task_manager.fields.field_side.view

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
import androidx.compose.ui.res.dimensionResource
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationState
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Stateless: recomposes whenever a new uiState arrives and only forwards events, so any behavior
 * change belongs in whatever produces the state.
 */
@Composable
fun ManualRouteCreationLandScape(
    uiState: ManualRouteCreationState,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The Row measures its children in order, so this panel takes 33% of the width first and
        // the Column then fills what is left; on a 900dp row that is 297dp for the panel and 603dp
        // for the map side.
        ManualRouteCreationInfoPanel(
            modifier = Modifier
                .fillMaxWidth(0.33f)
                .fillMaxHeight()
                .padding(vertical = PaddingsDefaults.paddingMedium),
            guidanceLineName = uiState.routeName,
            showNameError = uiState.isErrorShouldBeShown,
            fieldName = uiState.fieldName,
            buildingMode = uiState.creationMode,
            isLoading = uiState.isLoading,
            viewMode = uiState.mode,
            uiEvent = uiEvent,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the map the column height left after the fixed-height history bar,
            // or the whole height when the bar is hidden.
            ManualRouteCreationMap(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                uiState = uiState,
                onEvent = uiEvent,
            )
            // The bar is only shown in creation mode; in other modes the map is the only content
            // on the right.
            if (uiState.mode == ManualRouteCreationMode.CREATION) {
                // Undo and redo follow the history flags in the state, while delete is enabled
                // only while a point is selected.
                BaseHistoryPanel(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.headland_history_panel_height))
                        .fillMaxWidth(),
                    isUndoEnabled = uiState.historyPanelData.canUndo,
                    isRedoEnabled = uiState.historyPanelData.canRedo,
                    isDeleteEnabled = uiState.selectedPoint != null,
                    onUndoClick = { uiEvent(ManualRouteCreationUserEvent.OnUndo) },
                    onRedoClick = { uiEvent(ManualRouteCreationUserEvent.OnRedo) },
                    onDeleteClick = { uiEvent(ManualRouteCreationUserEvent.OnDeleteMarker) },
                )
            }
        }
    }
}
