/*
 * Declares the presenter contract for a field list screen: loading grouped fields, filtering them
 * by name, selecting fields by id, changing sort order, and deleting the selected fields or one
 * field by id.
 */
package com.lanvilin.task_manager.fields.fields_list.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.view.FieldsListView
import com.alvorix.lanvilin.db.entity.FieldEntity

interface FieldsListPresenter : MVPPresenter<FieldsListView> {
    fun loadFields()
    fun updateList()
    fun search(text: String)
    fun checkField(fieldId: Int, isChecked: Boolean)
    /**
     * Toggles the current selection instead of setting it.
     */
    fun checkField(fieldId: Int)
    fun getSelectedFields(): List<FieldEntity>?
    fun setSelectedFields(selectedItem: List<Int>?)
    fun deleteFields()
    fun setSortType(sortItem: SortItems)
    fun updateSortDirection()
    fun deleteFieldById(foId: Int)
}
