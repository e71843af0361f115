/*
 * Sort options; a stored ordinal indexes into values() to pick one.
 */
package com.lanvilin.task_manager.dialogs.bottom_sheet

enum class SortItems {
    NAME, TYPE, DATE_CREATE, DISTANCE_TO, SIZE, CROP, GROUP
}
