/*
 * Epoxy model that shows a single message in the empty-list layout, with its text taken from a
 * string resource id set through the generated builder.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class EmptyListEpoxyModel : EpoxyModelWithHolder<EmptyListEpoxyModel.Holder>() {

    @EpoxyAttribute
    var titleRes: Int = 0

    override fun getDefaultLayout(): Int = R.layout.item_empty_list_select_installation

    override fun bind(holder: Holder): Unit = with(holder) {
        // Zero means no resource was set, so the text is cleared instead of being looked up with
        // an invalid id.
        messageTextView.text = if (titleRes != 0) messageTextView.context.getText(titleRes) else ""
    }

    class Holder : BaseEpoxyHolder() {
        val messageTextView by bind<TextView>(R.id.tv_message)
    }
}
