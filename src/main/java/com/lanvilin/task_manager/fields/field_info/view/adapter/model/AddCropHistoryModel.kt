/*
 * Renders the add-new row at the end of a crop history list. Epoxy binds the holder inflated from
 * add_crop_history_item, and the model sends taps on its add button to the onRowClick listener set
 * by the list builder.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model

import android.view.View.OnClickListener
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.R
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.AddCropHistoryHolder

@EpoxyModelClass(layout = R.layout.add_crop_history_item)
abstract class AddCropHistoryModel : EpoxyModelWithHolder<AddCropHistoryHolder>() {

    @EpoxyAttribute
    var onRowClick: OnClickListener? = null

    override fun bind(holder: AddCropHistoryHolder) {
        super.bind(holder)
        with(holder) {
            btnAddNew.setOnClickListener {
                // A null onRowClick makes the tap do nothing.
                onRowClick?.onClick(it)
            }
        }
    }
}
