/*
 * Turns any single tap inside a pointer input block into a dismiss callback.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.detectDismissTap(onDismiss: () -> Unit) {
    detectTapGestures(onTap = { onDismiss() })
}
