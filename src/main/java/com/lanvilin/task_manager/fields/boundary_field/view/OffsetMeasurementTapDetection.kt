/*
 * Turns any tap on the pointer area into an offset-distance event carrying the currently measured
 * value, then dismisses.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent

suspend fun PointerInputScope.detectOffsetMeasurementTaps(
    uiEvent: (BoundaryInnerEvent) -> Unit,
    onDismiss: () -> Unit,
    currentMeasureValue: MutableDoubleState
) {
    // The value is read from the state at tap time, and the event is sent before onDismiss runs.
    detectTapGestures(
        onTap = {
            uiEvent(
                BoundaryInnerEvent.OnOffsetDistanceChange(
                    offsetDistance = currentMeasureValue.doubleValue
                )
            )
            onDismiss()
        }
    )
}
