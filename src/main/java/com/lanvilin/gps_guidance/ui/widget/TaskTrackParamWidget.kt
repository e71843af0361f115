/*
 * A track-parameter row for choosing a task. It starts with the generic task icon, caption and a
 * prompt. It then shows either an existing task or a task type that is being created.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.graphics.Color
import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

class TaskTrackParamWidget(
    binding: WidgetTrackParamBinding,
    val isVisible: Boolean = true
) : TrackParamWidget(binding, isVisible) {

    init {
        setImage(R.drawable.ic_new_track_task)
        setCaption(R.string.task)
        setDetail(R.string.select_task)
        binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * An existing task is shown as one line of text against its own colour, which hides the
     * caption and detail.
     */
    fun setTask(task: TaskEntity) {
        setImage(task.icon)
        setImageBackgroundSelectedColor(task.getColor(binding.root.context))
        setText(task.getDisplayTaskName(binding.root.context))
    }

    /**
     * A new task keeps the caption-over-detail layout: the detail is the type name in black, and
     * the icon background is tinted from the type's colour string.
     */
    fun setNewTask(newTask: EntityType) {
        setImage(newTask.icon)
        setImageBackgroundSelectedColor(Color.parseColor(newTask.entityTypeColor))
        setCaption(R.string.new_task)
        setDetail(binding.root.context.getString(newTask.stringName))
        binding.textDetail.setTextColor(
            binding.root.context.resources.getColor(R.color.widget_track_param_text_black)
        )
    }
}
