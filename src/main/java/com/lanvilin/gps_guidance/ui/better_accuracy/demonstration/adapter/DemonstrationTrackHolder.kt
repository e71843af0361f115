/*
 * Holds the view binding for one demonstration-track row. Epoxy calls bindView with the inflated
 * row before the model's bind reads binding.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.DemonstrationTrackRowBinding

internal class DemonstrationTrackHolder : EpoxyHolder() {
    lateinit var binding: DemonstrationTrackRowBinding

    override fun bindView(itemView: View) {
        binding = DemonstrationTrackRowBinding.bind(itemView)
    }
}
