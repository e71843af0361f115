/*
 * Builds the fixed set of subscription packages offered on the new-subscription screen. Each entry
 * pairs a SubscriptionPackageType with string resource IDs for its name, description bullets,
 * period, note and button label. The price is a literal string rather than a resource. Neither
 * entry sets discount or showButton, so both keep their defaults of null and true.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import com.alvorix.lanvilin.R

/**
 * Returns a new list on each call, with BASIC first and TRIAL_PREMIUM second; both are priced
 * "0€".
 */
fun getAllAvailableSubscriptionPackages(): List<SubscriptionPackageItemEntity> {
    return listOf(
        SubscriptionPackageItemEntity(
            subscriptionPackageType = SubscriptionPackageType.BASIC,
            packageName = R.string.basic,
            packageDescription = listOf(
                R.string.basic_desc_1,
                R.string.basic_desc_2,
                R.string.basic_desc_3,
                R.string.basic_desc_4,
                R.string.basic_desc_5,
            ),
            price = "0€",
            period = R.string.free_lifetime,
            perPeriod = R.string.free_lifetime,
            note = R.string.note_basic_package,
            btnTitle = R.string.start_basic_subscription
        ),
        SubscriptionPackageItemEntity(
            subscriptionPackageType = SubscriptionPackageType.TRIAL_PREMIUM,
            packageName = R.string.trial,
            packageDescription = listOf(
                R.string.pay_desc_1,
                R.string.pay_desc_2,
                R.string.pay_desc_3,
                R.string.pay_desc_4,
            ),
            price = "0€",
            period = R.string.fourteen_days,
            perPeriod = R.string.month,
            note = R.string.note_trial_premium_package,
            btnTitle = R.string.start_trial
        ),
    )
}
