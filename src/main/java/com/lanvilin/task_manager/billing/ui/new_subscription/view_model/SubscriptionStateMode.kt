/*
 * Two-value mode enum, STATUS or PACKAGES, with no extra data or behavior.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

enum class SubscriptionStateMode {
    STATUS,
    PACKAGES
}
