/*
 * Holds the three views of one pick row, found by id when Epoxy binds the row's item view.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class PickItemHolder : EpoxyHolder() {

    /**
     * These lateinit fields are assigned only in bindView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivPickImage: ImageView
    lateinit var tvPickText: TextView
    lateinit var llPickItem: LinearLayout

    override fun bindView(itemView: View) {
        llPickItem = itemView.findViewById(R.id.ll_pick_item)
        tvPickText = itemView.findViewById(R.id.tv_pick_item_text)
        ivPickImage = itemView.findViewById(R.id.iv_pick_item_image)
    }

}
