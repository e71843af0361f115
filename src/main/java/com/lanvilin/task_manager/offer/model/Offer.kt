/*
 * Defines the three offers shown to the user as enum constants. Each constant pairs a string id
 * with Android drawable and string resource ids for its card: background, icon, short and full
 * name, price, description, accuracy and an optional spec line. It also lists the field operations
 * the offer supports, using the Operation constants. OffersPresenter uses the id as the key when
 * it reads like data and when it reads or saves the current user's like.
 */
package com.lanvilin.task_manager.offer.model

import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.offer.model.Operation.FERTILIZING
import com.lanvilin.task_manager.offer.model.Operation.HARVESTING
import com.lanvilin.task_manager.offer.model.Operation.PLANTING
import com.lanvilin.task_manager.offer.model.Operation.SPRAYING
import com.lanvilin.task_manager.offer.model.Operation.TILLING

/**
 * id is the key under which like counts come back from the manager and under which the user's like
 * flag is saved locally.
 */
enum class Offer(val id: String) {

    AUTOSTEER("market_autosteer"){
        override val backgroundRes: Int
            get() = R.drawable.bg_offer_autosteer

        override val iconRes: Int
            get() = R.drawable.ic_autosreer

        override val offerNameRes: Int
            get() = R.string.autosteer

        override val fullNameRes: Int
            get() = R.string.fgm_offers_autosteer_fullname

        override val priceRes: Int
            get() = R.string.fgm_offers_autosteer_price

        override val descriptionRes: Int
            get() = R.string.fgm_offers_autosteer_description

        // AUTOSTEER returns the same accuracy string as RTK, so editing that resource changes both
        // cards.
        override val accuracyRes: Int
            get() = R.string.fgm_offers_rtk_accuracy

        // Of the three entries, only this one returns a non-null spec resource.
        override val specFeatureRes: Int?
            get() = R.string.fgm_offers_autosteer_spec

        // Unlike the resource getters, this list is built once, when the constant is initialized.
        override val operations: List<Operation> = listOf(TILLING, PLANTING, FERTILIZING, SPRAYING, HARVESTING)
    },
    RTK("market_rtk_base_station"){
        override val backgroundRes: Int
            get() = R.drawable.bg_offer_rtk

        override val iconRes: Int
            get() = R.drawable.ic_rtk

        override val offerNameRes: Int
            get() = R.string.fgm_offers_rtk_name

        override val fullNameRes: Int
            get() = R.string.fgm_offers_rtk_fullname

        override val priceRes: Int
            get() = R.string.fgm_offers_rtk_price

        override val descriptionRes: Int
            get() = R.string.fgm_offers_rtk_description

        override val accuracyRes: Int
            get() = R.string.fgm_offers_rtk_accuracy

        override val specFeatureRes: Int?
            get() = null

        override val operations: List<Operation> = listOf(TILLING, PLANTING, FERTILIZING, SPRAYING, HARVESTING)
    },
    GNSS("market_gnss_receiver"){
        override val backgroundRes: Int
            get() = R.drawable.bg_offer_gnss

        override val iconRes: Int
            get() = R.drawable.ic_gnss

        override val offerNameRes: Int
            get() = R.string.fgm_offers_gnss_name

        override val fullNameRes: Int
            get() = R.string.fgm_offers_gnss_fullname

        override val priceRes: Int
            get() = R.string.fgm_offers_gnss_price

        override val descriptionRes: Int
            get() = R.string.fgm_offers_gnss_description

        override val accuracyRes: Int
            get() = R.string.fgm_offers_gnss_accuracy

        override val specFeatureRes: Int?
            get() = null

        // GNSS supports three operations and leaves out TILLING and PLANTING.
        override val operations: List<Operation> = listOf(FERTILIZING, SPRAYING, HARVESTING)
    };

    abstract val backgroundRes: Int
    abstract val iconRes: Int
    abstract val offerNameRes: Int
    abstract val fullNameRes: Int
    abstract val priceRes: Int
    abstract val descriptionRes: Int
    abstract val accuracyRes: Int
    abstract val operations: List<Operation>
    /**
     * Null means the offer has no spec line, so readers must check it before loading a string.
     */
    abstract val specFeatureRes: Int?
}
