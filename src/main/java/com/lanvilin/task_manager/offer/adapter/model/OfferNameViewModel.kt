/*
 * Epoxy row that shows an offer name, a like count and a tinted like icon. bind formats the count,
 * picks the tint colour from isUserLikeOffer, writes both texts and installs a click listener on
 * the like container. That listener calls the caller's callback and plays a bounce animation. The
 * model never changes the like flag or the count itself, so new values appear only when the
 * controller builds a new model.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.core.extension.startBounceAnimation
import com.alvorix.lanvilin.R

import java.text.DecimalFormat

@EpoxyModelClass(layout = R.layout.view_offer_name)
abstract class OfferNameViewModel : EpoxyModelWithHolder<OfferNameViewModel.Holder>() {

    @EpoxyAttribute
    var offerNameRes: Int = 0

    @EpoxyAttribute
    var offerLikeCount: Int = 0

    @EpoxyAttribute
    @JvmField
    var isUserLikeOffer: Boolean = false

    /**
     * Optional, so when it is null a tap still plays the animation but does nothing else.
     */
    @EpoxyAttribute
    var onLikeContainerClicked: (() -> Unit)? = null

    /**
     * The pattern gives one decimal place and a literal K, so 1500 becomes 1.5K and 12345 becomes
     * 12.3K. The decimal separator follows the default locale.
     */
    private val decimalFormat = DecimalFormat("0.0K")
    override fun bind(holder: Holder) {
        // Zero marks an unset name, and bind stops here before it touches any view.
        if (offerNameRes == 0) return
        // Counts from a thousand on are shown in thousands, e.g. "1.5K"
        val likeCountString = when {
            // For example, 999 is shown as "999" while 1000 becomes "1.0K".
            offerLikeCount < 1000 -> offerLikeCount.toString()
            else -> decimalFormat.format(offerLikeCount / 1000.0)
        }

        val likeColor = if (isUserLikeOffer) R.color.offer_like_color else R.color.offer_unlike_color
        val likeTint = ContextCompat.getColor(holder.likeContainer.context, likeColor)
        holder.ivLikeBtn.imageTintList = ColorStateList.valueOf(likeTint)
        holder.tvOfferName.setText(offerNameRes)
        holder.tvLikeCount.text = likeCountString
        // The listener is replaced on every bind, so a recycled view always calls the callback of
        // the model bound most recently.
        holder.likeContainer.setOnClickListener {
            onLikeContainerClicked?.invoke()
            holder.likeContainer.startBounceAnimation()
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var tvOfferName: TextView
        lateinit var tvLikeCount: TextView
        lateinit var ivLikeBtn: ImageView
        lateinit var likeContainer: LinearLayout

        override fun bindView(itemView: View) {
            tvOfferName = itemView.findViewById(R.id.tv_offer_name)
            ivLikeBtn = itemView.findViewById(R.id.iv_offer_like_btn)
            tvLikeCount = itemView.findViewById(R.id.tv_offer_like_count)
            likeContainer = itemView.findViewById(R.id.ll_like_container)
        }
    }
}
