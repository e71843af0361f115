/*
 * Binds the splitter view of an empty bottom-space row for its Epoxy model.
 */
package com.alvorix.lanvilin.core.universal

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class EmptyBottomSpaceHolder : EpoxyHolder() {
    lateinit var vSplitter: View

    override fun bindView(view: View) {
        // Epoxy calls bindView on an inflated view, so vSplitter is unset until then.
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
