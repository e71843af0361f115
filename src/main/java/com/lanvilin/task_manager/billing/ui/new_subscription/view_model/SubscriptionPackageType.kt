/*
 * Lists the package kinds that a package entry can be tagged with.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

enum class SubscriptionPackageType {
    BASIC,
    TRIAL_PREMIUM,
}
