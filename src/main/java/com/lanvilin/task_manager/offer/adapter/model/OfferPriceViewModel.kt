package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.view_offer_price)
abstract class OfferPriceViewModel : EpoxyModelWithHolder<OfferPriceViewModel.Holder>() {

    @EpoxyAttribute
    var offerPriceRes: Int = 0

    override fun bind(holder: Holder) {
        // Zero means no price was set. The text view is cleared, rather than being
        // passed an invalid resource id.
        if (offerPriceRes == 0) {
            holder.tvOfferPrice.text = null
            return
        }
        holder.tvOfferPrice.setText(offerPriceRes)
    }

    class Holder : EpoxyHolder() {

        lateinit var tvOfferPrice: TextView

        override fun bindView(itemView: View) {
            tvOfferPrice = itemView.findViewById(R.id.tv_offer_price)
        }
    }
}
