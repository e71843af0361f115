package com.lanvilin.task_manager.fields.field_side

/** Mode which indicates what mode of creation were used by user  */
enum class ManualRouteCreationBuildingMode {
    /**
     * Each value has a matching info dialog event in ManualRouteCreationEvents.
     */
    STRAIGHT, COPY_SIDE;
}
