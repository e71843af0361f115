/*
 * Caches the views of one field card so a bound model can set them without repeated lookups. Every
 * field is lateinit, so bindView must run on the inflated row before any field is read, or the
 * read throws.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FieldRowHolder : EpoxyHolder() {
    lateinit var cvFieldRow: ConstraintLayout
    lateinit var ivFieldPreview: ImageView
    lateinit var tvFieldInfo: TextView
    lateinit var tvFieldName: TextView
    lateinit var cbSelectField: CheckBox
    lateinit var ivMenu: ImageView
    lateinit var ivFieldWarning: ImageView

    /**
     * Looks up each view by id in the row layout; the menu field takes the additional-menu icon
     * id.
     */
    override fun bindView(view: View) {
        view.apply {
            cvFieldRow = findViewById(R.id.cv_field_row)
            ivFieldPreview = findViewById(R.id.iv_field_preview)
            tvFieldInfo = findViewById(R.id.tv_field_info)
            tvFieldName = findViewById(R.id.tv_field_name)
            cbSelectField = findViewById(R.id.cb_select_field)
            ivMenu = findViewById(R.id.iv_additional_menu_icon)
            ivFieldWarning = findViewById(R.id.iv_field_warning)
        }
    }
}
