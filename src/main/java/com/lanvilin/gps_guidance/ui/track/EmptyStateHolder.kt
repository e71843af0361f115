/*
 * Epoxy holder for the empty-list row; that layout has no views to look up.
 */
package com.lanvilin.gps_guidance.ui.track

import android.view.View
import com.airbnb.epoxy.EpoxyHolder

class EmptyStateHolder : EpoxyHolder() {
    override fun bindView(itemView: View) {
    }
}
