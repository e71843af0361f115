/*
 * Binds one task to a recycled row. It sets the name, the operation icon and tint, the check-mode
 * and last-row visibility, and click, check and delete-menu callbacks. It also draws a progress
 * bar whose fill and colour band both come from actual divided by planned progress. Listeners are
 * replaced on every bind, so they always call into the model currently bound. A one-shot blink
 * animation runs only when needToBlink is set.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupMenu

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.TaskRowHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.list_item_task_row)
abstract class TaskModel : EpoxyModelWithHolder<TaskRowHolder>() {

    companion object {
        /**
         * Band edges for the ratio of actual to planned progress, used to choose the bar drawable.
         */
        private const val EMPTY_PROGRESS = 0.0
        private const val LOW_PROGRESS = 0.33
        private const val MEDIUM_PROGRESS = 0.67
        private const val FULL_PROGRESS = 1.0
    }

    @EpoxyAttribute
    var taskName: String = ""

    @EpoxyAttribute
    var taskProgress: String = ""

    @EpoxyAttribute
    var actualProgressStr: String = ""

    @EpoxyAttribute
    var needToBlink: Boolean = false

    @EpoxyAttribute
    var fieldCount: Int = 0

    @EpoxyAttribute
    var actualProgress: Double = 0.0

    @EpoxyAttribute
    var plannedProgress: Double = 0.0

    @EpoxyAttribute
    var taskOperationImageRes: Int = -1

    @EpoxyAttribute
    var taskOperationColor: Int = -1

    @EpoxyAttribute
    @JvmField
    var isCheckMode: Boolean = false

    @EpoxyAttribute
    @JvmField
    var isLast: Boolean = false

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    var onTaskRowClick: (View.OnClickListener)? = null

    @EpoxyAttribute
    var onTaskRowCheck: (CompoundButton.OnCheckedChangeListener)? = null

    @EpoxyAttribute
    var onDeleteClicked: (() -> Unit)? = null

    override fun bind(holder: TaskRowHolder) {
        with(holder) {
            tvTaskName.text = taskName

            // -1 skips the icon, so a recycled row keeps its previous drawable.
            if (taskOperationImageRes != -1) {
                ivTaskOperation.setImageDrawable(
                    ContextCompat.getDrawable(
                        ivTaskOperation.context,
                        taskOperationImageRes
                    )
                )
            }

            // -1 skips tinting, and since -1 is also opaque white in packed ARGB, white can't be
            // applied; the background must be a GradientDrawable or the cast throws.
            if (taskOperationColor != -1) {
                (ivTaskOperation.background as GradientDrawable).setColor(taskOperationColor)
            }
            // Check mode swaps the menu icon for the checkbox, so exactly one of the two is
            // visible.
            cbTaskSelect.visibility = if (isCheckMode) {
                View.VISIBLE
            } else {
                View.GONE
            }

            ivMenu.visibility = if (isCheckMode) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The last row shows its own splitter instead of the regular one.
            vSplitter.visibility = if (isLast) {
                View.GONE
            } else {
                View.VISIBLE
            }

            vSplitterLast.visibility = if (isLast) {
                View.VISIBLE
            } else {
                View.GONE
            }

            cbTaskSelect.isChecked = isSelected

            llTaskRow.setOnClickListener {
                onTaskRowClick?.onClick(it)
            }

            // Reports the inverse of the bound isSelected rather than the checkbox's own new
            // state, so the owner decides the selection and the next bind sets isChecked from
            // isSelected again.
            cbTaskSelect.setOnClickListener {
                onTaskRowCheck?.onCheckedChanged(it as CompoundButton, !isSelected)
            }

            ivMenu.setOnClickListener {
                // A new popup is built on each click, and its item titles are passed through
                // translate before it shows.
                val popup = PopupMenu(it.context, it).apply {
                    menuInflater.inflate(R.menu.menu_delete_field, menu)
                }

                with(popup.menu) {
                    val size: Int = size()
                    for (i in 0 until size) {
                        getItem(i).apply {
                            title = translate(title.toString())
                        }
                    }
                }

                // Any menu item triggers delete, and returning true marks the click as handled.
                popup.setOnMenuItemClickListener {
                    onDeleteClicked?.invoke()
                    true
                }
                popup.show()
            }

            // The bar shows the done part in thousandths of the plan, so planned 0.4 and actual 0.4
            // give 1000 of 1000. With no fields, the bar is drawn full at 1 of 1.
            if (fieldCount != 0) {
                tvTaskInfo.text = taskProgress
                progressBar.max = 1000
                // Example: actual 0.2 and planned 0.4 give 500 of 1000. Above plan the value
                // passes 1000 and ProgressBar clamps it to max; a zero plan gives Infinity, which
                // toInt turns into Int.MAX_VALUE, or NaN, which becomes 0.
                progressBar.progress = (actualProgress / plannedProgress * 1000).toInt()
            } else {
                tvTaskInfo.text = actualProgressStr
                progressBar.max = 1
                progressBar.progress = 1
            }

            progressBar.progressDrawable = with(progressBar.context) {
                // Example: actual 5 and planned 10 give 0.5, which is the medium band. The ranges
                // are closed, so exactly 0.33 matches low first. A finite ratio above 1.0 shows the
                // high drawable. A zero plan gives Infinity or NaN, which falls to else and shows low.
                val progressValue = actualProgress / plannedProgress

                when(progressValue) {
                    in EMPTY_PROGRESS..LOW_PROGRESS -> ContextCompat.getDrawable(this, R.drawable.low_progress_task)
                    in LOW_PROGRESS..MEDIUM_PROGRESS -> ContextCompat.getDrawable(this, R.drawable.medium_progress_task)
                    in MEDIUM_PROGRESS..FULL_PROGRESS -> ContextCompat.getDrawable(this, R.drawable.high_progress_task)
                    in FULL_PROGRESS..Double.MAX_VALUE -> ContextCompat.getDrawable(this, R.drawable.high_progress_task)
                    else -> ContextCompat.getDrawable(this, R.drawable.low_progress_task)
                }
            }

            // Sets a fresh blink_once background and starts it; the resource must inflate to an
            // AnimationDrawable or the cast throws. With needToBlink false the background is left
            // as it was.
            if (needToBlink) {
                llTaskRow.setBackgroundResource(R.drawable.blink_once)
                (llTaskRow.background as AnimationDrawable).start()
            }

        }
    }
}
