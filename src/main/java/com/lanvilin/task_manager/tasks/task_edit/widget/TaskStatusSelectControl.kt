/*
 * Inflates a three-button row and keeps one button highlighted. setStatus shows a status set from
 * outside without telling the listener, while a tap both repaints and notifies the listener set
 * through setOnTaskStatusChange. Both paths end in showStatus, which repaints all three buttons
 * together so the previous highlight is cleared.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus

/**
 * Open / in progress / done switch of a task. Status ids are TaskStatus ordinals; a tap reports
 * the new status to the listener.
 */
class TaskStatusSelectControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val btnOpen: Button
    private val btnInProgress: Button
    private val btnDone: Button
    private var onTaskChange: OnTaskChange? = null

    /**
     * The buttons are looked up only after the layout is inflated into this view, with
     * attachToRoot set to true, so findViewById finds them among its children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.task_status_change, this, true)
        btnOpen = findViewById(R.id.btn_open)
        btnInProgress = findViewById(R.id.btn_in_progress)
        btnDone = findViewById(R.id.btn_done)
        btnOpen.setOnClickListener { onStatusClick(TaskStatus.OPEN) }
        btnInProgress.setOnClickListener { onStatusClick(TaskStatus.IN_WORK_ON_FO) }
        btnDone.setOnClickListener { onStatusClick(TaskStatus.EXECUTED) }
    }

    fun setOnTaskStatusChange(onTaskChange: OnTaskChange?) {
        this.onTaskChange = onTaskChange
    }

    /**
     * Ids outside the three task manager statuses (and -1, no status) show OPEN.
     */
    fun setStatus(taskStatusId: Int) {
        // getOrNull turns an out-of-range ordinal into null instead of throwing; for example, -1
        // gives null and falls to OPEN.
        val status = TaskStatus.values().getOrNull(taskStatusId)
        showStatus(
            when (status) {
                TaskStatus.IN_WORK_ON_FO, TaskStatus.EXECUTED -> status
                else -> TaskStatus.OPEN
            }
        )
    }

    /**
     * Repaints before notifying, so the listener sees the control already showing the new status;
     * with no listener set, a tap only repaints.
     */
    private fun onStatusClick(taskStatus: TaskStatus) {
        showStatus(taskStatus)
        onTaskChange?.onStatusChange(taskStatus)
    }

    private fun showStatus(taskStatus: TaskStatus) {
        paint(btnOpen, taskStatus == TaskStatus.OPEN, R.color.divider_color)
        paint(btnInProgress, taskStatus == TaskStatus.IN_WORK_ON_FO, R.color.tm_yellow)
        paint(btnDone, taskStatus == TaskStatus.EXECUTED, R.color.tm_task_done)
    }

    /**
     * Only a GradientDrawable background is recolored, filled when selected and transparent
     * otherwise; any other background is left as is, while the typeface still switches between
     * bold and normal.
     */
    private fun paint(button: Button, isSelected: Boolean, selectedColorRes: Int) {
        (button.background as? GradientDrawable)?.setColor(
            if (isSelected) ContextCompat.getColor(context, selectedColorRes) else Color.TRANSPARENT
        )
        button.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
    }
}
