/*
 * List variant of the saved-route card: after the shared bind, it highlights newly added routes.
 * Otherwise it resets the background to transparent, because holders are recycled.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class SavedRouteModelList : SavedRouteModel() {
    override fun bind(holder: SavedRouteHolder) {
        super.bind(holder)

        if (isNewlyAdded) {
            holder.clRouteCardRoot.setBackgroundResource(R.drawable.bg_highlighted_route_list)
        } else {
            holder.clRouteCardRoot.setBackgroundResource(R.color.transparent)
        }
    }
}
