/*
 * Epoxy view holder for a task track row, caching the preview image, the name and info texts, the
 * menu icon, the row's LinearLayout and a splitter view.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskTrackHolder : EpoxyHolder() {

    lateinit var ivTrackPreview: ImageView
    lateinit var tvTrackName: TextView
    lateinit var tvTrackInfo: TextView
    lateinit var ivTaskTrackMenu: ImageView
    lateinit var cvTrackRow: LinearLayout
    lateinit var vSplitter: View

    /**
     * The lookups run once per holder, when Epoxy hands over the inflated item view. Reading a
     * field earlier throws UninitializedPropertyAccessException.
     */
    override fun bindView(view: View) {
        ivTrackPreview = view.findViewById(R.id.iv_task_track_preview)
        tvTrackName = view.findViewById(R.id.tv_task_track_name)
        tvTrackInfo = view.findViewById(R.id.tv_task_track_info)
        vSplitter = view.findViewById(R.id.v_splitter)
        cvTrackRow = view.findViewById(R.id.cv_track_row)
        ivTaskTrackMenu = view.findViewById(R.id.iv_task_track_menu)
    }
}
