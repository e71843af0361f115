/*
 * Turns an ordered list of offers into Epoxy models: a horizontal carousel with one card per
 * offer, followed by name, price, description, spec and operation rows for the first offer. The
 * list's first element is treated as selected, and the fragment changes the selection by
 * reordering the list and calling setData. Click callbacks are nullable function fields that the
 * fragment sets. Assigning productRateMap rebuilds from the current data, so like counts refresh
 * without a new list.
 */
package com.lanvilin.task_manager.offer.adapter

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.core.extension.getPx
import com.lanvilin.task_manager.offer.adapter.model.OfferViewModel_
import com.lanvilin.task_manager.offer.adapter.model.offerCarousel
import com.lanvilin.task_manager.offer.adapter.model.offerDescriptionView
import com.lanvilin.task_manager.offer.adapter.model.offerNameView
import com.lanvilin.task_manager.offer.adapter.model.offerOperationView
import com.lanvilin.task_manager.offer.adapter.model.offerPriceView
import com.lanvilin.task_manager.offer.adapter.model.offerSpecView
import com.lanvilin.task_manager.offer.model.Offer

class OffersController : TypedEpoxyController<List<Offer>>() {

    var onOfferLikeClicked: ((Offer) -> Unit)? = null
    var onOfferClicked: ((Offer) -> Unit)? = null
    var productRateMap: Map<String, Pair<Int, Boolean>> = emptyMap()
        set(value) {
            field = value
            // Before the first setData, currentData is null and nothing is rebuilt; the map is
            // still read on the next build.
            currentData?.let { setData(it) }
        }

    companion object {
        private const val OFFER_CAROUSEL = "OffersController.OFFER_CAROUSEL"
        private const val OFFER_NAME = "OffersController.OFFER_NAME"
        private const val OFFER_PRICE = "OffersController.OFFER_PRICE"
        private const val OFFER_DESCRIPTION = "OffersController.OFFER_DESCRIPTION"
        private const val OFFER_SPEC = "OffersController.OFFER_SPEC"
        private const val OFFER_OPERATION = "OffersController.OFFER_OPERATION"

        private val CAROUSEL_PADDING = getPx(8)
        private val CAROUSEL_ITEM_SPACING = getPx(2)
    }

    override fun onModelBound(
        holder: EpoxyViewHolder,
        boundModel: EpoxyModel<*>,
        position: Int,
        previouslyBoundModel: EpoxyModel<*>?
    ) {
        super.onModelBound(holder, boundModel, position, previouslyBoundModel)
        // Only position 0 matters, because the carousel is the first model buildModels adds.
        if (position != 0) {
            return
        }

        // Scroll the carousel back to its first (selected) offer after binding
        Handler().post {
            // Epoxy's Carousel is a RecyclerView, so the cast succeeds for the offer carousel and
            // fails quietly for any other view.
            val recyclerView = holder.itemView as? RecyclerView ?: return@post
            recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * data must not be empty, because element 0 supplies the detail rows.
     */
    override fun buildModels(data: List<Offer>) {
        offerCarousel {
            id(OFFER_CAROUSEL)
            hasFixedSize(true)
            // Padding and item spacing come from getPx(8) and getPx(2), computed once in the
            // companion.
            padding(Carousel.Padding(CAROUSEL_PADDING, CAROUSEL_ITEM_SPACING))
            models(buildOfferModel(data))
        }
        buildOfferInfo(data[0])
    }

    private fun buildOfferInfo(offer: Offer) {
        offerNameView {
            id(OFFER_NAME)
            offerNameRes(offer.fullNameRes)
            // An offer missing from productRateMap shows 0 likes and not liked.
            offerLikeCount(productRateMap[offer.id]?.first ?: 0)
            isUserLikeOffer(productRateMap[offer.id]?.second ?: false)
            // Reports the offer whose details are shown, which is data[0].
            onLikeContainerClicked { onOfferLikeClicked?.invoke(offer) }
        }
        offerPriceView {
            id(OFFER_PRICE)
            offerPriceRes(offer.priceRes)
        }
        offerDescriptionView {
            id(OFFER_DESCRIPTION)
            offerDescriptionRes(offer.descriptionRes)
        }
        offerSpecView {
            id(OFFER_SPEC)
            accuracyTextRes(offer.accuracyRes)
            handsTextRes(offer.specFeatureRes)
        }
        offerOperationView {
            id(OFFER_OPERATION)
            operations(offer.operations)
        }
    }

    /**
     * Card ids come from offer.id, so Epoxy can match each card when the list is reordered; only
     * index 0 is marked selected.
     */
    private fun buildOfferModel(offers: List<Offer>): List<EpoxyModel<*>> {
        return offers.mapIndexed { index, offer ->
            OfferViewModel_()
                .id(offer.id)
                .backgroundRes(offer.backgroundRes)
                .offerNameRes(offer.offerNameRes)
                .iconRes(offer.iconRes)
                .selected(index == 0)
                .onOfferClicked { onOfferClicked?.invoke(offer) }
        }
    }
}
