package com.lanvilin.task_manager.prescription_map.edit

import com.lanvilin.task_manager.fields.field_side.view.centerOnFieldBounds
import com.google.maps.android.compose.CameraPositionState
import com.vividsolutions.jts.geom.LineString

/**
 * Moves the map camera so that the prescription map bounds are in view.
 */
internal class FieldLayerMapCenterOnBounds(
    private val prescriptionBounds: LineString,
    private val cameraPositionState: CameraPositionState,
) {
    /**
     * Re-centers on the bounds captured at construction; other bounds need a new instance.
     */
    operator fun invoke() {
        centerOnFieldBounds(
            prescriptionBounds,
            cameraPositionState
        )
    }
}
