/*
 * Epoxy view holder for the task header row. bindView caches the date text view and two custom
 * widgets, a TaskOperationAutocomplit and a TaskStatusSelectControl, so later binding needs no
 * repeated view lookups.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.TaskOperationAutocomplit
import com.lanvilin.task_manager.tasks.task_edit.widget.TaskStatusSelectControl
import com.alvorix.lanvilin.R

class TaskHeaderHolder : EpoxyHolder() {

    lateinit var tvTaskDate: TextView
    lateinit var toTaskName: TaskOperationAutocomplit
    lateinit var taskStatusControl: TaskStatusSelectControl

    override fun bindView(view: View) {
        tvTaskDate = view.findViewById(R.id.tv_task_date)
        toTaskName = view.findViewById(R.id.to_task_name)
        taskStatusControl = view.findViewById(R.id.task_status_control)
    }
}
