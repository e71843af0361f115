/*
 * Callback that receives the sort option of a clicked row.
 */
package com.lanvilin.task_manager.dialogs.bottom_sheet

interface SortClickListener {

    fun onSortChange(sortItems: SortItems)
}
