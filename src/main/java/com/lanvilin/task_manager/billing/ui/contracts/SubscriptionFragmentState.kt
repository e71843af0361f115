/*
 * Models each screen state of the subscription view as a sealed family of data classes. The base
 * class supplies default resource ids for title, icon, button text and day-count color, plus the
 * license-key visibility flag. Each subclass overrides only the values that differ in its state.
 * The view can therefore read every display value from the state itself, without branching on the
 * state type.
 */
package com.lanvilin.task_manager.billing.ui.contracts

import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity

/**
 * Every subclass redeclares all three constructor properties with override, so reads return the
 * subclass's own values whatever it passes to this constructor.
 */
sealed class SubscriptionFragmentState(
    open val billingEntity: BillingEntity?,
    open val packageLink: String? = null,
    open val price: String? = null,
) : IViewState {

    /**
     * These are resource ids, not resolved values; both expired states switch the day-count color
     * to red.
     */
    open val tvDaysLeftColor: Int = R.color.color_black

    open val licenseKeyVisibility: Boolean = false

    open val goBackBtnText: Int = R.string.common_go_back

    open val tvTitlePremium: Int = R.string.subscription_premium_title_idle

    open val premiumIconRes: Int = R.drawable.ic_subscription_premium_icon

    /**
     * Keeps every base default except the button text and the icon, and lets the billing entity
     * default to null.
     */
    data class TrialAvailable(
        override val billingEntity: BillingEntity? = null,
        override val packageLink: String? = null,
        override val price: String? = null,
    ): SubscriptionFragmentState(billingEntity) {

        override val goBackBtnText: Int = R.string.start_trial

        override val premiumIconRes: Int = R.drawable.ic_subscription_trial_icon

    }

    /**
     * Only this state and SubscriptionInWork carry daysLeft; data-class equality and copy cover
     * constructor properties only, so the body overrides stay fixed for each state.
     */
    data class TrialInWork(
        val daysLeft: Int,
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null,
    ): SubscriptionFragmentState(billingEntity, packageLink, price) {

        override val tvTitlePremium: Int = R.string.subscription_trial_title
    }

    data class TrialExpired(
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null,
    ): SubscriptionFragmentState(billingEntity) {

        override val tvDaysLeftColor: Int = R.color.red

        override val tvTitlePremium: Int = R.string.subscription_trial_title
    }

    data class SubscriptionInWork(
        val daysLeft: Int,
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null,
    ): SubscriptionFragmentState(billingEntity) {

        /**
         * Only state that shows the license key.
         */
        override val licenseKeyVisibility: Boolean = true

        override val tvTitlePremium: Int = R.string.subscription_premium_title
    }

    data class SubscriptionExpired(
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null,
    ): SubscriptionFragmentState(billingEntity) {

        override val tvDaysLeftColor: Int = R.color.red

        override val tvTitlePremium: Int = R.string.subscription_premium_title
    }

    /**
     * Billing entity is nullable here but has no default, so callers must pass it, even as null.
     */
    data class Synchronizing(
        override val billingEntity: BillingEntity?,
        override val packageLink: String? = null,
        override val price: String? = null,
    ): SubscriptionFragmentState(billingEntity) {

        override val premiumIconRes: Int = R.drawable.ic_subscription_trial_icon

    }
}
