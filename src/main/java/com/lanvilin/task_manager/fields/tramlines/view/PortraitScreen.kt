/*
 * Lays out the portrait tramline editor as one vertically scrolling column, with a map of fixed
 * 300dp height above the editing panel. Both children read the same TramLineManagerState, so the
 * map shows the same indices, start line and color as the panel. Panel events go unchanged to the
 * caller's onUserAction, and the screen keeps no editing state of its own.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerState
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerUserEvent
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.R

@Composable
fun TramLineManagerPortraitScreen(
    uiState: TramLineManagerState,
    onUserAction: (action: TramLineManagerUserEvent) -> Unit,
) {
  Column(
      modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // Each base route coordinate is read with y as latitude and x as longitude, so x=10.5, y=52.1
    // becomes LatLng(52.1, 10.5). A null base route draws no points.
    TramLineMap(
        modifier = Modifier.height(300.dp).fillMaxWidth(),
        mapType = 2,
        field = uiState.fieldPerimeter,
        paths = uiState.paths,
        selectedIndexes = uiState.tramLineIndices,
        selectedTramLineColor = Color(uiState.color),
        startLineIndex = uiState.startLineIndex,
        points =
            uiState.baseRoute?.coordinates?.map { LatLng(it.y, it.x) } ?: emptyList(),
    )
    // Panel scrolling is off because the enclosing column already scrolls. veryShortDistance is
    // half the implement width truncated to an integer, so a width of 5 gives 2, and lineOffset is
    // truncated in the same way.
    TramLineEditPanel(
        modifier =
            Modifier.fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.def_padding_4)),
        scrollable = false,
        startLineIndex = uiState.startLineIndex,
        skipLines = uiState.skipLineNumber,
        selectedTramLineColor = uiState.color,
        tramLineName = uiState.name,
        lineNumber = uiState.lineOffset.toInt(),
        lineIndices = uiState.pathIndices,
        veryShortDistance = (uiState.implementWidth * 0.5f).toInt(),
        distance = uiState.implementWidth.toDouble(),
        hideDistance = uiState.existing,
        showNameError = uiState.showNameError,
        onUserAction = { onUserAction.invoke(it) },
    )
  }
}
