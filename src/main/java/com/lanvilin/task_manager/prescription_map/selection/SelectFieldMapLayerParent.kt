/*
 * Two-value enum naming a navigation or a task parent for the layer selection.
 */
package com.lanvilin.task_manager.prescription_map.selection

enum class SelectFieldMapLayerParent {
    NAVIGATION,
    TASK
}
