/*
 * Callbacks for adding a crop history entry or opening an existing row.
 */
package com.lanvilin.task_manager.fields.field_info.view

interface CropHistoryClickListener {
    fun onAddClick()

    fun onRowClick(cropHistory: Int)
}
