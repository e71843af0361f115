/*
 * Undo and redo availability flags, both false by default.
 */
package com.lanvilin.task_manager.fields.field_side

data class RouteHistoryPanelData(
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
)
