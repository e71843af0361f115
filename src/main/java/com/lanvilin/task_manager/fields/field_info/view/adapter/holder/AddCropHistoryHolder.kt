/*
 * Holds the two views of the add crop history row, looked up by id when Epoxy calls bindView with
 * the inflated layout. Reading either field before that throws, because both are lateinit.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.google.android.material.button.MaterialButton
import com.alvorix.lanvilin.R

class AddCropHistoryHolder : EpoxyHolder() {

    lateinit var llAddCropHistory: ConstraintLayout
    lateinit var btnAddNew: MaterialButton

    override fun bindView(view: View) {
        llAddCropHistory = view.findViewById(R.id.ll_add_crop_history)
        btnAddNew = view.findViewById(R.id.btn_add_new)
    }

}
