/*
 * Animates the map camera to a target point with a chosen zoom and bearing, keeping the camera's
 * current tilt. Before it moves the camera, it asks the screen to lock the camera position.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

internal suspend fun boundaryMapAnimateCamera(
    uiEvent: (BoundaryInnerEvent) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
) {
    // The lock event is sent before the animation starts, so the lock is already requested while
    // the camera moves; nothing in this function releases it.
    uiEvent(BoundaryInnerEvent.UpdateLockCameraPosition(true))
    cameraPositionState.animate(
        CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                pos,
                defaultZoom,
                cameraPositionState.position.tilt,
                bearing
            )
        )
    )
}
