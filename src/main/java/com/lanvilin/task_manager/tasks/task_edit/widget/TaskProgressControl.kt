/*
 * Header that shows a task's done area against its planned area, as text and as a progress bar.
 * Values come either from a TaskEntity (plan, actual) or as two numbers. Both paths end in one
 * setProgress overload that sets the bar and both labels.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

class TaskProgressControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val tvTaskProgress: TextView
    private val pbTaskProgress: ProgressBar
    private val tvTaskTotal: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.task_progress_header, this, true)
        tvTaskProgress = findViewById(R.id.tv_task_progress)
        pbTaskProgress = findViewById(R.id.pb_task_field_progress)
        tvTaskTotal = findViewById(R.id.tv_task_total)
    }

    fun setProgress(taskEntity: TaskEntity) {
        // The task's plan is the total area and its actual value is the done area.
        setProgress(taskEntity.plan, taskEntity.actual)
    }

    fun setProgress(fieldsArea: Double = 0.0, fieldsProgress: Double = 0.0) {
        // With no planned area, for example a call with no arguments, the bar is shown full. Only
        // the done area is written and the total label is cleared.
        if (fieldsArea == 0.0) {
            pbTaskProgress.max = 1
            pbTaskProgress.progress = 1
            tvTaskProgress.text = MetricConverter.getArea(context).toUserSystemStr(fieldsProgress)
            tvTaskTotal.text = ""
        } else {
            // ProgressBar takes ints, so the done area is shown as thousandths of the planned area.
            // For example, area 0.4 and progress 0.4 give max 1000 and progress 1000.
            pbTaskProgress.max = 1000
            // Progress above the plan gives a value over max, for example plan 2 and done 3 give
            // 1500, which ProgressBar clamps to 1000.
            pbTaskProgress.progress = (fieldsProgress / fieldsArea * 1000).toInt()
            tvTaskProgress.text = MetricConverter.getArea(context).toUserSystemShort(fieldsProgress)
            // The leading slash makes the two labels read as done/total.
            tvTaskTotal.text = "/" + MetricConverter.getArea(context).toUserSystemStr(fieldsArea)
        }
    }
}
