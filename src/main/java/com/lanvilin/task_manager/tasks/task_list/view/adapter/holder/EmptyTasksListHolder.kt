/*
 * Caches the empty-list message TextView, which Epoxy's bindView finds once in the inflated row
 * view.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.holder

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class EmptyTasksListHolder : EpoxyHolder() {

    lateinit var tvTracksListEmpty: TextView

    override fun bindView(view: View) {
        tvTracksListEmpty = view.findViewById(R.id.tv_tracks_list_empty)
    }

}
