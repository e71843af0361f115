/*
 * Epoxy view holder for a field row. bindView looks up the field name and progress texts, the menu
 * button, the preview image, the selection marker view and the row layout once, and keeps them in
 * lateinit fields.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FieldItemHolder : EpoxyHolder() {

    lateinit var tvFieldName: TextView
    lateinit var tvFieldProgress: TextView
    lateinit var btnTaskFieldMenu: ImageView
    lateinit var ivFieldPreview: ImageView
    lateinit var vIsFieldSelected: View
    lateinit var rlTaskField: RelativeLayout

    /**
     * Epoxy passes the item's view here, so reading any field before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun bindView(view: View) {
        tvFieldName = view.findViewById(R.id.tv_field_name)
        tvFieldProgress = view.findViewById(R.id.tv_field_progress)
        btnTaskFieldMenu = view.findViewById(R.id.btn_task_field_menu)
        ivFieldPreview = view.findViewById(R.id.iv_field_preview)
        vIsFieldSelected = view.findViewById(R.id.v_is_field_selected)
        rlTaskField = view.findViewById(R.id.rl_task_field)
    }

}
