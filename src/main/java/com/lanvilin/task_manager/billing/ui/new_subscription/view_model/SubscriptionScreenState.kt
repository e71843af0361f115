/*
 * Holds one immutable snapshot of the subscription screen's state.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import com.lanvilin.task_manager.billing.domain.entity.AddonEntity
import com.lanvilin.task_manager.billing.domain.entity.PackageEntity

/**
 * Every field has a default, so SubscriptionScreenState() gives a non-loading STATUS screen in
 * Basic state with empty package lists; changes go through copy, since all fields are val.
 */
data class SubscriptionScreenState(
    val isLoading: Boolean = false,
    val mode: SubscriptionStateMode = SubscriptionStateMode.STATUS,
    val subscriptionState: SubscriptionState = SubscriptionState.Basic(),
    val addOnPackages: List<AddonEntity> = emptyList(),
    val paidPackages: List<PackageEntity> = emptyList()
)
