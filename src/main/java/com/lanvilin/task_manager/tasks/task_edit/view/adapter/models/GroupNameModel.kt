/*
 * Epoxy model for a group header in the task edit list: it sets the group name and shows or hides
 * the top and bottom divider lines.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.GroupNameHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_group_item)
abstract class GroupNameModel : EpoxyModelWithHolder<GroupNameHolder>() {

    @EpoxyAttribute
    var groupName: String = ""

    @EpoxyAttribute
    @JvmField
    var showTopSplit: Boolean = true

    @EpoxyAttribute
    @JvmField
    var showBottomSplit: Boolean = true

    override fun bind(holder: GroupNameHolder) {
        super.bind(holder)
        holder.tvGroupName.text = groupName
        // GONE takes a hidden divider out of the layout, so a header can drop a line without
        // leaving a gap.
        holder.vBottomLine.visibility = if (showBottomSplit) View.VISIBLE else View.GONE
        holder.vGroupTopLine.visibility = if (showTopSplit) View.VISIBLE else View.GONE
    }
}
