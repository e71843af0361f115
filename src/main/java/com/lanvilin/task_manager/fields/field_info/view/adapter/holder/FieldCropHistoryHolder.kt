/*
 * Holds the views of one crop history row. Epoxy calls bindView with the inflated row layout, and
 * bindView looks up each view by id once so later binding can reuse it without searching again.
 * Every field is lateinit, so reading one before bindView has run throws.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FieldCropHistoryHolder : EpoxyHolder() {

    lateinit var cvFieldCropHistoryRow: ConstraintLayout
    lateinit var flFieldCropHistoryColor: FrameLayout
    lateinit var tvFieldCropHistoryShort: TextView
    lateinit var tvFieldCropHistoryName: TextView
    lateinit var tvFieldCropHistoryYear: TextView
    lateinit var vSplitter: View

    override fun bindView(view: View) {
        cvFieldCropHistoryRow = view.findViewById(R.id.cv_field_crop_history_row)
        flFieldCropHistoryColor = view.findViewById(R.id.fl_field_crop_history_color)
        tvFieldCropHistoryShort = view.findViewById(R.id.tv_field_crop_history_short)
        tvFieldCropHistoryName = view.findViewById(R.id.tv_field_crop_history_name)
        tvFieldCropHistoryYear = view.findViewById(R.id.tv_field_crop_history_year)
        vSplitter = view.findViewById(R.id.v_splitter)
    }

}
