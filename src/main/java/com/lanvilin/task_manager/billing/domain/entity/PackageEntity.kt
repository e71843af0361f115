/*
 * Wraps a billing entity with a subscription type looked up from its code; a code matching no type
 * leaves the type null instead of failing.
 */
package com.lanvilin.task_manager.billing.domain.entity

import com.alvorix.lanvilin.billing.BillingEntity

data class PackageEntity(
    val billingEntity: BillingEntity,
    val packageSubscriptionType: PackageSubscriptionType? = null
) {
    companion object {
        fun toPackageEntity(billingEntity: BillingEntity): PackageEntity {

            var packageType: PackageSubscriptionType? = null

            try {
                // The code is uppercased first, so "tafe_basic" yields TAFE_BASIC; an unmatched
                // name makes valueOf throw IllegalArgumentException.
                packageType = PackageSubscriptionType.valueOf(billingEntity.code.uppercase())
            } catch (e: Exception) {
                // Unknown codes leave the subscription type unset
            }

            return PackageEntity(
                billingEntity = billingEntity,
                packageSubscriptionType = packageType
            )
        }
    }
}
