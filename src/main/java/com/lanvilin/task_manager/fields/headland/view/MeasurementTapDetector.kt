/*
 * Listens for taps and commits the current measurement as the distance, then calls onDismiss.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent

suspend fun PointerInputScope.detectMeasurementTaps(
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
    onDismiss: () -> Unit,
    currentMeasureValue: MutableState<Int>
) {
    // Suspends for as long as the pointer scope is active. Each tap reads the state at that
    // moment, so the latest value is sent, and the tap offset is ignored.
    detectTapGestures(
        onTap = { offset ->
            uiEvent(
                HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureValue.value)
            )
            onDismiss()
        }
    )
}
