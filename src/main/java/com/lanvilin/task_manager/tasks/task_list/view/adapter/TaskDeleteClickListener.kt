/*
 * Declares the callback that receives the task id of a deleted row.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter

interface TaskDeleteClickListener {
    fun onTaskDeleteClicked(taskId: Int)
}
