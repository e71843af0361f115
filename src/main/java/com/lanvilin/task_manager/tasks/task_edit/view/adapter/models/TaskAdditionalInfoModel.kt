/*
 * Binds the task's additional-info text into an EditText and reports each edit through
 * onDescriptionChange. It calls saveDescriptionChange when the row is unbound.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.text.Editable
import android.text.TextWatcher

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskAdditionalInfoHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_additional_item)
abstract class TaskAdditionalInfoModel : EpoxyModelWithHolder<TaskAdditionalInfoHolder>() {

    @EpoxyAttribute
    var taskInfo = ""

    @EpoxyAttribute
    var onTaskChange: OnTaskChange? = null

    private var textWatcher: TextWatcher? = null

    override fun bind(holder: TaskAdditionalInfoHolder) {
        super.bind(holder)
        // Detaching the old watcher before setText keeps the model's own text from being reported
        // as a user edit. It also stops watchers from piling up on a reused view.
        textWatcher?.let { holder.etTaskAdditionalInfo.removeTextChangedListener(it) }
        holder.etTaskAdditionalInfo.setText(taskInfo)
        textWatcher = object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onTaskChange?.onDescriptionChange(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        }
        holder.etTaskAdditionalInfo.addTextChangedListener(textWatcher)
    }

    override fun unbind(holder: TaskAdditionalInfoHolder) {
        super.unbind(holder)
        textWatcher?.let { holder.etTaskAdditionalInfo.removeTextChangedListener(it) }
        textWatcher = null
        // Persists the description each time Epoxy unbinds this row.
        onTaskChange?.saveDescriptionChange()
    }

    override fun bind(holder: TaskAdditionalInfoHolder, previouslyBoundModel: EpoxyModel<*>) {
        // Takes over the watcher still attached to the view, and the cast relies on Epoxy passing
        // an earlier model of this class. Unlike the full bind, a differing text is set with the
        // watcher attached, so it is reported through onDescriptionChange.
        textWatcher = (previouslyBoundModel as TaskAdditionalInfoModel).textWatcher
        if (taskInfo != previouslyBoundModel.taskInfo) {
            holder.etTaskAdditionalInfo.setText(taskInfo)
        }
    }
}
