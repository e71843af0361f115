/*
 * Renders the trailing "add headland" row: bind sets the title from a string resource and sends
 * clicks on the bound row layout to onAddHeadlandClick, which the controller supplies.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class EpoxyAddHeadlandModel : EpoxyModelWithHolder<EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder>() {
    override fun getDefaultLayout(): Int = R.layout.add_headland_item

    override fun bind(holder: EpoxyAddHeadlandHolder) {
        super.bind(holder)
        val context = holder.context

        holder.tvTitle.text = context.getString(R.string.headland_add_item)
        holder.llAddCropHistory.setOnClickListener { onAddHeadlandClick(it) }
    }

    /**
     * Left out of the model's equality and hash, so a new lambda on each rebuild does not count as
     * a change; until it is set, clicks do nothing.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onAddHeadlandClick: (view: View) -> Unit = {}

    class EpoxyAddHeadlandHolder : BaseEpoxyHolder() {
        val llAddCropHistory by bind<LinearLayout>(R.id.ll_add_headland)
        val tvTitle by bind<TextView>(R.id.tv_title)
    }
}
