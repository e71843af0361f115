/*
 * Epoxy row that shows an offer's description from a string resource. The holder finds the text
 * view once for each inflated view, and bind writes the text into it.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.view_offer_description)
abstract class OfferDescriptionViewModel : EpoxyModelWithHolder<OfferDescriptionViewModel.Holder>() {

    @EpoxyAttribute
    var offerDescriptionRes: Int = 0

    override fun bind(holder: Holder) {
        // Zero is the default and marks an unset resource, so bind writes nothing rather than
        // calling setText with an invalid id.
        if (offerDescriptionRes == 0) return
        holder.tvOfferDescription.setText(offerDescriptionRes)
    }

    class Holder : EpoxyHolder() {

        lateinit var tvOfferDescription: TextView

        override fun bindView(itemView: View) {
            tvOfferDescription = itemView.findViewById(R.id.tv_offer_description)
        }
    }
}
