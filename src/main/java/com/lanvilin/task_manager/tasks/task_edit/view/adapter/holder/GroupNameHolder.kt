/*
 * Epoxy view holder for a group heading row. In bindView it caches the group name text and the top
 * and bottom line views found in the item view.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class GroupNameHolder : EpoxyHolder() {

    lateinit var tvGroupName: TextView
    lateinit var vBottomLine: View
    lateinit var vGroupTopLine: View

    override fun bindView(view: View) {
        tvGroupName = view.findViewById(R.id.tv_group_name)
        vGroupTopLine = view.findViewById(R.id.v_group_top_line)
        vBottomLine = view.findViewById(R.id.v_bottom_top_line)
    }
}
