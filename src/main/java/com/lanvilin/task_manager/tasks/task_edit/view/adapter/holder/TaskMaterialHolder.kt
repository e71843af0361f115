/*
 * Epoxy view holder for a task material row. bindView looks up the preview image, the name and
 * info texts, the row's ConstraintLayout and a splitter view, and stores each in a lateinit field
 * that must not be read before Epoxy calls bindView.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskMaterialHolder : EpoxyHolder() {

    lateinit var ivMaterialPreview: ImageView
    lateinit var tvMaterialName: TextView
    lateinit var tvMaterialInfo: TextView
    lateinit var clTaskMaterialRow: ConstraintLayout
    lateinit var vSplitter: View

    override fun bindView(view: View) {
        ivMaterialPreview = view.findViewById(R.id.iv_task_materials)
        tvMaterialName = view.findViewById(R.id.tv_task_material_name)
        tvMaterialInfo = view.findViewById(R.id.tv_task_material_info)
        clTaskMaterialRow = view.findViewById(R.id.cl_task_material_row)
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
