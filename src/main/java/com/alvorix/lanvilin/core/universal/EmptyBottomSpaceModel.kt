/*
 * Epoxy model for an empty bottom-space row, bound through EmptyBottomSpaceHolder, with a
 * showSplitter attribute defaulting to true.
 */
package com.alvorix.lanvilin.core.universal

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class EmptyBottomSpaceModel : EpoxyModelWithHolder<EmptyBottomSpaceHolder>() {
    /**
     * As an Epoxy attribute, showSplitter counts in model equality, so changing it makes Epoxy
     * rebind the row.
     */
    @EpoxyAttribute
    @JvmField
    var showSplitter = true

    override fun bind(holder: EmptyBottomSpaceHolder) {
        super.bind(holder)
    }
}
