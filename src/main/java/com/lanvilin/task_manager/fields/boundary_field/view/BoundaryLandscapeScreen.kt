/*
 * Lays out the boundary editing screen for landscape: a row with an optional side panel chosen by
 * the screen mode, then the map filling whatever width is left. Panel and map read the same
 * BoundaryState and report user actions through the one uiEvent callback. The caller therefore
 * owns the state and must supply a new state for any change to appear.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

/**
 * Takes uiEvent before gpsStatusState, the reverse of the portrait screen, so positional callers
 * of the two screens cannot share one argument order.
 */
@Composable
fun BoundaryLandscapeScreen(
    uiState: BoundaryState,
    unitDimensionPostfix: String,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    gpsStatusState: CharSequence
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only OFFSET_MODE and FIELD_EDIT add a panel; any other mode adds nothing, and the map
        // column then spans the whole row.
        when (uiState.boundaryScreenMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                // The panel asks for 0.33 of the row's width, so on a 900 dp row it gets about 297
                // dp and the map the remaining 603 dp; uiEvent is passed by position, which Kotlin
                // accepts only while every earlier argument stays in its declared parameter
                // position.
                BoundaryOffsetPanel(
                    modifier = Modifier
                        .fillMaxWidth(0.33f)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    unitDimensionPostfix = unitDimensionPostfix,
                    offsetPosition = uiState.offset.offsetPosition,
                    distance = uiState.offset.value,
                    lengthUnits = uiState.lengthUnits,
                    uiEvent
                )
            }
            BoundaryScreenMode.FIELD_EDIT -> {
                FieldSavePanel(
                    modifier = Modifier
                        .fillMaxWidth(0.33f)
                        .fillMaxHeight()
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
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives the map all the height left in the column, which it holds alone.
            BoundaryMap(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                gpsStatus = gpsStatusState,
                uiState = uiState,
                uiEvent = uiEvent
            )
        }
    }
}
