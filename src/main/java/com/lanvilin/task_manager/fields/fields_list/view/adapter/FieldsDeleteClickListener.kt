/*
 * Callback carrying the foId of the field row whose delete action was clicked.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter

interface FieldsDeleteClickListener {
    fun onFieldsDeleteClick(fieldId: Int)
}
