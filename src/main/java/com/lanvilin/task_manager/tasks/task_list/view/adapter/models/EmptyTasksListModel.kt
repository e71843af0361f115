/*
 * Describes the row shown when the task list is empty; bind copies the message attribute into the
 * holder's TextView.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.EmptyTasksListHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.list_item_tracks_empty_list)
abstract class EmptyTasksListModel : EpoxyModelWithHolder<EmptyTasksListHolder>() {
    @EpoxyAttribute
    var emptyListMessage: String? = null

    override fun bind(holder: EmptyTasksListHolder) {
        super.bind(holder)
        // A null message clears the text.
        holder.tvTracksListEmpty.text = emptyListMessage
    }
}
