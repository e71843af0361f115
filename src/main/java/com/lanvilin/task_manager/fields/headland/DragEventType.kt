/*
 * Phases of a drag gesture, carried in DragEventData's type field.
 */
package com.lanvilin.task_manager.fields.headland

enum class DragEventType {
    START, MOVE, END
}
