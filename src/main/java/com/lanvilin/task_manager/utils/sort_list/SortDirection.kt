/*
 * Direction of a list sort, either ascending or descending.
 */
package com.lanvilin.task_manager.utils.sort_list

enum class SortDirection {
    ASCENDING,
    DESCENDING
}
