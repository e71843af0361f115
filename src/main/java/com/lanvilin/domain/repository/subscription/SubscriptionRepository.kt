/*
 * Contract for subscription checks: synchronous flags for three premium kinds, suspending queries
 * for purchased and subscription state, and a call that closes a given state for the day.
 */
package com.lanvilin.domain.repository.subscription

import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity

interface SubscriptionRepository {

    fun isUserHasSectionPremium(): Boolean

    fun isUserHasAsymmetricPremium(): Boolean

    fun isUserHasSteerReadyPremium(): Boolean

    suspend fun getPurchasedState(): SubscriptionStateEntity

    suspend fun getSubscriptionState(
        checkSubscriptionFlow: CheckSubscriptionFlow
    ): SubscriptionStateEntity

    fun closeForDaySubscription(subscriptionStateEntity: SubscriptionStateEntity)
}
