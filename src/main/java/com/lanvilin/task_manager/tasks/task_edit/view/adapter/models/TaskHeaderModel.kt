/*
 * Drives the task header row through three steps. A full bind pushes name, date, status and
 * operation settings into the holder's widgets and attaches listeners. A partial bind refreshes
 * only the display values that differ from the previously bound model, and unbind detaches the
 * listeners. Every attribute uses hash = false, so none of them counts in the generated
 * equals/hashCode.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskHeaderHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_task_header)
abstract class TaskHeaderModel : EpoxyModelWithHolder<TaskHeaderHolder>() {

    @EpoxyAttribute(hash = false)
    var taskName: String = ""

    @EpoxyAttribute(hash = false)
    var taskDate: String = ""

    @EpoxyAttribute(hash = false)
    var taskStatusId: Int = -1

    @EpoxyAttribute(hash = false)
    var onTaskChange: OnTaskChange? = null

    @EpoxyAttribute(hash = false)
    var onDateClick: View.OnClickListener? = null

    @EpoxyAttribute(hash = false)
    var taskId: Int = -1

    @EpoxyAttribute(hash = false)
    var taskOperationTypeId: Int = -1

    @EpoxyAttribute(hash = false)
    var selectTaskOperationCallback: SelectTaskOperationCallback? = null

    /**
     * Epoxy calls this instead of the full bind when it reuses the view for an updated model. Only
     * name, date and status are compared and reapplied, so listeners, ids and the operation
     * callback stay as the last full bind left them.
     */
    override fun bind(holder: TaskHeaderHolder, previouslyBoundModel: EpoxyModel<*>) {
        // The cast smart-casts the parameter for the lines below and throws ClassCastException for
        // any other model type.
        previouslyBoundModel as TaskHeaderModel
        if (taskName != previouslyBoundModel.taskName) holder.toTaskName.setOperationName(taskName)
        if (taskDate != previouslyBoundModel.taskDate) holder.tvTaskDate.text = taskDate
        if (taskStatusId != previouslyBoundModel.taskStatusId) holder.taskStatusControl.setStatus(taskStatusId)
    }

    override fun bind(holder: TaskHeaderHolder) {
        super.bind(holder)
        holder.toTaskName.setOperationName(taskName)
        // Type, id and callback are assigned before loadOperationDropDown(), so anything that call
        // reads from the widget already belongs to this model.
        holder.toTaskName.taskOperationTypeInt = taskOperationTypeId
        holder.toTaskName.taskId = taskId
        holder.toTaskName.selectTaskOperationCallback = selectTaskOperationCallback
        holder.toTaskName.loadOperationDropDown()
        holder.tvTaskDate.text = taskDate
        holder.taskStatusControl.setStatus(taskStatusId)
        holder.taskStatusControl.setOnTaskStatusChange(onTaskChange)
        holder.tvTaskDate.setOnClickListener { onDateClick?.onClick(it) }
        holder.toTaskName.onTaskChange = onTaskChange
    }

    /**
     * Clearing these three listeners stops a recycled header view from calling back into this
     * model's handlers.
     */
    override fun unbind(holder: TaskHeaderHolder) {
        super.unbind(holder)
        holder.tvTaskDate.setOnClickListener(null)
        holder.toTaskName.onTaskChange = null
        holder.taskStatusControl.setOnTaskStatusChange(null)
    }
}
