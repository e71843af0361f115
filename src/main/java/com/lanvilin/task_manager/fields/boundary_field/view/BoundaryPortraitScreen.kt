/*
 * Lays out the boundary editing screen for portrait: a vertically scrolling column with the map on
 * top and, below it, a panel picked by the screen mode. It reads the same BoundaryState and sends
 * the same BoundaryInnerEvent callbacks as the landscape screen. Mode switching and panel inputs
 * therefore behave alike in both orientations, and only their placement differs.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

/**
 * Takes gpsStatusState before uiEvent, the reverse of the landscape screen; every argument passed
 * to the children here is named, so these calls do not depend on the panels' parameter order.
 */
@Composable
fun BoundaryPortraitScreen(
    uiState: BoundaryState,
    unitDimensionPostfix: String,
    gpsStatusState: CharSequence,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoundaryMap(
            modifier = Modifier
                .weight(.4f)
                .fillMaxSize(),
            gpsStatus = gpsStatusState,
            uiState = uiState,
            uiEvent = uiEvent
        )
        // The panel is emitted after the map, so it sits below it; for modes other than
        // OFFSET_MODE and FIELD_EDIT nothing follows the map.
        when (uiState.boundaryScreenMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                BoundaryOffsetPanel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(.4f)
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    unitDimensionPostfix = unitDimensionPostfix,
                    offsetPosition = uiState.offset.offsetPosition,
                    distance = uiState.offset.value,
                    lengthUnits = uiState.lengthUnits,
                    uiEvent = uiEvent
                )
            }
            BoundaryScreenMode.FIELD_EDIT -> {
                // With no polygon builder the safe-call chain yields null, and null != false makes
                // hidden true; only isValid() returning false makes it false.
                FieldSavePanel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    fieldName = uiState.fieldName,
                    description = uiState.description,
                    area = uiState.area,
                    crop = uiState.cropType,
                    group = uiState.groupType,
                    // Saving is blocked only when a built polygon exists and is invalid
                    hidden = uiState.polygonBuilder?.fieldPolygon?.isValid() != false,
                    fieldNameState = uiState.fieldNameState,
                    uiEvent = uiEvent
                )
            }
            else -> {}
        }
    }
}
