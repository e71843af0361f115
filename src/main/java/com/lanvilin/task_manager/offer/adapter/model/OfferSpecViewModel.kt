/*
 * Epoxy row that shows an offer's accuracy text and an optional hands text. The accuracy text is
 * always written. The hands text and its icon are shown only when a resource is given and are
 * hidden otherwise, so a reused view drops the hands line left over from an earlier offer.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.view_offer_spec)
abstract class OfferSpecViewModel : EpoxyModelWithHolder<OfferSpecViewModel.Holder>() {

    /**
     * Null means the offer has no hands line, whereas the other resource fields in these models
     * use zero for absence.
     */
    @EpoxyAttribute
    var handsTextRes: Int? = null

    /**
     * bind passes this value straight to setText without a zero check, so it must hold a valid
     * string resource.
     */
    @EpoxyAttribute
    var accuracyTextRes: Int = 0

    override fun bind(holder: Holder) {
        holder.tvAccuracyText.setText(accuracyTextRes)
        handsTextRes?.let { holder.tvHandsText.setText(it) }
        // Visibility is set both ways, not only hidden, so a view reused from an offer without
        // hands shows the line again when it is bound to one that has it.
        holder.tvHandsText.isVisible = handsTextRes != null
        holder.ivHandsIcon.isVisible = handsTextRes != null
    }

    class Holder : EpoxyHolder() {

        lateinit var tvTitleFeature: TextView
        lateinit var tvAccuracyText: TextView
        lateinit var tvHandsText: TextView
        lateinit var ivAccuracyIcon: ImageView
        lateinit var ivHandsIcon: ImageView

        override fun bindView(itemView: View) {
            tvTitleFeature = itemView.findViewById(R.id.tv_offer_feature_title)
            tvAccuracyText = itemView.findViewById(R.id.tv_offer_feature_accuracy_text)
            tvHandsText = itemView.findViewById(R.id.tv_offer_feature_hands_text)
            ivAccuracyIcon = itemView.findViewById(R.id.iv_offer_feature_accuracy)
            ivHandsIcon = itemView.findViewById(R.id.iv_offer_feature_hands)
        }
    }
}
