/*
 * Binds a header row whose title comes from a string resource id. A titleRes of 0 means no title
 * was given, so the row shows empty text.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

abstract class MachineryTypeHeaderEpoxyModel : EpoxyModelWithHolder<MachineryTypeHeaderEpoxyModel.Holder>() {

    @EpoxyAttribute
    var titleRes: Int = 0

    override fun getDefaultLayout(): Int = R.layout.item_asb_machinery_type_header

    override fun bind(holder: Holder) {
        // Zero is never a valid resource id, so it is checked first and no resource lookup is made
        // for it.
        holder.titleTextView.text = if (titleRes != 0) holder.titleTextView.context.getText(titleRes) else ""
    }

    class Holder : BaseEpoxyHolder() {
        val titleTextView by bind<TextView>(R.id.tv_title)
    }
}
