/*
 * Epoxy model for an attachment row that shows only a file name. bind sets the name and puts the
 * click listener on the root view, and unbind clears that listener so a recycled view does not
 * keep this model's callback.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_geo_file_item)
abstract class GeoJsonItemModel : EpoxyModelWithHolder<GeoJsonItemModel.Holder>() {

    @EpoxyAttribute
    var fileName: String? = null

    @EpoxyAttribute
    var onItemClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        holder.tvFileName.text = fileName
        holder.view.setOnClickListener(onItemClick)
    }

    override fun unbind(holder: Holder) {
        holder.view.setOnClickListener(null)
    }

    class Holder : EpoxyHolder() {

        lateinit var view: View
        lateinit var tvFileName: TextView

        /**
         * Keeps the root view so that bind can attach the click listener to the whole item.
         */
        override fun bindView(itemView: View) {
            this.view = itemView

            tvFileName = itemView.findViewById(R.id.tv_file_name)
        }

    }

}
