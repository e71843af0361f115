/*
 * Epoxy model for one demonstration-track row. The Epoxy-generated subclass carries the attributes
 * the controller sets, and bind copies them onto the holder's views.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.demonstration_track_row)
internal abstract class DemonstrationTrackModel : EpoxyModelWithHolder<DemonstrationTrackHolder>() {

    @EpoxyAttribute
    var onItemClickListener: ((View) -> Unit)? = null

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    var pattern: String = ""

    @EpoxyAttribute
    var accuracy: String = ""

    override fun bind(holder: DemonstrationTrackHolder) {
        super.bind(holder)
        with(holder.binding) {
            // A null listener is passed as null, which clears any click handler left on a recycled
            // row view.
            clRoot.setOnClickListener(
                onItemClickListener?.let { listener -> View.OnClickListener { view -> listener(view) } })
            tvPattern.text = pattern
            tvAccuracy.text = accuracy
            // GONE rather than INVISIBLE, so an unselected row reserves no space for the check
            // mark.
            ivSelected.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
