/*
 * Epoxy view holder that finds the task additional-info EditText in bindView and keeps it in a
 * lateinit field.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.EditText
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskAdditionalInfoHolder : EpoxyHolder() {
    lateinit var etTaskAdditionalInfo: EditText

    override fun bindView(view: View) {

        etTaskAdditionalInfo = view.findViewById(R.id.et_task_additional_info)
    }
}
