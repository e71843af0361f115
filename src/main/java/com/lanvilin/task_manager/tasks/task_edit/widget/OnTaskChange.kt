/*
 * Receives task edits: status, name and description changes, and a request to save the
 * description.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import com.alvorix.lanvilin.enums.TaskStatus

interface OnTaskChange {
    fun onStatusChange(taskStatus: TaskStatus)
    fun onNameChange(taskName: String)
    fun onDescriptionChange(taskDescription: String)
    fun saveDescriptionChange()
}
