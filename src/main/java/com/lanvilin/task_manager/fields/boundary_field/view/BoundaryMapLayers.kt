/*
 * Draws the boundary map overlays. The field polygon appears in pause or edit mode. While
 * recording or paused, a closing line runs from the last recorded point back to the start marker.
 * The underlying GoogleMap is also handed out through a shared mutable state.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.compose.MapEffect

@Composable
internal fun BoundaryMapLayers(
    uiState: BoundaryState,
    boundaryMode: BoundaryScreenMode,
    googleMapRaw: MutableState<GoogleMap?>
) {
    // Whether the polygon shows depends on the mode held in uiState, while the closing line below
    // depends on the separate boundaryMode parameter.
    if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE ||
        uiState.boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT
    ) {
        PolygonDrawer(
            uiState.fieldPolygon,
            uiState.cropType
        )
    }

    // This gives code outside the map composable access to the raw map object.
    MapEffect { map ->
        // save raw instance of GoogleMap
        googleMapRaw.value = map
    }
    // Both endpoints must exist, so no closing line is drawn before any point has been recorded.
    if (uiState.firstPointRecording != null && uiState.lastPointRecording != null) {
        if (boundaryMode == BoundaryScreenMode.BOUNDARY_RECORDING || boundaryMode == BoundaryScreenMode.BOUNDARY_PAUSE) {
            ClosingBoundaryLineWithStartMarker(
                uiState.firstPointRecording,
                uiState.lastPointRecording,
            )
        }
    }
}
