/*
 * Models the subscription lifecycle as a sealed hierarchy, so a when over it can be exhaustive
 * without an else branch.
 */
package com.lanvilin.domain.entity.subscription

/**
 * States of trial/paid subscription
 */

sealed class SubscriptionStateEntity {

    object Idle : SubscriptionStateEntity()
    /**
     * Only the in-work states carry a day count.
     */
    data class TrialInWork(val daysLeft: Int) : SubscriptionStateEntity()
    data class SubscriptionInWork(val daysLeft: Int) : SubscriptionStateEntity()
    object TrialExpired : SubscriptionStateEntity()
    object SubscriptionExpired : SubscriptionStateEntity()
    object TrialAvailable : SubscriptionStateEntity()
}
