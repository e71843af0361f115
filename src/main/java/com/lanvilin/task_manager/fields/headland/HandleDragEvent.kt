/*
 * Suspending extension that passes a drag event straight to HeadLandViewModel's processDragEvent.
 */
package com.lanvilin.task_manager.fields.headland

suspend fun HeadLandViewModel.handleDragEvent(
    data: DragEventData
) {
    processDragEvent(data)
}
