/*
 * Fills the start-prompt row: the header is parsed as HTML, and the body goes with the ic_fab
 * drawable to a helper that builds the tap hint. An optional icon resource replaces the image.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import android.text.Html

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.LetsStartHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinHelper

@EpoxyModelClass(layout = R.layout.list_item_task_lets_start)
abstract class LetsStartModel : EpoxyModelWithHolder<LetsStartHolder>() {

    @EpoxyAttribute
    var letsStartHeader: String? = null

    @EpoxyAttribute
    var letsStartBody: String? = null

    @EpoxyAttribute
    var letsStartImageRes = -1

    override fun bind(holder: LetsStartHolder) {
        super.bind(holder)
        holder.tvLetsStartText.text = Html.fromHtml(letsStartHeader)
        holder.tvJustTap.text = lanviLinHelper.createImageText(
                holder.tvJustTap.context, R.drawable.ic_fab, letsStartBody
        )
        // -1 means no icon was given, and the view then keeps whatever drawable it already shows,
        // whether from the layout or an earlier bind.
        if (letsStartImageRes != -1) {
            holder.ivTypeIcon.setImageDrawable(
                    ContextCompat.getDrawable(holder.ivTypeIcon.context, letsStartImageRes)
            )
        }
    }
}
