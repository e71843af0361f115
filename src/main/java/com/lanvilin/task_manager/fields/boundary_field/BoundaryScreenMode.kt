package com.lanvilin.task_manager.fields.boundary_field

/**
 * Declaration order fixes ordinal and compareTo, so reordering changes both.
 */
enum class BoundaryScreenMode {
    OFFSET_MODE, // Map in the top, Offset and Start
    BOUNDARY_RECORDING, //Map in the top, Stop is enabled
    BOUNDARY_PAUSE, //Map in the bottom, Stop and Save are enabled
    FIELD_EDIT,  //Map in the bottom, Offset and Save are enabled
}
