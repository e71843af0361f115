/*
 * Names the two steps the manual route creation dialog can show.
 */
package com.lanvilin.task_manager.fields.field_side.view

enum class ManualRouteCreationDialogSteps {
    BASIC, LEARN_MORE
}
