/*
 * Whether manual route creation builds a new route or edits one.
 */
package com.lanvilin.task_manager.fields.field_side

enum class ManualRouteCreationMode {
    CREATION, EDITING;
}
