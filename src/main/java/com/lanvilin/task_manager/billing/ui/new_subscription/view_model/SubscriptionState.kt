/*
 * Models the subscription screen's state as a sealed hierarchy with three variants:
 * SubscriptionInWork, Basic and TrialInWork. The base holds days left, the billing entity, an
 * optional package link and price, and the derived properties every variant exposes. Each variant
 * overrides how progress, activated package type and offered packages are worked out. The
 * overrides are getters, so each read recomputes from the constructor data.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity

sealed class SubscriptionState(
    open val daysLeft: Int,
    open val billingEntity: BillingEntity?,
    open val packageLink: String? = null,
    open val price: String? = null,
) {
    open val isLifetimeSubscription: Boolean = false
    open val subscriptionProgress: Float = 0f

    /**
     * Evaluated once when the base is constructed. Variants override it with getters that read
     * this stored list through super and filter it, so every read of an override reruns the
     * filter.
     */
    open val availablePackages = getAllAvailableSubscriptionPackages()

    /**
     * Feature description string resource ids, the same four for every variant.
     */
    val availableFeatures: List<Int> = listOf(
        R.string.pay_desc_1,
        R.string.pay_desc_2,
        R.string.pay_desc_3,
        R.string.pay_desc_4
    )

    abstract val activatedPackageType: SubscriptionPackageType

    open val isNeedToShowProgress: Boolean = false

    /**
     * Only daysLeft and billingEntity are passed up. Reads of packageLink and price still resolve
     * to this class's own overriding properties.
     */
    data class SubscriptionInWork(
            override val daysLeft: Int,
            override val billingEntity: BillingEntity,
            override val packageLink: String? = null,
            override val price: String? = null
    ) : SubscriptionState(daysLeft, billingEntity) {

        override val isLifetimeSubscription: Boolean
            get() = billingEntity.servicePackage.billingPeriod == ServicePackageEntity.BillingPeriod.LIFETIME

        /**
         * Ratio of days left to the package's whole span in days, from its start and end
         * timestamps.
         */
        override val subscriptionProgress: Float
            get() = getSubscriptionProgress(
                billingEntity.servicePackage.premiumStartDate,
                billingEntity.servicePackage.premiumEndDate,
                daysLeft
            )

        override val activatedPackageType: SubscriptionPackageType
            get() = getPremiumPackageType(
                billingEntity.servicePackage.premiumStartDate,
                billingEntity.servicePackage.premiumEndDate
            )

        override val availablePackages
            get() = super.availablePackages.filter {
                // The trial premium package is never offered while this state is active.
                it.subscriptionPackageType != SubscriptionPackageType.TRIAL_PREMIUM
            }

        /**
         * Progress is shown for every period except lifetime.
         */
        override val isNeedToShowProgress: Boolean
            get() = !isLifetimeSubscription
    }

    data class Basic(
        override val daysLeft: Int = Integer.MAX_VALUE,
        override val billingEntity: BillingEntity? = null,
        override val packageLink: String? = null,
        override val price: String? = null,
        val isTrialAvailable: Boolean = false
    ) : SubscriptionState(daysLeft, billingEntity) {

        override val activatedPackageType: SubscriptionPackageType
            get() = SubscriptionPackageType.BASIC

        override val availablePackages
            get() = super.availablePackages.run {
                // When true, the full list is returned unchanged, including the trial package.
                if (isTrialAvailable) {
                    this
                } else {
                    val packageType = SubscriptionPackageType.TRIAL_PREMIUM
                    this.filter { it.subscriptionPackageType != packageType }
                }
            }
    }

    data class TrialInWork(
            override val daysLeft: Int,
            override val billingEntity: BillingEntity,
            override val packageLink: String? = null,
            override val price: String? = null
    ) : SubscriptionState(daysLeft, billingEntity, packageLink, price) {

        /**
         * Fixed 14-day denominator: 7 days left gives 0.5, and more than 14 days left gives a
         * value above 1.
         */
        override val subscriptionProgress: Float
            get() = daysLeft.toFloat() / COMMON_TRIAL_PERIOD

        override val activatedPackageType: SubscriptionPackageType
            get() = SubscriptionPackageType.TRIAL_PREMIUM

        override val isNeedToShowProgress: Boolean
            get() = true
    }

    companion object {

        const val COMMON_TRIAL_PERIOD = 14

        /**
         * Inclusive ranges that meet end to end, covering 0 through 1900 with no gaps.
         */
        val oneMonthRange = IntRange(0, 299)
        val oneYearRange = IntRange(300, 1799)
        val fiveYearRange = IntRange(1800, 1900)
    }
}
