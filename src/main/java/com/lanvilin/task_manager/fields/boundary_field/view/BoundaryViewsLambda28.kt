package com.lanvilin.task_manager.fields.boundary_field.view

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Builds the click handler that locks the camera and animates it to the given position
internal fun launchCameraAnimation(
    scope: CoroutineScope,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
): () -> Unit = {
    scope.launch {
        // Nothing runs until the returned lambda is called. Each call launches a new coroutine in
        // scope, because the animation suspends.
        boundaryMapAnimateCamera(
            uiEvent,
            cameraPositionState,
            pos,
            defaultZoom,
            bearing
        )
    }
}
