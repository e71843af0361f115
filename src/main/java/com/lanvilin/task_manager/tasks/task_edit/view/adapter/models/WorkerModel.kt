/*
 * Shows one worker in an Epoxy list: full name, short name and a divider that can be hidden. Bind
 * copies the attributes into the holder's views, and there is no tap handling.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.WorkerHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_worker_item)
abstract class WorkerModel : EpoxyModelWithHolder<WorkerHolder>() {

    @EpoxyAttribute
    var workerName: String = ""
    @EpoxyAttribute
    var workerShortName: String = ""
    @EpoxyAttribute
    @JvmField
    var showSplit = true

    override fun bind(holder: WorkerHolder) {
        super.bind(holder)
        holder.tvWorkerName.text = workerName
        holder.tvWorkerShort.text = workerShortName
        // GONE removes the divider from layout entirely, for example under the last row.
        holder.vSplitter.visibility = if (showSplit)  View.VISIBLE else View.GONE
    }
}
