/*
 * Epoxy model that renders one offer card from three resource ids and a selected flag, and reports
 * clicks through a callback. The owner sets the public fields before binding; bind writes them
 * into the views that the Holder looked up once in bindView. unbind removes the click listener
 * when the view is recycled.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.core.extension.getPx
import com.alvorix.lanvilin.R

abstract class OfferViewModel : EpoxyModelWithHolder<OfferViewModel.Holder>() {
    var iconRes: Int = 0
    var offerNameRes: Int = 0
    var onOfferClicked: (() -> Unit)? = null
    var backgroundRes: Int = 0
    var selected = false

    override fun bind(holder: Holder) {
        // A zero id means unset, so if any of the three ids is zero the holder is left untouched,
        // including its click listener.
        if (iconRes != FAKE_ID && backgroundRes != FAKE_ID && offerNameRes != FAKE_ID) {
            // Selected cards are fully opaque and raised, while other cards are dimmed to 0.2
            // alpha with zero elevation. Only the selected value goes through getPx, because the
            // zero case needs no conversion.
            val alpha = if (selected) ALPHA_SELECTED else ALPHA_NOT_SELECTED
            val elevation = if (selected) ELEVATION_SELECTED.getPx else ELEVATION_NOT_SELECTED.toFloat()
            holder.cardBackground.alpha = alpha
            ViewCompat.setElevation(holder.cardBackground, elevation)
            ViewCompat.setElevation(holder.iconView, elevation)
            ViewCompat.setElevation(holder.nameView, elevation)
            holder.cardBackground.setBackgroundResource(backgroundRes)
            holder.iconView.setImageResource(iconRes)
            holder.nameView.setText(offerNameRes)
            // The lambda reads onOfferClicked when the click happens, so a later change to the
            // field takes effect without a rebind.
            holder.rootView.setOnClickListener { onOfferClicked?.invoke() }
        }
    }

    override fun unbind(holder: Holder) {
        // Clearing the listener stops a recycled view from calling back into this model.
        holder.rootView.setOnClickListener(null)
    }

    class Holder : EpoxyHolder() {
        lateinit var rootView: View
        lateinit var iconView: ImageView
        lateinit var nameView: TextView
        lateinit var cardBackground: View

        override fun bindView(itemView: View) = with(itemView) {
            // The qualifier is needed because inside with(itemView) a bare rootView resolves to
            // the View's own read-only rootView property.
            this@Holder.rootView = findViewById(R.id.cl_root_container)
            iconView = findViewById(R.id.iv_model_offer_image)
            nameView = findViewById(R.id.tv_model_offer_name)
            cardBackground = findViewById(R.id.offer_card_background)
        }
    }

    companion object {
        private const val FAKE_ID = 0
        private const val ALPHA_SELECTED = 1.0f
        private const val ELEVATION_SELECTED = 7
        private const val ELEVATION_NOT_SELECTED = 0
        private const val ALPHA_NOT_SELECTED = 0.2f
    }
}
