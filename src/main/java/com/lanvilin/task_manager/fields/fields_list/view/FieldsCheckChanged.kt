/*
 * Callback reporting a field's checkbox state change, identified by field id.
 */
package com.lanvilin.task_manager.fields.fields_list.view

interface FieldsCheckChanged {
    fun onFieldCheckChanged(fieldId: Int, isChecked: Boolean)
}
