/*
 * Holds the views of one task row, found once by id in bindView, so the task model can set text,
 * progress, visibility and listeners on each bind.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskRowHolder : EpoxyHolder() {

    lateinit var ivTaskOperation: ImageView
    lateinit var tvTaskName: TextView
    lateinit var tvTaskInfo: TextView
    lateinit var progressBar: ProgressBar
    lateinit var llTaskRow: LinearLayout
    lateinit var vSplitter: View
    lateinit var vSplitterLast: View
    lateinit var cbTaskSelect: CheckBox
    lateinit var ivMenu: ImageView

    /**
     * Reading any lateinit field before this runs throws; tvTaskInfo is bound to the view with the
     * progress-text id.
     */
    override fun bindView(view: View) {
        ivTaskOperation = view.findViewById(R.id.iv_task_operation)
        tvTaskName = view.findViewById(R.id.tv_task_name)
        tvTaskInfo = view.findViewById(R.id.tv_task_progress)
        llTaskRow = view.findViewById(R.id.ll_task_row)
        vSplitter = view.findViewById(R.id.v_splitter)
        vSplitterLast = view.findViewById(R.id.v_splitter_last)
        cbTaskSelect = view.findViewById(R.id.cb_task_select)
        ivMenu = view.findViewById(R.id.iv_additional_menu_icon)
        progressBar = view.findViewById(R.id.pb_task_progress)
    }
}
