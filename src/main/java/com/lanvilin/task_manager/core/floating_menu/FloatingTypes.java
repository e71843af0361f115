package com.lanvilin.task_manager.core.floating_menu;

/**
 * Task Lists types for floating menu.
 *
 */

public enum  FloatingTypes {
    /**
     * Only TASKS, FIELDS, MATERIALS and POI get entries from createFloatingMenuLoader.
     */
    TASKS,
    FIELDS,
    FIELDS_NAVI,
    MATERIALS,
    MACHINERY,
    POI,
    IMAGE_CAPTURE,
    EXPORT_REPORT,
    TASKS_EDIT,
    TASK_EXTENDED,

}
