package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.runtime.Composable

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.DragState
import com.google.maps.android.compose.MarkerState

// Content of a map marker: its 1-based number, highlighted when the point is the selected one
internal fun markerLabelLambda(
    selected: LatLng,
    point: LatLng,
    index: Int,
    markerState: MarkerState
): @Composable () -> Unit = {
    MapMarker(
        selected = selected == point,
        isDragging = markerState.dragState != DragState.END,
        text = (index + 1).toString()
    )
}
