package com.lanvilin.domain.entity.subscription

/**
 * Tells a subscription check which kind of view started it.
 */
enum class CheckSubscriptionFlow {
    /**
     * From subscription view
     */
    SUBSCRIPTION_VIEW,

    /**
     * From another view
     */
    ANOTHER
}
